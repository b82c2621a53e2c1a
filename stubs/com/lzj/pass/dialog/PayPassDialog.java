/* Stand-in for AlipayPassDialog's PayPassDialog (com.lzj.pass.dialog, not served): a dialog holding a PayPassView; it shows as soon as it is made (the callers never call show()), the setters adjust its window. */
package com.lzj.pass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class PayPassDialog extends Dialog {
    private final PayPassView payViewPass;

    public PayPassDialog(Context context, int themeResId) {
        super(context, themeResId);
        payViewPass = new PayPassView(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(payViewPass);
        show();
    }

    public PayPassView getPayViewPass() {
        return payViewPass;
    }

    /** true: shown as a system overlay window (needs the overlay permission). */
    public PayPassDialog setAlertDialog(boolean isAlert) {
        if (isAlert && getWindow() != null) getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        return this;
    }

    public PayPassDialog setWindowSize(int width, int height, float dimAmount) {
        Window w = getWindow();
        if (w != null) {
            w.setLayout(width, height);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(dimAmount);
        }
        return this;
    }

    /** Sic: whether a touch outside closes it. */
    public PayPassDialog setOutColse(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public PayPassDialog setGravity(int animationStyle, int gravity) {
        Window w = getWindow();
        if (w != null) {
            w.setWindowAnimations(animationStyle);
            w.setGravity(gravity);
        }
        return this;
    }
}
