/*
 * A Jetpack Compose subscription paywall that offers a yearly and a monthly plan, lets the user
 * pick one and starts the purchase for it through GoProViewModel. PaywallThreePhone passes its
 * Scaffold's inner padding to PaywallContent, which asks the view model for one SKU state per plan
 * and draws a header image, a headline, three feature rows and a bottom section with two
 * PlanCards, an other-options link, the purchase button and legal links. Two remembered states
 * drive the screen: selectedProduct, which the cards set and the button reads, and
 * showOtherOptions, which swaps the plan section for a bottom-sheet layout built by showPaywall.
 * The navigate callback runs when the close icon is tapped or when the view model's purchase state
 * reports the premium-member result.
 */
package app.ui.gopro

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.miderix.FeatureRow
import billing.SubscriptionPlan
import theme.AppTypography.fontFamily
import com.dornetor.app.ui.main.GoProViewModel
import util.StringUtil
import com.dornetor.mirrormeister.R

/**
 * Screen entry point; the view model defaults to the Hilt-provided GoProViewModel, and navigate is
 * the only way the screen hands control back to its caller.
 */
@Composable
fun PaywallThreePhone(model: GoProViewModel = hiltViewModel(), navigate: () -> Unit) {
    Scaffold {
        PaywallContent(model, navigate, it)
    }
}

