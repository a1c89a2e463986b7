/*
 * Builds a full-screen subscription paywall in Jetpack Compose. PaywallPhoneTwo wraps
 * PaywallContent in a Scaffold, and PaywallContent stacks these parts over a vertical gradient: a
 * header with a close icon, a horizontal carousel of review cards, a pricing box, a purchase
 * button and an "other plans" link. Prices come from the GoProViewModel's SKU state for one
 * product id string, and both purchase buttons pass that same id to launchPurchase. The remembered
 * isExpanded flag is set by the link, which shows a bottom-sheet area built by showPaywall, and it
 * is cleared by that area's close icon. ReviewList feeds a fixed list of Review values to
 * ReviewCard, which can only run inside a lazy item scope.
 */
package app.ui.gopro

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import androidx.hilt.navigation.compose.hiltViewModel
import app.miderix.FeatureRow
import app.galvorix.Review
import com.dornetor.app.ui.main.GoProViewModel
import app.billing.PriceUtils
import com.dornetor.mirrormeister.R

/**
 * The default hiltViewModel() is scoped to the nearest ViewModelStoreOwner, so callers in the same
 * owner share one GoProViewModel.
 */
@Composable
fun PaywallPhoneTwo(
    model: GoProViewModel = hiltViewModel(),
    navigate: () -> Unit,
) {
    // The Scaffold's inner padding is handed to PaywallContent, which applies it to its root
    // Column so the paywall is laid out inside the area the Scaffold reserves.
    Scaffold(
        content = {
            PaywallContent(model, navigate, it)
        })
}

/**
 * Declared on LazyItemScope so fillParentMaxWidth can size the card against the LazyRow's
 * viewport, so it can only be called from an item block such as the one in ReviewList. On a 400dp
 * row each card is 0.4354 × 400 ≈ 174dp wide, including its 15dp end padding, so a little over two
 * cards show at once.
 */
