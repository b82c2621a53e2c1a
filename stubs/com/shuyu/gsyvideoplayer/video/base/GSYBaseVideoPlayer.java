/* Stand-in for GSYVideoPlayer GSYBaseVideoPlayer (not served; the real one plays through ijkplayer's native decoder): a player with no decoder that keeps its URL and state and reports the states to its VideoAllCallBack: start -> preparing -> (main looper) playing, pause/resume, release, window fullscreen. No picture or sound. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    /**
     * Never entered, since playback never ends here, whereas the library moves to this state when
     * a video finishes.
     */
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected VideoAllCallBack mVideoAllCallBack;
    private boolean mHidStatusBar;
    // Bumped by every start and release, so a pending "prepared" of an earlier start is dropped.
    private int mSession;

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the video; with cacheWithPlay the URL goes through the cache manager's proxy. False for an empty URL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (TextUtils.isEmpty(url)) return false;
        if (mCurrentState != CURRENT_STATE_NORMAL) release();
        mOriginUrl = url;
        mTitle = title != null ? title : "";
        mUrl = url;
        if (cacheWithPlay) {
            ICacheManager manager = CacheFactory.getCacheManager();
            if (manager instanceof ProxyCacheManager) {
                mUrl = ((ProxyCacheManager) manager).newProxy(getContext()).getProxyUrl(url);
            }
        }
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
            return;
        }
        GSYVideoManager.playerStarted(this);
        final int session = ++mSession;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession || mCurrentState != CURRENT_STATE_PREPAREING) return;
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mSession++;
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void release() {
        mSession++;
        if (mIfCurrentIsFullscreen) leaveFullscreen();
        GSYVideoManager.playerReleased(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Marks this player as shown full window (the host layout is left as it is); hides the status bar if asked. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) return this;
        mIfCurrentIsFullscreen = true;
        Activity activity = activityOf(context);
        mHidStatusBar = statusBar && activity != null;
        if (mHidStatusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GSYVideoManager.fullWindowChanged(this, true);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
        return this;
    }

    /** Leaves window fullscreen (GSYVideoManager.backFromWindowFull calls this). */
    public void exitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) return;
        leaveFullscreen();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
    }

    public boolean isLooping() {
        return mLooping;
    }

    /**
     * Only stored: with no end of playback nothing restarts, unlike the library, which replays a
     * looping video when it completes.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Subclasses update their views here. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    private void leaveFullscreen() {
        mIfCurrentIsFullscreen = false;
        Activity activity = activityOf(getContext());
        if (mHidStatusBar && activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHidStatusBar = false;
        GSYVideoManager.fullWindowChanged(this, false);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
