/*
 * Builds a Compose paywall for a yearly subscription: a gradient column holding a close icon, a
 * headline, a sideways-scrolling row of review cards, a price panel, a purchase button, an "other
 * plans" link and legal links. YearlyPaywallTv wraps GoProContent in a Scaffold and passes the
 * Scaffold padding down. GoProContent reads the price of one fixed product id from the view model
 * through a LiveData observer into plain local strings, and it derives a monthly figure from that
 * price. Both purchase buttons launch that same id, and a remembered flag shows or hides a bottom
 * sheet with another paywall. ReviewRow hands the review list to a LazyRow of ReviewCard items.
 */
package app.ui.gopro

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.hilt.navigation.compose.hiltViewModel
import app.billing.PriceUtils
import app.miderix.FeatureRow
import app.galvorix.Review
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R

/**
 * Entry point; the view model defaults to the instance from hiltViewModel(), and the Scaffold's
 * content padding is forwarded so the content column is inset by it.
 */
@Composable
fun YearlyPaywallTv(viewModel: GoProViewModel = hiltViewModel(), navigate: () -> Unit) {
    Scaffold(content = { padding -> GoProContent(viewModel, navigate, padding) })
}
/**
 * Draws one review as a card: a star image, a bold title, the description, and then the avatar
 * next to the name and the optional location.
 */
