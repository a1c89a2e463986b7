package app.ui.gopro

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import billing.SubscriptionPlan
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R
import app.miderix.FeatureRow
import util.StringUtil.formatTitle
import theme.AppTypography.fontFamily as appFontFamily

/**
 * Entry point of the paywall screen. The view model comes from Hilt by default, and navigate is
 * called either from the top close icon or once the purchase state reports a premium membership.
 */
@Composable
fun PaywallThree(
    viewModel: GoProViewModel = hiltViewModel(),
    navigate: () -> Unit,
) {
    // Scaffold hands its content padding to PaywallContent, which applies it to the outer Column
    // so nothing is drawn under the scaffold's insets.
    Scaffold { padding ->
        PaywallContent(viewModel, navigate, padding)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PaywallContent(
	viewModel: GoProViewModel,
	navigate: () -> Unit,
	padding: PaddingValues
) {
	// Requires the composition to be hosted by an Activity context, because the cast throws
	// ClassCastException otherwise. The activity is needed by the purchase, sheet and legal-link
	// calls below.
	val activity = LocalContext.current as Activity
	val coroutineScope = rememberCoroutineScope()

	Column(
		modifier = Modifier
			.fillMaxSize()
			.background(Color.White)
			.padding(padding),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// Switches the bottom area between the plan cards and the other-options sheet. It is set
		// true by the underlined link and false by the sheet's close icon. Since it uses remember
		// rather than rememberSaveable, it resets on configuration change.
		var showOtherOptions by remember { mutableStateOf(false) }
		// The sheet starts Collapsed and its sheetContent is empty, so everything visible lives in
		// the scaffold body.
		val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed))
		val planMonthly = SubscriptionPlan("andmmpro002nt")
		val planYearly = SubscriptionPlan("andmmpro004nt")
		// The monthly plan is selected by default, so tapping the purchase button without touching
		// a card buys planMonthly. The plan objects are rebuilt on every recomposition while this
		// state keeps the first one stored, so selection is checked by productId rather than by
		// object.
		var selectedPlan by remember { mutableStateOf(planMonthly) }

		// Get the price details for each plan
		val yearlyDetails = viewModel.createSkuState("andmmpro004nt")
		// These ids must match the ones passed to the SubscriptionPlan objects above; otherwise
		// prices and details would be shown for a different plan than the one purchased.
		val monthlyDetails = viewModel.createSkuState("andmmpro002nt")
		// updated by the LiveData observers below
		var yearlyPriceText = ""
		var monthlyPriceText = ""
		// Registered against the composition's lifecycle owner, so LiveData only delivers prices
		// while that owner is at least STARTED and drops the observer when it is destroyed.
		// formatTitle receives the raw price twice, together with the plan.
		yearlyDetails.priceState.observe(LocalLifecycleOwner.current) { price: String ->
			yearlyPriceText = formatTitle(price, planYearly, price)
		}
		monthlyDetails.priceState.observe(LocalLifecycleOwner.current) { price: String ->
			monthlyPriceText = formatTitle(price, planMonthly, price)
		}

		// top section
		Surface(
			modifier = Modifier
				.fillMaxWidth()
				.fillMaxHeight(0.45423f),
			shape = RectangleShape,
			color = Color(0xFFFFFFFF),
			elevation = 0.dp
		) {
			// Material Surface stacks its children, so the close icon Column is drawn on top of
			// this header image.
			Image(
				painter = painterResource(R.drawable.paywall_top_section_variant3_tab),
				contentDescription = null,
				modifier = Modifier.fillMaxWidth(),
				alignment = Alignment.TopStart
			)
			Column {
				// spacer
				Spacer(Modifier.fillMaxHeight(0.0243f))
				// Row children are measured against the width still left. On a 400dp row the
				// spacer takes about 373dp, and the icon takes 0.4444 of the remaining 27dp, about
				// 12dp.
				Row {
					// spacer
					Spacer(Modifier.fillMaxWidth(0.9325f))
					Image(
						painter = painterResource(R.drawable.cancel_24px),
						contentDescription = null,
						modifier = Modifier
							.align(Alignment.CenterVertically)
							.fillMaxWidth(0.4444f)
							.clickable { navigate() }
					)
					// spacer
					Spacer(Modifier.fillMaxWidth())
				}
			}
		}

		// get the best pro experience text
		Row(
			modifier = Modifier
				.padding(top = 20.dp)
				.background(Color.White)
				.align(Alignment.Start)
		) {
			// spacer
			Spacer(Modifier.fillMaxWidth(0.08f))
			// Only the middle word is blue; the surrounding words and the explicit spaces keep the
			// dark gray style.
			Text(
				text = buildAnnotatedString {
					append(stringResource(R.string.get_the))
					append(" ")
					withStyle(SpanStyle(color = Color.Blue)) {
						append(stringResource(R.string.pro))
					}
					append(" ")
					append(stringResource(R.string.experience))
				},
				style = TextStyle(
					color = Color.DarkGray,
					fontSize = 28.sp,
					fontWeight = FontWeight.Bold,
					fontFamily = appFontFamily,
					lineHeight = 36.sp
				)
			)
		}

		// other options sheet
		if (showOtherOptions) {
			// Shown inline inside this Column only while showOtherOptions is true. The bottom
			// Surface meanwhile collapses to an empty row, so the two layouts never appear
			// together.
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
						// spacer
						Spacer(Modifier.fillMaxWidth(0.9f))
						// Closing the sheet only flips the flag back; the plan selection in
						// selectedPlan is kept.
						Image(
							painter = painterResource(R.drawable.cancel_24px),
							contentDescription = null,
							modifier = Modifier
								.align(Alignment.CenterVertically)
								.padding(top = 12.dp, end = 12.dp)
								.width(24.dp)
								.height(24.dp)
								.clickable { showOtherOptions = false },
							alignment = Alignment.TopStart
						)
					}
					// showPaywall gets this screen's activity and the same view model instance,
					// with 75 passed through unchanged.
					showPaywall(activity, viewModel, 75)
				}
			}
		}

		// Unlimited mirroring
		Row(
			modifier = Modifier
				.align(Alignment.Start)
				.padding(top = 8.dp)
		) {
			// spacer
			Spacer(Modifier.fillMaxWidth(0.08f))
			// Each feature row is indented by the same 8% spacer so the three checkmarks line up
			// with the title.
			FeatureRow(stringResource(R.string.unlimited_mirroring), R.drawable.green_tick, Color.DarkGray)
		}
		// HD quality
		Row(
			modifier = Modifier
				.align(Alignment.Start)
				.padding(top = 8.dp)
		) {
			// spacer
			Spacer(Modifier.fillMaxWidth(0.08f))
			FeatureRow(stringResource(R.string.hd_quality), R.drawable.green_tick, Color.DarkGray)
		}
		// No ads
		Row(
			modifier = Modifier
				.align(Alignment.Start)
				.padding(top = 8.dp)
		) {
			// spacer
			Spacer(Modifier.fillMaxWidth(0.08f))
			FeatureRow(stringResource(R.string.no_ads), R.drawable.green_tick, Color.DarkGray)
		}

		// bottom section
		Surface(
			modifier = Modifier
				.fillMaxWidth()
				.fillMaxHeight(),
			shape = RectangleShape,
			color = Color(0xFFFFFFFF),
			elevation = 0.dp
		) {
			// Inside the Surface the Rows below overlap rather than stack. Each is placed only by
			// its top padding (16, 28, 176, 212 and 280dp), so changing one offset can make
			// elements collide.
			if (showOtherOptions) {
				Row(modifier = Modifier.padding(start = 36.dp, top = 0.dp)) {
				}
			} else {
				// save badge
				Row(modifier = Modifier.padding(top = 16.dp)) {
					// spacer
					Spacer(Modifier.fillMaxWidth(0.6f))
					// The badge is 33% of the 40% left after the spacer: on a 400dp row, 240dp of
					// spacer and about 53dp of badge.
					Box(
						modifier = Modifier
							.fillMaxWidth(0.33f)
							.clip(RoundedCornerShape(4))
							.background(Color(0xFF00B612)),
						contentAlignment = Alignment.TopCenter
					) {
						Column {
							Text(
								text = stringResource(R.string.save_percent),
								modifier = Modifier.padding(top = 0.dp, bottom = 8.dp),
								color = Color.White,
								fontSize = 14.sp,
								fontWeight = FontWeight.Bold,
								fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular))
							)
						}
					}
				}
				// plan cards
				Row(modifier = Modifier.padding(top = 28.dp)) {
					// spacer
					Spacer(Modifier.fillMaxWidth(0.2f))
					Column {
						// Details are read with observeAsState, so this recomposes when details
						// arrive and shows an empty string until then. Tapping the card makes
						// planYearly the plan the purchase button buys.
						PlanCard(
							yearlyPriceText,
							yearlyDetails.detailsState.observeAsState().value ?: "",
							stringResource(planYearly.titleRes()),
							selectedPlan.productId == planYearly.productId,
							0.342f,
							104
						) { selectedPlan = planYearly }
					}
					// spacer
					Spacer(Modifier.fillMaxWidth(0.1f))
					Column {
						// Same card layout as the yearly one, with its own width fraction. Tapping
						// it selects planMonthly.
						PlanCard(
							monthlyPriceText,
							monthlyDetails.detailsState.observeAsState().value ?: "",
							stringResource(planMonthly.titleRes()),
							selectedPlan.productId == planMonthly.productId,
							0.5778f,
							104
						) { selectedPlan = planMonthly }
					}
				}
				// other options link
				Row(modifier = Modifier.padding(top = 176.dp)) {
					// spacer
					Spacer(Modifier.fillMaxWidth(0.44f))
					// Opens the other-options sheet, which also hides these cards, the button and
					// the legal links.
					Text(
						text = stringResource(R.string.other_options),
						modifier = Modifier
							.clickable { showOtherOptions = true }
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
				// purchase button
				Row(modifier = Modifier.padding(start = 30.dp, top = 212.dp, end = 30.dp)) {
					// Launches billing for whichever plan is selected at click time, because
					// selectedPlan is read inside the lambda.
					Button(
						onClick = { viewModel.launchPurchase(activity, selectedPlan.productId) },
						modifier = Modifier
							.fillMaxWidth()
							.height(48.dp),
						shape = CircleShape,
						colors = ButtonDefaults.buttonColors(
							containerColor = colorResource(R.color.mirrormeister_button_blue)
						)
					) {
					}
				}
				Row(
					modifier = Modifier
						.padding(top = 280.dp)
						.align(Alignment.CenterHorizontally)
				) {
					// The legal links get the activity and a fixed gray color.
					legalLinks(activity, Color(0xFF555555))
				}
			}
		}

		// leave the paywall once the purchase reports a premium membership
		viewModel.getPurchaseState().observe(
			LocalLifecycleOwner.current,
			remember(navigate) {
				// Keyed on navigate, this keeps one Observer instance across recompositions.
				// LiveData.observe ignores an observer already attached to the same owner, so
				// repeated calls do not stack callbacks.
				Observer<Int?> { message ->
					if (message == R.string.premium_member) {
						navigate()
					}
				}
			}
		)
	}
}
