/*
 * Robolectric tests that run Database's query helpers, CoreDataManager's bookmark, last-view and
 * search-history storage, and Global's address lists against the app database. Each test opens its
 * own Database from the application context and closes it afterwards, and the assertions assume
 * the tables start empty in each test. The values helper reduces a row list to the list of one
 * column and is reused by SQLiteManagerTest.
 */
package com.welrilia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Database db = new Database(context);

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Keeps row order; a row that lacks key contributes null rather than being skipped.
     */
    static ArrayList<String> values(ArrayList<Dictionary> rows, String key) {
        ArrayList<String> list = new ArrayList<>();
        for (Dictionary row : rows) list.add(row.getString(key));
        return list;
    }

    @Test
    public void databaseCalls() {
        db.insert("zipTable", new String[]{"si", "gu"}, new String[]{"Seoul", "Mapo"});
        db.insert("zipTable", new String[]{"si", "gu"}, new String[]{"Busan", "Jung"});

        // The key list names the selected columns by position, so gu comes back as "first" and si
        // as "second" whatever the SQL calls them.
        ArrayList<Dictionary> rows = db.getRecords("select gu, si from zipTable", new String[]{"first", "second"});
        assertEquals(Arrays.asList("Mapo", "Jung"), values(rows, "first"));
        assertEquals("Seoul", rows.get(0).getString("second"));
        // A query with no rows gives null here rather than an empty list; getRecordsString and
        // getRecordString below do the same, while getRecordInt gives -1.
        assertNull(db.getRecords("select si from zipTable where si='Jeju'", new String[]{"si"}));
        assertEquals(Arrays.asList("Seoul", "Busan"), db.getRecordsString("select si from zipTable"));
        assertNull(db.getRecordsString("select si from zipTable where si='Jeju'"));
        // count(*) is 2 for the two rows inserted above.
        assertEquals(2, db.getRecordInt("select count(*) from zipTable"));
        assertEquals(-1, db.getRecordInt("select rowid from zipTable where si='Jeju'"));
        assertEquals("Jung", db.getRecordString("select gu from zipTable where si='Busan'"));
        assertNull(db.getRecordString("select gu from zipTable where si='Jeju'"));

        // select binds its where arguments; unlike getRecords it returns an empty list, not null,
        // when nothing matches.
        ArrayList<Dictionary> selected = db.select("zipTable", new String[]{"gu"}, "si=?", new String[]{"Busan"}, null, null, null, null);
        assertEquals("Jung", selected.get(0).getString("gu"));
        assertEquals(0, db.select("zipTable", null, "si=?", new String[]{"Jeju"}, null, null, null, null).size());

        // The three count forms take a bound where clause, a literal where clause, or none at all.
        assertEquals(1, db.count("zipTable", "si=?", new String[]{"Seoul"}, null, null));
        assertEquals(1, db.count("zipTable", "si='Busan'"));
        assertEquals(2, db.count("zipTable"));

        // update and delete take a literal where clause; after both, only the Busan row remains
        // with its new district.
        db.update("zipTable", "si='Busan'", new String[]{"gu"}, new String[]{"Haeundae"});
        assertEquals("Haeundae", db.getRecordString("select gu from zipTable where si='Busan'"));
        db.delete("zipTable", "si='Seoul'");
        assertEquals(Arrays.asList("Busan"), db.getRecordsString("select si from zipTable"));
    }

    @Test
    public void bookmarks() {
        // saveBookmarkLink needs an Activity to show its dialog, so a real one is built alongside
        // the application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreDataManager.saveBookmarkLink(activity, context, "bible://1/2");
        // The repeated link is stored once, as the list assertion shows, and the latest dialog
        // carries the message asserted below.
        CoreDataManager.saveBookmarkLink(activity, context, "bible://1/2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("북마크 완료!", shadowOf(dialog).getMessage().toString());
        // The form that also takes content stores a row on every call, so this link appears twice
        // in the list.
        CoreDataManager.saveBookmarkLink(activity, context, "bible://3/4", "note");
        CoreDataManager.saveBookmarkLink(activity, context, "bible://3/4", "note");
        ArrayList<Dictionary> list = CoreDataManager.loadBookmarkList(context);
        assertEquals(Arrays.asList("bible://1/2", "bible://3/4", "bible://3/4"), values(list, "link"));

        // Seq 2 exists, so its row is rewritten in place; seq 99 has no row, so nothing is stored
        // and loading it gives null.
        CoreDataManager.saveBookmarkSeq(activity, context, 2, "bible://5/6", "edited");
        CoreDataManager.saveBookmarkSeq(activity, context, 99, "bible://7/8", "new");
        Dictionary edited = CoreDataManager.loadBookmarkBySeq(context, 2);
        assertEquals("bible://5/6", edited.getString("link"));
        assertEquals("edited", edited.getString("content"));
        assertNull(CoreDataManager.loadBookmarkBySeq(context, 99));

        // Deleting seq 1 leaves seqs 2 and 3, so seqs are not renumbered after a delete.
        CoreDataManager.deleteBookmark(context, 1);
        assertEquals(Arrays.asList("2", "3"), values(CoreDataManager.loadBookmarkList(context), "seq"));
    }

    @Test
    public void lastViewedLink() {
        // Before any save there is no last link and the loader returns null.
        assertNull(CoreDataManager.loadLastBibleLink(context));
        CoreDataManager.saveLastBibleLink(context, "bible://1/1");
        CoreDataManager.saveLastBibleLink(context, "bible://1/1");
        assertEquals("bible://1/1", CoreDataManager.loadLastBibleLink(context).getString("link"));
        CoreDataManager.saveLastBibleLink(context, "bible://2/3");
        assertEquals("bible://2/3", CoreDataManager.loadLastBibleLink(context).getString("link"));
        // Repeated and changed saves keep a single row, holding only the latest link.
        assertEquals(1, db.count("last_view_bible"));
    }

    @Test
    public void mapSearchHistory() {
        // The apostrophe must survive both storage and the substring search below.
        CoreDataManager.saveMapSearchHistory(context, "Jacob's well");
        CoreDataManager.saveMapSearchHistory(context, "Jacob's well");
        CoreDataManager.saveMapSearchHistory(context, "Bethel");
        // "b's w" lies inside "Jacob's well", and the duplicate save still yields only one
        // matching row.
        ArrayList<Dictionary> found = CoreDataManager.loadMapSearchHistoryBySearchString(context, "b's w");
        assertEquals(Arrays.asList("Jacob's well"), values(found, "content"));
        // No match gives null, not an empty list.
        assertNull(CoreDataManager.loadMapSearchHistoryBySearchString(context, "Jericho"));
    }

    @Test
    public void addressLists() {
        for (String[] row : new String[][]{{"Seoul", "Mapo"}, {"Busan", "Jung"}, {"Seoul", "Gangnam"}}) {
            db.insert("zipTable", new String[]{"si", "gu"}, row);
        }
        // Cities come once each in order of first appearance; districts come sorted, Gangnam
        // before Mapo, and an unknown city gives an empty list rather than null.
        assertEquals(Arrays.asList("Seoul", "Busan"), Global.getSiList(context));
        assertEquals(Arrays.asList("Gangnam", "Mapo"), Global.getGuList(context, "Seoul"));
        assertEquals(Arrays.asList(), Global.getGuList(context, "Jeju"));
    }
}
