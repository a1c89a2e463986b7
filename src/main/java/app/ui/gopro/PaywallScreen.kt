/*
 * Draws a purchase screen where the user picks one subscription plan by tapping a card, then
 * starts a purchase for that plan's sku through GoProViewModel. paywallRoute wraps paywallContent
 * in a Scaffold. showPaywall is a smaller variant that takes its host Activity and card height
 * from the caller. In both, the chosen plan is held in remembered Compose state and compared by
 * sku. Each planCard reports taps through onClick, which replaces that state, and the Continue
 * button reads the state at press time. Prices come from each sku state's priceState through
 * observeAsState, and titles are filled from detailsState callbacks via StringUtil.formatTitle.
 */
package app.ui.gopro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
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
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R
import app.miderix.PaywallCard
import billing.SubscriptionPlan
import util.StringUtil

/**
 * Lays out weekly, yearly and lifetime cards, then a Continue button, in a horizontally padded
 * column; height is the per-card height in dp and is passed to every planCard, and the yearly plan
 * starts selected.
 */
@Composable
fun showPaywall(activity: Activity, viewModel: GoProViewModel, height: Int) {
    val yearlyProduct = SubscriptionPlan("andmmpro002nt")
    val weeklyProduct = SubscriptionPlan("andmmpro004nt")
    val lifetimeProduct = SubscriptionPlan("andmmpro003")
    // remember keeps the chosen plan across recompositions; a card tap assigns a new plan, which
    // recomposes the column and moves the selection border to that card.
    var selected by remember { mutableStateOf(yearlyProduct) }
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each sku gets its own state object from the view model; its detailsState feeds the card
        // title and its priceState feeds the price text.
        val weeklyState = viewModel.createSkuState("andmmpro004nt")
        val yearlyState = viewModel.createSkuState("andmmpro002nt")
        val lifetimeState = viewModel.createSkuState("andmmpro003")
        // The titles start empty and are assigned only inside the LiveData callbacks below, which
        // format the loaded details together with the matching plan.
        var weeklyTitle = ""
        var yearlyTitle = ""
        var lifetimeTitle = ""
        // Observing with the composition's lifecycle owner means callbacks run only while that
        // owner is at least started, and the observer is removed when it is destroyed.
        weeklyState.detailsState.observe(LocalLifecycleOwner.current) { details ->
            weeklyTitle =
                StringUtil.formatTitle(
                    details,
                    weeklyProduct,
                    details
                )
        }
        yearlyState.detailsState.observe(LocalLifecycleOwner.current) { details ->
            yearlyTitle = StringUtil.formatTitle(
                details,
                yearlyProduct,
                details
            )
        }
        lifetimeState.detailsState.observe(LocalLifecycleOwner.current) { details ->
            lifetimeTitle = StringUtil.formatTitle(
                details,
                lifetimeProduct,
                details
            )
        }
        // observeAsState yields null until priceState holds a value, and the elvis turns that into
        // an empty string, so before prices load a plain card shows a leading space followed by
        // the description.
        val weeklyPrice = weeklyState.priceState.observeAsState().value ?: ""
        val weeklyDescription = stringResource(weeklyProduct.descriptionRes())
        // Selection is matched by sku string, not by object identity. The SubscriptionPlan instances
        // are rebuilt on every composition, so comparing instances would never match.
        val isWeeklySelected = selected.sku == "andmmpro004nt"
        // The weekly card is not highlighted, so planCard draws it as a plain title line over a
        // price line.
        planCard(
            weeklyTitle,
            weeklyPrice,
            weeklyDescription,
            isWeeklySelected,
            height = height
        ) { selected = weeklyProduct }
        Spacer(modifier = Modifier.height(10.dp))
        val yearlyPrice = yearlyState.priceState.observeAsState().value ?: ""
        val isYearlySelected = selected.sku == "andmmpro002nt"
        // The yearly card is highlighted, so planCard routes it to productInfo, which adds a
        // struck-through old price and a savings badge; its description is the literal "/year"
        // rather than a string resource.
        planCard(
            yearlyTitle, yearlyPrice, "/year", isYearlySelected, highlighted = true, height = height
        ) { selected = yearlyProduct }
        Spacer(modifier = Modifier.height(10.dp))
        val lifetimePrice = lifetimeState.priceState.observeAsState().value ?: ""
        val lifetimeDescription = stringResource(lifetimeProduct.descriptionRes())
        val isLifetimeSelected = selected.sku == "andmmpro003"
        planCard(lifetimeTitle, lifetimePrice, lifetimeDescription, isLifetimeSelected, height = height) {
            selected = lifetimeProduct
        }
        // The lambda reads selected when the button is pressed, so the purchase uses whichever
        // plan was tapped last; the Activity is passed through to launchPurchase.
        Button(
            onClick = { viewModel.launchPurchase(activity, selected.sku) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .height(height = 55.dp),
            shape = RoundedCornerShape(100),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.mirrormeister_button_blue)
            ),
            content = ContinueButtonSingletons.continueButtonSecondary
        )
    }
}

