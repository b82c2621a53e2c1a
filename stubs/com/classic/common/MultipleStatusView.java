/* Stand-in for MultipleStatusView (com.classic.common, not served): a RelativeLayout that shows either its content children or a loading / empty / error / no-network view; a click on the error or no-network view goes to the click listener (retry). */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private View statusView;
    private OnClickListener retryListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to the superclass: status layouts named in XML are not read in
     * this stub, which always builds its own progress and text views, unlike the library, which
     * can take them from the layout.
     */
    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        show(STATUS_CONTENT, null, false);
    }

    public void showLoading() {
        show(STATUS_LOADING, "加载中...", true);
    }

    public void showEmpty() {
        show(STATUS_EMPTY, "暂无数据", false);
    }

    public void showError() {
        show(STATUS_ERROR, "加载失败，点击重试", false);
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK, "网络异常，点击重试", false);
    }

    /** The listener is called when the error or no-network view is clicked. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        retryListener = l;
    }

    private void show(int status, String text, boolean progress) {
        if (statusView != null) {
            removeView(statusView);
            statusView = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(status == STATUS_CONTENT ? VISIBLE : GONE);
        }
        if (status == STATUS_CONTENT) return;
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        if (progress) box.addView(new ProgressBar(getContext()));
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        box.addView(tv);
        if (status == STATUS_ERROR || status == STATUS_NO_NETWORK) {
            box.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onClick(v);
            });
        }
        statusView = box;
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
