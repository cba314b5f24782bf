/*
 * Holds one history row, namely its row id, signed point amount and save-time text, filled from a
 * cursor by the list screen.
 */
package com.quabevan.pointapp;

//DBのデータを呼び込むためのデータ型定義
public class Note {
    protected int id;
    protected int note;
    protected String lastupdate;

    public Note(int id, int note, String lastupdate) {
        this.id = id;
        this.note = note;
        this.lastupdate = lastupdate;
    }

    public int getNote() {
        return note;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public int getId() {
        return id;
    }
}
