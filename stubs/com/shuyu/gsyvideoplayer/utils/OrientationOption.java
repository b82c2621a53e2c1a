/* Stand-in for GSYVideoPlayer OrientationOption (not served): rotation thresholds; the stand-in has no sensor, so none are read. */
package com.shuyu.gsyvideoplayer.utils;

/**
 * Holds no thresholds or getters, unlike the library class.
 */
public class OrientationOption {
}
