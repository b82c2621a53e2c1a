/* Stand-in for vlayout (served only as an android.support build): a section laid out as a vertical list. */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
