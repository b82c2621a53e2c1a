/* Stand-in for Tencent IM SDK V2TIMManager (chat servers unreachable): login, C2C chats and groups in memory. */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Tencent IM SDK V2TIMManager (the chat servers can't be reached here): login sets the
 * current account; C2C chats and groups live in memory on this machine; a sent message is stored in
 * its conversation and handed to the message listeners on the main thread (isSelf() tells the sender's
 * copy).
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    // error codes as the SDK reports them
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_GROUP_ID_IN_USE = 10021;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private final AtomicLong ids = new AtomicLong();
    private final Map<String, List<V2TIMMessage>> conversations = new HashMap<>();
    private final Map<String, Set<String>> groups = new LinkedHashMap<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    private V2TIMGroupListener groupListener;
    private V2TIMSDKListener sdkListener;
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private int sdkAppID;
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (sdkAppID <= 0) return false;
        this.context = context;
        this.sdkAppID = sdkAppID;
        this.sdkListener = listener;
        return true;
    }

    public void unInitSDK() {
        loginUser = null;
        sdkAppID = 0;
        sdkListener = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not init");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid userID or userSig");
        } else {
            synchronized (this) {
                loginUser = userID;
                profile(userID);
            }
            if (callback != null) post(callback::onSuccess);
        }
    }

    /** One more listener of the connection (kick-off) besides the one given to initSDK. */
    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    /** Stand-in extra (a test's own call): userID signs in on another device; if it is logged in here, it is kicked offline. */
    public void loginElsewhere(String userID) {
        if (userID == null || !userID.equals(loginUser)) return;
        loginUser = null;
        V2TIMSDKListener l = sdkListener;
        post(() -> {
            if (l != null) l.onKickedOffline();
            for (V2TIMSDKListener x : sdkListeners) x.onKickedOffline();
        });
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) post(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleListeners.contains(listener)) simpleListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createTextMessage(text), userID, null, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(MESSAGE_MANAGER.createCustomMessage(customData), userID, null, callback);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = MESSAGE_MANAGER.createTextMessage(text);
        msg.priority = priority;
        return send(msg, null, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = MESSAGE_MANAGER.createCustomMessage(customData);
        msg.priority = priority;
        return send(msg, null, groupID, callback);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    /** Creates a group with the login user as its first member; a null groupID gets a new id. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id;
        synchronized (this) {
            id = TextUtils.isEmpty(groupID) ? "@TGS#" + ids.incrementAndGet() : groupID;
            if (groups.containsKey(id)) {
                fail(callback, ERR_GROUP_ID_IN_USE, "group id has been used");
                return;
            }
            Set<String> members = new LinkedHashSet<>();
            members.add(me);
            groups.put(id, members);
        }
        V2TIMGroupListener l = groupListener;
        post(() -> {
            if (l != null) l.onGroupCreated(id);
            if (callback != null) callback.onSuccess(id);
        });
    }

    /**
     * Any group can be joined here and the message is ignored, whereas the SDK applies the group
     * type's join rules, such as invite-only Work groups.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String me = loginUser;
        Set<String> members;
        synchronized (this) {
            members = groupID == null ? null : groups.get(groupID);
            if (me != null && members != null) members.add(me);
        }
        if (me == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        } else if (members == null) {
            fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
        } else {
            V2TIMGroupListener l = groupListener;
            V2TIMGroupMemberInfo member = V2TIMGroupMemberInfo.of(profile(me));
            post(() -> {
                if (l != null) l.onMemberEnter(groupID, Collections.singletonList(member));
                if (callback != null) callback.onSuccess();
            });
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String me = loginUser;
        boolean removed;
        synchronized (this) {
            Set<String> members = groupID == null ? null : groups.get(groupID);
            removed = me != null && members != null && members.remove(me);
        }
        if (!removed) {
            fail(callback, me == null ? ERR_SDK_NOT_LOGGED_IN : ERR_NOT_GROUP_MEMBER, "not a group member");
        } else {
            V2TIMGroupListener l = groupListener;
            V2TIMGroupMemberInfo member = V2TIMGroupMemberInfo.of(profile(me));
            post(() -> {
                if (l != null) l.onMemberLeave(groupID, member);
                if (callback != null) callback.onSuccess();
            });
        }
    }

    /**
     * Any logged-in user, member or not, can dismiss a group here, whereas the SDK allows only the
     * group owner.
     */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        String me = loginUser;
        boolean removed;
        synchronized (this) {
            removed = me != null && groupID != null && groups.remove(groupID) != null;
        }
        if (!removed) {
            fail(callback, me == null ? ERR_SDK_NOT_LOGGED_IN : ERR_GROUP_NOT_FOUND, "group not found");
        } else {
            V2TIMGroupListener l = groupListener;
            V2TIMGroupMemberInfo op = V2TIMGroupMemberInfo.of(profile(me));
            post(() -> {
                if (l != null) l.onGroupDismissed(groupID, op);
                if (callback != null) callback.onSuccess();
            });
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (userIDList == null || userIDList.isEmpty() || userIDList.contains(null) || userIDList.contains("")) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid userIDList");
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String id : userIDList) result.add(profile(id).copy());
        if (callback != null) post(() -> callback.onSuccess(result));
    }

    /** Saves the nickname and face url given on the login user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info == null) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid info");
            return;
        }
        V2TIMUserFullInfo mine = profile(me);
        synchronized (this) {
            if (info.nickName != null) mine.nickName = info.nickName;
            if (info.faceUrl != null) mine.faceUrl = info.faceUrl;
        }
        V2TIMSDKListener l = sdkListener;
        V2TIMUserFullInfo copy = mine.copy();
        post(() -> {
            if (l != null) l.onSelfInfoUpdated(copy);
            if (callback != null) callback.onSuccess();
        });
    }

    // ---- the in-memory store ----

    synchronized V2TIMUserFullInfo profile(String userID) {
        if (userID == null) return null;
        V2TIMUserFullInfo p = profiles.get(userID);
        if (p == null) {
            p = new V2TIMUserFullInfo();
            p.userID = userID;
            profiles.put(userID, p);
        }
        return p;
    }

    private static String c2cKey(String a, String b) {
        return a.compareTo(b) < 0 ? "c2c_" + a + "|" + b : "c2c_" + b + "|" + a;
    }

    String send(V2TIMMessage msg, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = loginUser;
        boolean toGroup = !TextUtils.isEmpty(groupID);
        if (me == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (msg == null || msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE || (!toGroup && TextUtils.isEmpty(receiver))) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid message or receiver");
            return null;
        }
        synchronized (this) {
            String key;
            if (toGroup) {
                Set<String> members = groups.get(groupID);
                if (members == null) {
                    fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                    return null;
                }
                if (!members.contains(me)) {
                    fail(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
                    return null;
                }
                key = "group_" + groupID;
            } else {
                key = c2cKey(me, receiver);
            }
            msg.msgID = "msg-" + ids.incrementAndGet();
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.sender = me;
            msg.receiver = toGroup ? null : receiver;
            msg.groupID = toGroup ? groupID : null;
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            List<V2TIMMessage> list = conversations.get(key);
            if (list == null) conversations.put(key, list = new ArrayList<>());
            list.add(msg);
        }
        post(() -> {
            if (callback != null) callback.onSuccess(msg);
            deliver(msg);
        });
        return msg.msgID;
    }

    private void deliver(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener l : MESSAGE_MANAGER.advancedListeners) l.onRecvNewMessage(msg);
        V2TIMUserFullInfo sender = profile(msg.sender);
        boolean text = msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        for (V2TIMSimpleMsgListener l : simpleListeners) {
            if (msg.groupID == null) {
                if (text) l.onRecvC2CTextMessage(msg.msgID, sender.copy(), msg.textElem.getText());
                else l.onRecvC2CCustomMessage(msg.msgID, sender.copy(), msg.customElem.getData());
            } else {
                V2TIMGroupMemberInfo member = V2TIMGroupMemberInfo.of(sender);
                if (text) l.onRecvGroupTextMessage(msg.msgID, msg.groupID, member, msg.textElem.getText());
                else l.onRecvGroupCustomMessage(msg.msgID, msg.groupID, member, msg.customElem.getData());
            }
        }
    }

    void history(String userID, String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userID) && TextUtils.isEmpty(groupID)) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid conversation");
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            List<V2TIMMessage> list = conversations.get(groupID != null ? "group_" + groupID : c2cKey(me, userID));
            if (list != null) {
                int end = lastMsg == null ? list.size() : list.indexOf(lastMsg);
                if (end < 0) end = list.size();
                for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(list.get(i));
            }
        }
        if (callback != null) post(() -> callback.onSuccess(result));
    }

    private static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    private static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    /** Callbacks come on the main thread, later, as from the real SDK. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
