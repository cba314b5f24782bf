/*
 * Home screen that shows the current point total and routes NFC tag scans. On the very first run
 * it inserts a 50-point bonus row, guarded by a SharedPreferences flag. When started by an NDEF
 * intent it inspects each record payload, then starts either the charge screen with a two-digit
 * amount or the use screen. The total is reloaded in onStart, so it reflects rows that other
 * screens added by the time the user returns.
 */
package com.quabevan.pointapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.example.R;

//top
public class MainActivity extends Activity {
    /**
     * Reassigned in each onCreate; every database call here opens and closes it around its own
     * work.
     */
    static DBAdapter dbAdapter;
    TextView pointTextView;

    //Preference
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        pointTextView = (TextView) findViewById(R.id.txtPoint);
        dbAdapter = new DBAdapter(this);

        //アプリのダウンロードチェック(Preference)
        preference = getSharedPreferences("Preference Name", MODE_PRIVATE);
        editor = preference.edit();
        // The flag defaults to false, so a fresh install gets the bonus once; commit writes the
        // flag synchronously before onCreate goes on.
        Boolean launched = preference.getBoolean("Launched", false);

        if (launched == false) {

            Integer getpoint = 50;
            dbAdapter.open();
            // Inserted as an ordinary row, so the bonus appears in the history list and counts
            // toward the sum.
            dbAdapter.saveNote(getpoint.toString());
            dbAdapter.close();
            Toast.makeText(MainActivity.this, "アプリダウンロード特典50ポイントを獲得しました。", Toast.LENGTH_LONG).show();
            //preferenceにアプリ起動情報を書き込み(アプリに登録ボーナスは一度だけ)
            editor.putBoolean("Launched", true);
            editor.commit();
        }

        //NFCの読み取り(画面の回転で作り直した時は読み直さない)
        if (savedInstanceState == null) {
            readNfc();
        }
    }

    // OptionsMenuを作成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    // OptionsMenuをクリックした時の動作
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_point:
                // These menu ids come from the inflated XML menu, while the other screens add
                // their items with numeric ids 0 to 4.
                intent = new Intent(this, PointListActivity.class);
                startActivity(intent);
                break;

            case R.id.menu_shop:
                Uri uri = Uri.parse("http://www.pointshop.example/?page_id=3093");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.menu_other1:
            case R.id.menu_other2:
                Toast.makeText(this, "機能を追加できます。", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return true;
    }

    //point計算
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so a charge or use made elsewhere shows without
        // restarting.
        loadPoint();
    }

    //ポイント計算
    protected void loadPoint() {
        dbAdapter.open();
        Cursor c = dbAdapter.getPoint();
        c.moveToFirst();
        // getString(0) is null when the table has no rows, because sum() over nothing is NULL.
        if (c.getString(0) != null) {
            pointTextView.setText(c.getString(0));
        } else {
            pointTextView.setText("0");
        }
        c.close();
        dbAdapter.close();
    }

    //NFC読み取り
    protected void readNfc() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only NDEF_DISCOVERED intents are handled; a normal launcher start skips everything
        // below.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] raws =
                    intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = new NdefMessage[raws.length];
            for (int i = 0; i < raws.length; ++i) {
                msgs[i] = (NdefMessage) raws[i];
                NdefRecord[] ndefRecord = msgs[i].getRecords();

                for (NdefRecord record : ndefRecord) {
                    byte[] payLoad = record.getPayload();
                    if (payLoad == null) {
                        Toast.makeText(this, "NFCタグを確認してください。", Toast.LENGTH_LONG).show();

                        break;
                    } else {
                        // At least six bytes are needed to read indices 3 to 5 as a
                        // three-character code.
                        if (payLoad.length > 5) {

                            //識別子
                            String operation = String.format("%c%c%c", payLoad[3], payLoad[4], payLoad[5]);
                            if (operation.equals("chr")) {
                                // Bytes 6 and 7 must both be ASCII digits. For example, a payload
                                // reading "chr25" from index 3 yields point "25", so amounts run
                                // from 0 to 99.
                                if (payLoad.length > 7 && Character.isDigit(payLoad[6]) && Character.isDigit(payLoad[7])) {
                                    String point = String.format("%c%c", payLoad[6], payLoad[7]);
                                    //PointChargeActivityにポイント情報を渡す。
                                    Intent pointintent = new Intent(this, PointChargeActivity.class);
                                    pointintent.putExtra("point", point);
                                    startActivity(pointintent);
                                    // This break leaves only the record loop; the outer loop still
                                    // visits any further messages.
                                    break;
                                } else {
                                    Toast.makeText(this, "NFCタグを確認してください。", Toast.LENGTH_LONG).show();
                                }

                            } else if (operation.equals("use")) {
                                // A "use" code needs no bytes beyond index 5.
                                Intent useintent = new Intent(this, PointUse1Activity.class);
                                startActivity(useintent);
                                break;

                            } else {
                                Toast.makeText(this, "NFCタグを確認してください。", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "NFCタグを確認してください。", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }
}
