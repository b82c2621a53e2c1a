/* Stand-in for Umeng Share UMImage (cloud share; not served): an image given by URL or drawable resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    /**
     * The context is ignored and the drawable is never decoded.
     */
    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }
}