/**
 * Builds the whole paywall in one Column: fixed-height header, headline, optional bottom-sheet
 * body, feature rows and a Surface that fills the remaining height with the plan controls.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PaywallContent(viewModel: GoProViewModel, navigate: () -> Unit, padding: PaddingValues) {
    // Requires the composition's context to be an Activity itself, because both launchPurchase and
    // the sheet content take an Activity; the cast throws for any other Context.
    val activity = LocalContext.current as Activity
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // true while the other options sheet is open
        val showOtherOptions = remember { mutableStateOf(false) }
        // Starts collapsed; sheetContent below is empty, so the scaffold only serves as a white
        // container for its body.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        // These plan objects are created again on every recomposition, which is why selection is
        // compared by sku rather than by object identity.
        val monthly = SubscriptionPlan("andmmpro002nt")
        val yearly = SubscriptionPlan("andmmpro004nt")
        // Monthly is preselected on first composition, so pressing the button without touching a
        // card buys the monthly SKU.
        val selectedProduct = remember { mutableStateOf(monthly) }

        // Start empty and are overwritten by the detailsState observers below whenever they
        // deliver product details.
        var yearlyTitle = ""
        var monthlyTitle = ""

        // One SKU state per plan: detailsState feeds the card titles, and priceState feeds the
        // card prices.
        var purchasableYearly = viewModel.createSkuState("andmmpro004nt")
        var purchasableMonthly = viewModel.createSkuState("andmmpro002nt")

        // StringUtil.formatTitle receives the emitted details together with the matching plan to
        // produce the title text.
        purchasableYearly.detailsState.observe(LocalLifecycleOwner.current) {
            yearlyTitle = StringUtil.formatTitle(it, yearly, it)
        }
        purchasableMonthly.detailsState.observe(LocalLifecycleOwner.current) {
            monthlyTitle = StringUtil.formatTitle(it, monthly, it)
        }

        // The header takes 46% of the Column's height because it is the first child and sees the
        // full height; for example, 0.46 of an 800dp column is 368dp.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.46f),
            shape = RectangleShape,
            color = Color(0xFFFFFFFF),
            elevation = 0.dp
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(R.drawable.paywall_top_section_variant3),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    alignment = Alignment.TopStart
                )
                // Close icon pinned to the header's top-end corner; tapping it leaves the paywall
                // through navigate without buying.
                Image(
                    painter = painterResource(R.drawable.cancel_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 12.dp, end = 12.dp)
                        .width(24.dp)
                        .height(24.dp)
                        .clickable { navigate() },
                    alignment = Alignment.TopStart
                )
            }
        }

        // Headline made of three string resources joined by spaces, with only the middle one
        // colored blue.
        Row(modifier = Modifier.padding(top = 12.dp)) {
            MaterialText(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.get_the))
                    append(" ")
                    withStyle(SpanStyle(color = Color.Blue)) {
                        append(stringResource(id = R.string.pro))
                    }
                    append(" ")
                    append(stringResource(id = R.string.experience))
                },
                style = TextStyle(
                    color = Color.DarkGray,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    lineHeight = 36.sp
                )
            )
        }

        // While other options are open, this scaffold is inserted between the headline and the
        // feature rows, and the bottom Surface shows an empty row instead of the plan controls.
        if (showOtherOptions.value) {
            BottomSheetScaffold(
                sheetContent = {},
                scaffoldState = scaffoldState,
                backgroundColor = Color.White
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row {
                        Spacer(modifier = Modifier.fillMaxWidth(0.9f))
                        // Tapping this icon clears showOtherOptions, which removes the scaffold
                        // and brings back the plan section on the next recomposition.
                        Image(
                            painter = painterResource(R.drawable.cancel_24px),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Top)
                                .padding(top = 12.dp, end = 12.dp)
                                .width(24.dp)
                                .height(24.dp)
                                .clickable { showOtherOptions.value = false },
                            alignment = Alignment.TopStart
                        )
                    }
                    // The sheet body delegates to showPaywall with the same activity and view
                    // model, so purchases from here also go through this GoProViewModel.
                    showPaywall(activity, viewModel, 68)
                }
            }
        }

        // The three feature rows share the same 36dp start indent and are aligned to the Column's
        // start rather than its center.
        Row(
            modifier = Modifier
                .padding(start = 36.dp)
                .align(Alignment.Start)
        ) {
            FeatureRow(
                stringResource(id = R.string.unlimited_mirroring),
                R.drawable.green_tick,
                Color.DarkGray
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 36.dp)
                .align(Alignment.Start)
        ) {
            FeatureRow(
                stringResource(id = R.string.hd_quality),
                R.drawable.green_tick,
                Color.DarkGray
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 36.dp)
                .align(Alignment.Start)
        ) {
            FeatureRow(
                stringResource(id = R.string.no_ads),
                R.drawable.green_tick,
                Color.DarkGray
            )
        }

        // Takes all the height left after the header, headline and feature rows; the material
        // Surface lays out its content in a Box, so the rows below overlap and each one's top
        // padding sets its vertical position.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            shape = RectangleShape,
            color = Color(0xFFFFFFFF),
            elevation = 0.dp
        ) {
            if (showOtherOptions.value) {
                Row(modifier = Modifier.padding(start = 36.dp, top = 0.dp)) {}
            } else {
                Row(modifier = Modifier.padding(top = 12.dp)) {
                    // Row children are measured one after another against the width that is still
                    // free, so on a 400dp row the spacer takes 217.4dp and the badge takes 0.573
                    // of the remaining 182.6dp, about 104.6dp.
                    Spacer(modifier = Modifier.fillMaxWidth(0.5436f))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.573f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFF00B612)),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Column {
                            Text(
                                text = stringResource(R.string.save_percent),
                                modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular))
                            )
                        }
                    }
                }

                // With the same sequential measuring, the yearly card gets 0.4124 of the 90.77%
                // left after the first spacer (about 37.4% of the row), the middle spacer takes
                // 0.0388 of the remaining 53.3%, and the monthly card gets 0.73 of the 51.3% after
                // that, which is also about 37.4%, so both cards end up the same width.
                Row(modifier = Modifier.padding(top = 28.dp)) {
                    Spacer(modifier = Modifier.fillMaxWidth(0.0923f))
                    Column {
                        PlanCard(
                            title = yearlyTitle,
                            price = purchasableYearly.priceState.observeAsState().value ?: "",
                            description = stringResource(yearly.descriptionRes()),
                            selected = selectedProduct.value.sku == yearly.sku,
                            widthFraction = 0.4124f,
                            height = 86,
                        ) { selectedProduct.value = yearly }
                    }
                    Spacer(modifier = Modifier.fillMaxWidth(0.0388f))
                    Column {
                        PlanCard(
                            title = monthlyTitle,
                            price = purchasableMonthly.priceState.observeAsState().value ?: "",
                            description = stringResource(monthly.descriptionRes()),
                            selected = selectedProduct.value.sku == monthly.sku,
                            widthFraction = 0.73f,
                            height = 86,
                        ) { selectedProduct.value = monthly }
                    }
                }

                // Opening other options only flips showOtherOptions; the layout change follows on
                // the next recomposition.
                Row(
                    modifier = Modifier
                        .padding(start = 150.dp, top = 120.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    Text(
                        text = stringResource(R.string.other_options),
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .clickable { showOtherOptions.value = true }
                            .background(Color.Yellow),
                        color = Color.DarkGray,
                        style = TextStyle(
                            color = Color(0xFF222222),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_semibold)),
                            textDecoration = TextDecoration.Underline,
                            lineHeight = 10.sp
                        )
                    )
                }

                Row(modifier = Modifier.padding(start = 30.dp, top = 164.dp, end = 30.dp)) {
                    // Reads selectedProduct when it is clicked, so whichever card was tapped last
                    // decides which SKU is purchased.
                    Button(
                        onClick = {
                            viewModel.launchPurchase(activity, selectedProduct.value.sku)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.mirrormeister_button_blue)
                        )
                    ) {
                        Text(text = stringResource(id = R.string.premium_member))
                    }
                }

                Row(
                    modifier = Modifier
                        .padding(top = 220.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    legalLinks(activity, Color(0xFF555555))
                }
            }
        }

        // The purchase state is a string resource id; only a value equal to
        // R.string.premium_member triggers navigate, and every other value leaves the screen open.
        viewModel.getPurchaseState().observe(LocalLifecycleOwner.current) {
            if (it == R.string.premium_member) {
                navigate()
            }
        }
    }
}

/**
 * Selectable plan tile: the caller owns the selection state, passes selected in and updates it
 * through onClick, and widthFraction applies to whatever width the parent leaves for the card.
 */
@Composable
fun PlanCard(
    title: String,
    price: String,
    description: String,
    selected: Boolean,
    widthFraction: Float,
    height: Int,
    onClick: () -> Unit,
) {
    // height comes before padding, so the 86dp passed in covers the 8dp vertical padding on each
    // side and the card itself is 70dp tall.
    Card(
        modifier = Modifier
            .height(height.dp)
            .padding(vertical = 8.dp)
            .fillMaxWidth(widthFraction)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) { onClick() },
        shape = RoundedCornerShape(12.dp),
        border = if (selected) BorderStroke(2.dp, Color.Blue) else null,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        // Centers the title row and the price row vertically inside the card.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    color = Color.DarkGray,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                    textAlign = TextAlign.Center
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Price and description are joined by one space, so while the price is still empty
                // the text starts with that space.
                Text(
                    text = price + " " + description,
                    color = Color.Gray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
