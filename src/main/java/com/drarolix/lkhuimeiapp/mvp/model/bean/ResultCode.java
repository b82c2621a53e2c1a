/*
 * Shows an error tip dialog on the given activity when the code is one of the listed error codes.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import com.drarolix.lkhuimeiapp.base.BaseActivity;

public class ResultCode {

    public static final String BLOCK ="601";
    public static final String LIVE_KICK ="602";
    public static final String[] ERROR_CODES = {"601", "602"};


    public static void showErrorDialogFinishActivity(BaseActivity activity,String error_code,String msg) {
        for (String errcode : ERROR_CODES) {
            // A null error_code simply fails to match, since equals is called on the array entry.
            if (errcode .equals( error_code)){
                activity.showTipDialogError("提示", msg);
                break;
            }
        }
    }
}
