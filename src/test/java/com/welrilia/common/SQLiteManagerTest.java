/*
 * Tests SQLiteManager's Bible text, contents, word search and map queries on rows inserted
 * straight into the tables. fill splits each comma-separated row into values for the named
 * columns, so each test reads like a small table, and DatabaseTest.values reduces results to one
 * column. Each test checks a hit and a miss, pinning down ordering, filtering, limits and the null
 * or -1 given when nothing matches.
 */
package com.welrilia.common;

import static com.welrilia.common.DatabaseTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Database db = new Database(context);

    @After
    public void tearDown() {
        db.close();
    }

    private void fill(String table, String columns, String... rows) {
        // split with -1 keeps trailing empty fields, so each row yields one value per column;
        // values themselves cannot contain commas.
        for (String row : rows) db.insert(table, columns.split(","), row.split(",", -1));
    }

    @Test
    public void bibleText() {
        fill("bible_label", "book_code,testament,label", "1,0,Genesis", "40,1,Matthew");
        // Genesis 1:1 has two rows: a heading row with subtitle 1 and the verse row with subtitle
        // 0.
        fill("bible", "book_code,chapter,paragraph,subtitle,sentence",
                "1,1,1,1,The creation", "1,1,1,0,In the beginning", "1,1,2,0,And the earth",
                "1,3,1,0,Now the serpent", "40,1,1,0,The book");
        fill("outline", "book_code,sentence", "1,Creation", "1,Fall");
        fill("links", "book_code,chapter,paragraph_from,paragraph_to,cid", "40,1,1,3,7");

        // Book 2 has no label row, so the testament lookup gives -1.
        assertEquals(1, SQLiteManager.selectTestamentByBookcode(context, 40));
        assertEquals(-1, SQLiteManager.selectTestamentByBookcode(context, 2));
        assertEquals("Genesis", SQLiteManager.selectBibleLabelByBookcode(context, 1));
        // Cid 7 reaches book 40 through the links table, so its label is Matthew.
        assertEquals("Matthew", SQLiteManager.selectBibleLabelByCid(context, 7));
        // All three chapter 1 rows of book 1 count, the heading row included.
        assertEquals(3, SQLiteManager.selectBibleListByBookcode(context, 1, 1).size());
        assertEquals(Arrays.asList("Creation", "Fall"), SQLiteManager.selectOutlineByBookcode(context, 1));
        // Verse 1 returns the subtitle 0 row, not the heading; a verse with no row gives null.
        assertEquals("In the beginning", SQLiteManager.selectBibleByBookcode(context, 1, 1, 1).getString("sentence"));
        assertNull(SQLiteManager.selectBibleByBookcode(context, 1, 1, 9));
        // selectTestamentList needs no context and returns one row per testament, 0 then 1.
        assertEquals(Arrays.asList("0", "1"), values(SQLiteManager.selectTestamentList(), "testament"));
        assertEquals(Arrays.asList("Genesis"), values(SQLiteManager.selectBibleListByTestament(context, 0), "label"));
        // Chapters come distinct and ascending, 1 then 3, with no entry for the missing chapter 2.
        assertEquals(Arrays.asList("1", "3"), values(SQLiteManager.selectChapterListByBookcode(context, 1), "chapter"));
        assertEquals(Arrays.asList("1", "2"), values(SQLiteManager.selectParagraphListByBookcode(context, 1, 1), "paragraph"));
        // Previous and next jump to the nearest chapter that has rows, 3 back to 1 and 1 on to 3;
        // there is nothing after chapter 3 of book 1 or before chapter 1 of book 40, so both give
        // null.
        assertEquals("1", SQLiteManager.selectBiblePreviousByBookcode(context, 1, 3).getString("chapter"));
        assertEquals("3", SQLiteManager.selectBibleNextByBookcode(context, 1, 1).getString("chapter"));
        assertNull(SQLiteManager.selectBibleNextByBookcode(context, 1, 3));
        assertNull(SQLiteManager.selectBiblePreviousByBookcode(context, 40, 1));
    }

    @Test
    public void contentsAndWordSearch() {
        fill("contents", "cid,doc_title,doc_content,doc_tag,img_title,img_tag,media_type,link",
                "5,Flood,text,tag,img,itag,0,1:6", "8,Ark,text,tag,img,itag,1,1:7", "12,Rain,text,tag,img,itag,0,1:8");
        // Links are inserted out of order so the results show sorting by chapter then first verse:
        // cid 5 at 6:2, cid 8 at 6:9, cid 12 at 7:1.
        fill("links", "book_code,chapter,paragraph_from,paragraph_to,cid", "1,7,1,5,12", "1,6,9,12,8", "1,6,2,4,5");

        // Chapter 0 returns every content linked to the book; chapter 6 returns only those
        // starting in it.
        assertEquals(Arrays.asList("5", "8", "12"), values(SQLiteManager.selectContentsListByBookcode(context, 1, 0), "cid"));
        assertEquals(Arrays.asList("Flood", "Ark"), values(SQLiteManager.selectContentsListByBookcode(context, 1, 6), "doc_title"));
        assertEquals(3, SQLiteManager.selectContentsList(context).size());
        // The row carries a links_str column, expected here to equal cid 8's stored link.
        assertEquals("1:7", SQLiteManager.selectContentsByCid(context, 8).getString("links_str"));
        assertNull(SQLiteManager.selectContentsByCid(context, 9));
        assertEquals("9", SQLiteManager.selectLinksByCid(context, 8).get(0).getString("paragraph_from"));
        // Previous and next follow the same link order: before 8 comes 5, after 8 comes 12, and
        // after 12 there is nothing, giving -1.
        assertEquals(5, SQLiteManager.selectContentCidPriviousByBookcode(context, 8));
        assertEquals(12, SQLiteManager.selectContentCidNextByBookcode(context, 8));
        assertEquals(-1, SQLiteManager.selectContentCidNextByBookcode(context, 12));

        fill("searchtxt", "word,type,links", "Noah's ark,title,1:6:9", "ark,word,1:6:14");
        // Only the first row's word contains "h's a", and the partial type "tit" still selects its
        // title type.
        assertEquals(Arrays.asList("1:6:9"), values(SQLiteManager.selectSearchtxtByWord(context, "h's a", "tit"), "links"));
    }

    @Test
    public void mapPlaces() {
        fill("bible_map", "id,title,content,tag,positionX,positionY,fileName",
                "1,Bethel,House of God,city,35.2,31.9,b.png", "2,Jericho,Palm city,city,35.4,31.8,j.png",
                "3,Nineveh,Assyria,far,43.1,36.3,n.png");
        // Twenty-two more places share one point inside the box used below; with Bethel and
        // Jericho that puts 24 rows in range, while Nineveh lies outside.
        for (int i = 0; i < 22; i++) fill("bible_map", "id,title,positionX,positionY", (10 + i) + ",Zoar" + i + ",35.3,31.85");

        assertEquals(Arrays.asList("Bethel", "Jericho"), values(SQLiteManager.selectMapDbListBySearchString(context, "city"), "title"));
        assertEquals(Arrays.asList("Nineveh"), values(SQLiteManager.selectMapDbListBySearchString(context, "Assyria"), "title"));
        // Although 24 rows fall inside the box only 20 come back, with Bethel, inserted first, in
        // front.
        assertEquals(20, SQLiteManager.selectMapDbListByLatitudeMin(context, 36, 35, 32, 31.5).size());
        assertEquals("Bethel", SQLiteManager.selectMapDbListByLatitudeMin(context, 36, 35, 32, 31.5).get(0).getString("title"));
        // A box containing no place gives null.
        assertNull(SQLiteManager.selectMapDbListByLatitudeMin(context, 0, 1, 0, 1));
        assertEquals("n.png", SQLiteManager.selectMapDbListById(context, "3").getString("fileName"));
    }
}
