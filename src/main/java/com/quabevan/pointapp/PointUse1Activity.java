/*
 * Screen that asks whether to spend points, reached by scanning a "use" tag. onCreate wires three
 * buttons to this activity's onClick and then calls loadPoint. loadPoint shows the balance and
 * hides either the use and don't-use pair or the back button, depending on whether any points
 * exist. Choosing use hands off to PointUse2Activity and closes this screen; the other two buttons
 * just close it. The action bar menu matches the other point screens.
 */
package com.quabevan.pointapp;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.example.R;

//ポイントを使うかの選択画面


public class PointUse1Activity extends ActionBarActivity implements View.OnClickListener {
    static DBAdapter dbAdapter;

    Button btnuse, btnunuse, btnback;
    TextView pointnowTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_point1);

        pointnowTextView = (TextView) findViewById(R.id.txtPointNow);
        dbAdapter = new DBAdapter(this);

        btnuse = (Button) findViewById(R.id.btnUse);
        btnunuse = (Button) findViewById(R.id.btnUnuse);
        btnback = (Button) findViewById(R.id.btnBack);

        // One listener serves all three buttons; onClick tells them apart by view id.
        btnuse.setOnClickListener(this);
        btnunuse.setOnClickListener(this);
        btnback.setOnClickListener(this);
        // Must come after the findViewById calls, since it changes the buttons' visibility.
        loadPoint();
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
            case R.id.menu_top:
                finish();
                break;

            case 1:
            case R.id.menu_point:
                intent = new Intent(this, PointListActivity.class);
                startActivity(intent);
                // Finishing here means Back from the list goes past this screen.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUse:
                Intent intent = new Intent(PointUse1Activity.this, PointUse2Activity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the next one does not return to the
                // question.
                finish();
                break;

            case R.id.btnUnuse:
            // Both buttons close without touching the database, and loadPoint leaves only one of
            // them visible at a time.
            case R.id.btnBack:
                finish();
                break;
        }
    }

    protected void loadPoint() {
        dbAdapter.open();
        Cursor c = dbAdapter.getPoint();
        c.moveToFirst();


        // isNull covers an empty table (the sum is NULL) and the string test covers a total of
        // exactly 0. In either case only the back button is left visible.
        if (c.isNull(0) || (c.getString(0)).equals("0")) {

            pointnowTextView.setText("現在のポイント数が0のため、\nポイントを使えません。");
            // INVISIBLE keeps the buttons' layout space, so the remaining button does not move.
            btnuse.setVisibility(View.INVISIBLE);
            btnunuse.setVisibility(View.INVISIBLE);
        } else {
            // For example, rows of 50 and 25 show 75, and the back button is hidden so the user
            // must pick use or don't use.
            pointnowTextView.setText("現在のポイント数 : " + c.getString(0));
            btnback.setVisibility(View.INVISIBLE);
        }
        c.close();
        dbAdapter.close();
    }

}
