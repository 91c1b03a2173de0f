/*
 * Holds app-wide constants (preference and intent keys, visibility values, user-facing messages),
 * a few static mutable fields for the current location, address and category, and an eagerly
 * created singleton carrying appData and screen size. showDialog and questionDialog build
 * AlertDialogs whose button handlers report back through small callback interfaces. getSiList and
 * getGuList read zipTable through Database, first the list of si values and then the gu values for
 * one si, and always return a list, possibly empty.
 */
package com.welrilia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

public class Global {

    public static final boolean YES = true;
    public static final boolean NO = false;
    public static final String STRING_ON = "ON";
    public static final String STRING_OFF = "OFF";
    /** View's visibility values, so they can be passed straight to setVisibility. */
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;
    public static final String ERR_FIND_MSG = "검색 결과가 없습니다.";
    public static final String ERR_GPS_MSG = "GPS 이상으로 위치정보를 얻어올 수 없습니다. 다시 시도하여 주세요.";
    public static final String ERR_HTTP_MSG = "3G 혹은 WiFi 이상으로  인터넷에 연결할 수 없습니다. 다시 시도하여 주세요.";
    public static final String ERR_MSG_TITLE = "OK";
    public static final String LOADING_MSG = "Loading..";
    public static final String NAVIGATION_TITLE = "NavigationTilte";
    public static final String NAVIGATION_TITLE_IMG = "NavigationTilteImg";
    public static final String POPUP_OK = "PopupOk";
    public static final String MAP_TYPE = "MapType";
    public static final String MAP_ADDRESS = "0";
    public static final String MAP_ZONE = "1";
    public static final String WEBVIEW_URL = "webview_url";
    public static final String TAB_SCROLL_POS_X = "TabScrollPosX";
    public static final String START_RUN_BIBLE = "startview_bible_preference";
    public static final String SEARCH_NAME = "SearchName";
    public static final String SEARCH_UID = "SearchUID";
    public static final String SELECT_CATEGORY_STR = "SelectCategoryStr";
    public static final String SELECT_TAB_INDEX = "SelectTabIndex";

    public static final String SETTING_TRAINING_PUSH = "SettingTrainingPushOnOff";
    public static final String SETTING_BATTLE_PUSH = "SettingBattlePushOnOff";

    public static final String USER_ID = "user_id";
    public static final String PUSH_REGISTRATION_ID = "push_registration_id";

    /**
     * Static and mutable, so every screen sees and may overwrite the same location and address
     * values.
     */
    public static Double mMyGeoLng = 0.0;
    public static Double mMyGeoLat = 0.0;
    public static String mAddressSi = " ";
    public static String mAddressGu = " ";

    public static String mCate = "전체선택";

    public static String RegisterKey = "";

    public ArrayList<Dictionary> appData;

    public int LCD_WIDTH, LCD_HEIGHT;

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private final static Global sInstance = new Global();

    public static Global getInstance() {
        return sInstance;
    }

    /**
     * Pressing OK sets the activity's result to RESULT_OK before calling callBack, which may be
     * null. A dialog dismissed without pressing OK does neither.
     */
    public static void showDialog(final Activity act, String title, String msg, final DialogCallBack callBack) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(act);
        alertDlg.setTitle(title);
        alertDlg.setMessage(msg);
        alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                act.setResult(Activity.RESULT_OK);
                if (callBack != null) callBack.onOk();
            }
        });
        alertDlg.create();
        alertDlg.show();
    }

    public interface DialogCallBack {
        void onOk();
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must press a
     * button. Only the positive button calls callBack, passing which as 1 along with the given idx
     * and title. The negative button just closes the dialog.
     */
    public static void questionDialog(final Activity act, final String title, String msg, String btnOk, String btnCancel, final String idx, final QuestionDialogCallback callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(btnOk,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (callBack != null)
                                    callBack.onSelected(dialog, 1, idx, title);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(btnCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create();
        builder.show();
    }

    public interface QuestionDialogCallback {
        void onSelected(DialogInterface dialog, int which, String idx, String title);
    }

    public static ArrayList<String> getSiList(Context context) {
        String selectQuery;
        ArrayList<Dictionary> resultList;
        String columnKeyStr[] = {"name"};

        // group by collapses repeated si values into one entry each. The single selected column is
        // read under the key name.
        selectQuery = "select si from zipTable group by si order by rowid";

        Database database = new Database(context);
        resultList = database.getRecords(selectQuery, columnKeyStr);

        ArrayList<String> siList = new ArrayList<String>();

        // The null check covers getRecords returning null when there are no rows, so the method
        // gives an empty list instead.
        for (int i = 0; resultList != null && i < resultList.size(); i++) {
            siList.add(resultList.get(i).getString("name"));
        }

        database.close();
        return siList;
    }

    public static ArrayList<String> getGuList(Context context, String filter) {
        String selectQuery;
        ArrayList<Dictionary> resultList;
        String columnKeyStr[] = {"name"};

        // filter is quote-escaped before it goes into the literal, and the gu column is also read
        // back under the key name.
        selectQuery = "select gu from zipTable where si='" + CoreDataManager.escapeQuote(filter) + "' group by gu order by si";

        Database database = new Database(context);
        resultList = database.getRecords(selectQuery, columnKeyStr);

        ArrayList<String> guList = new ArrayList<String>();

        // With no matching si this loop never runs, and an empty list is returned.
        for (int i = 0; resultList != null && i < resultList.size(); i++) {
            guList.add(resultList.get(i).getString("name"));
        }

        database.close();
        return guList;
    }

}
