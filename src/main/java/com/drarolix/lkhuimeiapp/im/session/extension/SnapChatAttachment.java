/*
 * File-backed attachment that writes its path, md5, url and size into custom-message JSON and
 * rebuilds them from that JSON when a message arrives. toJson and load use the same four keys, so
 * a locally stored copy round-trips.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    /**
     * 发送消息时构造附件
     */
    public SnapChatAttachment(){}

    /**
     * 收消息时构造附件
     * @param json 自定义附件编码的JSON串
     */
    public SnapChatAttachment(JSONObject json){
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when send is false, so the outgoing JSON carries url,
            // size and md5 but never the sender's path.
            if (!send && !TextUtils.isEmpty(path)){
                data.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)){
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e){
            e.printStackTrace();
        }
        // The fields are wrapped under type code 2 by CustomAttachParser.
        return CustomAttachParser.packData(2, data);
    }

    private void load(JSONObject data){
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        // Missing keys leave path, md5 and url null through fastjson's getString, while a missing
        // size falls back to 0.
        size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE): 0;
    }
}
