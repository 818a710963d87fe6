/*
 * Holds one composable lambda, built once through b_2.c under a fixed key, that lays out a column
 * holding CTASmall, an o1_2 spacer sized from 10f, and CTAMedium, both labelled "Download Now".
 * The column node is built step by step: composer locals are read, the node is created or reused,
 * its properties are written, the modifier is applied, and then the two buttons are emitted.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import a0.c_2
import a0.i_2
import a0.m1_2
import a0.o1_2
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.l1_2
import d2.d_2
import d2.m_2
import i0.e_2
import i0.g0_2
import i0.h3_2
import i0.h_2
import i0.k_2
import i0.o2_2
import k1.q
import k1.v_2
import m1.g_2
import p0.b_2
import t0.a_2
import t0.f_2

object `ComposableSingletons$CTAButtonKt` {
    internal val lambda_1: Function2<k_2, Int, Unit> = b_2.c(
        169092903,
        { composer: k_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.a()) {
                composer.f()
            } else {
                g0_2.a_5
                // Column layout expanded inline
                composer.s(-483455358)
                val modifier = f_2.a_2.a
                val measurePolicy: v_2 = i_2.a(c_2.b, a_2.a_3.l, composer)
                composer.s(-1323940314)
                val density: d_2 = composer.d(l1_2.e_4)
                val layoutDirection: m_2 = composer.d(l1_2.k_3)
                val viewConfiguration: a3_2 = composer.d(l1_2.p_3)
                val factory = g_2.a_2.b_5
                val materializer = q.a(modifier)
                if (composer.n() !is e_2<*>) {
                    h_2.a()
                }
                // composer.e() pairs with composer.c() near the end. The node comes from factory
                // when composer.l() is true, otherwise from composer.b(), and its properties are
                // written only after composer.w().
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
                composer.s(-1163856341)
                CTAButtonKt.CTASmall(null, "Download Now", { TODO() }, composer, 432, 1)
                o1_2.a(m1_2.d(modifier, 10f), composer, 6)
                CTAButtonKt.CTAMedium(null, "Download Now", {}, composer, 432, 1)
                // These A() calls close, in reverse order, the groups opened by the composer.s
                // calls above.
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