@Composable
private fun ReviewCard(review: Review) {
    // Inside the LazyRow the incoming max width is unbounded, so fillMaxWidth(0.5f) has no effect
    // and the card is 319.dp wide; the trailing 15.dp padding is counted inside that width and
    // spaces consecutive cards apart.
    Card(modifier = Modifier
        .fillMaxWidth(0.5f)
        .width(319.dp)
        .padding(end = 15.dp)) {
        Row(modifier = Modifier.padding(horizontal = 17.dp, vertical = 11.dp)) {
            Image(
                painter = painterResource(R.drawable.stars5),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(1f),
                alignment = Alignment.TopStart)
        }
        Row {
            Text(
                review.title, modifier = Modifier.padding(start=16.dp), fontSize = 18.sp, fontWeight = FontWeight(700),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)), lineHeight = 18.sp,
            )
        }
        Row {
            // The fixed 48.dp height stops a long description from growing the card, so cards in
            // the row keep the same height and extra text is cut off.
            Text(
                review.description, modifier = Modifier
                    .padding(start = 16.dp)
                    .height(48.dp), fontSize = 14.sp, fontWeight = FontWeight(500),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)), lineHeight = 18.sp,
                )
        }
        Row {
            Column {
                // The padding comes after size(48.dp), so the avatar is drawn in a 32 by 32 dp
                // area (48 minus 16 on each axis) and is then clipped to a circle.
                Image(painter = painterResource(id = review.imageRes), contentDescription = null, modifier = Modifier
                    .size(48.dp)
                    .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
                    .clip(CircleShape), alignment = Alignment.TopStart)
            }
            Column {
                Row {
                    Text(
                        review.name, fontSize = 12.sp, fontWeight = FontWeight(400),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)), color = Color(0xFF555555), lineHeight = 18.sp,
                    )
                }
                // The location is nullable; when it is null no row is emitted and the name stands
                // alone.
                review.location?.let { location ->
                    Row {
                        Text(
                            location, fontSize = 10.sp, fontWeight = FontWeight(400),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)), color = Color(0xFF555555), lineHeight = 18.sp,
                        )
                    }
                }
            }
        }
    }
}
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun GoProContent(viewModel: GoProViewModel, navigate: () -> Unit, padding: PaddingValues) {
    // The cast throws if the composition's context is not itself an Activity, for example a
    // wrapped context; launchPurchase, showPaywall and legalLinks all receive this activity.
    val activity = LocalContext.current as Activity
    // The remembered sheet state starts collapsed and is only used while the BottomSheetScaffold
    // below is composed.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed))
    // The same literal id is passed to both launchPurchase calls, so the price shown matches the
    // product bought only while all three strings are equal.
    val skuState = viewModel.createSkuState("andmmpro002nt")
    // Plain locals: filled by the observer when it delivers the current value
    var currency = ""
    var yearlyPrice = ""
    var monthlyPrice = ""
    // When the lifecycle owner is already STARTED, LiveData delivers the current value
    // synchronously inside observe, so these locals are set before the Text calls below read them;
    // otherwise they stay empty for this composition. They are not Compose state, so later changes
    // to the price do not by themselves trigger recomposition.
    skuState.priceState.observe(LocalLifecycleOwner.current){
        // The lambda reads the LiveData's value rather than its argument, and a null value becomes
        // an empty string.
        val price = skuState.priceState.value?:""
        // This expects a non-empty price whose first character is the currency symbol, for example
        // "$59.99" gives "$"; an empty string makes substring throw.
        currency = price.substring(0,1)
        yearlyPrice = price
        // The trimmed price must parse as a Double. It is divided by 12 and formatted to two
        // decimals in the default locale, for example 59.99 / 12 = 4.9991… gives "5.00", and some
        // locales use a comma as the separator.
        monthlyPrice = String.format("%.2f", PriceUtils.trimPrice(price).toDouble()/12)
    }
    // remember keeps the flag across recompositions; it switches the bottom sheet on and off and
    // also changes the spacer height below.
    var isBottomSheetVisible by remember { mutableStateOf(false) }
    rememberCoroutineScope()
    // The reviews are rebuilt from string resources on every composition, and the list order is
    // the on-screen order.
    val reviews = listOf(
        Review(R.drawable.user3, stringResource(R.string.user_name3),stringResource(R.string.review_title3),
            stringResource(R.string.review_desrciption3),stringResource(R.string.user_location3)),
        Review(R.drawable.user1, stringResource(R.string.user_name1),stringResource(R.string.review_title1),
            stringResource(R.string.review_desrciption1),stringResource(R.string.user_location1)),
        Review(R.drawable.user2, stringResource(R.string.user_name2),stringResource(R.string.review_title2),
            stringResource(R.string.review_desrciption2),stringResource(R.string.user_location2)),
        Review(R.drawable.user4, stringResource(R.string.user_name4),stringResource(R.string.review_title4),
            stringResource(R.string.review_desrciption4),stringResource(R.string.user_location4)),
        Review(R.drawable.user5, stringResource(R.string.user_name5),stringResource(R.string.review_title5),
            stringResource(R.string.review_desrciption5),stringResource(R.string.user_location5)))
    // The padding is applied before the background, so the gradient does not cover the Scaffold
    // inset; linearGradient's default offsets run it diagonally from the top-left corner.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(padding)
        .background(Brush.linearGradient(listOf(Color(0xFF000000),Color(0xFF4040EE))))) {
        // In a Column each fillMaxHeight fraction is taken of the height left after the earlier
        // children, not of the full height, so every fractional spacer below depends on what comes
        // before it.
        Row(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.037f)
            .padding(top = 6.dp),
            horizontalArrangement = Arrangement.Center) {
            // Row fractions also use the remaining width: this spacer takes 93.252%, and the icon
            // then takes 44.44% of the 6.748% left, which is about 3% of the row.
            Spacer(modifier = Modifier.fillMaxWidth(0.93252f))
            Image(painterResource(R.drawable.cancel_24px), null, modifier = Modifier
                .fillMaxWidth(0.4444f)
                .clickable { navigate() })
            // The last spacer fills whatever width is left, so Arrangement.Center has no free
            // space to distribute.
            Spacer(modifier = Modifier.fillMaxWidth())
        }
        Spacer(modifier = Modifier.fillMaxHeight(0.0282f))
        Row(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.125f),
            horizontalArrangement = Arrangement.Center) {
            // There is a 7% indent, and the headline then takes 80.7% of the remaining 93%, which
            // is about 75% of the row width.
            Spacer(modifier = Modifier.fillMaxWidth(0.07f))
            Text(
                stringResource(R.string.happy_users),
                modifier = Modifier.fillMaxWidth(0.807f),
                fontSize = 40.sp,
                color = Color.White,
                fontWeight = FontWeight(700),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)))
            Spacer(modifier = Modifier.fillMaxWidth())
        }
        Spacer(modifier = Modifier.fillMaxHeight(0.0165f))
        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.fillMaxWidth(0.07f))
            ReviewRow(reviews)
        }
        // The gap is 25% of the remaining height while the sheet is open and 15% while it is
        // closed.
        if (isBottomSheetVisible)
            Spacer(modifier = Modifier.fillMaxHeight(0.25f))
        else
            Spacer(modifier = Modifier.fillMaxHeight(0.15f))
        Row(modifier = Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp), horizontalArrangement = Arrangement.Center) {
            if (isBottomSheetVisible) {
                // The sheet scaffold is composed only while the flag is true, so closing it
                // removes it and its state from the layout entirely.
                BottomSheetScaffold(
                    sheetContent = { PremiumSheetComposables.scaffoldContent(this) },
                    scaffoldState = scaffoldState,
                    backgroundColor = Color.White) {
                    Column(modifier = Modifier.fillMaxWidth(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        Row {
                            // The 90% spacer pushes the close icon to the right edge of the sheet
                            // body.
                            Spacer(modifier = Modifier.fillMaxWidth(0.9f))
                            Image(
                                painter = painterResource(R.drawable.cancel_24px),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Top)
                                    .padding(top = 12.dp, end = 12.dp)
                                    .size(24.dp)
                                    .clickable { isBottomSheetVisible = false },
                                alignment = Alignment.TopStart,
                                contentScale = ContentScale.Fit)
                        }
                        showPaywall(activity, viewModel, 75)
                    }
                }
            }
        }
        // A 30%-alpha white panel 84% as wide as the column and centred in it. Its children are
        // overlaid in one Box and placed by explicit top paddings (55, 108, 154 and 200 dp) rather
        // than stacked, so changing one offset can make rows overlap within the 255.dp height.
        Box(modifier = Modifier
            .background(brush = SolidColor(Color.White), shape = RoundedCornerShape(8.dp), alpha = 0.3f)
            .height(255.dp)
            .fillMaxWidth(0.84f)
            .shadow(elevation = (-2).dp, shape = RoundedCornerShape(8.dp))
            .align(Alignment.CenterHorizontally)) {
            Row(modifier = Modifier.padding(horizontal = 21.dp, vertical = 17.dp)) {
                Column {
                    // This small button buys the same product id as the large button below.
                    Button(
                        onClick = { viewModel.launchPurchase(activity, "andmmpro002nt") },
                        modifier = Modifier.height(24.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFCBEFFF)),
                        contentPadding = PaddingValues(horizontal = 8.dp)
                    ) {
                        PremiumSheetComposables.buttonContent(this)
                    }
                }
                // The spacer takes 53% of the width left after the button, which pushes the price
                // column to the right.
                Spacer(modifier = Modifier.fillMaxWidth(0.53f))
                Column(modifier = Modifier.padding(end = 8.dp), horizontalAlignment = Alignment.End) {
                    Row {
                        // yearlyPrice is the raw price string with its currency symbol, while the
                        // monthly line needs the currency prepended.
                        Text(yearlyPrice, fontSize = 28.sp, fontWeight = FontWeight(800),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)), color = Color(0xCCFFFFFF), lineHeight = 10.sp)
                        Text("/year", fontSize = 28.sp, fontWeight = FontWeight(500),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)), color = Color(0xCCFFFFFF), lineHeight = 10.sp)
                        Spacer(modifier = Modifier.fillMaxWidth())
                    }
                    // The monthly line appears only when the observer has filled monthlyPrice
                    // during this composition.
                    if(monthlyPrice.isNotEmpty()){
                        Spacer(modifier = Modifier.fillMaxWidth(0.34f))
                        Row {
                            Text(
                                text = currency + monthlyPrice,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                                color = Color(0xCCFFFFFF),
                                lineHeight = 10.sp
                            )
                            Text(
                                text = "/month",
                                fontSize = 12.sp,
                                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                                color = Color(0xCCFFFFFF),
                                lineHeight = 10.sp
                            )
                        }
                    }
                }
            }
            Row(modifier = Modifier.padding(start = 21.dp, top = 55.dp)) {
                Text(stringResource(R.string.save_percent), modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp), color = Color(0xFFF8DF00), fontSize = 28.sp, fontWeight = FontWeight(700),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)), lineHeight = 40.sp)
            }
            // The three feature rows are spaced 46.dp apart, starting 108.dp from the top of the
            // panel.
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
        Spacer(modifier = Modifier.fillMaxHeight(0.18f))
        Row {
            Spacer(modifier = Modifier.fillMaxWidth(0.08f))
            // After the 8% spacer the button takes 91.3% of the remaining width and leaves the
            // rest to the trailing spacer.
            Button(
                onClick = { viewModel.launchPurchase(activity, "andmmpro002nt") },
                modifier = Modifier
                    .fillMaxWidth(0.913f)
                    .height(48.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(
                        id = R.color.mirrormeister_button_blue
                    )
                )
            ) {
                PremiumSheetComposables.claimButtonContent(this)
            }
            Spacer(modifier = Modifier.fillMaxWidth())
        }
        Spacer(modifier = Modifier.fillMaxHeight(0.126f))
        // The padding comes before clickable, so only the text area inside the 16.dp and 8.dp
        // padding opens the sheet.
        Text(
            stringResource(R.string.other_plans),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .align(Alignment.CenterHorizontally)
                .clickable { isBottomSheetVisible = true }
                .background(Color.Transparent),
            color = Color.White, fontSize = 14.sp, fontWeight = FontWeight(600),fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_semibold)),
            textDecoration = TextDecoration.Underline, lineHeight = 10.sp)
        // This spacer takes half of the height still left before the legal links.
        Spacer(modifier = Modifier.fillMaxHeight(0.5f))
        legalLinks(activity, Color.White)
    }
}
/**
 * Puts one ReviewCard per review in a lazy row; the items are keyed by position, and only the
 * cards in view are composed.
 */
@Composable
fun ReviewRow(reviews: List<Review>) {
    LazyRow(modifier = Modifier.fillMaxWidth(1f)) {
        items(reviews) { review -> ReviewCard(review) }
    }}
