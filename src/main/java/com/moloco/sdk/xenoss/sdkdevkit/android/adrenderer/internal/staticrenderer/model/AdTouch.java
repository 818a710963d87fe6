/*
 * Immutable value holding a touch point together with the position and size of the view that
 * received it. equals, hashCode and toString each read every one of the six ints, so two instances
 * built from the same six values are equal and print identically.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model;

import androidx.compose.foundation.HashCombine;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class AdTouch {
    public final int touchX;
    public final int touchY;
    public final int viewPositionX;
    public final int viewPositionY;
    public final int viewSizeHeight;
    public final int viewSizeWidth;

    /**
     * Argument order is position X, position Y, height, width, then the touch point, which differs
     * from the field declaration order; height comes before width, so swapping them silently
     * builds a different touch.
     */
    public AdTouch(int viewPositionX, int viewPositionY, int viewSizeHeight, int viewSizeWidth, int touchX, int touchY) {
        this.viewPositionX = viewPositionX;
        this.viewPositionY = viewPositionY;
        this.viewSizeHeight = viewSizeHeight;
        this.viewSizeWidth = viewSizeWidth;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof AdTouch)) return false;
        AdTouch otherTouch = (AdTouch) other;
        return viewPositionX == otherTouch.viewPositionX &&
               viewPositionY == otherTouch.viewPositionY &&
               viewSizeHeight == otherTouch.viewSizeHeight &&
               viewSizeWidth == otherTouch.viewSizeWidth &&
               touchX == otherTouch.touchX &&
               touchY == otherTouch.touchY;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order, starting from viewPositionX multiplied by 31 and
        // ending by adding touchY's hash, so it draws on the same six fields that equals compares.
        return Integer.hashCode(touchY) +
               HashCombine.combine(
                   touchX,
                   HashCombine.combine(
                       viewSizeWidth,
                       HashCombine.combine(
                           viewSizeHeight,
                           HashCombine.combine(
                               viewPositionY,
                               Integer.hashCode(viewPositionX) * 31,
                               31
                           ),
                           31
                       ),
                       31
                   ),
                   31
               );
    }

    @NotNull
    @Override
    public String toString() {
        return "AdTouch(" +
               "viewPositionX=" + viewPositionX +
               ", viewPositionY=" + viewPositionY +
               ", viewSizeHeight=" + viewSizeHeight +
               ", viewSizeWidth=" + viewSizeWidth +
               ", touchX=" + touchX +
               ", touchY=" + touchY +
               ')';
    }
}
