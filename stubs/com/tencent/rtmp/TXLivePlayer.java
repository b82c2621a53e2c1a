/* Stand-in for Tencent LiteAV TXLivePlayer (LiteAVSDK, native + cloud; not usable here): a player with no decoder. startPlay checks the URL against the play type and, on the main looper, reports connect, first frame and play-begin to the listener; no picture or sound. */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private ITXLivePlayListener mListener;
    private TXCloudVideoView mView;
    private TXLivePlayConfig mConfig = new TXLivePlayConfig();
    private String mUrl;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mMute;
    private int mRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    private int mRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    // Bumped by every start and stop, so events of an earlier play are dropped.
    private int mSession;

    public TXLivePlayer(Context context) {
        mContext = context;
    }

    public void setConfig(TXLivePlayConfig config) {
        if (config != null) mConfig = config;
    }

    /**
     * onNetStatus is never called here, while the SDK calls it periodically during play; progress,
     * end and loading events never fire either.
     */
    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    /** 0 when the URL fits the play type, -1 otherwise. */
    public int startPlay(String url, int playType) {
        if (!fits(url, playType)) return -1;
        if (mPlaying) stopPlay(false);
        mUrl = url;
        mPlaying = true;
        mPaused = false;
        final int session = ++mSession;
        final boolean rtmp = playType == PLAY_TYPE_LIVE_RTMP || playType == PLAY_TYPE_LIVE_RTMP_ACC;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                fire(session, TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "connected");
                if (rtmp) fire(session, TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN, "stream begin");
                fire(session, TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first frame");
                fire(session, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
            }
        });
        return 0;
    }

    /**
     * clearLastFrame is ignored, since nothing is drawn, and 0 is always returned.
     */
    public int stopPlay(boolean clearLastFrame) {
        mSession++;
        mPlaying = false;
        mPaused = false;
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying && !mPaused;
    }

    public void pause() {
        if (mPlaying) mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    /**
     * Always true whatever is passed, unlike the SDK, which reports whether hardware decoding
     * could be switched on.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /** Nothing is ever recorded here, so this always answers -1 (not recording). */
    public int stopRecord() {
        return -1;
    }

    /** A blank frame while playing, null otherwise. */
    public void snapshot(final ITXSnapshotListener listener) {
        if (listener == null) return;
        // A fixed 540x960 bitmap, not the frame on show as in the SDK.
        final Bitmap frame = mPlaying ? Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888) : null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(frame);
            }
        });
    }

    private void fire(int session, int event, String msg) {
        if (session != mSession || mListener == null) return;
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, msg);
        param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
        mListener.onPlayEvent(event, param);
    }

    private static boolean fits(String url, int playType) {
        if (TextUtils.isEmpty(url)) return false;
        boolean http = url.startsWith("http://") || url.startsWith("https://");
        switch (playType) {
            case PLAY_TYPE_LIVE_RTMP:
            case PLAY_TYPE_LIVE_RTMP_ACC:
                return url.startsWith("rtmp://");
            case PLAY_TYPE_LIVE_FLV:
            case PLAY_TYPE_VOD_FLV:
            case PLAY_TYPE_VOD_HLS:
            case PLAY_TYPE_VOD_MP4:
                return http || url.startsWith("/");
            default:
                return false;
        }
    }
}
