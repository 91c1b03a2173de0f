package com.welrilia.common;

import android.content.Context;

import java.util.ArrayList;

/**
 * Static query helpers. Each call opens its own Database and closes it before returning. Numeric
 * arguments are concatenated directly, while text arguments pass through escapeQuote first.
 */
public class SQLiteManager {
    /**
     * SQL 문자열 리터럴에 넣기 위해 작은따옴표를 이스케이프
     * @param value
     * @return
     */
    private static String escapeQuote(String value)
    {
        if(value == null)
            return null;
        // Doubling each single quote keeps the value inside a '...' literal, so O'Neil becomes
        // O''Neil. A null input returns null.
        return value.replace("'", "''");
    }

    /**
     * 성구 코드로 약/신약 정보 가져오기
     * @param context
     * @param nBookCode
     * @return
     */
    public static int selectTestamentByBookcode(Context context, int nBookCode)
    {
        String query = "select testament from bible_label where book_code=" + nBookCode;
        Database db = new Database(context);
        int nTestament = db.getRecordInt(query);
        db.close();
        return nTestament;
    }

    /**
     * 북코드로 책 라벨 가져오기
     * @param context
     * @param nBookCode
     * @return
     */
    public static String selectBibleLabelByBookcode(Context context, int nBookCode)
    {
        String query = "select label from bible_label where book_code=" + nBookCode;
        Database db = new Database(context);
        String result = db.getRecordString(query);
        db.close();
        return result;
    }

    /**
     * 콘텐츠 인덱스로 성경 라벨 가져오기
     * @param context
     * @param nCid
     * @return
     */
    public static String selectBibleLabelByCid(Context context, int nCid)
    {
        // Joins links to bible_label on book_code to find the book label for a content item.
        String query = "select bl.label from links as l, bible_label as bl where l.cid=" + nCid + " and l.book_code=bl.book_code";
        Database db = new Database(context);
        String result = db.getRecordString(query);
        db.close();
        return result;
    }

