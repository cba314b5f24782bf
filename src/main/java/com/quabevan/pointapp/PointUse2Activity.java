/*
 * Second step of the point-use flow: a yes/no confirmation screen. Tapping yes starts
 * PointUse3Activity and finishes this screen, so back does not return here; tapping no just
 * finishes it. The action bar carries five always-shown items with ids 0 to 4. Those ids are
 * matched in the same switch as the menu_* resource ids, so either source of id reaches the same
 * action.
 */
package com.quabevan.pointapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renlenix.example.R;

public class PointUse2Activity extends ActionBarActivity implements View.OnClickListener{



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.use_point2);

        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        Button btnno = (Button) findViewById(R.id.btnNo);
        btnno.setOnClickListener(this);
        Button btnyes= (Button) findViewById(R.id.btnYes);
        btnyes.setOnClickListener(this);

	}

	/**
	 * The item ids 0 to 4 given here are the numeric cases matched in onOptionsItemSelected, so
	 * changing an id means changing its case too.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		//メニューアイテムを追加
		MenuItem actionItem = menu.add(0, 0, 1, "トップ");
		actionItem.setIcon(R.drawable.ic_shop_wh);
		actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		actionItem = menu.add(0, 1, 2, "ポイント履歴");
		actionItem.setIcon(R.drawable.ic_list_wh);
		actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		actionItem = menu.add(0, 2, 3, "店舗");
		actionItem.setIcon(R.drawable.ic_help_wh);
		actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		actionItem = menu.add(0, 3, 4, "その他1");
		actionItem.setIcon(R.drawable.ic_other_wh);
		actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		actionItem = menu.add(0, 4, 5, "その他2");
		actionItem.setIcon(R.drawable.ic_other_wh);
		actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Uri uri ;
		Intent intent;

		switch (item.getItemId()) {

		// Id 0 has no body of its own and falls through to finish(), which closes this screen and
		// returns to the one below it.
		case 0:

		case R.id.menu_top:
			finish();
			break;

		case 1://ポイント履歴アクティビティの開始
		case R.id.menu_point:
			intent = new Intent(PointUse2Activity.this, PointListActivity.class);
			startActivity(intent);
			finish();
			break;

		case 2://店舗ページをブラウザで開く
		// The page opens in an external viewer without finishing this screen, so back returns
		// here.
		case R.id.menu_shop:
			uri = Uri.parse("http://www.pointshop.example/?page_id=3093");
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
		Intent intent;
		switch (v.getId()){

		case R.id.btnYes:
			intent = new Intent(PointUse2Activity.this, PointUse3Activity.class);
			startActivity(intent);
			finish();
			break;


		case R.id.btnNo:
			finish();
			break;
		}

	}
}
