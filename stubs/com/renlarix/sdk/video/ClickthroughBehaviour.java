// Stand-in for the RenlaRix SDK's video click-through setting (not in the tree).
package com.renlarix.sdk.video;

public enum ClickthroughBehaviour {
    FULL_SCREEN,
    CTA_ONLY
}
