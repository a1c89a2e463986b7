/*
 * Builds the upgrade screen in Compose: a close icon, a header and feature list, three plan cards,
 * a purchase button and legal links. Each plan's title and price come from LiveData that the view
 * model exposes per product id. They are read with observeAsState, so the cards redraw as billing
 * details arrive. The chosen plan is remembered state inside the composable that draws the cards;
 * tapping a card replaces it, and the purchase button passes its sku to launchPurchase.
 * showGoProContent also watches the purchase state and calls navigate when it reports premium
 * membership.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import theme.AppTypography.fontFamily as appFontFamily
import billing.SubscriptionPlan
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R
import util.StringUtil.formatTitle
import app.miderix.FeatureRow

/**
 * Shows the three plan cards and a purchase button without the header, features or legal links of
 * showGoProContent. The caller supplies the Activity for the billing flow and the card height in
 * dp. Its monthly plan uses the id andmmpro004nt, while showGoProContent uses andmmpro001nt.
 */
@Composable
fun showPurchaseOptions(
    activity: Activity,
    viewModel: GoProViewModel,
    height: Int
) {
    // Plan objects are rebuilt on each recomposition, but selection is compared by sku only, so a
    // fresh object still matches the selected one.
    val yearlyProduct = SubscriptionPlan("andmmpro002nt")
    val monthlyProduct = SubscriptionPlan("andmmpro004nt")
    val lifetimeProduct = SubscriptionPlan("andmmpro003")

    // Remembered across recompositions and starting on the yearly plan, so the button buys the
    // yearly plan if no card is tapped. The state is local to this call and resets when the
    // composable leaves the composition.
    var selectedProduct by remember { mutableStateOf(yearlyProduct) }

    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // One state per product id, each holding separate LiveData for the product details and the
        // formatted price.
        val monthlyState = viewModel.createSkuState("andmmpro004nt")
        val yearlyState = viewModel.createSkuState("andmmpro002nt")
        val lifetimeState = viewModel.createSkuState("andmmpro003")

        // The titles follow the details as they arrive; each is empty until then
        val monthlyTitle = monthlyState.detailsState.observeAsState().value?.let {
            // formatTitle receives the details object as both its first and third argument,
            // together with the plan; the card title is whatever it returns.
            formatTitle(it, monthlyProduct, it)
        } ?: ""
        val yearlyTitle = yearlyState.detailsState.observeAsState().value?.let {
            formatTitle(it, yearlyProduct, it)
        } ?: ""
        val lifetimeTitle = lifetimeState.detailsState.observeAsState().value?.let {
            formatTitle(it, lifetimeProduct, it)
        } ?: ""

        // Null until the price LiveData has a value, so the card first shows an empty price
        // followed by its unit text.
        val monthlyPrice = monthlyState.priceState.observeAsState().value ?: ""
        // Unit text for the monthly and lifetime cards comes from each plan's own display-name
        // resource.
        val monthlyUnitText = stringResource(monthlyProduct.displayNameRes())
        // Each flag compares the selected sku with one card's id, so exactly one of the three is
        // true at a time.
        val isMonthlySelected = selectedProduct.sku == "andmmpro004nt"

        val yearlyPrice = yearlyState.priceState.observeAsState().value ?: ""
        val isYearlySelected = selectedProduct.sku == "andmmpro002nt"

        val lifetimePrice = lifetimeState.priceState.observeAsState().value ?: ""
        val lifetimeUnitText = stringResource(lifetimeProduct.displayNameRes())
        val isLifetimeSelected = selectedProduct.sku == "andmmpro003"

        // Fraction of the column width given to each card; all three share it so their edges line
        // up.
        val cardWidth = 0.913f

        // The card lambda only swaps the selected plan; nothing is bought until the button is
        // pressed.
        showPlanCard(
            title = monthlyTitle,
            price = monthlyPrice,
            description = monthlyUnitText,
            isSelected = isMonthlySelected,
            height = height,
            widthFraction = cardWidth
        ) { selectedProduct = monthlyProduct }

        Spacer(Modifier.height(10.dp))

        // The yearly card is the only one here drawn with showPriceDetails, and its unit text is
        // the literal /year rather than a string resource.
        showPlanCard(
            title = yearlyTitle,
            price = yearlyPrice,
            description = "/year",
            isSelected = isYearlySelected,
            showBestValue = true,
            height = height,
            widthFraction = cardWidth
        ) { selectedProduct = yearlyProduct
        }

        Spacer(Modifier.height(10.dp))

        showPlanCard(
            title = lifetimeTitle,
            price = lifetimePrice,
            description = lifetimeUnitText,
            isSelected = isLifetimeSelected,
            height = height,
            widthFraction = cardWidth
        ) { selectedProduct = lifetimeProduct }

        // The click reads selectedProduct when tapped, not when composed, so it buys whichever
        // card was selected last. A 100 dp corner radius exceeds half the 55 dp height, which
        // rounds both ends fully.
        Button(
            onClick = { viewModel.launchPurchase(activity, selectedProduct.sku) },
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .height(55.dp),
            shape = RoundedCornerShape(100.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.mirrormeister_button_blue)
            )
        ) {
            Text(text = stringResource(R.string.go_pro_purchase))
        }
    }
}

