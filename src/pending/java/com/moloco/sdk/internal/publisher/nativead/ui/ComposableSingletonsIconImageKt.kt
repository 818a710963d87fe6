/*
 * Keeps one composable lambda, created once by b_2.c with a fixed key, that shows IconImageSmall
 * above IconImageMedium in a column, both given the same remote image string. The lambda either
 * takes the short composer.f() path or builds the column node by hand. It reads density, layout
 * direction and view configuration through composer.d, creates or reuses the node, writes those
 * values and the measure policy into it with h3_2.a, and runs the modifier's materializer before
 * emitting both images.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import a0.c_2
import a0.i_2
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

object `ComposableSingletons$IconImageKt` {
    internal val lambda_1: Function2<k_2, Int, Unit> = b_2.c(
        1738988693,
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
                // h_2.a() is called only when composer.n() is not an e_2.
                if (composer.n() !is e_2<*>) {
                    h_2.a()
                }
                composer.e()
                // A true composer.l() creates a fresh node from factory. Otherwise composer.b() is
                // used. Both paths go through composer.w() before the h3_2.a writes.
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
                IconImageKt.IconImageSmall(
                    null,
                    "https://images.unsplash.com/photo-1526547541286-73a7aaa08f2a?ixlib=rb-4.0.3&ixid=M3wxMjA3fDB8MHxleHBsb3JlLWZlZWR8Mnx8fGVufDB8fHx8fA%3D%3D&w=1000&q=80",
                    {},
                    composer,
                    432,
                    1
                )
                // Same image string as above, but the third argument is null here rather than an
                // empty lambda.
                IconImageKt.IconImageMedium(
                    null,
                    "https://images.unsplash.com/photo-1526547541286-73a7aaa08f2a?ixlib=rb-4.0.3&ixid=M3wxMjA3fDB8MHxleHBsb3JlLWZlZWR8Mnx8fGVufDB8fHx8fA%3D%3D&w=1000&q=80",
                    null,
                    composer,
                    432,
                    1
                )
                // Every composer.s opened above is closed by one of these A() calls, and
                // composer.c() closes the composer.e() block.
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