/**
 * Gets the view model from Hilt unless the caller passes one, and hands navigate to paywallContent
 * with a fixed card height of 75 dp; the Scaffold's content padding is forwarded so the column is
 * inset by it.
 */
@Composable
fun paywallRoute(model: GoProViewModel = hiltViewModel(), navigate: () -> Unit) {
    Scaffold { padding ->
        paywallContent(model, navigate, padding, 75)
    }
}

/**
 * Draws the highlighted card body as one row: a text column on the left and a yellow badge with
 * the save_percent string on the right. The lower text line joins a struck-through fixed old
 * price, the price, and the description, so a price of "$9.99" with description "/year" reads
 * "$20.99 $9.99 /year", with only the first amount struck through.
 */
@Composable
fun productInfo(
    title: String,
    price: String,
    description: String,
) {

    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(5))
            .wrapContentSize(),
        horizontalArrangement = Arrangement.Center
    ) {
        // weight(1f) makes this column take the width left after the spacers and badge are
        // measured, so a long title wraps instead of pushing the badge out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                    lineHeight = 10.sp
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = buildAnnotatedString {
                    // former price, shown struck through
                    withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                        append("\$20.99")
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
        // This spacer takes 20 percent of the row's maximum width, which sets the gap between the
        // text and the badge.
        Spacer(modifier = Modifier.fillMaxWidth(0.2f))
        Box(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 10.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFFF8DF00)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.save_percent),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold))
                )
            }
        }
        // The trailing spacer, at 4.52 percent of the row's maximum width, keeps the badge away
        // from the card's right edge.
        Spacer(modifier = Modifier.fillMaxWidth(0.0452f))
    }
}

/**
 * Builds the full screen: a header card, three plan cards with weekly selected first, a notice
 * shown for subscription plans, the Continue button, and the legal links. The column fills the
 * whole area inside the Scaffold padding, so the weighted spacer further down can push the bottom
 * controls to the bottom edge.
 */
@Composable
fun paywallContent(
    viewModel: GoProViewModel,
    navigate: () -> Unit,
    padding: PaddingValues,
    height: Int
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // PaywallCard receives navigate and true; what it does with them is decided there.
        PaywallCard(navigate, true)
        // Leaves a gap of 7 percent of the column's available height between the header and the
        // plan cards.
        Spacer(modifier = Modifier.fillMaxHeight(0.07f))
        val yearlyProduct = SubscriptionPlan("andmmpro002nt")
        val monthlyProduct = SubscriptionPlan("andmmpro001nt")
        val weeklyProduct = SubscriptionPlan("andmmpro004nt")
        val lifetimeProduct = SubscriptionPlan("andmmpro003")
        // In this screen the weekly plan is the initial selection; the log below runs on every
        // recomposition and records the current sku.
        var selected by remember {
            mutableStateOf(
                weeklyProduct
            )
        }
        Log.d("PaywallVariant1", "selectedOption=${selected.sku}")
        // The purchase state carries a string resource id. Only premium_member triggers navigate,
        // and any other id is ignored here.
        viewModel.getPurchaseState().observe(LocalLifecycleOwner.current) { message ->
            // a completed purchase reports the premium message; leave the paywall then
            if (message == R.string.premium_member) {
                navigate()
            }
        }
        // Inner column for the plan cards, padded 16 dp on each side so the cards do not touch the
        // screen edges.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val monthlyState = viewModel.createSkuState("andmmpro001nt")
            val weeklyState = viewModel.createSkuState("andmmpro004nt")
            val yearlyState = viewModel.createSkuState("andmmpro002nt")
            val lifetimeState = viewModel.createSkuState("andmmpro003")
            var monthlyTitle = ""
            var weeklyTitle = ""
            var yearlyTitle = ""
            var lifetimeTitle = ""
            monthlyState.detailsState.observe(LocalLifecycleOwner.current) { details ->
                monthlyTitle = StringUtil.formatTitle(details, monthlyProduct, details)
            }
            weeklyState.detailsState.observe(LocalLifecycleOwner.current) { details ->
                weeklyTitle = StringUtil.formatTitle(details, weeklyProduct, details)
            }
            yearlyState.detailsState.observe(LocalLifecycleOwner.current) { details ->
                yearlyTitle = StringUtil.formatTitle(details, yearlyProduct, details)
            }
            lifetimeState.detailsState.observe(LocalLifecycleOwner.current) { details ->
                lifetimeTitle = StringUtil.formatTitle(details, lifetimeProduct, details)
            }
            // Same empty-string fallback as in showPaywall: until the price arrives, the card
            // shows only the description text.
            val weeklyPrice = weeklyState.priceState.observeAsState().value ?: ""
            val weeklyDescription = stringResource(weeklyProduct.descriptionRes())
            val isWeeklySelected = selected.sku == "andmmpro004nt"
            // The weekly handler assigns first and logs afterwards, so its log shows the new sku.
            planCard(weeklyTitle, weeklyPrice, weeklyDescription, isWeeklySelected, height = height) {
                selected = weeklyProduct
                Log.d("PaywallVariant1", "weekly selectedOption=${selected.sku}")
            }
            Spacer(modifier = Modifier.height(10.dp))
            val yearlyPrice = yearlyState.priceState.observeAsState().value ?: ""
            val yearlyDescription = stringResource(yearlyProduct.descriptionRes())
            val isYearlySelected = selected.sku == "andmmpro002nt"
            planCard(
                yearlyTitle, yearlyPrice, yearlyDescription, isYearlySelected, highlighted = true, height = height
            ) {
                // The log runs before the assignment, so it records the sku that was selected
                // before this tap.
                Log.d("PaywallVariant1", "yearly selectedOption=${selected.sku}")
                selected = yearlyProduct
            }
            Spacer(modifier = Modifier.height(10.dp))
            val lifetimePrice = lifetimeState.priceState.observeAsState().value ?: ""
            val lifetimeDescription = stringResource(lifetimeProduct.descriptionRes())
            val isLifetimeSelected = selected.sku == "andmmpro003"
            planCard(lifetimeTitle, lifetimePrice, lifetimeDescription, isLifetimeSelected, height = height) {
                Log.d("PaywallVariant1", "lifetime selectedOption=${selected.sku}")
                selected = lifetimeProduct
            }
        }
        // A weight of 1 takes all remaining height in the full-size column, which pins the notice,
        // button and links to the bottom; when the notice is hidden, this spacer grows to fill the
        // freed height.
        Spacer(modifier = Modifier.weight(1f))
        // The cast requires the composition's context to be an Activity; any other context type
        // throws ClassCastException.
        val activity = LocalContext.current as Activity
        // The notice is shown for the yearly, monthly and weekly skus only, so selecting lifetime
        // removes it.
        if (selected.sku == "andmmpro002nt"
            || selected.sku == "andmmpro001nt"
            || selected.sku == "andmmpro004nt"
        ) {
            Log.d("PaywallVariant1", "finaly selectedOption=${selected.sku}")
            Text(
                text = stringResource(R.string.go_pro_copyright_notice),
                modifier = Modifier.padding(8.dp),
                style = TextStyle(
                    color = Color(0xFF979797),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                    lineHeight = 16.sp
                )
            )
        }
        // As in showPaywall, the handler reads selected at click time, logs it, and starts the
        // purchase for that sku with the current Activity.
        Button(
            onClick = {
                Log.d("PaywallVariant1", "buying selected sku${selected.sku}")
                viewModel.launchPurchase(activity, selected.sku)

            }, modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .height(height = 55.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.mirrormeister_button_blue)
            ),
            content = ContinueButtonSingletons.continueButtonPrimary
        )
        // The legal links get a mid-grey color here; showPaywall draws no links.
        legalLinks(activity, Color(0xFF555555))
    }
}

