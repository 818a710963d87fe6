/*
 * Provides one composable lambda with a scope, a playing flag and a click callback that places a
 * play/pause control inside that scope. It first folds per-argument comparison results into dirty,
 * then either returns through composer.f() or builds a modifier from scope.a plus 4f padding. That
 * modifier goes to v.k_2.a, which receives isPlaying and an inner lambda. The inner lambda picks
 * the pause or play drawable from its own boolean and passes it to GenericIconButton together with
 * the outer onClick, so the dirty bits of the outer call are shifted and forwarded to both inner
 * calls.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import a0.g_2
import a0.p0_2
import i0.g0_2
import i0.k_2
import p0.b_2
import t0.f_2
import y0.v_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.GenericIconButtonKt

object `ComposableSingletons$NativeVideoPlaybackControlUIKt` {
    internal val lambda_1: Function5<g_2, Boolean, Function0<Unit>, k_2, Int, Unit> = b_2.c(
            1019496058,
            { scope: g_2, isPlaying: Boolean, onClick: Function0<Unit>, composer: k_2, changed: Int ->
                var dirty = if ((changed and 0xe) == 0) {
                    (if (composer.g(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x70) == 0) {
                    dirty = dirty or (if (composer.h(isPlaying)) 32 else 16)
                }
                if ((changed and 0x380) == 0) {
                    dirty = dirty or (if (composer.g(onClick)) 256 else 128)
                }
                // Skipping needs the masked dirty value to be exactly 1170 and composer.a() to be
                // true. For example, dirty 276 masks to 16, so the body runs.
                if ((dirty and 0x16db) == 1170 && composer.a()) {
                    composer.f()
                } else {
                    g0_2.a_5
                    val modifier = p0_2.b(scope.a(f_2.a_2.a, t0.a_2.a_3.h), 4f)
                    // Switches between the pause and play icons as the playing state changes
                    v.k_2.a(
                        isPlaying,
                        modifier,
                        null,
                        b_2.b(
                            composer,
                            1776469658,
                            { targetPlaying: Boolean, innerComposer: k_2, innerChanged: Int ->
                                val innerDirty = if ((innerChanged and 0xe) == 0) {
                                    innerChanged or (if (innerComposer.h(targetPlaying)) 4 else 2)
                                } else {
                                    innerChanged
                                }
                                // Same skip test as the outer lambda, applied to the inner flags
                                // with mask 0x5b and target 18.
                                if ((innerDirty and 0x5b) == 18 && innerComposer.a()) {
                                    innerComposer.f()
                                } else {
                                    g0_2.a_5
                                    GenericIconButtonKt.GenericIconButton_CopVk4A(
                                        o1.b_2.a(
                                            if (targetPlaying) com.moloco.sdk.R.drawable.moloco_twotone_pause_24
                                            else com.moloco.sdk.R.drawable.moloco_twotone_play_arrow_24,
                                            innerComposer
                                        ),
                                        onClick,
                                        null,
                                        false,
                                        "play/pause",
                                        v_2.d,
                                        0L,
                                        0L,
                                        null,
                                        0L,
                                        innerComposer,
                                        (dirty shr 3 and 0x70) or 0x36008,
                                        972,
                                    )
                                }
                            }
                        ),
                        composer,
                        (dirty shr 3 and 0xe) or 0xc00,
                        4,
                    )
                }
            },
            false
    )
}