/**
 * Entry point: takes the view model from Hilt unless one is passed in, and fixes the plan card
 * height at 75 dp.
 */
@Composable
fun showGoProScreen(
    viewModel: GoProViewModel = hiltViewModel(),
    navigate: () -> Unit
) {
    // The Scaffold's content padding is applied by showGoProContent to its root column.
    Scaffold { padding ->
        showGoProContent(viewModel, navigate, padding, 75)
    }
}

/**
 * Lays out the best-value card body: the title above a price line on the left, and a yellow
 * savings badge on the right. The price line starts with a struck-through fixed amount that is not
 * taken from billing, then the live price and unit text. For example, price 9.99 and description
 * /year give "$20.99 9.99 /year", with only the first amount crossed out.
 */
@Composable
fun showPriceDetails(
    title: String,
    price: String,
    description: String
) {
    Row(
        Modifier
            .clip(RoundedCornerShape(5.dp))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // The weighted text column takes the width left once the badge and both spacers are
        // measured, so a long title narrows the text rather than the badge.
        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                title,
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                    lineHeight = 10.sp
                )
            )
            Spacer(Modifier.height(4.dp))
            Text(
                buildAnnotatedString {
                    // Crossed-out reference price
                    withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                        append("$20.99")
                    }
                    append(" $price ")
                    append(description)
                },
                style = TextStyle(
                    color = Color(0xFF555555),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                    lineHeight = 10.sp
                )
            )
        }
        // Gap between the text and the badge, sized as a fraction of the row width rather than in
        // dp.
        Spacer(Modifier.fillMaxWidth(0.2f))
        Box(
            Modifier
                .padding(horizontal = 0.dp, vertical = 10.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFFF8DF00)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier.padding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The badge text is a fixed string resource and does not depend on the price
                // passed in.
                Text(
                    stringResource(R.string.save_percent),
                    Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold))
                )
            }
        }
        Spacer(Modifier.fillMaxWidth(0.0452f))
    }
}

/**
 * Full upgrade screen, laid out top to bottom in one column: close icon, banner, headline, three
 * feature rows, three plan cards, an optional notice, the purchase button and legal links. Most
 * vertical gaps use fillMaxHeight fractions, so the spacing scales with screen height instead of
 * fixed dp.
 */
