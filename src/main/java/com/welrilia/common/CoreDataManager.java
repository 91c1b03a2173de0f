/*
 * Stores and reads app data in the local SQLite database: bookmarks, the last viewed bible link,
 * and map search history. Each method opens its own Database, runs one or two statements, and
 * closes it before returning, so no connection outlives a call. Text values placed inside quoted
 * SQL literals go through escapeQuote first. Saves that need to avoid duplicates, or only change
 * rows that exist, count matching rows first and then insert or update. Loads return null rather
 * than an empty list when nothing matches, because Database.getRecords does.
 */
package com.welrilia.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class CoreDataManager {
    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    static String escapeQuote(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    public static void saveBookmarkLink(Activity activity, Context context, String link) {
        Database database = new Database(context);

        // Any existing row with the same link blocks a second insert, so repeated saves keep one
        // bookmark per link.
        int count = database.count("book_mark", "link='" + escapeQuote(link) + "'");

        if (count <= 0) {
            database.insert("book_mark", new String[]{"link"}, new String[]{link});
        }
        database.close();

        // The dialog is shown whether or not a row was inserted.
        Global.showDialog(activity, "OK", "북마크 완료!", null);
    }

    /**
     * Unlike the one-argument overload, this inserts without checking for a duplicate link, so
     * each call adds a row.
     */
    public static void saveBookmarkLink(Activity activity, Context context, String link, String content) {
        Database database = new Database(context);

        database.insert("book_mark", new String[]{"link", "content"}, new String[]{link, content});
        database.close();

        Global.showDialog(activity, "OK", "저장 완료!", null);
    }

    public static void saveBookmarkSeq(Activity activity, Context context, int seq, String link, String content) {
        Database database = new Database(context);

        // Only an existing seq is updated; if no row has that seq, nothing is written, but the
        // dialog below still appears.
        int count = database.count("book_mark", "seq=" + seq);

        if (count > 0) {
            database.update("book_mark", "seq=" + seq, new String[]{"link", "content"}, new String[]{link, content});
        }
        database.close();

        Global.showDialog(activity, "OK", "수정 완료!", null);
    }

    public static ArrayList<Dictionary> loadBookmarkList(Context context) {
        String[] keyArr = {"seq", "content", "link"};
        String query = "select seq,content,link from book_mark";

        Database database = new Database(context);
        // getRecords maps values to keys by column position, so keyArr must list columns in the
        // same order as the select.
        ArrayList<Dictionary> resultList = database.getRecords(query, keyArr);
        database.close();

        return resultList;
    }

    public static Dictionary loadBookmarkBySeq(Context context, int seq) {
        String[] keyArr = {"seq", "content", "link"};
        String query = "select seq,content,link from book_mark where seq=" + seq;

        Database database = new Database(context);
        ArrayList<Dictionary> resultList = database.getRecords(query, keyArr);
        database.close();

        // getRecords returns null for zero rows, so a non-null list has at least one element and
        // get(0) is the first match.
        if (resultList != null) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    public static void deleteBookmark(Context context, int seq) {
        Database database = new Database(context);

        int count = database.count("book_mark", "seq=" + seq);
        if (count > 0) {
            database.delete("book_mark", "seq=" + seq);
        }
        database.close();
    }

    public static void saveLastBibleLink(Context context, String link) {
        Database database = new Database(context);

        // The table keeps one row, idx=1, which loadLastBibleLink reads back.
        int count = database.count("last_view_bible", "idx=1");

        if (count <= 0) {
            database.insert("last_view_bible", new String[]{"link"}, new String[]{link});
        } else {
            database.update("last_view_bible", "idx=1", new String[]{"link"}, new String[]{link});
        }
        database.close();
    }

    public static Dictionary loadLastBibleLink(Context context) {
        String[] keyArr = {"link"};
        String query = "select link from last_view_bible where idx=1";

        Database database = new Database(context);
        ArrayList<Dictionary> resultList = database.getRecords(query, keyArr);
        database.close();

        if (resultList != null) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    public static void saveMapSearchHistory(Context context, String content) {
        Database database = new Database(context);

        // Matching is on the exact text, so only new search strings are recorded.
        int count = database.count("map_search_history", "content='" + escapeQuote(content) + "'");

        if (count <= 0) {
            database.insert("map_search_history", new String[]{"content"}, new String[]{content});
        }
        database.close();
    }

    public static ArrayList<Dictionary> loadMapSearchHistoryBySearchString(Context context, String searchStr) {
        String[] keyArr = {"seq", "content"};
        // The value is wrapped in % on both sides, so any stored entry containing searchStr
        // matches; for example ab matches cab and abc. Only quotes are escaped, so % or _ in
        // searchStr keep their LIKE meaning.
        String query = "select seq,content from map_search_history where content like '%" + escapeQuote(searchStr) + "%'";

        Database database = new Database(context);
        ArrayList<Dictionary> resultList = database.getRecords(query, keyArr);
        database.close();

        return resultList;
    }
}
