/*
 * Checks the point history list: each stored note is a row whose text and colour show a gain or a
 * spend, and a long press can delete a row after a confirmation. The balance follows the rows, so
 * deleting a gain lowers both the stored balance and the top screen's figure. The helpers open the
 * list as a user would, from the top screen's menu, and reach rows and dialogs through Robolectric
 * shadows.
 */
package com.quabevan.pointapp;

import static com.quabevan.pointapp.MainActivityTest.balance;
import static com.quabevan.pointapp.MainActivityTest.choose;
import static com.quabevan.pointapp.MainActivityTest.launcher;
import static com.quabevan.pointapp.MainActivityTest.next;
import static com.quabevan.pointapp.MainActivityTest.start;
import static com.quabevan.pointapp.MainActivityTest.tag;
import static com.quabevan.pointapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenix.example.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointListActivityTest {

    /** The history rows, as the top screen's ポイント履歴 item opens them. */
    static ListView history() {
        MainActivity main = start(launcher());
        choose(main, "ポイント履歴");
        ListView rows = next(main, PointListActivity.class).itemListView;
        // Idling lets main-thread work queued during setup run before the rows of itemListView are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    static TextView row(ListView rows, int position, int id) {
        // getChildAt counts visible child views, so a position matches a data row only while the
        // list is scrolled to its top.
        return (TextView) rows.getChildAt(position).findViewById(id);
    }

    /** Long presses a row and picks the delete item, and gives the confirmation that follows. */
    static AlertDialog delete(ListView rows, int position) {
        rows.getChildAt(position).performLongClick();
        // Item 0 of the long-press dialog is taken as the delete choice; the latest dialog after
        // that click is the confirmation.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void historyShowsGainsInBlueAndSpendsInRed() {
        start(launcher());
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // A negative amount is saved as a spend; with the 50 bonus the list holds the gain row
        // first and this spend second.
        db.saveNote("-30");
        db.close();
        ListView rows = history();
        assertEquals(2, rows.getChildCount());
        assertEquals("50 ポイント", row(rows, 0, R.id.noteTextView).getText().toString());
        assertEquals(Color.BLUE, row(rows, 0, R.id.noteTextView).getCurrentTextColor());
        assertEquals("-30 ポイント", row(rows, 1, R.id.noteTextView).getText().toString());
        assertEquals(Color.RED, row(rows, 1, R.id.noteTextView).getCurrentTextColor());
        // The update time must read as year/month/day hour:minute.
        assertTrue(row(rows, 1, R.id.lastupdateTextView).getText().toString()
                .matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void longPressDeletesARowOnlyWhenConfirmed() {
        // next() builds the charge screen, which stores the 20-point gain, so history holds rows
        // 50 and 20 and the balance is 70.
        next(start(tag("chr20")), PointChargeActivity.class);
        ListView rows = history();

        // Cancelling the confirmation must leave both rows and the balance unchanged.
        delete(rows, 1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals(70, balance());

        delete(rows, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the main-thread work that follows the deletion, the toast and the list refresh,
        // has run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The note was successfully deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getChildCount());
        assertEquals("50 ポイント", row(rows, 0, R.id.noteTextView).getText().toString());
        // A fresh top screen showing 50 proves the deleted 20-point row also left the balance.
        assertEquals("50", text(start(launcher()), R.id.txtPoint));
    }
}
