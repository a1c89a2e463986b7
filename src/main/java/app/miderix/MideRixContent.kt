package app.miderix

import androidx.activity.a0_2
import androidx.compose.foundation.layout.f_2

import c0.e1_2
import c0.n1_2
import c0.p1_2

import com.dornetor.mirrormeister.R

import app.ads.l1_2
import app.ads.qu1

import m0.j6_2
import m0.v0_2
import m0.x0_2

import r0.z2_2

import y.n0_2

import kotlin.jvm.internal.Lambda

import a4.StringUtil
import theme.AppTypography

/**
 * Row content for MideRixCard, which wraps a new instance holding only onDismiss each time
 * the card runs its body.
 */
class MideRixContent(
    @JvmField val onDismiss: () -> Unit
) : Lambda<Unit>(2), Function2<r0.i_2, Int, Unit> {

    override fun invoke(com: r0.i_2, changed: Int) {
        // changed is masked with 0xB. A value of 2 or 6 gives 2, so the body runs only when
        // com.u() is false. A value of 4 gives 0, so the body always runs.
        if ((changed and 0xB) != 2 || !com.u()) {
            val currentDismiss = onDismiss
            com.e(693286680)
            val modifier = androidx.compose.ui.e_2.a_2.c
            val rowMeasurePolicy = n1_2.a(c0.d_2.a, d1.a_2.a_3.i, com)
            com.e(-1323940314)
            val rowHash = com.F()
            val rowLocals = com.A()
            val setNodeKey = x1.e_2.a_2.b_4
            val rowContent = v1.q_2.c(modifier)
            if (com.x() !is r0.d_2) {
                qu1.p()
            }
            com.t()
            if (com.n()) {
                com.E(setNodeKey)
            } else {
                com.C()
            }
            val setMeasurePolicy = x1.e_2.a_2.f_4
            l1_2.v(com, rowMeasurePolicy, setMeasurePolicy)
            val setCompositionLocals = x1.e_2.a_2.e_4
            l1_2.v(com, rowLocals, setCompositionLocals)
            val setHash = x1.e_2.a_2.i
            // com.n() also chose E over C above, so a node created on this pass always gets its
            // hash written, even when com.f() matches.
            if (com.n() || com.f() != rowHash) {
                b3.f_2.b(rowHash, com, rowHash, setHash)
            }
            f8.a_2.h(0, rowContent, z2_2(com), com, 2058660585)

            // Text column on the left side of the row
            val horizontalPadding = 16f
            val columnModifier = p1_2.a(
                androidx.compose.foundation.layout.e_2.i(modifier, horizontalPadding, 8f, 0.0f, 0.0f, 12)
            )
            com.e(-483455358)
            val columnMeasurePolicy = c0.o_2.a(c0.d_2.c, d1.a_2.a_3.k, com)
            com.e(-1323940314)
            val columnHash = com.F()
            val columnLocals = com.A()
            val columnContent = v1.q_2.c(columnModifier)
            if (com.x() !is r0.d_2) {
                qu1.p()
            }
            com.t()
            if (com.n()) {
                com.E(setNodeKey)
            } else {
                com.C()
            }
            if (b3.f_2.c(com, columnMeasurePolicy, setMeasurePolicy, com, columnLocals, setCompositionLocals) ||
                com.f() != columnHash
            ) {
                b3.f_2.b(columnHash, com, columnHash, setHash)
            }
            f8.a_2.h(0, columnContent, z2_2(com), com, 2058660585)
            val title = a0_2.u(R.string.get_pro_experience, com)
            val fontFamily = AppTypography.fontFamily
            val fontWeight = j2.a0_2.K
            val titleSize = e1_2.l(20)
            val titleLineHeight = e1_2.l(24)
            val textColor = i1.s_2.e
            j6_2.b(
                title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                e2.a0_2(textColor, titleSize, fontWeight, fontFamily, 0L, null, null, titleLineHeight, 16646104),
                com, 0, 0, 65534
            )
            StringUtil.b(f_2.g(modifier, 6f), com, 6)
            BulletItem(0, com, a0_2.u(R.string.pro_experience_bullet_1, com))
            BulletItem(0, com, a0_2.u(R.string.pro_experience_bullet_2, com))
            BulletItem(0, com, a0_2.u(R.string.pro_experience_bullet_3, com))
            // horizontalPadding also sets this 16 gap above the button. Changing it moves the
            // column's start padding and this gap together.
            StringUtil.b(f_2.g(modifier, horizontalPadding), com, 6)
            val buttonShape = i0.g_2.a
            val buttonModifier = f_2.e(modifier, 1.0f)
            val buttonColors = v0_2.a(textColor, 0L, com, 6, 14)
            com.e(-1049744314)
            val dismissChanged = com.m(currentDismiss)
            var onClick: Any? = com.f()
            // The click lambda is rebuilt and stored only when com.m(currentDismiss) is true or
            // the slot still holds the r0.i_2.a_2.a sentinel. Otherwise the stored lambda, and the
            // dismiss it captured, is reused.
            if (dismissChanged || onClick == r0.i_2.a_2.a) {
                onClick = { currentDismiss() }
                com.D(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = onClick as () -> Unit
            com.I()
            x0_2.a(
                clickAction, buttonModifier, false, null, null, buttonShape, null, buttonColors, null,
                MideRixSingletons.buttonContent, com, 805306416, 348
            )
            com.I()
            com.J()
            com.I()
            com.I()

            // Splash image on the right side of the row
            val boxModifier = p1_2.a(modifier)
            com.e(733328855)
            val boxMeasurePolicy = c0.h_2.c(d1.a_2.a_3.a, false, com)
            com.e(-1323940314)
            val boxHash = com.F()
            val boxLocals = com.A()
            val boxContent = v1.q_2.c(boxModifier)
            if (com.x() !is r0.d_2) {
                qu1.p()
            }
            com.t()
            if (com.n()) {
                com.E(setNodeKey)
            } else {
                com.C()
            }
            if (b3.f_2.c(com, boxMeasurePolicy, setMeasurePolicy, com, boxLocals, setCompositionLocals) ||
                com.f() != boxHash
            ) {
                b3.f_2.b(boxHash, com, boxHash, setHash)
            }
            boxContent.O(z2_2(com), com, 0)
            // The box splits in two what the row and column do in one f8.a_2.h call: boxContent.O,
            // then com.e with the same key 2058660585.
            com.e(2058660585)
            val imageModifier = f_2.d(modifier)
            n0_2.a(
                b2.d_2.a(R.drawable.pro_experience_splash, com), null, imageModifier,
                d1.a_2.a_3.f, null, 0.0f, null, com, 3512, 112
            )
            com.I()
            com.J()
            com.I()
            com.I()
            com.I()
            com.J()
            com.I()
            com.I()
        } else {
            com.y()
        }
    }
}
