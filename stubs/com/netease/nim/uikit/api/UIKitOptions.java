/* Stand-in for NIM UIKit UIKitOptions. */
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder for the kit's image/audio/log cache. */
    public String appCacheDir;
}