@Composable
private fun LazyItemScope.ReviewCard(review: Review) {

    // One review card: a star image, title, description, and an avatar beside the name and
    // optional location. Its width is a fraction of the row's, as a lazy item's own is unbounded.
    Card(
        modifier = Modifier
            .fillParentMaxWidth(0.4354f)
            .padding(end = 15.dp)
    ) {
        //rating
        Row(
            modifier = Modifier
                .padding(17.dp, 11.dp)
        ) {
            // set width to 100%
            Image(
                painter = painterResource(R.drawable.stars5), contentDescription = null, modifier = Modifier
                .fillMaxWidth(1f), alignment = Alignment.TopStart
            )
        }
        // Title row. The 18sp text uses an 18sp line height, so wrapped title lines sit with no
        // extra leading.
        Row {
            Text(
                text = review.title,
                modifier = Modifier.padding(start = 16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                lineHeight = 18.sp
            )
        }
        // The fixed 48dp height gives every card the same description block. At the default font
        // scale it holds two full 18sp lines, and text beyond that is clipped.
        Row {
            Text(
                text = review.description,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .height(48.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                lineHeight = 18.sp
            )
        }
        Row {
            Column {
                // Padding comes before clip inside the 48dp square, so the avatar is drawn in the
                // remaining 32 by 32dp area (48 minus 16 on the start and bottom) and clipped to a
                // circle there.
                Image(
                    painter = painterResource(review.imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
                        .clip(CircleShape),
                    alignment = Alignment.TopStart
                )
            }
            Column {
                Row {
                    Text(
                        text = review.name,
                        style = TextStyle(
                            color = Color(0xFF555555),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                            lineHeight = 18.sp
                        )
                    )
                }
                // Location is optional. When it is null, no second line is composed and the name
                // stands alone beside the avatar.
                if (review.location != null) {
                    Row {
                        Text(
                            text = review.location,
                            style = TextStyle(
                                color = Color(0xFF555555),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                                lineHeight = 18.sp
                            )
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PaywallContent(viewModel: GoProViewModel, navigate: () -> Unit, padding: PaddingValues) {
    // Requires the composition's context to be an Activity, because launchPurchase, showPaywall
    // and legalLinks all receive it. Any other context makes this cast throw ClassCastException.
    val activity = LocalContext.current as Activity
    // The remembered sheet state starts collapsed and is used only by the BottomSheetScaffold
    // shown while isExpanded is true.
    val sheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // The same product id string is passed to both launchPurchase calls below, so the price shown
    // here and the product bought refer to one SKU.
    val skuState =
        viewModel.createSkuState("andmmpro002nt")

    // These are plain locals, not Compose state: each composition starts them empty, and only the
    // observer below assigns them.
    var currencySymbol = ""
    var yearlyPrice = ""
    var monthlyPrice = ""
    // Currency symbol, yearly price and derived monthly price from the current SKU price
    skuState.priceState.observe(LocalLifecycleOwner.current, Observer {
        // Reads the LiveData's current value rather than the observer's argument. A null value
        // becomes an empty string.
        val fullPrice = skuState.priceState.value ?: ""
        // Assumes the price string begins with a one-character currency symbol. For example,
        // "$59.99" yields "$".
        currencySymbol = fullPrice.substring(0, 1)
        yearlyPrice = fullPrice
        monthlyPrice = "%.2f".format(PriceUtils.trimPrice(fullPrice).toDouble() / 12)
    })

    // Survives recomposition and decides whether the bottom-sheet plans area is composed. The
    // "other plans" text link sets it to true, and that area's close icon sets it to false.
    var isExpanded by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Each child sized with a fillMaxHeight fraction gets that fraction of the height still unused
    // when it is measured. Reordering or resizing earlier children therefore changes every later
    // fraction-based gap.
    Column(
        Modifier
            .fillMaxSize()
            .padding(padding)
            .background(Brush.verticalGradient(listOf(Color(0xFF000000), Color(0xFF4040EE))))
    ) {
        // An empty row that serves as a top gap of about 1.5% of the available height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.01463f),
            horizontalArrangement = Arrangement.Center
        ) {
        }
        // Header row, given 15% of the height left below the top gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.15f),
            horizontalArrangement = Arrangement.Center
        ) {
            // Widths in this row are also fractions of the space still free. On a 400dp row this
            // spacer takes 36dp, and the title takes 0.79 of the remaining 364dp (about 288dp).
            // The next spacer takes 0.52 of the roughly 76dp left (about 40dp), and the 24dp close
            // icon follows.
            Spacer(modifier = Modifier.fillMaxWidth(0.09f))
            Text(
                text = stringResource(R.string.happy_users), color = Color.White,
                fontSize = 28.sp, fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                lineHeight = 40.sp, modifier = Modifier
                    .padding(
                        top = 18.dp,
                        bottom = 13.dp
                    )
                    .fillMaxWidth(0.79f)
            )
            Spacer(modifier = Modifier.fillMaxWidth(0.52f))

            // The close icon only calls the caller's navigate callback. It neither purchases nor
            // changes any state on this screen.
            Image(painter = painterResource(R.drawable.cancel_24px), contentDescription = null, modifier = Modifier
                .width(24.dp).height(24.dp).clickable {
                    navigate()
                })
        }

        Row(modifier = Modifier.fillMaxWidth()) {
            // Built during composition, which stringResource requires. Cards appear in the order
            // user3, user1, user2, user4, user5.
            val reviewItems = mutableListOf<Review>().apply {
                add(
                    Review(R.drawable.user3,
                    stringResource(R.string.user_name3), stringResource(R.string.review_title3), stringResource(
                        R.string.review_desrciption3), stringResource(R.string.user_location3)
                ))
                add(
                    Review(R.drawable.user1,
                        stringResource(R.string.user_name1), stringResource(R.string.review_title1), stringResource(
                            R.string.review_desrciption1), stringResource(R.string.user_location1)
                    ))
                add(
                    Review(R.drawable.user2,
                    stringResource(R.string.user_name2), stringResource(R.string.review_title2), stringResource(
                        R.string.review_desrciption2), stringResource(R.string.user_location2)
                ))
                add(
                    Review(R.drawable.user4,
                        stringResource(R.string.user_name4), stringResource(R.string.review_title4), stringResource(
                            R.string.review_desrciption4), stringResource(R.string.user_location4)
                    ))
                add(
                    Review(R.drawable.user5,
                    stringResource(R.string.user_name5), stringResource(R.string.review_title5), stringResource(
                        R.string.review_desrciption5), stringResource(R.string.user_location5)
                ))
            }

            ReviewList(reviews = reviewItems)
        }

        // When expanded, this spacer takes a quarter of the remaining height and pushes the sheet
        // area down. The pricing box, button and links below still compose after it.
        if (isExpanded) {

            Spacer(modifier = Modifier.fillMaxHeight(0.25f))
            Row(
                modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // The sheet content itself is empty. Only the scaffold's body is used, holding a
                // close icon and whatever showPaywall draws.
                BottomSheetScaffold(
                    sheetContent = {},
                    scaffoldState = sheetState,
                    backgroundColor = Color.White
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row {
                            Spacer(modifier = Modifier.fillMaxWidth(0.9f))
                            // The 90% spacer pushes this icon to the end of the row. Tapping it
                            // sets isExpanded to false, which removes this whole area on the next
                            // recomposition.
                            Image(
                                painter = painterResource(R.drawable.cancel_24px),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Top)
                                    .padding(top = 12.dp, end = 12.dp)
                                    .width(24.dp)
                                    .height(24.dp)
                                    .clickable { isExpanded = false },
                                alignment = Alignment.TopStart
                            )
                        }
                        // Receives the same Activity and view model as the rest of this screen,
                        // with 68 passed through unchanged.
                        showPaywall(activity, viewModel, 68)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.fillMaxHeight(0.142857f))

        // Children of this Box stack from its top-start corner, so the price row, the savings text
        // and the feature rows are placed vertically only by their top padding. The border comes
        // before fillMaxWidth in the chain, so it is drawn around the final 94% width.
        Box(
            modifier = Modifier
                .border(0.3.dp, SolidColor(Color.White), RoundedCornerShape(8.dp))
                .fillMaxWidth(0.94f)
                .shadow(elevation = (-2).dp, shape = RoundedCornerShape(8.dp))
                .align(Alignment.CenterHorizontally)
        ) {
            Row(modifier = Modifier.padding(horizontal = 21.dp, vertical = 17.dp)) {
                Column {
                    // A small unlabeled button that starts the same purchase flow, with the same
                    // product id, as the main button below.
                    Button(
                        onClick = { viewModel.launchPurchase(activity, "andmmpro002nt") },
                        modifier = Modifier.height(24.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFCBEFFF)),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 5.dp)
                    ) {
                    }
                }
                // A fixed 120dp gap separates the small button from the right-aligned price
                // column. The gap does not shrink on narrow screens.
                Spacer(modifier = Modifier.width(120.dp))
                Column(
                    modifier = Modifier.padding(end = 8.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    Row {
                        // Shows the full price string as received, including its currency symbol,
                        // followed by the "/year" suffix.
                        Text(
                            text = yearlyPrice,
                            color = Color(0xCCFFFFFF),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                            lineHeight = 10.sp
                        )
                        Text(
                            text = "/year",
                            color = Color(0xCCFFFFFF),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                            lineHeight = 10.sp
                        )
                    }
                    // The monthly row is composed only once monthlyPrice holds a value. monthlyPrice
                    // is set only inside the price observer.
                    if (monthlyPrice.isNotEmpty()) {
                        Row {
                            Text(
                                text = currencySymbol + monthlyPrice,
                                style = TextStyle(
                                    color = Color(0xCCFFFFFF),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                                    lineHeight = 10.sp
                                )
                            )
                            Text(
                                text = "/month",
                                style = TextStyle(
                                    color = Color(0xCCFFFFFF),
                                    fontSize = 12.sp,
                                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                                    lineHeight = 10.sp
                                )
                            )
                        }
                    }
                }
            }
            // The rows in this Box are placed by top paddings of 55, 108, 154 and 200dp, and the
            // feature rows are 46dp apart. The Box's height comes from its tallest child, here the
            // last feature row at 200dp plus its own height, so a new row needs its own offset.
            Row(modifier = Modifier.padding(start = 21.dp, top = 55.dp)) {
                Text(
                    text = stringResource(R.string.save_percent),
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                    color = Color(0xFFF8DF00),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                    lineHeight = 40.sp
                )
            }
            Row(modifier = Modifier.padding(start = 21.dp, top = 108.dp)) {
                FeatureRow(stringResource(R.string.enjoy_hd), R.drawable.hd_blue, color = Color.White)
            }
            Row(modifier = Modifier.padding(start = 21.dp, top = 154.dp)) {
                FeatureRow(stringResource(R.string.uninterrupted_mirroring), R.drawable.uninterrupted_mirroring_blue, color = Color.White)
            }
            Row(modifier = Modifier.padding(start = 21.dp, top = 200.dp)) {
                FeatureRow(stringResource(R.string.no_ads), R.drawable.no_ad_blue, color = Color.White)
            }
        }

        Spacer(modifier = Modifier.fillMaxHeight(0.1f))
        // The main button launches the purchase for the same product id whose price state is
        // observed above.
        Button(
            onClick = { viewModel.launchPurchase(activity, "andmmpro002nt") },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .height(55.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.mirrormeister_button_blue))
        ) {
            Text(text = stringResource(R.string.other_plans))
        }

        Spacer(modifier = Modifier.fillMaxHeight(0.1f))
        // Padding comes before clickable, so only the text inside the 16dp and 8dp padding
        // responds to taps. A tap expands the plans area higher up in this column.
        Text(
            text = stringResource(R.string.other_plans),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .align(Alignment.CenterHorizontally)
                .clickable { isExpanded = true }
                .background(Color.Transparent),
            color = Color.White,
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_semibold)),
                textDecoration = TextDecoration.Underline,
                lineHeight = 10.sp
            )
        )
        Spacer(modifier = Modifier.fillMaxHeight(0.1f))

        // Passes the Activity and white as the color to legalLinks, which draws last at the bottom
        // of the column.
        legalLinks(activity, Color.White)

    }
}


/**
 * A lazily composed horizontal carousel: only cards near the visible area are composed, and each
 * is sized by ReviewCard against this row's width.
 */
@Composable
fun ReviewList(reviews: List<Review>){
    LazyRow(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 9.dp, end = 0.dp, top = 0.dp, bottom = 0.dp)) {
        // Without a key, items are identified by position, so reordering the list makes cards
        // recompose by index.
        items(reviews) {
            ReviewCard(it)
        }
    }
}
