/*
 * Stores point entries in a single SQLite table, one row per point change plus a save-time string.
 * Callers build the adapter, call open() to fill db with a writable handle, run queries, inserts
 * or deletes, then call close(). Every data method uses db, so it must follow open(). No balance
 * is stored: getPoint() sums the amount column, so each insert or delete changes the total.
 */
package com.quabevan.pointapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//DBの初期状態の作成
public class DBAdapter {
    protected final Context context;

    //テーブル定義
    public static final String TABLE_NAME = "notes";                //テーブル名
    public static final String COL_ID = BaseColumns._ID;            //項目名(ID)
    public static final String COL_NOTE = "note";                    //項目名(Point)
    public static final String COL_LASTUPDATE = "lastupdate";        //項目名(保存時間)

    //DB定義
    static final String DATABASE_NAME = "mynote.db";                //データベース名
    /**
     * Raising this runs onUpgrade, which drops and recreates the table and so loses every row.
     */
    static final int DATABASE_VERSION = 1;                            //データベースのバージョン

    //DB関連
    protected DatabaseHelper dbHelper;
    protected SQLiteDatabase db;

    //Constructor
    public DBAdapter(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    // DatabaseHelperクラスを継承
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            // AUTOINCREMENT keeps the ids of deleted rows from being reused, so an id shown in the
            // history list names one row only.
            sb.append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sb.append(COL_NOTE).append(" INTEGER NOT NULL,");
            sb.append(COL_LASTUPDATE).append(" TEXT NOT NULL");
            sb.append(");");
            db.execSQL(sb.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    //Open SQLiteデータベースを開く
    public DBAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //Close SQLiteデータベースを閉じる
    public void close() {
        dbHelper.close();
    }


    /*
         Delete SQLiteデータを消す
    */

    //Notes
    public boolean deleteAllNotes() {
        // delete returns the number of rows removed, so an empty table gives false.
        return (db.delete(TABLE_NAME, null, null) > 0);
    }

    //Note
    public boolean deleteNote(int id) {
        // The int id makes a clause such as _id=7; false means no row had that id.
        return (db.delete(TABLE_NAME, COL_ID + "=" + id, null) > 0);
    }


    /*
        Select SQLiteデータを選ぶ
    */

    //Notes
    public Cursor getAllNotes() {
        return db.query(TABLE_NAME, null, null, null, null, null, null);
    }


    /*
        Insert SQLiteデータを入れる
     */
    //Note
    public void saveNote(String getpoint) {
        //時間取得
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        Date date_now = new Date();

        //DBに情報保存
        ContentValues cv = new ContentValues();
        // The amount arrives as text; the INTEGER column's affinity stores numeric text like "50"
        // as an integer, which sum() and getInt then read.
        cv.put(COL_NOTE, getpoint);
        cv.put(COL_LASTUPDATE, sdf.format(date_now));
        db.insertOrThrow(TABLE_NAME, null, cv);
    }


    /*
        Select SQLiteデータを選ぶ
    */
    //Point取り出し(ポイント計算判定用)
    public Cursor getPoint() {
        Cursor c1;
        try {
            // sum() gives one row whose value is NULL when the table is empty. On an exception the
            // fallback also gives one row, holding 0, so callers can always moveToFirst.
            c1 = db.rawQuery("select sum(note) from notes", null);
        } catch (Exception e) {
            e.getMessage();
            c1 = db.rawQuery("select 0", null);
        }
        return c1;
    }

}
