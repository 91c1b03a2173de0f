/*
 * Shows a horizontal ProgressDialog whose maximum is the total count. incrementProgressBy()
 * advances it, and the dialog is dismissed either after the count is reached or by stop(). A user
 * cancel only sets isCancel, and reading that flag is how a caller learns of it.
 */
package com.welrilia.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDlg {
    private ProgressDialog mProgressDialog;

    public boolean isCancel = false;

    DialogInterface.OnCancelListener mDlgCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            isCancel = true;
        }
    };

    private int mProgress = 0;
    private int mMaxCnt;

    /**
     * 생성자
     * @param context
     * @param strMsg
     * @param nTotalCnt
     */
    public ProgressDlg(Context context, String strMsg, int nTotalCnt) {
        mMaxCnt = nTotalCnt;
        isCancel = false;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(strMsg);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(nTotalCnt);
        mProgressDialog.setProgress(0);
        mProgressDialog.setOnCancelListener(mDlgCancelListener);
        mProgressDialog.show();
    }

    /**
     * 프로그레스바의 값을 증가
     * @param increment
     */
    public void incrementProgressBy(int increment){
        // The check runs before adding. With a maximum of 3 and increments of 1, the first three
        // calls raise progress to 3 and only a fourth call dismisses. A larger increment can push
        // mProgress past mMaxCnt before that.
        if(mProgress >= mMaxCnt) {
            mProgressDialog.dismiss();
        } else {
            mProgress += increment;
            mProgressDialog.incrementProgressBy(increment);
        }
    }

    /**
     * 종료
     */
    public void stop() {
        if(null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }
}