@Composable
fun showGoProContent(
    viewModel: GoProViewModel,
    navigate: () -> Unit,
    padding: PaddingValues,
    height: Int
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(padding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Apart from a completed purchase, this icon is the only place that calls navigate;
        // tapping it calls navigate directly.
        Image(
            painter = painterResource(R.drawable.cancel_24px),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = 12.dp, end = 12.dp)
                .width(24.dp)
                .height(24.dp)
                .clickable { navigate() },
            alignment = Alignment.TopStart
        )
        Image(
            painter = painterResource(R.drawable.go_pro_top_variant1_tab),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(1f),
            alignment = Alignment.TopStart
        )
        Spacer(Modifier.fillMaxHeight(0.025f))
        // Each content row starts with the same 0.08 width spacer, so the headline, features,
        // cards and button share one left indent.
        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            Text(
                text = buildAnnotatedString {
                    // Three resources are joined with spaces, and only the middle one is drawn
                    // green. With maxLines = 1 the headline stays on one line however long the
                    // translated words are.
                    append(stringResource(R.string.enjoy))
                    append(" ")
                    withStyle(SpanStyle(color = Color.Green)) {
                        append(stringResource(R.string.exclusive))
                    }
                    append(" ")
                    append(stringResource(R.string.benifits))
                },
                modifier = Modifier.fillMaxWidth(1f),
                maxLines = 1,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily,
                    lineHeight = 36.sp
                )
            )
        }
        Spacer(Modifier.fillMaxHeight(0.0256f))
        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            FeatureRow(stringResource(R.string.enjoy_hd), R.drawable.hd, Color.Black)
            // The weighted spacer takes whatever width the feature row leaves, keeping the feature
            // left-aligned.
            Spacer(Modifier.weight(1f))
        }
        Spacer(Modifier.fillMaxHeight(0.0178f))
        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            FeatureRow(
                stringResource(R.string.uninterrupted_mirroring),
                R.drawable.uninterrupted_mirroring,
                Color.Black
            )
            Spacer(Modifier.weight(1f))
        }
        Spacer(Modifier.fillMaxHeight(0.019f))
        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            FeatureRow(stringResource(R.string.no_ads), R.drawable.no_ad, Color.Black)
            Spacer(Modifier.weight(1f))
        }
        // The widest fractional gap, separating the feature list from the plan cards.
        Spacer(Modifier.fillMaxHeight(0.108f))

        // Same product setup as showPurchaseOptions, except that the monthly plan here is
        // andmmpro001nt.
        val yearlyProduct = SubscriptionPlan("andmmpro002nt")
        val monthlyProduct = SubscriptionPlan("andmmpro001nt")
        val lifetimeProduct = SubscriptionPlan("andmmpro003")

        var selectedProduct by remember { mutableStateOf(yearlyProduct) }

        val monthlyState = viewModel.createSkuState("andmmpro001nt")
        val yearlyState = viewModel.createSkuState("andmmpro002nt")
        val lifetimeState = viewModel.createSkuState("andmmpro003")

        // The titles follow the details as they arrive; each is empty until then
        val monthlyTitle = monthlyState.detailsState.observeAsState().value?.let {
            formatTitle(it, monthlyProduct, it)
        } ?: ""
        val yearlyTitle = yearlyState.detailsState.observeAsState().value?.let {
            formatTitle(it, yearlyProduct, it)
        } ?: ""
        val lifetimeTitle = lifetimeState.detailsState.observeAsState().value?.let {
            formatTitle(it, lifetimeProduct, it)
        } ?: ""
        // The observer is tied to the lifecycle hosting this composition; LiveData removes an
        // observer when its lifecycle is destroyed.
        val lifecycleOwner = LocalLifecycleOwner.current
        // Leave the screen once the purchase made the user a premium member; registered once, so
        // recompositions add no observers
        remember(lifecycleOwner) {
            // The purchase state carries a string resource id. Only premium_member triggers
            // navigation; other messages are ignored here.
            viewModel.getPurchaseState().observe(lifecycleOwner) { message ->
                if (message == R.string.premium_member) {
                    navigate()
                }
            }
        }

        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            // Price, unit text and selection are read inside each row. A null price becomes an
            // empty string until the LiveData emits.
            val monthlyPrice = monthlyState.priceState.observeAsState().value ?: ""
            val monthlyUnitText = stringResource(monthlyProduct.displayNameRes())
            val isMonthlySelected = selectedProduct.sku == "andmmpro001nt"
            showPlanCard(
                title = monthlyTitle,
                price = monthlyPrice,
                description = monthlyUnitText,
                isSelected = isMonthlySelected,
                height = height,
                widthFraction = 0.913f
            ) { selectedProduct = monthlyProduct }
            // Fills the rest of the row after the card, so the card stays at the indented left
            // edge.
            Spacer(Modifier.fillMaxWidth(1f))
        }
        Spacer(Modifier.height(10.dp))
        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            val yearlyPrice = yearlyState.priceState.observeAsState().value ?: ""
            val yearlyUnitText = stringResource(yearlyProduct.displayNameRes())
            val isYearlySelected = selectedProduct.sku == "andmmpro002nt"
            showPlanCard(
                title = yearlyTitle,
                price = yearlyPrice,
                description = yearlyUnitText,
                isSelected = isYearlySelected,
                showBestValue = true,
                height = height,
                widthFraction = 0.913f
            ) { selectedProduct = yearlyProduct }
            Spacer(Modifier.fillMaxWidth(1f))
        }
        Spacer(Modifier.height(10.dp))
        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            val lifetimePrice = lifetimeState.priceState.observeAsState().value ?: ""
            val lifetimeUnitText = stringResource(lifetimeProduct.displayNameRes())
            val isLifetimeSelected = selectedProduct.sku == "andmmpro003"
            showPlanCard(
                title = lifetimeTitle,
                price = lifetimePrice,
                description = lifetimeUnitText,
                isSelected = isLifetimeSelected,
                height = height,
                widthFraction = 0.913f
            ) { selectedProduct = lifetimeProduct }
            Spacer(Modifier.fillMaxWidth(1f))
        }
        Spacer(Modifier.fillMaxHeight(0.152f))

        // The cast requires this screen to be hosted directly by an Activity; any other context
        // type fails the cast with a ClassCastException.
        val activity = LocalContext.current as Activity
        if (selectedProduct.sku != "andmmpro002nt" && selectedProduct.sku != "andmmpro001nt") {
            Spacer(Modifier.fillMaxHeight(0.38f))
        } else {
            Text(
                stringResource(R.string.go_pro_copyright_notice),
                Modifier.padding(8.dp),
                style = TextStyle(
                    color = Color(0xFF979797),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                    lineHeight = 16.sp
                )
            )
            Spacer(Modifier.fillMaxHeight(0.19342f))
        }

        Row {
            Spacer(Modifier.fillMaxWidth(0.08f))
            // Like the card lambdas, the click reads selectedProduct at tap time and passes its
            // sku and the Activity to launchPurchase.
            Button(
                onClick = { viewModel.launchPurchase(activity, selectedProduct.sku) },
                modifier = Modifier
                    .fillMaxWidth(0.913f)
                    .height(55.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.mirrormeister_button_blue)
                )
            ) {
                Text(text = stringResource(R.string.go_pro_purchase))
            }
            // Trailing spacer fills the row width left after the button.
            Spacer(Modifier.fillMaxWidth())
        }
        Spacer(Modifier.fillMaxHeight(0.03f))
        // The legal links get the same Activity and the grey also used for the card price text.
        legalLinks(activity, Color(0xFF555555))
    }
}

