/*
 * Drives the app's screens under Robolectric and checks the point balance they show and store.
 * Helpers build launcher and NFC tag intents, start an activity through its full setup, follow the
 * intent a screen queued for the next activity, press options-menu items and read the stored
 * balance straight from DBAdapter; the other test classes import them statically. Each test starts
 * with no saved points, so the first launch in a test earns the 50-point bonus and every later
 * expectation builds on that 50.
 */
package com.quabevan.pointapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.view.Menu;
import android.widget.TextView;

import com.renlenix.example.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The intent that the launcher sends. */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** The intent that a tag holding an NDEF text record sends. */
    static Intent tag(String text) {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("ja", text));
        // The message goes in as a one-element Parcelable array under EXTRA_NDEF_MESSAGES, the
        // shape in which NFC dispatch delivers it, with the text/plain type matching the text
        // record.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
    }

    static MainActivity start(Intent intent) {
        // setup() runs the whole create, start and resume sequence, so the screen has already
        // handled its intent, including any tag, when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts the activity that the last one started, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once; if nothing was started the null intent throws before
        // the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The next activity is created only here, not when the first screen asked for it, so it
        // sees any database changes made between the two calls.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Chooses the action bar item with this title, from the menu that the screen itself makes. */
    static void choose(Activity screen, String title) {
        // The menu is filled by the screen's own onCreateOptionsMenu, so the items and ids are
        // exactly those the screen declares.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Every item whose title matches is clicked; a title with no match clicks nothing and
            // raises no error, so callers must assert on the effect.
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                shadowOf(screen).clickMenuItem(menu.getItem(i).getItemId());
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int balance() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // The balance is column 0 of the first row of getPoint; moveToFirst's result is ignored,
        // so the cursor must hold a row when this is called.
        Cursor c = db.getPoint();
        c.moveToFirst();
        int point = c.getInt(0);
        c.close();
        db.close();
        return point;
    }

    @Test
    public void firstStartGivesTheBonusOnce() {
        MainActivity main = start(launcher());
        assertEquals("50", text(main, R.id.txtPoint));
        assertEquals("アプリダウンロード特典50ポイントを獲得しました。", ShadowToast.getTextOfLatestToast());

        // Reset so the null check below proves the second launch made no toast, rather than
        // finding the first one.
        ShadowToast.reset();
        main = start(launcher());
        // The second start in the same test finds the bonus already given: the screen and the
        // stored balance stay at 50, not 100.
        assertEquals("50", text(main, R.id.txtPoint));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(50, balance());
    }

    @Test
    public void chargeTagAddsItsPoints() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tag("chr20")).setup();
        ActivityController<PointChargeActivity> controller = nextController(main.get(), PointChargeActivity.class);
        // The second pass runs after recreate(), so the same three lines and a balance of 70 (50
        // bonus plus 20 from chr20) show that a recreated charge screen does not add the 20 again.
        for (String when : new String[]{"charged", "rotated"}) {
            PointChargeActivity charge = controller.get();
            assertEquals(when, "現在のポイント数 : 50", text(charge, R.id.txtPointNow));
            assertEquals(when, "獲得ポイント数 : 20", text(charge, R.id.txtPointGet));
            assertEquals(when, "合計ポイント数 : 70", text(charge, R.id.txtPointSum));
            assertEquals(when, 70, balance());
            controller.recreate();
        }
        assertEquals("ポイントを貯めました", ShadowToast.getTextOfLatestToast());
        // The top screen, rotated behind it, doesn't read the tag again.
        main.recreate();
        // The first charge intent was already taken by nextController, so any intent found here
        // would come from the recreated top screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void badTagsOnlyToast() {
        // None of these texts may start a screen; each only raises the check-tag toast, and the
        // balance stays at the 50 bonus from the first start in the loop.
        for (String text : new String[]{"ch", "chr2", "chrab", "abc20"}) {
            MainActivity main = start(tag(text));
            assertNull(text, shadowOf(main).getNextStartedActivity());
            assertEquals(text, "NFCタグを確認してください。", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(50, balance());
    }

    @Test
    public void everyScreenHasTheMenus() {
        MainActivity main = start(launcher());
        assertNotNull(main.getActionBar());
        Activity[] screens = {main,
                Robolectric.buildActivity(PointChargeActivity.class, new Intent().putExtra("point", "10")).setup().get(),
                Robolectric.buildActivity(PointUse1Activity.class).setup().get(),
                Robolectric.buildActivity(PointUse2Activity.class).setup().get(),
                Robolectric.buildActivity(PointUse3Activity.class).setup().get(),
                Robolectric.buildActivity(PointListActivity.class).setup().get()};
        for (Activity screen : screens) {
            String name = screen.getClass().getSimpleName();
            // Only screens other than the top one are expected to finish on トップ.
            if (screen != main) {
                choose(screen, "トップ");
                assertTrue(name, screen.isFinishing());
            }
            if (!(screen instanceof PointListActivity)) {
                choose(screen, "ポイント履歴");
                assertEquals(name, PointListActivity.class.getName(),
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
            choose(screen, "店舗");
            // The later items are chosen on the same instance even after トップ made it finish; the
            // shop item must yield a VIEW intent for the shop page.
            Intent shop = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_VIEW, shop.getAction());
            assertEquals(name, "http://www.pointshop.example/?page_id=3093", shop.getDataString());
            for (String other : new String[]{"その他1", "その他2"}) {
                // Reset before each choice so the toast checked is the one this item raised.
                ShadowToast.reset();
                choose(screen, other);
                assertEquals(name, "機能を追加できます。", ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
