package app.miderix

import androidx.compose.foundation.layout.f_2
import androidx.fragment.app.c1_2

import c0.e1_2
import c0.n1_2

import com.dornetor.mirrormeister.R

import app.ads.l1_2
import app.ads.qu1

import i1.t0_2

import j2.a0_2

import m0.a1_2
import m0.j6_2
import m0.s2_2

import r0.z2_2

import theme.AppTypography
import a4.StringUtil

/**
 * Callers pass i as 0, so changedFlags becomes 4 or 2 depending on restartable.K(feature). Only 2
 * can reach the restartable.y() branch.
 */
fun BulletItem(
    i: Int,
    composer: r0.i_2,
    feature: String
) {
    val restartable = composer.q(-1769469798)
    val changedFlags = if ((i and 0xE) == 0) (if (restartable.K(feature)) 4 else 2) or i else i
    if ((changedFlags and 0xB) != 2 || !restartable.u()) {
        val spaceAlignment = d1.a_2.a_3.j
        val modifier = androidx.compose.ui.e_2.a_2.c
        val columnModifier = androidx.compose.foundation.layout.e_2.g(modifier, 0.0f, 4f, 1)
        restartable.e(693286680)
        val rowMeasurePolicy = n1_2.a(c0.d_2.a, spaceAlignment, restartable)
        restartable.e(-1323940314)
        val compositeKeyHash = restartable.F()
        val rowCompositionLocals = restartable.R()
        val setNodeKey = x1.e_2.a_2.b_4
        val rowMeasureBlock = v1.q_2.c(columnModifier)
        if (restartable.a_5 !is r0.d_2) qu1.p()
        restartable.t()
        if (restartable.M) {
            restartable.E(setNodeKey)
        } else {
            restartable.C()
        }
        l1_2.v(restartable, rowMeasurePolicy, x1.e_2.a_2.f_4)
        l1_2.v(restartable, rowCompositionLocals, x1.e_2.a_2.e_4)
        val setRowHash = x1.e_2.a_2.i
        if (restartable.M || restartable.g0() != compositeKeyHash) {
            c1_2.e(compositeKeyHash, restartable, compositeKeyHash, setRowHash)
        }
        a3.f_2.d(0, rowMeasureBlock, z2_2(restartable), restartable, 2058660585)
        // Lazily builds and caches the filled star icon
        var starVector = n0.g_2.a
        if (starVector == null) {
            // Path coordinates use the 24 by 24 viewport set here. Points such as (12, 2) and (22,
            // 9.24) lie inside it.
            val builder = m1.d_2.a_2("Filled.Star", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224)
            val pathStyle = m1.p_2.a
            val fillBrush = t0_2(i1.s_2.b)
            val path = m1.e_2()
            path.h(12.0f, 17.27f)
            path.f(18.18f, 21.0f)
            path.g(-1.64f, -7.03f)
            path.f(22.0f, 9.24f)
            path.g(-7.19f, -0.61f)
            path.f(12.0f, 2.0f)
            path.f(9.19f, 8.63f)
            path.f(2.0f, 9.24f)
            path.g(5.46f, 4.73f)
            path.f(5.82f, 21.0f)
            path.b()
            m1.d_2.a_2.c(builder, path.a, fillBrush)
            starVector = builder.d()
            n0.g_2.a = starVector
        }
        s2_2.b(
            starVector,
            f_2.j(modifier, 12f),
            i1.u_2.c(0xFFFFD700L),
            restartable,
            3504,
            0
        )
        StringUtil.b(f_2.n(modifier, 1f), restartable, 6)
        val featureFontFamily = AppTypography.fontFamily
        val featureStyle = a0_2.K
        val featureFontSize = e1_2.l(10)
        val featureLineHeight = e1_2.l(10)
        j6_2.b(
            feature, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            e2.a0_2(
                b2.b_2.a(R.color.white_gray, restartable),
                featureFontSize,
                featureStyle,
                featureFontFamily,
                0L,
                null,
                null,
                featureLineHeight,
                16646104
            ),
            restartable,
            changedFlags and 0xE,
            0,
            65534
        )
        androidx.fragment.app.e1_2.e(restartable, false, true, false, false)
    } else {
        restartable.y()
    }
    val scope = restartable.Z()
    if (scope != null) {
        // The restart passes i with bit 0 set and the same feature, so a recomposed item keeps the
        // text it was first given.
        scope.d = { c: r0.i_2, _: Int ->
            BulletItem(ba.a_2.p(i or 1), c, feature)
        }
    }
}

/**
 * changedFlags & 1 marks onDismiss as omitted and & 2 marks selected as omitted. Each one forces
 * its own flag slot (6 or 0x30) and substitutes {} or false.
 */
fun MideRixCard(
    changed: Int,
    changedFlags: Int,
    composer: r0.i_2,
    onDismiss: () -> Unit,
    selected: Boolean
) {
    val restartable = composer.q(701656963)
    val defaultDismiss = changedFlags and 1
    val modifierFlags = if (defaultDismiss != 0) {
        changed or 6
    } else if ((changed and 0xE) == 0) {
        (if (restartable.m(onDismiss)) 4 else 2) or changed
    } else {
        changed
    }
    val defaultSelected = changedFlags and 2
    val finalFlags = if (defaultSelected != 0) {
        modifierFlags or 0x30
    } else if ((changed and 0x70) == 0) {
        modifierFlags or (if (restartable.c(selected)) 32 else 16)
    } else {
        modifierFlags
    }
    var currentDismiss = onDismiss
    var currentSelected = selected
    // Worked example: changed 0 with both default bits set gives 0x36, and 0x36 & 0x5B is 18. A
    // fully defaulted card can therefore skip when restartable.u() is true.
    if ((finalFlags and 0x5B) == 18 && restartable.u()) {
        restartable.y()
    } else {
        if (defaultDismiss != 0) {
            currentDismiss = {}
        }
        if (defaultSelected != 0) {
            currentSelected = false
        }
        // The shape and the fourth argument switch together: i1.l0_2.a with 0 when selected,
        // i0.g_2.b(5) with 5 otherwise.
        a1_2.a(
            f_2.g(f_2.e(androidx.compose.ui.e_2.a_2.c, 1.0f), 220f),
            if (currentSelected) i1.l0_2.a else i0.g_2.b(5),
            i1.u_2.c(0xFF222222L),
            if (currentSelected) 0.0f else 5.0f,
            y0.b_2.b(restartable, -1255752640, MideRixContent(currentDismiss)),
            restartable,
            1573254,
            24
        )
    }
    val scope = restartable.Z()
    if (scope != null) {
        // currentDismiss may already be the {} default. changedFlags still marks it as defaulted,
        // so the restart substitutes it again.
        scope.d = MideRixContentRecompose(changed, changedFlags, currentDismiss, currentSelected)
    }
}
