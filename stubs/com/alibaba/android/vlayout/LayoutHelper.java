/* Stand-in for vlayout (served only as an android.support build): how a section lays out its items; here only a type. */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
