/* Stand-in for Umeng Push UMessage (cloud push, native; not usable here): a push message read from a flat JSON object (title, text, after_open, url, activity, custom, display_type, msg_id, and an "extra" object of strings). */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String after_open;
    public String custom;
    public String url;
    public String activity;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", "notification");
        title = json.optString("title", null);
        text = json.optString("text", null);
        after_open = json.optString("after_open", null);
        custom = json.optString("custom", null);
        url = json.optString("url", null);
        activity = json.optString("activity", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
