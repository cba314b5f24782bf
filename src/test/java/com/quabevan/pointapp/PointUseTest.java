/*
 * Walks the spend flow that a use tag opens: a first screen shows the balance and offers use or
 * decline, a second asks for confirmation, and a third shows the yen amount once the whole balance
 * is spent. Each step finishes the screen before it and queues the next, which the test builds
 * with next() so it sees the database as it stands at that moment. Other tests cover declining at
 * either step and a zero or empty balance, where only a back button is offered.
 */
package com.quabevan.pointapp;

import static com.quabevan.pointapp.MainActivityTest.balance;
import static com.quabevan.pointapp.MainActivityTest.next;
import static com.quabevan.pointapp.MainActivityTest.nextController;
import static com.quabevan.pointapp.MainActivityTest.start;
import static com.quabevan.pointapp.MainActivityTest.tag;
import static com.quabevan.pointapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.renlenix.example.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PointUseTest {

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void useTagSpendsTheWholeBalance() {
        PointUse1Activity use1 = next(start(tag("use")), PointUse1Activity.class);
        assertEquals("現在のポイント数 : 50", text(use1, R.id.txtPointNow));
        // With a balance of 50 the back button is hidden; the zero case below shows the reverse.
        assertEquals(View.INVISIBLE, visibility(use1, R.id.btnBack));

        click(use1, R.id.btnUse);
        PointUse2Activity use2 = next(use1, PointUse2Activity.class);
        assertTrue(use1.isFinishing());
        click(use2, R.id.btnYes);
        ActivityController<PointUse3Activity> controller = nextController(use2, PointUse3Activity.class);
        assertTrue(use2.isFinishing());
        // The result screen reports the amount spent, 50, and the stored balance is already 0 when
        // it is shown.
        assertEquals("50 円分", text(controller.get(), R.id.txtPoint));
        assertEquals(0, balance());
        // A rotation shows the same amount and spends nothing more.
        PointUse3Activity use3 = controller.recreate().get();
        assertEquals("50 円分", text(use3, R.id.txtPoint));
        assertEquals(0, balance());

        // Back only has to finish the result screen.
        click(use3, R.id.btnBack);
        assertTrue(use3.isFinishing());
    }

    @Test
    public void declineSpendsNothing() {
        PointUse1Activity use1 = next(start(tag("use")), PointUse1Activity.class);
        click(use1, R.id.btnUnuse);
        assertTrue(use1.isFinishing());
        assertNull(shadowOf(use1).getNextStartedActivity());

        // The confirm screen is built with no intent, so its No button is checked on its own
        // rather than after use1.
        PointUse2Activity use2 = Robolectric.buildActivity(PointUse2Activity.class).setup().get();
        click(use2, R.id.btnNo);
        assertTrue(use2.isFinishing());
        assertNull(shadowOf(use2).getNextStartedActivity());
        // Neither decline path may touch the 50 bonus.
        assertEquals(50, balance());
    }

    @Test
    public void zeroOrNoBalanceOnlyOffersBack() {
        // One adapter object is opened and closed again for each case.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        for (String history : new String[]{"spent to 0", "empty"}) {
            // main has only queued the first use screen here, so changes written before next() are
            // what that screen reads.
            MainActivity main = start(tag("use"));
            db.open();
            if (history.equals("empty")) {
                // Deleting every note leaves no history rows at all, unlike rows that sum to zero.
                db.deleteAllNotes();
            } else {
                // The first pass holds the 50 bonus, so a -50 note brings the sum to exactly 0.
                db.saveNote("-50");
            }
            db.close();
            PointUse1Activity use1 = next(main, PointUse1Activity.class);
            // An exact zero and an empty history must give the same message and offer only the
            // back button.
            assertEquals(history, "現在のポイント数が0のため、\nポイントを使えません。", text(use1, R.id.txtPointNow));
            assertEquals(history, View.INVISIBLE, visibility(use1, R.id.btnUse));
            assertEquals(history, View.INVISIBLE, visibility(use1, R.id.btnUnuse));
            assertEquals(history, View.VISIBLE, visibility(use1, R.id.btnBack));
            click(use1, R.id.btnBack);
            assertTrue(history, use1.isFinishing());
        }
    }
}
