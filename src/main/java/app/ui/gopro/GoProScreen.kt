package app.ui.gopro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.u4_2
import androidx.compose.material3.v2_2
import androidx.compose.ui.platform.n0_2
import androidx.fragment.app.c1_2
import androidx.fragment.app.e1_2
import app.miderix.AppBarLayout
import app.miderix.MideRixCard
import app.util.StringUtil
import c0.d_2
import c0.g1_2
import c0.h1_2
import c0.n1_2
import com.dornetor.app.ui.main.GoProViewModel
import app.ads.l1_2
import app.ads.qu1
import i1.t0_2
import r0.i_2
import r0.l2_2
import r0.s1_2
import r0.z2_2
import x1.e_2

/**
 * Arguments arrive with a composer and two bitmasks. Bit 1 of defaultMask means no model was
 * passed, so one is looked up from the view model store owner. Bit 2 marks navigate as defaulted.
 */
fun GoProScreen(model: GoProViewModel, navigate: () -> Unit, composer: i_2, changed: Int, defaultMask: Int) {
    var changedBits = changed
    val composerImpl = composer.q(1471846109)
    val mask = defaultMask and 1
    if (mask != 0) {
        changedBits = changed or 2
    }
    if ((defaultMask and 2) != 0) {
        changedBits = changedBits or 48
    } else if ((changed and 112) == 0) {
        changedBits = changedBits or if (composerImpl.m(navigate)) 32 else 16
    }
    var viewModel: GoProViewModel
    // Skipping is allowed only when the model was omitted, navigate is reported unchanged (91
    // masks the force bit plus both argument slots, and 18 is the unchanged pattern) and the
    // composer permits it. The previous model is then reused.
    if (mask == 1 && (changedBits and 91) == 18 && composerImpl.u()) {
        composerImpl.y()
        viewModel = model
    } else {
        composerImpl.A0()
        // On a forced restart (bit 1 of changed), when defaults need not be recomputed, the model
        // resolved earlier and captured by the restart lambda is kept, not looked up again.
        if ((changed and 1) != 0 && !composerImpl.d0()) {
            composerImpl.y()
            viewModel = model
        } else if (mask != 0) {
            composerImpl.e(1890788296)
            // Without a view model store owner in scope there is no way to obtain a model, so
            // composition stops with IllegalStateException.
            val owner = q4.a_2.a(composerImpl) ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner".toString())
            val creationKey = m4.a_2.a(owner, composerImpl)
            composerImpl.e(1729797275)
            // Owners that do not expose their own creation extras fall back to a shared default
            // set.
            val extras = if (owner is androidx.lifecycle.n_2) owner.defaultViewModelCreationExtras else p4.a_2.a_3.b
            viewModel = q4.b_2.a(GoProViewModel::class.java, owner, creationKey, extras, composerImpl) as GoProViewModel
            composerImpl.W(false)
            composerImpl.W(false)
        } else {
            viewModel = model
        }
        composerImpl.X()
        val screenModel = viewModel
        v2_2.a(
            null,
            y0.b_2.b(composerImpl, 1358482073, { c: i_2, changedInner: Int ->
                if ((changedInner and 0xb) == 2 && c.u()) {
                    c.y()
                } else {
                    AppBarLayout.showAppBar(GoProComposables.titleText, y0.b_2.b(c, -1764000589, NavigateBackIcon(navigate)), null, c, 54, 4)
                }
            }),
            null,
            null,
            null,
            0,
            0L,
            0L,
            null,
            y0.b_2.b(composerImpl, -722380498, { padding: g1_2, c: i_2, changedInner: Int ->
                var paddingBits = changedInner
                // If the caller sent no change information for padding, it is compared here. 4
                // means changed and 2 means unchanged.
                if ((paddingBits and 0xe) == 0) {
                    paddingBits = paddingBits or if (c.K(padding)) 4 else 2
                }
                if ((paddingBits and 0x5b) == 18 && c.u()) {
                    c.y()
                } else {
                    val compositionTrace = r0.e0_2.a
                    // The padding bits are moved into the callee's third argument slot. For
                    // example, a changed flag of 4 becomes 4 shl 6 = 256 inside mask 0x380.
                    GoProContent(screenModel, navigate, padding, c, paddingBits shl 6 and 0x380 or 8)
                }
            }),
            composerImpl,
            805306416,
            509,
        )
    }
    // Lets the runtime restart this composable with the resolved view model.
    val scope: l2_2? = composerImpl.Z()
    // The restart lambda captures the resolved viewModel and ORs 1 into changed. A restart
    // therefore takes the reuse branch instead of resolving the model again.
    if (scope != null) {
        scope.d = { c, _ ->
            GoProScreen(viewModel, navigate, c, ba.a_2.p(changed or 1), defaultMask)
        }
    }
}

