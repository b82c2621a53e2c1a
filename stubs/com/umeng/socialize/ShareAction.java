/* Stand-in for Umeng Share ShareAction (cloud share; not served): share() answers on the main looper with "cancelled", or with "shared" once a test's own setShareResult(true) call asked for it */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static boolean sShareSucceeds;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** Stand-in hook for tests: whether later shares report success instead of cancel. */
    public static void setShareResult(boolean succeeds) {
        sShareSucceeds = succeeds;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        final boolean valid = platform != null && mMedia != null;
        // Without a listener the call does nothing at all, whereas the SDK still performs the
        // share.
        if (listener == null) return;
        listener.onStart(platform);
        final boolean succeeds = sShareSucceeds;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(platform, new IllegalArgumentException("share needs a platform and a media"));
                } else if (succeeds) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
