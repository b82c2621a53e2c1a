/* Stand-in for FloatWindow (not served): whether the overlay permission a desktop window needs is there. */
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
