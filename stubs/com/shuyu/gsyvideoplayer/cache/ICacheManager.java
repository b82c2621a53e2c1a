/* Stand-in for GSYVideoPlayer ICacheManager (not served): marks a video cache manager class. */
package com.shuyu.gsyvideoplayer.cache;

/**
 * The library interface declares the cache calls; this one declares none.
 */
public interface ICacheManager {
}
