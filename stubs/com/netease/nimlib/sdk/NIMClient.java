/* Stand-in for NetEase NIM SDK NIMClient (chat servers unreachable): options, logged-in account, in-memory services. */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for NetEase NIM SDK NIMClient (the chat servers can't be reached here): keeps the options
 * and the logged-in account and hands out the in-memory services.
 */
public class NIMClient {
    private static Context context;
    private static SDKOptions options = new SDKOptions();
    private static volatile String account;
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig notificationConfig;
    private static int kickedClientType;
    private static int kickedCustomClientType;
    private static final Map<String, Map<UserInfoFieldEnum, Object>> userInfos = new HashMap<>();

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new Auth());
        SERVICES.put(UserService.class, new User());
        SERVICES.put(MixPushService.class, new MixPush());
        SERVICES.put(MsgService.class, LocalMsgService.get());
        SERVICES.put(MsgServiceObserve.class, LocalMsgService.get());
    }

    /** A valid LoginInfo logs that account in at once (auto login). */
    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (sdkOptions != null) options = sdkOptions;
        notificationConfig = options.statusBarNotificationConfig;
        if (info != null && info.valid()) account = info.getAccount();
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) throw new IllegalArgumentException("no NIM stand-in service " + clazz.getName());
        return clazz.cast(service);
    }

    /** Stand-in extra: the account logged in to NIM now (null when none). */
    public static String getCurrentAccount() {
        return account;
    }

    private static class Auth implements AuthService {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            if (info == null || !info.valid()) return ResultFuture.failed(ResponseCode.RES_EUIDPASS);
            account = info.getAccount();
            return ResultFuture.success(info);
        }

        @Override
        public void logout() {
            account = null;
        }

        @Override
        public int getKickedClientType() {
            return kickedClientType;
        }

        @Override
        public int getKickedCustomClientType() {
            return kickedCustomClientType;
        }
    }

    private static class User implements UserService {
        @Override
        public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
            String me = account;
            if (me == null) return ResultFuture.exception(new IllegalStateException("not logged in"));
            if (fields == null || fields.isEmpty()) return ResultFuture.failed(ResponseCode.RES_EPARAM);
            synchronized (userInfos) {
                Map<UserInfoFieldEnum, Object> mine = userInfos.get(me);
                if (mine == null) userInfos.put(me, mine = new HashMap<>());
                mine.putAll(fields);
            }
            return ResultFuture.success(null);
        }
    }

    /** No FCM here: an FCM intent is one carrying "google.message_id"; its NIM payload is the "payload" extra. */
    private static class MixPush implements MixPushService {
        @Override
        public boolean isFCMIntent(Intent intent) {
            return intent != null && intent.hasExtra("google.message_id");
        }

        @Override
        public String parseFCMPayload(Intent intent) {
            return isFCMIntent(intent) ? intent.getStringExtra("payload") : null;
        }
    }
}
