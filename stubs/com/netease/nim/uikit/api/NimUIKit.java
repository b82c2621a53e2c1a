/* Stand-in for NIM UIKit NimUIKit (source module, not served): init, account, holder registry, chat launchers. */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for NIM UIKit NimUIKit (source module, not served): init, the own account, the view holders
 * registered per attachment class, the common P2P customization and the chat launchers.
 */
public final class NimUIKit {
    private static UIKitOptions options;
    private static volatile boolean initComplete;
    private static String account;
    private static SessionCustomization commonP2PSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();

    /**
     * ctx is not used here, and nothing is set up except the cache folder; NIM UIKit keeps the
     * context for its later calls.
     */
    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
        if (options.appCacheDir != null) new File(options.appCacheDir).mkdirs();
        initComplete = true;
    }

    public static boolean isInitComplete() {
        return initComplete;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class (or a superclass of it), else null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) return holder;
        }
        return null;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void startP2PSession(Context context, String account) {
        startChatting(context, account, SessionTypeEnum.P2P, commonP2PSessionCustomization, null);
    }

    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization, IMMessage anchor) {
        // sessionType is ignored and a one-to-one chat screen always opens, unlike NIM UIKit,
        // which opens a team chat for SessionTypeEnum.Team.
        P2PMessageActivity.start(context, id, customization, anchor);
    }
}
