/*
 * Shows a cancelable spinner ProgressDialog with a fixed message and tracks through isLoading
 * whether it is up. show() and init() each build and display a new dialog and set isLoading.
 * stop() clears the flag and dismisses the dialog. Canceling the dialog while isLoading is true
 * calls the optional callback and then stop().
 */
package com.welrilia.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoadingBar {
    public interface LoadingBarCallback {
        void onCancel();
    }

    public boolean isLoading;

    private ProgressDialog loadingDialog = null;
    private Context context = null;
    private String msg = "";

    private LoadingBarCallback callback = null;

    /**
     * 생성자
     * @param context
     * @param msg
     * @param callback
     */
    public LoadingBar(Context context, String msg, LoadingBarCallback callback) {
        this.context = context;
        this.msg = msg;
        this.callback = callback;
    }

    /**
     * 초기화
     */
    public void init() {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel that arrives after stop() has cleared the flag does not reach the
                // callback.
                if(isLoading) {
                    if(null != callback) {
                        callback.onCancel();
                    }
                    stop();
                }
            }
        });
        loadingDialog.show();
        isLoading = true;
    }

    public void show()
    {
        init();
    }

    /**
     * 종료
     */
    public void stop() {
        isLoading = false;
        if(null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