fun GoProContent(viewModel: GoProViewModel, navigate: () -> Unit, padding: g1_2, composer: i_2, changed: Int) {
    val composerImpl = composer.q(-403057639)
    val modifier = androidx.compose.foundation.layout.e_2.d(
        androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.c),
        padding,
    )
    val horizontal = d1.a_2.a_3.l
    composerImpl.e(-483455358)
    val columnPolicy = c0.o_2.a(d_2.c, horizontal, composerImpl)
    composerImpl.e(-1323940314)
    val groupKey = composerImpl.F()
    val density = composerImpl.R()
    val setModifier = e_2.a_2.b_4
    val measured = v1.q_2.c(modifier)
    // Layout nodes can only be emitted under the expected applier type. Anything else aborts
    // before any node is created.
    if (composerImpl.a_5 !is r0.d_2) {
        qu1.p()
        throw NullPointerException()
    }
    composerImpl.t()
    // While inserting, a new node is created. Otherwise the existing node is reused.
    if (composerImpl.M) {
        composerImpl.E(setModifier)
    } else {
        composerImpl.C()
    }
    l1_2.v(composerImpl, columnPolicy, e_2.a_2.f_4)
    l1_2.v(composerImpl, density, e_2.a_2.e_4)
    val setKey = e_2.a_2.i
    // The composite key is written only on insertion or when it differs from the stored one.
    if (composerImpl.M || composerImpl.g0() != groupKey) {
        c1_2.e(groupKey, composerImpl, groupKey, setKey)
    }
    a3.f_2.d(0, measured, z2_2(composerImpl), composerImpl, 2058660585)
    MideRixCard.render(48, 1, composerImpl, null, true)
    val spacing = 16f
    a4.a_2.b(androidx.compose.foundation.layout.f_2.g(androidx.compose.ui.e_2.a_2.c, spacing), composerImpl, 6)
    // These SKU strings are repeated as literals in the selection checks and the createSkuState
    // calls, so all copies must stay in sync.
    val standardSku = GoProProduct("andmmpro002nt")
    val monthlySku = GoProProduct("andmmpro004nt")
    val lifetimeSku = GoProProduct("andmmpro003")
    // The monthly product is selected until the user picks another one.
    composerImpl.e(-407100275)
    // The selection lives in a remembered slot. The empty sentinel appears only on first
    // composition, so later recompositions keep the user's choice.
    var selectedSlot = composerImpl.g0()
    if (selectedSlot == r0.i_2.a_2.a) {
        selectedSlot = a4.a_2.u(monthlySku)
        composerImpl.N0(selectedSlot)
    }
    val selectedState = selectedSlot as s1_2<GoProProduct>
    composerImpl.W(false)
    val purchaseStateLive = viewModel.purchaseState
    val lifecycleOwnerLocal = n0_2.d_4
    val owner = composerImpl.w(lifecycleOwnerLocal) as androidx.lifecycle.v_2
    composerImpl.e(-407100168)
    // The observer is rebuilt when navigate is reported changed, either directly by the caller
    // bits (32) or, when the caller left it uncertain, by comparing with the composer.
    val observerKey = ((changed and 0x70) xor 0x30) > 32 && composerImpl.m(navigate) || (changed and 0x30) == 32
    var observer = composerImpl.g0()
    if (observerKey || observer == r0.i_2.a_2.a) {
        // Leaves the screen once the purchase state reports a premium membership.
        observer = androidx.lifecycle.f0_2<Int?> { value ->
            if (value != null && value == com.dornetor.mirrormeister.R.string.premium_member) {
                navigate()
            }
        }
        composerImpl.N0(observer)
    }
    val observerObj = observer as androidx.lifecycle.f0_2<Int?>
    composerImpl.W(false)
    // Registration runs on every composition, which is why the observer instance is remembered
    // instead of created inline.
    purchaseStateLive.e(owner, observerObj)
    val outerModifier = androidx.compose.foundation.layout.f_2.p()
    val rowModifier = androidx.compose.foundation.layout.e_2.i(outerModifier, spacing, 0f, spacing, 0f, 10)
    composerImpl.e(-483455358)
    val rowPolicy = c0.o_2.a(d_2.e, horizontal, composerImpl)
    composerImpl.e(-1323940314)
    val rowKey = composerImpl.F()
    val rowDensity = composerImpl.R()
    val rowMeasured = v1.q_2.c(rowModifier)
    if (composerImpl.a_5 !is r0.d_2) {
        qu1.p()
        throw NullPointerException()
    }
    composerImpl.t()
    if (composerImpl.M) {
        composerImpl.E(setModifier)
    } else {
        composerImpl.C()
    }
    l1_2.v(composerImpl, rowPolicy, e_2.a_2.f_4)
    l1_2.v(composerImpl, rowDensity, e_2.a_2.e_4)
    if (composerImpl.M || composerImpl.g0() != rowKey) {
        c1_2.e(rowKey, composerImpl, rowKey, setKey)
    }
    a3.f_2.d(0, rowMeasured, z2_2(composerImpl), composerImpl, 2058660585)
    val monthlyState = viewModel.createSkuState("andmmpro004nt")
    val standardState = viewModel.createSkuState("andmmpro002nt")
    val lifetimeState = viewModel.createSkuState("andmmpro003")
    var monthlyDetails = ""
    var standardDetails = ""
    var lifetimeDetails = ""
    monthlyState.detailsState.e(composerImpl.w(lifecycleOwnerLocal) as androidx.lifecycle.v_2, androidx.lifecycle.f0_2<String> { s ->
        monthlyDetails = StringUtil.productTitle(s, monthlySku, s)
    })
    standardState.detailsState.e(composerImpl.w(lifecycleOwnerLocal) as androidx.lifecycle.v_2, androidx.lifecycle.f0_2<String> { s ->
        standardDetails = StringUtil.productTitle(s, standardSku, s)
    })
    lifetimeState.detailsState.e(composerImpl.w(lifecycleOwnerLocal) as androidx.lifecycle.v_2, androidx.lifecycle.f0_2<String> { s ->
        lifetimeDetails = StringUtil.productTitle(s, lifetimeSku, s)
    })
    val monthlyTitle = monthlyDetails
    // When no price has been emitted yet, an empty string is shown.
    val monthlyPriceValue: String = bh.e_2.n(monthlyState.priceState, composerImpl).value as String? ?: ""
    val monthlyDescription = androidx.activity.a0_2.u(monthlySku.descriptionRes(), composerImpl)
    val monthlySelected = selectedState.value.sku == "andmmpro004nt"
    composerImpl.e(595250073)
    // The click lambda is remembered and rebuilt only when the product compares as changed.
    val monthlySelectedChanged = composerImpl.K(monthlySku)
    var monthlyClick = composerImpl.g0()
    if (monthlySelectedChanged || monthlyClick == r0.i_2.a_2.a) {
        monthlyClick = {
            selectedState.value = monthlySku
        }
        composerImpl.N0(monthlyClick)
    }
    val onMonthlyClick = monthlyClick as () -> Unit
    composerImpl.W(false)
    ProductCard(monthlyTitle, monthlyPriceValue, monthlyDescription, monthlySelected, false, onMonthlyClick, composerImpl, 0, 16)
    val standardTitle = standardDetails
    val standardPriceValue: String = bh.e_2.n(standardState.priceState, composerImpl).value as String? ?: ""
    val standardDescription = androidx.activity.a0_2.u(standardSku.descriptionRes(), composerImpl)
    val standardSelected = selectedState.value.sku == "andmmpro002nt"
    composerImpl.e(595250479)
    val standardChanged = composerImpl.K(standardSku)
    var standardClick = composerImpl.g0()
    if (standardChanged || standardClick == r0.i_2.a_2.a) {
        standardClick = {
            selectedState.value = standardSku
        }
        composerImpl.N0(standardClick)
    }
    val onStandardClick = standardClick as () -> Unit
    composerImpl.W(false)
    // Only the standard card is passed highlighted = true. The other two set default bit 16, which
    // makes highlighted false.
    ProductCard(standardTitle, standardPriceValue, standardDescription, standardSelected, true, onStandardClick, composerImpl, 24576, 0)
    val lifetimeTitle = lifetimeDetails
    val lifetimePriceValue: String = bh.e_2.n(lifetimeState.priceState, composerImpl).value as String? ?: ""
    val lifetimeDescription = androidx.activity.a0_2.u(lifetimeSku.descriptionRes(), composerImpl)
    val lifetimeSelected = selectedState.value.sku == "andmmpro003"
    composerImpl.e(595250859)
    val lifetimeChanged = composerImpl.K(lifetimeSku)
    var lifetimeClick = composerImpl.g0()
    if (lifetimeChanged || lifetimeClick == r0.i_2.a_2.a) {
        lifetimeClick = {
            selectedState.value = lifetimeSku
        }
        composerImpl.N0(lifetimeClick)
    }
    val onLifetimeClick = lifetimeClick as () -> Unit
    composerImpl.W(false)
    ProductCard(lifetimeTitle, lifetimePriceValue, lifetimeDescription, lifetimeSelected, false, onLifetimeClick, composerImpl, 0, 16)
    e1_2.e(composerImpl, false, true, false, false)
    a4.a_2.b(c0.q_2.a(1f), composerImpl, 0)
    val activity = composerImpl.w(n0_2.b_4) as Activity
    composerImpl.e(-407097658)
    // The notice is shown only while the standard SKU or "andmmpro001nt" is selected.
    if (selectedState.value.sku == "andmmpro002nt" || selectedState.value.sku == "andmmpro001nt") {
        val copyrightModifier = androidx.compose.foundation.layout.e_2.e(androidx.compose.ui.e_2.a_2.c, 8f)
        val copyright = androidx.activity.a0_2.u(com.dornetor.mirrormeister.R.string.go_pro_copyright_notice, composerImpl)
        u4_2.b(copyright, copyrightModifier, 0L, 0L, null, null, null, 0L, null, p2.h_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 48, 0, 130556)
    }
    composerImpl.W(false)
    // The SKU is read when the button is clicked, so the purchase uses the current selection
    // rather than the one at composition time.
    val buyAction: () -> Unit = {
        f8.v_2.f(android.support.v4.media.c_2.f("buying sku"), selectedState.value.sku, "GoProScreen")
        viewModel.launchPurchase(activity, selectedState.value.sku)
    }
    val buttonModifier = androidx.compose.foundation.layout.f_2.g(
        androidx.compose.foundation.layout.e_2.i(
            androidx.compose.foundation.layout.f_2.e(androidx.compose.ui.e_2.a_2.c, 1f),
            spacing,
            0f,
            spacing,
            0f,
            10,
        ),
        55f,
    )
    val shape = i0.g_2.a
    val buttonDefaults: h1_2 = androidx.compose.material3.l.a
    androidx.compose.material3.q_2.a(
        buyAction,
        buttonModifier,
        false,
        shape,
        androidx.compose.material3.l.a(b2.b_2.a(com.dornetor.mirrormeister.R.color.mirrormeister_button_blue, composerImpl), composerImpl, 14),
        null,
        null,
        null,
        null,
        GoProComposables.continueButton,
        composerImpl,
        805306416,
        484,
    )
    LegalLinks(activity, composerImpl, 8)
    // These closes must mirror, in reverse, the groups and node opened for the outer column.
    composerImpl.W(false)
    composerImpl.W(true)
    composerImpl.W(false)
    composerImpl.W(false)
    val scope: l2_2? = composerImpl.Z()
    if (scope != null) {
        scope.d = { c, _ ->
            GoProContent(viewModel, navigate, padding, c, ba.a_2.p(changed or 1))
        }
    }
}

