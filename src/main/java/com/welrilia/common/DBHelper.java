package com.welrilia.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database and creates, empty, the tables that Database's callers read and write.
 * Where a query selects *, the columns stand in the order of that query's key list.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String[] TABLES = {
            "book_mark (seq integer primary key autoincrement, link text, content text)",
            "last_view_bible (idx integer primary key autoincrement, link text)",
            "map_search_history (seq integer primary key autoincrement, content text)",
            "zipTable (si text, gu text)",
            "bible_label (book_code integer, testament integer, label text)",
            "bible (book_code integer, chapter integer, paragraph integer, subtitle integer, sentence text)",
            "outline (book_code integer, sentence text)",
            "contents (cid integer, doc_title text, doc_content text, doc_tag text, img_title text, img_tag text, media_type text, link text)",
            "links (book_code integer, chapter integer, paragraph_from integer, paragraph_to integer, cid integer)",
            "searchtxt (word text, type text, links text)",
            "bible_map (id text, title text, content text, tag text, positionX real, positionY real, fileName text)"
    };

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("create table " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version: nothing to upgrade.
    }
}
