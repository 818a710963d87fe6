/*
 * Keeps one composable lambda, created once by b_2.c, that wraps a single Privacy element in a
 * box-style node. Its modifier comes from x.b_2.a applied to the base modifier with v_2.d and
 * i0_2.a, and its measure policy comes from e_2.c. The node is assembled manually, in a fixed
 * order, before Privacy is emitted inside it with an empty callback.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import a0.e_2
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.l1_2
import d2.d_2
import d2.m_2
import i0.g0_2
import i0.h3_2
import i0.h_2
import i0.k_2
import i0.o2_2
import k1.q
import m1.g_2
import p0.b_2
import t0.a_2
import t0.f_2
import y0.i0_2
import y0.v_2

object `ComposableSingletons$PrivacyKt` {
    internal val lambda_1: Function2<k_2, Int, Unit> = b_2.c(
        1461162569,
        { composer: k_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.a()) {
                composer.f()
            } else {
                g0_2.a_5
                val modifier = x.b_2.a(f_2.a_2.a, v_2.d, i0_2.a)
                // Box layout expanded inline
                composer.s(733328855)
                val measurePolicy: k1.v_2 = e_2.c(a_2.a_3.a, false, composer)
                composer.s(-1323940314)
                val density: d_2 = composer.d(l1_2.e_4)
                val layoutDirection: m_2 = composer.d(l1_2.k_3)
                val viewConfiguration: a3_2 = composer.d(l1_2.p_3)
                val factory = g_2.a_2.b_5
                val materializer = q.a(modifier)
                if (composer.n() !is i0.e_2<*>) {
                    h_2.a()
                }
                // The e()/c() bracket encloses node creation, or reuse through composer.b(), and
                // the four property writes.
                composer.e()
                if (composer.l()) {
                    composer.k(factory)
                } else {
                    composer.b()
                }
                composer.w()
                h3_2.a(composer, measurePolicy, g_2.a_2.e_4)
                h3_2.a(composer, density, g_2.a_2.d_4)
                h3_2.a(composer, layoutDirection, g_2.a_2.f_4)
                h3_2.a(composer, viewConfiguration, g_2.a_2.g)
                composer.i()
                materializer.invoke(o2_2(composer), composer, 0)
                composer.s(2058660585)
                composer.s(-2137368960)
                PrivacyKt.Privacy(null, {}, composer, 48, 1)
                // Four A() calls balance the four composer.s groups opened earlier, innermost
                // first.
                composer.A()
                composer.A()
                composer.c()
                composer.A()
                composer.A()
            }
        },
        false
    )
}
