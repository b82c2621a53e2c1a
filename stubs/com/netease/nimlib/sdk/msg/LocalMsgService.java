/* Part of the NetEase NIM SDK stand-in: MsgService/MsgServiceObserve over an in-memory message store. */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the NetEase NIM SDK stand-in: MsgService and MsgServiceObserve over an in-memory store (the
 * chat servers can't be reached here). A message sent in a session is stored there (P2P sessions are
 * shared by both accounts), its attachment kept as the JSON it would be sent as; every copy handed out
 * (to the receive observers, on the main thread, and to queries) gets its attachment back through the
 * registered MsgAttachmentParser.
 */
public final class LocalMsgService implements MsgService, MsgServiceObserve {
    private static final LocalMsgService INSTANCE = new LocalMsgService();

    private final Map<String, List<LocalMessage>> sessions = new HashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private MsgAttachmentParser parser;

    public static LocalMsgService get() {
        return INSTANCE;
    }

    private LocalMsgService() {
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
        parser = customParser;
    }

    /** Turns attachment JSON into an attachment with the registered parser (null without one). */
    public MsgAttachment parseAttachment(String json) {
        MsgAttachmentParser p = parser;
        return p == null || json == null ? null : p.parse(json);
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        // Nothing goes to a server and resend is ignored. The message is stored, and every receive
        // observer in this process gets a copy, the sender's own included. NIM instead delivers a
        // sent message to the other side's receive observers.
        return store(msg, true);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        return store(msg, notify);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (observer == null) return;
        if (register) {
            if (!receiveObservers.contains(observer)) receiveObservers.add(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    /** The session of the anchor's sender (or the current account) with anchor.getSessionId(). */
    @Override
    public List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = new ArrayList<>();
        if (anchor == null || TextUtils.isEmpty(anchor.getSessionId())) return result;
        String viewer = anchor.getFromAccount() != null ? anchor.getFromAccount() : NIMClient.getCurrentAccount();
        long t = anchor.getTime();
        List<LocalMessage> picked = new ArrayList<>();
        synchronized (this) {
            List<LocalMessage> list = sessions.get(key(anchor.getSessionType(), viewer, anchor.getSessionId()));
            if (list == null) return result;
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                for (LocalMessage m : list) {
                    if (m.time > t && !m.uuid.equals(anchor.getUuid()) && picked.size() < limit) picked.add(m);
                }
            } else {
                for (int i = list.size() - 1; i >= 0 && picked.size() < limit; i--) {
                    LocalMessage m = list.get(i);
                    if ((t == 0 || m.time < t) && !m.uuid.equals(anchor.getUuid())) picked.add(0, m);
                }
            }
        }
        for (LocalMessage m : picked) result.add(copyOf(m));
        if (!asc) Collections.reverse(result);
        return result;
    }

    /** The P2P sessions holding the current account (NIM's, else the one logged in to IM), latest first. */
    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        String viewer = NIMClient.getCurrentAccount();
        if (TextUtils.isEmpty(viewer)) viewer = V2TIMManager.getInstance().getLoginUser();
        List<RecentContact> result = new ArrayList<>();
        if (TextUtils.isEmpty(viewer)) return result;
        synchronized (this) {
            for (Map.Entry<String, List<LocalMessage>> e : sessions.entrySet()) {
                if (!e.getKey().startsWith("p2p:") || e.getValue().isEmpty()) continue;
                String[] pair = e.getKey().substring(4).split("\\|", 2);
                String other = viewer.equals(pair[0]) ? pair[1] : viewer.equals(pair[1]) ? pair[0] : null;
                if (other == null) continue;
                long time = e.getValue().get(e.getValue().size() - 1).time;
                result.add(new RecentContact() {
                    public String getContactId() { return other; }
                    public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
                    public long getTime() { return time; }
                });
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    private InvocationFuture<Void> store(IMMessage msg, boolean notify) {
        if (!(msg instanceof LocalMessage) || TextUtils.isEmpty(msg.getSessionId())) {
            return ResultFuture.failed(ResponseCode.RES_EPARAM);
        }
        LocalMessage m = (LocalMessage) msg;
        if (m.fromAccount == null) m.fromAccount = NIMClient.getCurrentAccount();
        if (TextUtils.isEmpty(m.fromAccount)) {
            return ResultFuture.exception(new IllegalStateException("not logged in"));
        }
        synchronized (this) {
            String key = key(m.sessionType, m.fromAccount, m.sessionId);
            List<LocalMessage> list = sessions.get(key);
            if (list == null) sessions.put(key, list = new ArrayList<>());
            for (LocalMessage old : list) {
                if (old.uuid.equals(m.uuid)) return ResultFuture.success(null);
            }
            m.stored = null;
            m.time = System.currentTimeMillis();
            m.attachJson = m.attachment == null ? null : m.attachment.toJson(true);
            list.add(m);
        }
        if (notify) {
            List<IMMessage> delivered = Collections.singletonList(copyOf(m));
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Observer<List<IMMessage>> o : receiveObservers) o.onEvent(delivered);
            });
        }
        return ResultFuture.success(null);
    }

    private LocalMessage copyOf(LocalMessage record) {
        LocalMessage c = new LocalMessage(record.uuid, record.sessionId, record.sessionType, record.msgType);
        c.fromAccount = record.fromAccount;
        c.content = record.content;
        c.time = record.time;
        c.attachJson = record.attachJson;
        MsgAttachment parsed = parseAttachment(record.attachJson);
        c.attachment = parsed != null ? parsed : record.attachment;
        c.stored = record;
        return c;
    }

    private static String key(SessionTypeEnum type, String account, String sessionId) {
        if (type == SessionTypeEnum.P2P || type == null) {
            String a = account == null ? "" : account;
            return a.compareTo(sessionId) < 0 ? "p2p:" + a + "|" + sessionId : "p2p:" + sessionId + "|" + a;
        }
        return type + ":" + sessionId;
    }
}
