/*
 * Screen opened from a scanned tag that adds the tag's amount to the balance. It reads the amount
 * from the "point" extra. On first creation it reads the current sum, shows the before, gained and
 * after values, then inserts the gained amount as a new row. A recreated instance skips the
 * charge, so rotating the screen does not add points twice. The action bar menu mirrors the other
 * screens and can close this one or jump to the history list.
 */
package com.quabevan.pointapp;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.example.R;

//ポイントを取得するためのactivityへ遷移

public class PointChargeActivity extends ActionBarActivity {
    static DBAdapter dbAdapter;

    //pointintentの内容をintにして保持
    Integer pointget = 10;
    Integer pointnow;
    Integer pointsum;

    TextView pointnowTextView;
    TextView pointgetTextView;
    TextView pointsumTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_point);

        //情報を取り出す
        String pgetString = getIntent().getStringExtra("point");
        pointget = Integer.parseInt(pgetString);

        pointnowTextView = (TextView) findViewById(R.id.txtPointNow);
        pointgetTextView = (TextView) findViewById(R.id.txtPointGet);
        pointsumTextView = (TextView) findViewById(R.id.txtPointSum);

        dbAdapter = new DBAdapter(this);

        //画面の回転で作り直した時は貯め直さない(表示はTextViewが引き継ぐ)
        if (savedInstanceState == null) {
            chargePoint();
            //トーストによる告知
            Toast.makeText(this, "ポイントを貯めました", Toast.LENGTH_LONG).show();
        }

    }

    // OptionsMenuを作成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem actionItem;

        // トップに戻る
        actionItem = menu.add(0, 0, 1, "トップ");
        actionItem.setIcon(R.drawable.ic_shop_wh);
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        //ポイント一覧
        actionItem = menu.add(0, 1, 2, "ポイント履歴");
        actionItem.setIcon(R.drawable.ic_list_wh);
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        //店舗
        actionItem = menu.add(0, 2, 3, "店舗");
        actionItem.setIcon(R.drawable.ic_help_wh);
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        //他の機能
        //他の機能を追加できるように
        actionItem = menu.add(0, 3, 4, "その他1");
        actionItem.setIcon(R.drawable.ic_other_wh);
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        actionItem = menu.add(0, 4, 5, "その他2");
        actionItem.setIcon(R.drawable.ic_other_wh);
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    // メニュー項目がタップされた場合の処理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {

            case 0:
            // Items added in onCreateOptionsMenu carry ids 0 to 4, so each case matches both those
            // and the XML menu ids.
            case R.id.menu_top:
                finish();
                break;

            case 1:
            case R.id.menu_point:
                intent = new Intent(this, PointListActivity.class);
                startActivity(intent);
                // Finishing after starting the list keeps this screen off the back stack, so Back
                // from the list does not return here.
                finish();
                break;

            case 2:
            case R.id.menu_shop:
                Uri uri = Uri.parse("http://www.pointshop.example/?page_id=3093");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case 3:
            case 4:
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
    protected void chargePoint() {
        dbAdapter.open();
        Cursor c = dbAdapter.getPoint();
        c.moveToFirst();
        if (c.getString(0) != null) {
            // The sum is read before the insert below, so pointnow is the balance without this
            // charge.
            pointnow = Integer.parseInt(c.getString(0));
        } else {
            pointnow = 0;
        }
        c.close();
        //現在のpoint＋get
        pointsum = pointnow + pointget;

        //UIの設定
        pointnowTextView.setText("現在のポイント数 : " + pointnow);
        pointgetTextView.setText("獲得ポイント数 : " + pointget);
        pointsumTextView.setText("合計ポイント数 : " + pointsum);

        //Point数を獲得＋
        dbAdapter.saveNote(pointget.toString());
        dbAdapter.close();

    }
}