/**
 * Draws one selectable plan as a white, elevated, rounded card. Because padding comes after height
 * in the modifier chain, the 7 dp vertical padding falls inside the given height, so a height of
 * 75 leaves a 61 dp card surface with 7 dp gaps above and below. The whole surface is clickable
 * with no ripple (indication is null). A 3 dp blue border appears only while selected is true.
 */
@Composable
fun planCard(
    title: String,
    price: String,
    description: String,
    selected: Boolean,
    highlighted: Boolean = false,
    height: Int,
    onClick: () -> Unit
) {

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .padding(vertical = 7.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) { onClick() },
        shape = RoundedCornerShape(12),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp),
        border = if (selected) BorderStroke(3.dp, SolidColor(Color(0xFF4040EE))) else null
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center
        ) {
            // A highlighted card shows the richer productInfo row; every other card shows two
            // plain text lines.
            if (highlighted)
                productInfo(title, price, description)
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
                // Price and description are joined with one space, so an empty price leaves a
                // leading space before the description.
                Text(
                    text = "$price $description",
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

/**
 * Draws the terms and policy labels side by side, separated by a fixed 160 dp gap. Each label
 * opens a fixed document address in whatever app handles web links. color is applied to both
 * labels.
 */
@Composable
fun legalLinks(activity: Activity, color: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.go_pro_copyright_terms),
            modifier = Modifier.clickable {
                // ACTION_VIEW with a web URI lets the system choose a browser or viewer;
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // it.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://eula.example/eula.pdf")
                activity.startActivity(intent)
            },
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = color,
                fontSize = 12.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                lineHeight = 10.sp
            )
        )
        Spacer(modifier = Modifier.width(160.dp))
        Text(
            text = stringResource(R.string.go_pro_copyright_policy),
            modifier = Modifier.clickable {
                // Same pattern as the terms link, pointing at the policy document instead.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://privacy.example/privacy-policy.pdf")
                activity.startActivity(intent)
            },
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = color,
                fontSize = 12.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                lineHeight = 10.sp
            )
        )
    }
}
