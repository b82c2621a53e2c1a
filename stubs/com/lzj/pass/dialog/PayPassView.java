/* Stand-in for AlipayPassDialog's PayPassView (com.lzj.pass.dialog, not served): six password boxes over a number pad; the sixth digit calls onPassFinish, with close and "forgot" buttons. */
package com.lzj.pass.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPassView extends LinearLayout {
    public interface OnPayClickListener {
        void onPassFinish(String password);

        void onPayClose();

        void onPayForget();
    }

    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    private final TextView forget;
    private final StringBuilder password = new StringBuilder();
    private OnPayClickListener listener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("✕", 18);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> {
            if (listener != null) listener.onPayClose();
        });
        TextView title = text("请输入支付密码", 16);
        title.setGravity(Gravity.CENTER);
        bar.addView(close);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text("", 18), new LayoutParams(dp(42), 1));
        addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, 0);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = text("", 20);
            box.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.LTGRAY);
            box.setBackground(border);
            boxes[i] = box;
            row.addView(box, new LayoutParams(0, dp(44), 1));
        }
        addView(row);

        forget = text("忘记密码?", 14);
        forget.setGravity(Gravity.END);
        forget.setPadding(pad, pad, pad, pad);
        forget.setOnClickListener(v -> {
            if (listener != null) listener.onPayForget();
        });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout pad3 = new GridLayout(context);
        pad3.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        for (String k : keys) {
            Button key = new Button(context);
            key.setText(k);
            key.setEnabled(!k.isEmpty());
            key.setOnClickListener(v -> press(k));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            pad3.addView(key, lp);
        }
        addView(pad3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** One key of the pad: a digit, or "⌫" to delete the last one. */
    public void press(String key) {
        if ("⌫".equals(key)) {
            if (password.length() > 0) password.setLength(password.length() - 1);
        } else if (key.length() == 1 && Character.isDigit(key.charAt(0)) && password.length() < LENGTH) {
            password.append(key);
        } else {
            return;
        }
        for (int i = 0; i < LENGTH; i++) boxes[i].setText(i < password.length() ? "●" : "");
        if (key.length() == 1 && Character.isDigit(key.charAt(0)) && password.length() == LENGTH && listener != null) {
            listener.onPassFinish(password.toString());
        }
    }

    public void cleanAllTv() {
        password.setLength(0);
        for (TextView box : boxes) box.setText("");
    }

    public PayPassView setForgetText(String text) {
        forget.setText(text);
        return this;
    }

    public PayPassView setForgetColor(int color) {
        forget.setTextColor(color);
        return this;
    }

    public PayPassView setForgetSize(float sp) {
        forget.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    private TextView text(String s, float sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
