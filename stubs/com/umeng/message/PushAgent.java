/* Stand-in for Umeng Push PushAgent (cloud push, native; not usable here): register answers, on the main looper, with a device token made once per install and kept in the app's preferences (or fails when UMConfigure.init has not run); no push server is reached. Messages come only from a test through deliverMessage/clickNotification. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UHandler mMessageHandler = new UmengMessageHandler();
    private UHandler mNotificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final boolean configured = UMConfigure.getInitStatus();
        final String token = configured ? deviceToken() : null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (configured) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure("-1", "UMConfigure.init has not been called");
                }
            }
        });
    }

    public UHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setMessageHandler(UHandler handler) {
        mMessageHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        mNotificationClickHandler = handler;
    }

    /** Stand-in hook: hands a message to the message handler as if the push service had delivered it. */
    public void deliverMessage(Context context, UMessage message) {
        if (mMessageHandler != null) mMessageHandler.handleMessage(context, message);
    }

    /** Stand-in hook: hands a message to the click handler as if its notification had been tapped. */
    public void clickNotification(Context context, UMessage message) {
        if (mNotificationClickHandler != null) mNotificationClickHandler.handleMessage(context, message);
    }

    private String deviceToken() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // The token is a random UUID with its hyphens dropped, 32 hex characters. The SDK's
            // push server issues the real one; here it is made locally and stays fixed until the
            // app's data is cleared.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
