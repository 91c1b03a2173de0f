/*
 * Wraps a DBHelper on the file appDB.sqlite, schema version 1, behind simple query, count, insert,
 * update and delete calls. Each call fetches a readable or writable SQLiteDatabase from the
 * helper, stores it in the shared db field, runs one statement, and closes any cursor it opened.
 * SQLException is caught and logged, and the method falls back to a default: null, -1, 0 or an
 * empty list, depending on the method. Callers build one instance per task and call close() when
 * done, which closes the helper and the database it opened. Where clauses and raw queries are
 * passed in as SQL text, so callers must escape any values they embed.
 */
package com.welrilia.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class Database {
    public static final String DB_FILE_NAME = "appDB.sqlite";
    /**
     * Reassigned by every operation; it holds whichever handle the helper last returned.
     */
    private SQLiteDatabase db;
    private DBHelper dbHelper;

    public Database(Context context) {
        dbHelper = new DBHelper(context, DB_FILE_NAME, null, 1);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Column i of each row is stored under columnKeyStr[i], by position and not by column name. A
     * query that selects si can therefore be read back under the key name. Returns null both for
     * no rows and after an error, never an empty list.
     */
    public ArrayList<Dictionary> getRecords(String selectQuery, String[] columnKeyStr) {
        if (selectQuery == null || columnKeyStr == null) return null;

        ArrayList<Dictionary> resultList = new ArrayList<Dictionary>();

        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                Dictionary dic = new Dictionary();
                for (int i = 0; i < columnKeyStr.length; i++) {
                    dic.addString(columnKeyStr[i], cursor.getString(i));
                }
                resultList.add(dic);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }

        if (resultList.size() > 0) {
            return resultList;
        } else {
            return null;
        }
    }

    /**
     * Collects only the first column of each row as a string; like getRecords, it returns null
     * when no rows come back.
     */
    public ArrayList<String> getRecordsString(String selectQuery) {
        if (selectQuery == null) return null;

        ArrayList<String> resultList = new ArrayList<String>();

        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                resultList.add(cursor.getString(0));
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }

        if (resultList.size() > 0) {
            return resultList;
        } else {
            return null;
        }
    }

    /**
     * Reads the first column of the first row. The result stays -1 if the query is null, returns
     * no row, or fails.
     */
    public int getRecordInt(String selectQuery) {
        int result = -1;

        if (selectQuery == null) return result;

        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }

        return result;
    }

    /**
     * Same as getRecordInt but returns the first column as a string, or null when there is no row
     * or an error.
     */
    public String getRecordString(String selectQuery) {
        String result = null;

        if (selectQuery == null) return result;

        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }

        return result;
    }

    /**
     * Keys come from the cursor's own column names, so no key array is needed. A null whatColumns
     * selects every column. Unlike getRecords, an empty result or an error gives an empty list,
     * not null.
     */
    public ArrayList<Dictionary> select(String table, String[] whatColumns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        ArrayList<Dictionary> resultList = new ArrayList<Dictionary>();

        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(table, whatColumns, selection, selectionArgs, groupBy, having, orderBy, limit);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String name[] = cursor.getColumnNames();

                    Dictionary dic = new Dictionary();
                    for (int i = 0; i < name.length; i++) {
                        dic.addString(name[i], cursor.getString(i));
                    }
                    resultList.add(dic);
                }
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
        return resultList;
    }

    /**
     * Counts by loading the matching rows and reading the cursor's row count instead of using
     * count(*). With groupBy set, the result is the number of groups, not the number of rows.
     */
    public int count(String table, String selection, String[] selectionArgs, String groupBy, String having) {
        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(table, null, selection, selectionArgs, groupBy, having, null, null);
            count = cursor.getCount();  // 레코드 수
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
        return count;
    }

    public int count(String table, String selection) {
        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();

            // selection is pasted after where as raw SQL, so callers pass a complete condition
            // such as seq=5 or link='a''b'.
            String query = "select count(*) from " + table + " where " + selection;

            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
        return count;
    }

    public int count(String table) {
        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();

            String query = "select count(*) from " + table;

            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
        return count;
    }

    /**
     * Names and values are paired by index, so colValue must be at least as long as colName. The
     * row id that db.insert returns is not passed back to the caller.
     */
    public void insert(String table, String[] colName, String[] colValue) {
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            for (int i = 0; i < colName.length; i++) {
                values.put(colName[i], colValue[i]);
            }
            db.insert(table, null, values);
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
    }

    /**
     * where is raw SQL with no bound arguments; every row it matches gets the same values.
     */
    public void update(String table, String where, String[] colName, String[] colValue) {
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            for (int i = 0; i < colName.length; i++) {
                values.put(colName[i], colValue[i]);
            }
            db.update(table, values, where, null);
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
    }

    public void delete(String table, String where) {
        try {
            db = dbHelper.getWritableDatabase();

            db.delete(table, where, null);
        } catch (SQLException ex) {
            Log.e("SQLException", ex.toString());
        }
    }
}
