/*
 * Maps a rendering constraint anchor to an integer code: null gives 0, the six known anchors give
 * 1 to 6 in left, top, right, bottom, center-x, center-y order, and anything else is logged and
 * also gives 0.
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

import logging.RenderingLogger;

import org.jetbrains.annotations.Nullable;

public final class AnchorMapper {
    @Nullable
    public final static int toConstraintCode(@Nullable Rendering.Phase.ViewComponent.Layout.Constraint.Anchor anchor) {
        if (anchor == null) { return 0; } else {
            switch (anchor) {
                case ANCHOR_LEFT: return 1;
                case ANCHOR_TOP: return 2;
                case ANCHOR_RIGHT: return 3;
                case ANCHOR_BOTTOM: return 4;
                case ANCHOR_CENTER_X: return 5;
                case ANCHOR_CENTER_Y: return 6;
                // Code 0 therefore covers both a missing and an unrecognised anchor, so callers
                // cannot tell them apart from the result alone.
                default: {
                    RenderingLogger.log(new AnchorMessage(anchor, 0));
                    return 0;
                }
            }
        }
    }

}
