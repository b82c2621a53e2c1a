/*
 * Splits a URL into a base and a map of query parameters, then rebuilds it with the current user's
 * id, and the shop id for business accounts, added as parameters. parseUrl chains parse and
 * composeUrl and falls back to the input on any exception.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import com.drarolix.lkhuimeiapp.Constants;
import com.drarolix.lkhuimeiapp.api.AppData;
import com.drarolix.lkhuimeiapp.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlEntity {
    public String baseUrl;
    public Map<String, String> params;

    public UrlEntity() {
    }

    /**
     * 手动解析URL
     */
    public static String parseUrl(String sourceUrl) {
        // "page?a=1" becomes "page?a=1&" followed by the user id pair, with key order set by the
        // HashMap.
        try {
            return composeUrl(parse(sourceUrl));
        } catch (Exception e) {
            Logger.e(e);
            return sourceUrl;
        }
    }

    public static UrlEntity parse(String sourceUrl) {
        UrlEntity entity = new UrlEntity();
        if (sourceUrl == null) {
            return entity;
        }
        sourceUrl = sourceUrl.trim();
        if (sourceUrl.equals("")) {
            return entity;
        }
        // Only the text before the first '?' is the base, and only the text between the first and
        // second '?' is read as the query.
        String[] strings = sourceUrl.split("\\?");
        entity.baseUrl = strings[0];
        if (strings.length == 1) {
            return entity;
        }
        String[] paramsArray = strings[1].split("&");
        entity.params = new HashMap<String, String>();
        if (paramsArray == null || paramsArray.length == 0) {
            return entity;
        }
        for (String param : paramsArray) {
            // Pairs without exactly one '=' are dropped: "a=b=c", "flag" and "a=" are all skipped.
            String[] arr = param.split("=");
            if (arr.length != 2) {
                continue;
            }
            entity.params.put(arr[0], arr[1]);
        }
        return entity;
    }

    public static String composeUrl(UrlEntity entity) {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append(entity.baseUrl);
        sb.append("?");
        if (entity.params == null) {
            entity.params = new HashMap<String, String>();
        }
        // Added after parsing, so these keys overwrite any same-named query values.
        entity.params.put(Constants.Companion.getBUNDLE_USER_ID(), AppData.Companion.getUserId());
        if (AppData.Companion.isBusiness()) {
            entity.params.put(Constants.Companion.getBUNDLE_SHOP_ID(), AppData.Companion.getShopId());
        }
        Set<String> strings = entity.params.keySet();
        for (String string : strings) {
            String value = entity.params.get(string);
            sb.append(string);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        // Drops the trailing '&'; the map always holds the user id entry, so the last character is
        // never the '?'.
        return sb.substring(0, sb.length() - 1);
    }
}
