/* Stand-in for SmartRefreshLayout 1.x (not served): what refresh/load-more listeners get back. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
