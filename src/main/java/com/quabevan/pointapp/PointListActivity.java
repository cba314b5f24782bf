/*
 * History screen that lists every stored row with its amount and time and lets the user delete one
 * by long-press. loadNote copies all rows from the database into the shared noteList and tells
 * NoteListAdapter to redraw; the adapter reads only that list. Deleting asks for confirmation,
 * removes the row by its database id, then calls loadNote again so the list reflects the change.
 * The action bar menu can return home, open the shop page or show a placeholder toast.
 */
package com.quabevan.pointapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenix.example.R;

import java.util.ArrayList;
import java.util.List;

//ポイント履歴の画面


public class PointListActivity extends ActionBarActivity {
    /**
     * Menu.FIRST serves as the context-menu item id that onContextItemSelected checks for.
     */
    static final int MENUITEM_ID_DELETE = Menu.FIRST;
    static final String TAG = "SQLiteTest1";

    static DBAdapter dbAdapter;

    ListView itemListView;
    EditText noteEditText;
    Button saveButton;

    /**
     * Static, so it outlives a single screen instance; loadNote clears it first so rows are never
     * listed twice.
     */
    static List<Note> noteList = new ArrayList<Note>();
    static NoteListAdapter listAdapter;

    //OnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_list);
        findViews();

        dbAdapter = new DBAdapter(this);

        listAdapter = new NoteListAdapter();
        itemListView.setAdapter(listAdapter);
        // Enables long-press on list rows, which leads to onCreateContextMenu.
        registerForContextMenu(itemListView);

        // The adapter must be attached before this call, since loadNote calls notifyDataSetChanged
        // on it.
        loadNote();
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
        actionItem.setIcon(R.drawable.ic_list_bk);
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
        // Id 1 (history) has no case because this is already the history screen; it falls to
        // default and does nothing.
        switch (item.getItemId()) {

            case 0:
            case R.id.menu_top:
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

    //FindViews
    protected void findViews() {
        itemListView = (ListView) findViewById(R.id.itemListView);
    }

    //Noteについて。
    protected void loadNote() {
        noteList.clear();
        dbAdapter.open();
        Cursor cursor = dbAdapter.getAllNotes();
        startManagingCursor(cursor);
        if (cursor.moveToFirst()) {
            // Columns are looked up by name, so the column order in the table does not matter
            // here.
            do {
                Note note = new Note(cursor.getInt(cursor.getColumnIndex(DBAdapter.COL_ID)),
                        cursor.getInt(cursor.getColumnIndex(DBAdapter.COL_NOTE)), cursor.getString(cursor.getColumnIndex(DBAdapter.COL_LASTUPDATE)));
                noteList.add(note);
            } while (cursor.moveToNext());
        }
        stopManagingCursor(cursor);
        cursor.close();
        dbAdapter.close();

        // Without this the ListView keeps drawing the old rows, for example after a delete.
        listAdapter.notifyDataSetChanged();
    }


    //List&Adapter
    private class NoteListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return noteList.size();
        }

        @Override
        public Object getItem(int position) {
            return noteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position, not the database id; delete uses the Note's own id
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A view is inflated only when no recycled convertView is offered, and is then
                // refilled for the new position.
                view = inflater.inflate(R.layout.point_list_row, null);
            }

            Note note = (Note) getItem(position);

            TextView noteTextView = (TextView) view.findViewById(R.id.noteTextView);
            if (note != null) {

                TextView lastupdateTextView = (TextView) view.findViewById(R.id.lastupdateTextView);

                //ポイント増減による色変更
                if (note.getNote() > 0) {
                    noteTextView.setTextColor(Color.BLUE);
                } else {
                    noteTextView.setTextColor(Color.RED);
                }

                noteTextView.setText(note.getNote() + " ポイント");
                lastupdateTextView.setText(note.getLastupdate());

            } else {
                //ポイントがない場合の処理
                noteTextView.setText("ポイント履歴はありません。");
            }
            return view;
        }
    }

    // 長押しでコンテキストメニューを作成
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, MENUITEM_ID_DELETE, 0, "Delete");
    }

    // データを削除
    // コンテキストメニューの項目が選択された場合の処理
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case MENUITEM_ID_DELETE:
                // info.position indexes noteList directly, since the adapter serves that list in
                // the same order.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                final Note note = noteList.get(info.position);
                // Captured as final so the dialog's click listener, which runs later, deletes the
                // row chosen now.
                final int noteId = note.getId();
                new AlertDialog.Builder(this)
                        .setTitle("Are you sure you want to delete this note?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database was closed at the end of loadNote, so it must be
                                // reopened before deleting.
                                dbAdapter.open();

                                // 登録したデータを消す
                                if (dbAdapter.deleteNote(noteId)) {
                                    Toast.makeText(getBaseContext(),
                                            "The note was successfully deleted.", Toast.LENGTH_SHORT).show();
                                    // loadNote opens and closes the database itself and refreshes
                                    // both noteList and the view.
                                    loadNote();
                                }

                                dbAdapter.close();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                // True marks the selection handled even though the delete waits for the dialog;
                // Cancel simply dismisses it.
                ret = true;
                break;
            default:
                ret = super.onContextItemSelected(item);
        }
        return ret;
    }
}
