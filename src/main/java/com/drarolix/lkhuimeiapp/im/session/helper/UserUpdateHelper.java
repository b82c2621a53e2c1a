/*
 * Updates the user's profile through the SDK's UserService. Both public overloads wrap one field
 * and its value into a single-entry map and pass it to the private update. That method logs the
 * result, shows a toast on failure, then forwards the outcome. The listener overload adapts the
 * result to a two-argument callback that drops the Void result.
 */
package com.drarolix.lkhuimeiapp.im.session.helper;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.im.DemoCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据key-value调用更新个人信息
 */

public class UserUpdateHelper {

    private static final String TAG = UserUpdateHelper.class.getSimpleName();

    public static void update(final UserInfoFieldEnum uife, final Object value, final RequestCallbackWrapper<Void> callback) {
        // Capacity 1 because exactly one field is sent.
        Map<UserInfoFieldEnum, Object> map = new HashMap<UserInfoFieldEnum, Object>(1);
        map.put(uife, value);
        update(map, callback);
    }

    public static void update(final UserInfoFieldEnum uife, final Object value, final RequestCallbackListener listener) {
        Map<UserInfoFieldEnum, Object> map = new HashMap<UserInfoFieldEnum, Object>(1);
        map.put(uife, value);
        // Forwards only the code and the exception, and does nothing when listener is null.
        update(map, new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    if (listener != null) {
                        listener.onResult(code, exception);
                    }
                }
            });
    }

    private static void update(final Map<UserInfoFieldEnum, Object> fields, final RequestCallbackWrapper<Void> callback) {
        NIMClient.getService(UserService.class).updateUserInfo(fields)
            .setCallback(new RequestCallbackWrapper<Void>() {

                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    // 200 means success. On any other code the toast and the log appear only if an
                    // exception came back, so a bare error code shows nothing here.
                    if (code == 200) {
                        LogUtil.i(TAG, "update userInfo success, update fields count=" + fields.size());
                    } else {
                        if (exception != null) {
                            ToastHelper.showToast(DemoCache.getContext(), R.string.user_info_update_failed);
                            LogUtil.i(TAG, "update userInfo failed, exception=" + exception.getMessage());
                        }
                    }
                    // Runs after the logging on every outcome, success or failure, whenever a
                    // callback was given.
                    if (callback != null) {
                        callback.onResult(code, result, exception);
                    }
                }
            });
    }

    /**
     * Lighter callback for callers that do not need the Void result.
     */
    public interface RequestCallbackListener {
        void onResult(int code, Throwable exception);
    }
}
