/*
 * Final step of the point-use flow: on first creation it reads the stored point total, shows it as
 * the amount used, and writes a negative record of equal size through DBAdapter. The read and
 * write happen only when savedInstanceState is null. A rotation therefore restores the TextView
 * without recording a second use. The back button and the action-bar menu, handled as in
 * PointUse2Activity, only navigate.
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

public class PointUse3Activity extends ActionBarActivity {

	TextView pointTextView;//変数
	Integer pointnow;
	Integer pointuse;
	/**
	 * This field is static, so all instances share it, yet every onCreate replaces it with a new
	 * adapter.
	 */
	static DBAdapter dbAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_point3);

		pointTextView = (TextView) findViewById(R.id.txtPoint);//変数ID取得

		//DBアダプタ生成
	    dbAdapter = new DBAdapter(this);

	    //ポイント引き去り(画面の回転で作り直した時は引き直さない。表示はTextViewが引き継ぐ)
	    if (savedInstanceState == null) {
	    	usePoint();
	    }


		//***戻るボタン
		Button btn = (Button) findViewById(R.id.btnBack);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}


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

		case 0:

		case R.id.menu_top:
			finish();
			break;

		case 1://ポイント履歴アクティビティの開始
		case R.id.menu_point:
			intent = new Intent(PointUse3Activity.this, PointListActivity.class);
			startActivity(intent);
			finish();
			break;

		case 2://店舗ページをブラウザで開く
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

	/************
	 * ポイント引き去り
	 ************/
	protected void usePoint() {

		// The adapter must be open before getPoint and saveNote are called, and it is closed only
		// after the save.
		dbAdapter.open();         // open

		Cursor c = dbAdapter.getPoint();
		c.moveToFirst();
		// Only the first column of the first row is read, and a null value counts as zero points.
		if (c.getString(0) != null){
			pointnow = Integer.parseInt(c.getString(0));
		} else {
			pointnow = 0;
		}
		c.close();


		// This equals -pointnow: with 300 points, 300 - 600 = -300.
		pointuse = pointnow - (pointnow * 2);  // 使用前のポイントをマイナスにするので2倍。ポイントは0になるが
												// ポイント使用履歴には マイナスデータが残るので
												// ポイント履歴では　引かれたポイントがわかる

        pointTextView.setText(pointnow + " 円分");

		// The negative amount is stored as its decimal string, for example "-300", while the
		// screen keeps showing the positive 300.
		dbAdapter.saveNote(pointuse.toString()); // ポイント使用後データを保存
        dbAdapter.close();      // close





	}

}
