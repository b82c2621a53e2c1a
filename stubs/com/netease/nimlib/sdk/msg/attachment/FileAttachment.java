/* Stand-in for NetEase NIM SDK FileAttachment: a file described by path, md5, url and size. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public FileAttachment() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    /** The local path is kept only in the stored copy, not in what is sent. */
    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            if (!send && path != null) o.put("path", path);
            if (md5 != null) o.put("md5", md5);
            if (url != null) o.put("url", url);
            o.put("size", size);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
