/*
 * Callbacks a floating magnet view raises to ask for removal or report a click.
 */
package com.drarolix.lkhuimeiapp.view.floating;

/**
 * 悬浮窗的移除和点击回调
 */
public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