/**
 * defaultMask bits follow argument order: 1 title, 2 price, 4 description, 8 selected, 16
 * highlighted, 32 onClick. Each argument takes three bits of changed, starting at bit 1.
 */
fun ProductCard(title: String, price: String, description: String, selected: Boolean, highlighted: Boolean, onClick: () -> Unit, composer: i_2, changed: Int, defaultMask: Int) {
    var changedBits = changed
    val composerImpl = composer.q(1324792234)
    if ((defaultMask and 1) != 0) {
        changedBits = changed or 6
    } else if ((changed and 0xe) == 0) {
        changedBits = (if (composerImpl.K(title)) 4 else 2) or changed
    }
    if ((defaultMask and 2) != 0) {
        changedBits = changedBits or 48
    } else if ((changed and 0x70) == 0) {
        changedBits = changedBits or if (composerImpl.K(price)) 32 else 16
    }
    if ((defaultMask and 4) != 0) {
        changedBits = changedBits or 384
    } else if ((changed and 0x380) == 0) {
        changedBits = changedBits or if (composerImpl.K(description)) 256 else 128
    }
    if ((defaultMask and 8) != 0) {
        changedBits = changedBits or 3072
    } else if ((changed and 0x1c00) == 0) {
        changedBits = changedBits or if (composerImpl.c(selected)) 2048 else 1024
    }
    if ((defaultMask and 32) != 0) {
        changedBits = changedBits or 196608
    } else if ((changed and 0x70000) == 0) {
        changedBits = changedBits or if (composerImpl.m(onClick)) 131072 else 65536
    }
    var isHighlighted = highlighted
    // 0x516db covers the force bit and the slots of title, price, description, selected and
    // onClick, but not highlighted. 66706 (0x10492) is the unchanged pattern in each of those five
    // slots, so skipping needs all five unchanged.
    if ((0x516db and changedBits) == 66706 && composerImpl.u()) {
        composerImpl.y()
    } else {
        // highlighted is false whenever default bit 16 is set, whatever was passed.
        isHighlighted = if ((defaultMask and 16) != 0) false else highlighted
        val cardModifier = androidx.compose.foundation.layout.e_2.g(
            androidx.compose.foundation.layout.f_2.g(
                androidx.compose.foundation.layout.f_2.e(androidx.compose.ui.e_2.a_2.c, 1f),
                100f,
            ),
            0f,
            8f,
            1,
        )
        val interaction = b0.m_2()
        composerImpl.e(1643967313)
        // 131072 (0x20000) is the changed pattern in the onClick slot, so the wrapper is rebuilt
        // only when the callback changed.
        val clickChanged = (changedBits and 0x70000) == 131072
        var click = composerImpl.g0()
        if (clickChanged || click == r0.i_2.a_2.a) {
            click = {
                onClick()
            }
            composerImpl.N0(click)
        }
        val clickAction = click as () -> Unit
        composerImpl.W(false)
        val clickModifier = androidx.compose.foundation.e_2.b(cardModifier, interaction, null, false, null, clickAction, 28)
        // Only the selected card gets a 2-unit border. The others have none.
        val border: y.o_2? = if (selected) {
            y.o_2(2f, t0_2(i1.s_2.b))
        } else {
            null
        }
        val colors = a8.b_2.f(i1.s_2.e, composerImpl, 6, 14)
        val elevation = a8.b_2.g(10f, composerImpl, 62)
        androidx.compose.material3.v_2.a(
            clickModifier,
            i0.g_2.b(12),
            colors,
            elevation,
            border,
            y0.b_2.b(composerImpl, 931325852, { columnScope: c0.q_2, i: i_2, changedInner: Int ->
                if ((changedInner and 0x51) == 16 && i.u()) {
                    i.y()
                } else {
                    val cardModifier2 = androidx.compose.foundation.layout.f_2.b(androidx.compose.ui.e_2.a_2.c, 1f)
                    val e1 = d_2.e
                    i.e(-483455358)
                    val column = c0.o_2.a(e1, d1.a_2.a_3.k, i)
                    i.e(-1323940314)
                    val key = i.F()
                    val density = i.A()
                    val setMod = cardModifier2
                    val modifierUpdate = e_2.a_2.b_4
                    val measured = v1.q_2.c(setMod)
                    if (i.x() !is r0.d_2) {
                        qu1.p()
                        throw NullPointerException()
                    }
                    i.t()
                    if (i.n()) {
                        i.E(modifierUpdate)
                    } else {
                        i.C()
                    }
                    l1_2.v(i, column, e_2.a_2.f_4)
                    l1_2.v(i, density, e_2.a_2.e_4)
                    val setKey = e_2.a_2.i
                    if (i.n() || i.f() != key) {
                        b3.f_2.b(key, i, key, setKey)
                    }
                    f8.a_2.h(0, measured, z2_2(i), i, 2058660585)
                    val inset = androidx.compose.foundation.layout.e_2.i(androidx.compose.ui.e_2.a_2.c, 16f, 0f, 0f, 0f, 14)
                    u4_2.b(title, inset, i1.s_2.b, c0.e1_2.l(18), null, j2.a0_2.K, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i, 200112, 0, 131024)
                    val inset2 = androidx.compose.foundation.layout.e_2.i(androidx.compose.ui.e_2.a_2.c, 16f, 0f, 0f, 0f, 14)
                    val color2 = i1.s_2.c
                    // Price and description share one line joined by a space. An empty price
                    // leaves a leading space.
                    u4_2.b("$price $description", inset2, color2, c0.e1_2.l(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, i, 3504, 0, 131056)
                    a3.f_2.e(i)
                }
            }),
            composerImpl,
            196608,
            0,
        )
    }
    // The restart lambda passes the same defaultMask, so highlighted is resolved from it again.
    val scope: l2_2? = composerImpl.Z()
    if (scope != null) {
        scope.d = { c, _ ->
            ProductCard(title, price, description, selected, isHighlighted, onClick, c, ba.a_2.p(changed or 1), defaultMask)
        }
    }
}

/**
 * Lays out the terms link, a separator word and the privacy link in one row.
 */
fun LegalLinks(activity: Activity, composer: i_2, changed: Int) {
    val composerImpl = composer.q(-768332460)
    val modifier = androidx.compose.foundation.layout.e_2.e(
        androidx.compose.foundation.layout.f_2.e(
            androidx.compose.ui.e_2.a_2.c,
            1f,
        ),
        8f,
    )
    val e1 = d_2.e
    composerImpl.e(693286680)
    val columnPolicy = n1_2.a(e1, d1.a_2.a_3.i, composerImpl)
    composerImpl.e(-1323940314)
    val groupKey = composerImpl.F()
    val density = composerImpl.R()
    val setModifier = e_2.a_2.b_4
    val measured = v1.q_2.c(modifier)
    if (composerImpl.a_5 !is r0.d_2) {
        qu1.p()
        throw NullPointerException()
    }
    composerImpl.t()
    if (composerImpl.M) {
        composerImpl.E(setModifier)
    } else {
        composerImpl.C()
    }
    l1_2.v(composerImpl, columnPolicy, e_2.a_2.f_4)
    l1_2.v(composerImpl, density, e_2.a_2.e_4)
    val setKey = e_2.a_2.i
    if (composerImpl.M || composerImpl.g0() != groupKey) {
        c1_2.e(groupKey, composerImpl, groupKey, setKey)
    }
    a3.f_2.d(0, measured, z2_2(composerImpl), composerImpl, 2058660585)
    val termsText = androidx.activity.a0_2.u(com.dornetor.mirrormeister.R.string.go_pro_copyright_terms, composerImpl)
    val textColor = i1.s_2.b
    val textSize = c0.e1_2.l(12)
    // Tapping opens the document with an ACTION_VIEW intent. startActivity throws
    // ActivityNotFoundException if no app can handle it.
    val termsModifier = androidx.compose.foundation.e_2.c(androidx.compose.ui.e_2.a_2.c) {
        val link = "https://legal.example/eula.pdf"
        activity.startActivity(Intent("android.intent.action.VIEW").setData(Uri.parse(link)))
    }
    u4_2.b(termsText, termsModifier, textColor, textSize, null, null, null, 0L, null, p2.h_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 3456, 0, 130544)
    val spacer = 4f
    a4.a_2.b(androidx.compose.foundation.layout.f_2.n(androidx.compose.ui.e_2.a_2.c, spacer), composerImpl, 6)
    u4_2.b(androidx.activity.a0_2.u(com.dornetor.mirrormeister.R.string.go_pro_copyright_and, composerImpl), null, textColor, c0.e1_2.l(12), null, null, null, 0L, null, p2.h_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 3456, 0, 130546)
    a4.a_2.b(androidx.compose.foundation.layout.f_2.n(androidx.compose.ui.e_2.a_2.c, spacer), composerImpl, 6)
    val policyText = androidx.activity.a0_2.u(com.dornetor.mirrormeister.R.string.go_pro_copyright_policy, composerImpl)
    val policySize = c0.e1_2.l(12)
    val policyModifier = androidx.compose.foundation.e_2.c(androidx.compose.ui.e_2.a_2.c) {
        val link = "https://legal.example/privacy-policy.pdf"
        activity.startActivity(Intent("android.intent.action.VIEW").setData(Uri.parse(link)))
    }
    u4_2.b(policyText, policyModifier, textColor, policySize, null, null, null, 0L, null, p2.h_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 3456, 0, 130544)
    composerImpl.W(false)
    composerImpl.W(true)
    composerImpl.W(false)
    composerImpl.W(false)
    val scope: l2_2? = composerImpl.Z()
    if (scope != null) {
        scope.d = { c, _ ->
            LegalLinks(activity, c, ba.a_2.p(changed or 1))
        }
    }
}
