/* Stand-in for Tencent LiteAV TXLivePusher (LiteAVSDK, native + cloud; not usable here): a pusher with no camera, encoder or network. The preview needs the CAMERA permission, startPusher an rtmp:// URL and a licence set in TXLiveBase; events (camera open, connect, push begin) reach the push listener on the main looper. No picture or sound. */
package com.tencent.rtmp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private static final int MAX_ZOOM = 5;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private ITXLivePushListener mListener;
    private TXCloudVideoView mPreviewView;
    private String mUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mMute;
    private boolean mMirror;
    private int mZoom = 1;
    private int mRenderRotation;
    // Bumped by every start/stop of the push and of the preview, so events of an earlier one are dropped.
    private int mSession;
    private int mPreviewSession;

    public TXLivePusher(Context context) {
        mContext = context;
    }

    public void setConfig(TXLivePushConfig config) {
        if (config != null) mConfig = config;
    }

    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    /**
     * Unlike the SDK, this pusher never fires PUSH_ERR_NET_DISCONNECT and never calls onNetStatus.
     */
    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        final int session = ++mPreviewSession;
        if (mContext.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            mPreviewView = null;
            post(true, session, TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL, "no camera permission");
            return;
        }
        mPreviewView = view;
        post(true, session, TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, "camera opened");
    }

    /**
     * clearLastFrame is ignored; only the preview session is ended.
     */
    public void stopCameraPreview(boolean clearLastFrame) {
        mPreviewSession++;
        mPreviewView = null;
    }

    /** 0 when pushing starts, -1 for a URL that is not rtmp://, -5 while no licence is set. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp://")) return -1;
        if (!TXLiveBase.getInstance().hasLicence()) return -5;
        mUrl = url;
        mPushing = true;
        mPaused = false;
        int session = ++mSession;
        post(false, session, TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "connected");
        post(false, session, TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "push begin");
        return 0;
    }

    public void stopPusher() {
        mSession++;
        mPushing = false;
        mPaused = false;
    }

    /**
     * Only sets a flag; no pause image is pushed, as the SDK does with setPauseImg.
     */
    public void pausePusher() {
        if (mPushing) mPaused = true;
    }

    public void resumePusher() {
        mPaused = false;
    }

    public boolean isPushing() {
        return mPushing;
    }

    /**
     * Only flips the config flag; no camera is switched as in the SDK.
     */
    public void switchCamera() {
        mConfig.mFrontCamera = !mConfig.mFrontCamera;
    }

    public boolean setMirror(boolean mirror) {
        mMirror = mirror;
        return true;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    /**
     * A fixed 5 here; the SDK reports the camera's own maximum.
     */
    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    /** Zoom works on an open preview, from 1 to getMaxZoom(). */
    public boolean setZoom(int value) {
        if (mPreviewView == null || value < 1 || value > MAX_ZOOM) return false;
        mZoom = value;
        return true;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    /** Levels run 0..9; anything else is refused. */
    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        if (!inRange(beautyLevel) || !inRange(whitenessLevel) || !inRange(ruddinessLevel)) return false;
        mBeautyManager.setBeautyStyle(style);
        mBeautyManager.setBeautyLevel(beautyLevel);
        mBeautyManager.setWhitenessLevel(whitenessLevel);
        mBeautyManager.setRuddyLevel(ruddinessLevel);
        return true;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /** A blank frame of the configured size while the preview is open, null otherwise. */
    public void snapshot(final ITXSnapshotListener listener) {
        if (listener == null) return;
        int[] size = mConfig.videoSize();
        final Bitmap frame = mPreviewView != null
                ? Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888) : null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(frame);
            }
        });
    }

    private static boolean inRange(int level) {
        return level >= 0 && level <= 9;
    }

    private void post(final boolean preview, final int session, final int event, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != (preview ? mPreviewSession : mSession) || mListener == null) return;
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, msg);
                param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
                mListener.onPushEvent(event, param);
            }
        });
    }
}
