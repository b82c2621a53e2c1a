/* Stand-in for FloatWindow (not served): a built floating window. */
package com.yhao.floatwindow;

import android.view.View;

public abstract class IFloatWindow {
    public abstract void show();

    public abstract View getView();

    abstract void dismiss();
}