    /**
     * 성경 텍스트 데이터 모두 가져오기
     * @param context
     * @param nCode
     * @param nChapter
     * @return Dictionary :  book_code, chapter, paragraph, subtitle, sentence
     */
    public static ArrayList<Dictionary> selectBibleListByBookcode(Context context, int nCode, int nChapter)
    {
        // strFields gives the keys of each returned Dictionary, in the same order as the select
        // list.
        String strFields[] = {"book_code", "chapter", "paragraph", "subtitle", "sentence"};
        String query = "select " + strFields[0] + "," + strFields[1] + "," + strFields[2] + "," + strFields[3] + "," + strFields[4] + " from bible where book_code="+nCode+" and chapter="+nChapter;
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 윤곽 텍스트 데이터 모두 가져오기
     * @param context
     * @param nCode
     * @return
     */
    public static ArrayList<String> selectOutlineByBookcode(Context context, int nCode)
    {
        String query = "select sentence from outline where book_code="+nCode;
        Database db = new Database(context);
        ArrayList<String> array = db.getRecordsString(query);
        db.close();
        return array;
    }

    /**
     * 성경 텍스트 데이터 가져오기
     * @param context
     * @param nCode
     * @param nChapter
     * @param nParagraph
     * @return
     *          book_code, chapter, paragraph, sentence
     */
    public static Dictionary selectBibleByBookcode(Context context, int nCode, int nChapter, int nParagraph)
    {
        String strFields[] = {"book_code", "chapter", "paragraph", "sentence"};
        // Only rows with subtitle=0 are considered, and only the first match is returned.
        String query = "select " + strFields[0] + "," + strFields[1] + "," + strFields[2] + "," + strFields[3] + " from bible where book_code="+nCode+" and chapter="+nChapter+" and paragraph="+nParagraph+" and subtitle=0";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        // Only null is checked here; when a list is present, its first row is returned.
        if(array != null)
            return array.get(0);
        else
            return null;
    }

    /**
     * 구약, 신약 게시판의 타이틀 가져오기
     * @return Dictionary :  testament ("0" or "1"), label
     */
    public static ArrayList<Dictionary> selectTestamentList()
    {
        // Built in memory without touching the database: testament "0" first, then "1", each with
        // its label.
        ArrayList<Dictionary> array = new ArrayList<>();

        Dictionary dic = new Dictionary();
        dic.addString("testament", "0");
        dic.addString("label", "구약");
        array.add(dic);

        dic = new Dictionary();
        dic.addString("testament", "1");
        dic.addString("label", "신약");
        array.add(dic);

        return array;
    }

    /**
     * 성경 레이블 목록 가져오기
     * @param context
     * @param nTestament
     * @return Dictionary :  book_code, label
     */
    public static ArrayList<Dictionary> selectBibleListByTestament(Context context, int nTestament)
    {
        String strFields[] = {"book_code", "label"};
        // nTestament matches the "0" and "1" values produced by selectTestamentList.
        String query = "select book_code,label from bible_label where testament=" + nTestament;
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 성경책의 장 정보 가져오기
     * @param context
     * @param nCode
     * @return Dictionary :  chapter
     */
    public static ArrayList<Dictionary> selectChapterListByBookcode(Context context, int nCode)
    {
        String strFields[] = {"chapter"};
        // distinct yields one entry per chapter number, however many verse rows that chapter has.
        String query = "select distinct chapter from bible where book_code="+nCode;
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 성경책의 페이지 정보 가져오기
     * @param context
     * @param nCode
     * @param nChapter
     * @return Dictionary :  paragraph
     */
    public static ArrayList<Dictionary> selectParagraphListByBookcode(Context context, int nCode, int nChapter)
    {
        String strFields[] = {"paragraph"};
        // subtitle=0 uses the same row filter as selectBibleByBookcode.
        String query = "select paragraph from bible where subtitle=0 and book_code="+nCode+" and chapter="+nChapter;
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 해당 성경책에 관련해 콘텐츠 리스트 가져오기
     * @param context
     * @param nCode
     * @param nChapter
     * @return Dictionary : cid, doc_title, doc_content, doc_tag, img_title, img_tag, media_type, link
     */
    public static ArrayList<Dictionary> selectContentsListByBookcode(Context context, int nCode, int nChapter)
    {
        String strFields[] = {"cid", "doc_title", "doc_content", "doc_tag", "img_title", "img_tag", "media_type", "link"};
        String query;
        // A chapter of 0 means the whole book; any other value restricts the results to links in
        // that chapter. Results are ordered by book, chapter, then starting paragraph.
        if(nChapter != 0)
            query = "select a.* from contents a inner join links b on a.cid=b.cid where b.book_code="+nCode+" and b.chapter="+nChapter+" order by b.book_code asc, b.chapter asc, b.paragraph_from asc";
        else
            query = "select a.* from contents a inner join links b on a.cid=b.cid where b.book_code="+nCode+" order by b.book_code asc, b.chapter asc, b.paragraph_from asc";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 콘텐츠 리스트 가져오기
     * @param context
     * @return
     */
    public static ArrayList<Dictionary> selectContentsList(Context context)
    {
        String strFields[] = {"cid", "doc_title", "doc_content", "doc_tag", "img_title", "img_tag", "media_type", "link"};
        // Returns every row of contents without filtering or ordering.
        String query = "select * from contents";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 콘텐츠의 정보 가져오기
     * @param context
     * @return Dictionary :  cid, doc_title, doc_content, doc_tag, img_title, img_tag, media_type, links_str
     */
    public static Dictionary selectContentsByCid(Context context, int nCid)
    {
        // This uses the key links_str where the list queries use link.
        String strFields[] = {"cid", "doc_title", "doc_content", "doc_tag", "img_title", "img_tag", "media_type", "links_str"};
        String query = "select * from contents where cid="+nCid;
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        if(array != null)
            return array.get(0);
        else
            return null;
    }

    /**
     * 성경책의 콘텐츠정보 가져오기
     * @param context
     * @return Dictionary :  book_code,chapter,paragraph_from,paragraph_to,cid
     */
    public static ArrayList<Dictionary> selectLinksByCid(Context context, int nCid)
    {
        String strFields[] = {"book_code", "chapter", "paragraph_from", "paragraph_to", "cid"};
        String query = "select * from links where cid="+nCid;
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 성경 검색정보 가져오기
     * @param context
     * @param word
     * @param type
     * @return Dictionary : word, type, links
     */
    public static ArrayList<Dictionary> selectSearchtxtByWord(Context context, String word, String type)
    {
        String strFields[] = {"word", "type", "links"};
        // Both word and type are matched as substrings anywhere in the column.
        String query = "select * from searchtxt where word like '%"+escapeQuote(word)+"%' and type like '%"+escapeQuote(type)+"%'";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 이전 성경의 대장정보 가져오기
     * @param context
     * @param nCode
     * @param nChapter
     * @return Dictionary :  book_code, chapter
     */
    public static Dictionary selectBiblePreviousByBookcode(Context context, int nCode, int nChapter)
    {
        String strFields[] = {"book_code", "chapter"};
        // Picks the nearest lower chapter within the same book. With chapters 1 to 5 and nChapter
        // 3, it returns chapter 2. limit 0,1 means offset 0, count 1.
        String query = "select distinct book_code, chapter from bible where book_code="+nCode+" and chapter<"+nChapter+" order by chapter desc limit 0,1";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        if(array != null)
            return array.get(0);
        else
            return null;
    }

    /**
     * 다음 성경의 대장정보 가져오기
     * @param context
     * @param nCode
     * @param nChapter
     * @return Dictionary :  book_code, chapter
     */
    public static Dictionary selectBibleNextByBookcode(Context context, int nCode, int nChapter)
    {
        String strFields[] = {"book_code", "chapter"};
        // Picks the nearest higher chapter within the same book, so nChapter 3 returns chapter 4.
        // It never moves to another book.
        String query = "select distinct book_code, chapter from bible where book_code="+nCode+" and chapter>"+nChapter+" order by chapter asc limit 0,1";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        if(array != null)
            return array.get(0);
        else
            return null;
    }

    /**
     * 이전 컨텐츠 정보 가져오기
     * @param context
     * @param nCid
     * @return
     */
    public static int selectContentCidPriviousByBookcode(Context context, int nCid)
    {
        // Returns the nearest smaller cid. For example, with cids 5, 8 and 12, nCid 8 gives 5.
        String query = "select cid from contents where cid<"+nCid+" order by cid desc limit 0,1";
        Database db = new Database(context);
        int nCid2 = db.getRecordInt(query);
        db.close();
        return nCid2;
    }

    /**
     * 다음 컨텐츠 정보 가져오기
     * @param context
     * @param nCid
     * @return
     */
    public static int selectContentCidNextByBookcode(Context context, int nCid)
    {
        // Returns the nearest larger cid. With cids 5, 8 and 12, nCid 8 gives 12.
        String query = "select cid from contents where cid>"+nCid+" order by cid asc limit 0,1";
        Database db = new Database(context);
        int nCid2 = db.getRecordInt(query);
        db.close();
        return nCid2;
    }

    /**
     * 성도의 지도를 검색
     * @param context
     * @param strSearch
     * @return Dictionary : id, title, content, tag, positionX, positionY, fileName
     */
    public static ArrayList<Dictionary> selectMapDbListBySearchString(Context context, String strSearch)
    {
        String strFields[] = {"id", "title", "content", "tag", "positionX", "positionY", "fileName"};
        // Escaped once and reused in all three LIKE terms.
        String safeSearch = escapeQuote(strSearch);
        // A row matches when the term appears in its title, content or tag.
        String query = "select * from bible_map where title like '%"+safeSearch+"%' or content like '%"+safeSearch+"%' or tag like '%"+safeSearch+"%' order by title asc";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 성도의 지도를 검색
     * @param context
     * @param minX
     * @param maxX
     * @param minY
     * @param maxY
     * @return Dictionary : id, title, content, tag, positionX, positionY, fileName
     */
    public static ArrayList<Dictionary> selectMapDbListByLatitudeMin(Context context, double minX, double maxX, double minY, double maxY)
    {
        double t;
        // The bounds may arrive in either order and are swapped so that between receives the low
        // value first. For example, minX 10 and maxX 2 become 2 to 10.
        if(minX > maxX) {
            t = maxX;
            maxX = minX;
            minX = t;
        }
        if(minY > maxY) {
            t = maxY;
            maxY = minY;
            minY = t;
        }

        String strFields[] = {"id", "title", "content", "tag", "positionX", "positionY", "fileName"};
        // between includes both ends. The result is capped at 20 rows, ordered by title.
        String query = "select * from bible_map where positionX between "+minX+" and "+maxX+" and positionY between "+minY+" and "+maxY+" order by title asc  limit 20";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        return array;
    }

    /**
     * 성도의 지도를 검색
     * @param context
     * @param id
     * @return Dictionary : id, title, content, tag, positionX, positionY, fileName
     */
    public static Dictionary selectMapDbListById(Context context, String id)
    {
        String strFields[] = {"id", "title", "content", "tag", "positionX", "positionY", "fileName"};
        // id is compared as a quoted text literal.
        String query = "select * from bible_map where id='" + escapeQuote(id) + "'";
        Database db = new Database(context);
        ArrayList<Dictionary> array = db.getRecords(query, strFields);
        db.close();
        if(array != null)
            return array.get(0);
        else
            return null;
    }
}
