/* Stand-in for Tencent LiteAV TXBeautyManager (LiteAVSDK, native; an interface there, a plain class here): keeps the beauty settings; nothing is applied to a picture. */
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public static final int TXBeautyStyleSmooth = 0;
    public static final int TXBeautyStyleNature = 1;
    public static final int TXBeautyStylePitu = 2;

    private int mBeautyStyle;
    private float mBeautyLevel;
    private float mWhitenessLevel;
    private float mRuddyLevel;
    private float mFaceSlimLevel;
    private float mEyeScaleLevel;

    public void setBeautyStyle(int style) {
        mBeautyStyle = style;
    }

    public void setBeautyLevel(float level) {
        mBeautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        mWhitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        mRuddyLevel = level;
    }

    public int setFaceSlimLevel(float level) {
        mFaceSlimLevel = level;
        return 0;
    }

    public int setEyeScaleLevel(float level) {
        mEyeScaleLevel = level;
        return 0;
    }
}
