/*
 * Shows a subscription purchase screen in Compose. The user picks one of three plans, and Continue
 * starts a purchase of that plan through the view model. The screen calls navigate once the view
 * model's purchase-state LiveData emits the premium-member string resource id. One remembered
 * selection drives the card borders, the optional notice above the button and which sku is bought.
 * Each card's title and price come from per-sku LiveData observed as Compose state, and the legal
 * links at the bottom open external URLs with VIEW intents.
 */
package app.ui.gopro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import app.miderix.showAppBar
import app.miderix.MideRixCard
import billing.SubscriptionPlan
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R
import util.StringUtil

/**
 * The go-pro screen: app bar with a close button, the pro card, three plan cards, Continue and
 * the legal links. Without a model one is looked up from the view model store owner.
 */
@Composable
fun GoProScreen(model: GoProViewModel = hiltViewModel(), navigate: () -> Unit) {
    // The Scaffold supplies content padding for the app bar, and GoProContent applies it so the
    // column starts below the bar.
    Scaffold(
        topBar = {
            showAppBar(GoProComposables.titleText, { CloseButtonContent(navigate) })
        }
    ) { padding ->
        GoProContent(model, navigate, padding)
    }
}

@Composable
private fun GoProContent(viewModel: GoProViewModel, navigate: () -> Unit, padding: PaddingValues) {
    // The column fills the whole padded area, so the weighted Spacer further down has free height
    // to take.
    Column(
        modifier = Modifier.fillMaxSize().padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MideRixCard(selected = true)
        val spacing = 16.dp
        Spacer(Modifier.height(spacing))
        // These plan objects are only compared by their sku strings below, so the selection
        // survives recomposition even though new instances are built each time.
        val standardSku = SubscriptionPlan("andmmpro002nt")
        val monthlySku = SubscriptionPlan("andmmpro004nt")
        val lifetimeSku = SubscriptionPlan("andmmpro003")
        // The monthly product is selected until the user picks another one. The selection lives
        // in remember, so later recompositions keep the user's choice.
        val selectedState = remember { mutableStateOf(monthlySku) }
        val lifecycleOwner = LocalLifecycleOwner.current
        // The observer is rebuilt only when navigate changes. Registration runs on every
        // composition, which is why the observer instance and the LiveData (getPurchaseState makes
        // a new one each call) are remembered instead of created inline.
        val observer = remember(navigate) {
            // Leaves the screen once the purchase state reports a premium membership.
            Observer<Int?> { value ->
                if (value != null && value == R.string.premium_member) {
                    // Each time the LiveData emits the premium-member id, navigate runs again,
                    // once per such value.
                    navigate()
                }
            }
        }
        // LiveData ignores a repeated observe call that uses the same observer and the same owner.
        // Running this on every recomposition therefore keeps a single registration, but only
        // while both remembered objects stay the same.
        remember(viewModel) { viewModel.getPurchaseState() }.observe(lifecycleOwner, observer)
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = spacing, end = spacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each state supplies two LiveData streams, detailsState for the title and priceState
            // for the price. observeAsState re-reads them on every emission.
            val monthlyState = viewModel.createSkuState("andmmpro004nt")
            val standardState = viewModel.createSkuState("andmmpro002nt")
            val lifetimeState = viewModel.createSkuState("andmmpro003")
            // The titles follow the details as they arrive; each is empty until then.
            val monthlyDetails = monthlyState.detailsState.observeAsState().value?.let { s ->
                StringUtil.formatTitle(s, monthlySku, s)
            } ?: ""
            val standardDetails = standardState.detailsState.observeAsState().value?.let { s ->
                StringUtil.formatTitle(s, standardSku, s)
            } ?: ""
            val lifetimeDetails = lifetimeState.detailsState.observeAsState().value?.let { s ->
                StringUtil.formatTitle(s, lifetimeSku, s)
            } ?: ""
            // The monthly and lifetime cards pass onClick by name because they leave highlighted
            // at its default of false. Each onClick only replaces the selection, and every card
            // then recomposes with its border updated.
            ProductCard(
                monthlyDetails,
                monthlyState.priceState.observeAsState().value ?: "",
                stringResource(monthlySku.descriptionRes()),
                selectedState.value.sku == "andmmpro004nt",
                onClick = remember(monthlySku) { { selectedState.value = monthlySku } }
            )
            // Only the standard card is passed highlighted = true.
            ProductCard(
                standardDetails,
                standardState.priceState.observeAsState().value ?: "",
                stringResource(standardSku.descriptionRes()),
                selectedState.value.sku == "andmmpro002nt",
                true,
                remember(standardSku) { { selectedState.value = standardSku } }
            )
            ProductCard(
                lifetimeDetails,
                lifetimeState.priceState.observeAsState().value ?: "",
                stringResource(lifetimeSku.descriptionRes()),
                selectedState.value.sku == "andmmpro003",
                onClick = remember(lifetimeSku) { { selectedState.value = lifetimeSku } }
            )
        }
        // This weight takes the column's remaining height, which pushes the notice, the Continue
        // button and the legal links to the bottom of the screen.
        Spacer(Modifier.weight(1f))
        // The composition's context must be an Activity itself, because this cast fails for any
        // other context. The same activity is used both for the purchase flow and for the link
        // intents.
        val activity = LocalContext.current as Activity
        if (selectedState.value.sku == "andmmpro002nt" || selectedState.value.sku == "andmmpro001nt") {
            Text(
                stringResource(R.string.go_pro_copyright_notice),
                Modifier.padding(8.dp),
                textAlign = TextAlign.Center
            )
        }
        // The click lambda reads selectedState when it runs, so the purchase always uses the plan
        // that is selected at the moment of the tap, not at composition.
        Button(
            onClick = {
                Log.d("GoProScreen", "buying sku" + selectedState.value.sku)
                viewModel.launchPurchase(activity, selectedState.value.sku)
            },
            modifier = Modifier.fillMaxWidth(1f).padding(start = spacing, end = spacing).height(55.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.mirrormeister_button_blue)),
            content = GoProComposables.continueButton
        )
        // The legal links get the same activity, because they start their intents from it.
        LegalLinks(activity)
    }
}