/**
 * Draws one selectable plan card. height is the whole slot in dp, including the vertical padding:
 * with 75, the modifier reserves 75 dp and the 7 dp padding on each side leaves a 61 dp card. A
 * selected card gets a 3 dp blue border and the others get none. showBestValue picks the
 * showPriceDetails layout; otherwise a plain title and price line are shown.
 */
@Composable
fun showPlanCard(
    title: String,
    price: String,
    description: String,
    isSelected: Boolean,
    showBestValue: Boolean = false,
    height: Int,
    widthFraction: Float,
    onClick: () -> Unit
) {

    // Clicks are handled with no indication, so a tap shows no ripple; the border change is the
    // only visible feedback.
    Card(
        modifier = Modifier
            .fillMaxWidth(widthFraction).height(height.dp)
            .padding(vertical = 7.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) { onClick() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.LightGray),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp),
        border = if (isSelected) BorderStroke(3.dp, Color(0xFF4040EE)) else null
    ) {
        Column(
            Modifier.fillMaxHeight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // The best-value layout adds the struck-through amount and the savings badge; the
            // plain layout has neither.
            if (showBestValue) {
                showPriceDetails(title, price, description)
            }
            else {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 16.dp),
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                        lineHeight = 10.sp
                    )
                )
                // Price and unit text are joined with one space, so while the price is still empty
                // the line starts with a space.
                Text(
                    "$price $description",
                    modifier = Modifier.padding(start = 16.dp),
                    style = TextStyle(
                        color = Color(0xFF555555),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                        lineHeight = 10.sp
                    )
                )
            }
        }
    }
}