/**
 * One plan: title over "price description". highlighted has no visible effect.
 */
@Composable
fun ProductCard(
    title: String,
    price: String,
    description: String,
    selected: Boolean,
    highlighted: Boolean = false,
    onClick: () -> Unit
) {
    // height is applied before padding, so each card is 100dp minus 2 × 8dp, which is 84dp tall.
    // RoundedCornerShape(12) is a percentage of the shorter side, giving corners of about 10dp. A
    // null indication means a tap shows no ripple. Only the border reflects the selection.
    Card(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(100.dp)
            .padding(vertical = 8.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) { onClick() },
        shape = RoundedCornerShape(12),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp),
        border = if (selected) BorderStroke(2.dp, SolidColor(Color.DarkGray)) else null
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(title, Modifier.padding(start = 16.dp), Color.DarkGray, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Price and description are joined with a space. Before the price arrives, this line
            // starts with a space followed by the description.
            Text("$price $description", Modifier.padding(start = 16.dp), Color.Gray, fontSize = 14.sp)
        }
    }
}

@Composable
fun LegalLinks(activity: Activity) {
    // The terms link, the conjunction and the policy link sit centred in a single row, with 4dp
    // gaps on each side of the conjunction.
    Row(
        modifier = Modifier.fillMaxWidth(1f).padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            stringResource(R.string.go_pro_copyright_terms),
            Modifier.clickable {
                val link = "https://legal.example/eula.pdf"
                // startActivity throws ActivityNotFoundException when no installed app handles
                // VIEW for the link. Nothing here catches it.
                activity.startActivity(Intent("android.intent.action.VIEW").setData(Uri.parse(link)))
            },
            Color.DarkGray,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.width(4.dp))
        // This conjunction text has no click handler; only the two texts around it open links.
        Text(stringResource(R.string.go_pro_copyright_and), color = Color.DarkGray, fontSize = 12.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.width(4.dp))
        Text(
            stringResource(R.string.go_pro_copyright_policy),
            Modifier.clickable {
                val link = "https://legal.example/privacy-policy.pdf"
                // The policy link uses the same VIEW intent pattern as the terms link, so the same
                // no-handler rule applies.
                activity.startActivity(Intent("android.intent.action.VIEW").setData(Uri.parse(link)))
            },
            Color.DarkGray,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
