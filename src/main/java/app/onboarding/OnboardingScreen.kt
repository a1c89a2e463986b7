/*
 * Shows a pro-upgrade onboarding page built with Compose: a video, a purchase button, a price line
 * and two legal links. If the billing data source already reports pro, the page calls navigate at
 * once; otherwise it also navigates when the proStatus LiveData turns true. The top-level vars
 * hold state shared by the composables. OnboardingContent must create goProViewModel before
 * purchaseButton and priceDescription read it. Prices flow from the SKU priceState LiveData into
 * price and then into the description text, and taps launch billing and attach a
 * PurchaseResultHandler to purchaseResult one time.
 */
package app.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.startActivity
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dornetor.app.MirrorMeisterApplication
import com.dornetor.app.ui.main.GoProViewModel
import com.dornetor.mirrormeister.R

/**
 * Overwritten by every price observer and read by priceDescription; this initial value is
 * formatted into onboarding_4_description until a SKU price arrives.
 */
private  var price: String = " €7s/"
/**
 * Null until OnboardingContent runs; the other composables use safe calls, so they do nothing
 * while it is null.
 */
internal var goProViewModel: GoProViewModel? = null
/**
 * Used both to look up the SKU price and to launch the purchase.
 */
internal var productId = "andmmpro004nt"
/**
 * Process-wide, so once set, later screen instances never attach another purchaseResult observer.
 * It stays false while no FragmentManager exists, so the next tap tries again.
 */
private var purchaseResultObserved = false
@Composable
fun OnboardingContent(navigate: () -> Unit, context: Context) {
    Log.d("Onboarding4", "Onboarding4")

    // Users who already own pro skip this page
    if ((context.applicationContext as MirrorMeisterApplication).appContainer.billingRepository.billingDataSource.isPro()) {
        // Returning here skips all observer registration and view model creation.
        navigate()
        return
    }
    val proStatus = (context.applicationContext as MirrorMeisterApplication).appContainer.billingRepository.billingDataSource.proStatus
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on navigate so recompositions reuse one observer instance; LiveData ignores a repeat
    // observe of the same observer with the same owner.
    val proStatusObserver = remember(navigate) {
        Observer<Boolean> { isPro ->
            if (isPro) {
                navigate()
            }
        }
    }
    proStatus.observe(lifecycleOwner, proStatusObserver)
    // Throws ClassCastException if the composition's context is not an Activity.
    val activity = LocalContext.current as Activity
    // Null when the context is not a FragmentActivity; purchaseButton then never attaches the
    // result handler.
    val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
    val billingRepository = (context.applicationContext as MirrorMeisterApplication).appContainer.billingRepository
    // Each composition replaces the shared view model with a new instance.
    goProViewModel = GoProViewModel(billingRepository)
    Column(
        modifier = Modifier.background(Color.Black).fillMaxSize()
    ) {
        // This writes price, but price is not Compose state, so it does not redraw anything by
        // itself; priceDescription keeps its own state.
        goProViewModel?.createSkuState(productId)?.priceState?.let { priceData ->
            priceData.observe(LocalLifecycleOwner.current, Observer<String> { price = it })
        }
        // Reads the current value synchronously so a price that is already loaded is used right
        // away.
        goProViewModel?.createSkuState(productId)?.priceState?.value?.let { price = it }
        val localContext = LocalContext.current
        val currentLifecycleOwner = LocalLifecycleOwner.current
        // Column gives each non-weighted child a fraction of the height still left. For 1000 px,
        // the video gets 800, the button 0.3×200=60, the first spacer 0.1×140=14, and the second
        // spacer 0.2×126≈25.
        AndroidView(
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .fillMaxWidth(),
            factory = { viewContext ->
                val view = LayoutInflater.from(viewContext)
                    .inflate(
                        R.layout.activity_onboarding4,
                        null
                    )
                val videoView = view.findViewById<VideoView>(R.id.videoView)!!
                val videoName = localContext.resources.getString(R.string.onboarding_video_4)
                val videoResourceId = localContext.resources.getIdentifier(
                    videoName,
                    "raw",
                    localContext.packageName
                )
                val closeButton = view.findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.closeButton)!!
                closeButton.setOnClickListener {
                    // Closing skips the offer and leaves the page without a purchase.
                    navigate()
                }
                if (videoResourceId != 0) {
                    // getIdentifier returns 0 when no raw resource has that name; the guard above
                    // then leaves the VideoView empty.
                    videoView.setVideoURI(Uri.parse("android.resource://${localContext.packageName}/$videoResourceId"))
                    // Playback starts only once the media is prepared; no looping is set here.
                    videoView.setOnPreparedListener {
                        it.start()
                    }
                }

                view
            }
        )

        // Each of these children receives the lifecycle owner and context captured in this
        // composition.
        purchaseButton(activity = activity, fragmentManager = fragmentManager, lifeCycleOwner = currentLifecycleOwner, context = localContext)
        Spacer(modifier = Modifier.fillMaxHeight(0.1f))
        priceDescription(context = localContext, lifeCycleOwner = currentLifecycleOwner)
        Spacer(modifier = Modifier.fillMaxHeight(0.2f))
        legalLinks(context = localContext)
    }
}

/**
 * Renders the terms and privacy labels side by side, each opening its document in a viewer through
 * ACTION_VIEW. The spacer fractions in this Row also apply to the width still left after earlier
 * children.
 */
@Composable
fun legalLinks(context: Context) {
    Row {
        Spacer(modifier = Modifier.fillMaxWidth(0.2f))
        Text(
            text = stringResource(id = R.string.go_pro_copyright_terms),
            color = Color.Unspecified,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable(onClick = {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        "https://www.legal.example/terms-of-use".toUri()
                    )
                    startActivity(context, intent, null)
                })
        )
        Spacer(modifier = Modifier.fillMaxWidth(0.2f))
        Text(
            text = "•",
            color = Color.Unspecified,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.fillMaxWidth(0.25f))
        Text(
            text = stringResource(id = R.string.go_pro_copyright_policy),
            color = Color.Unspecified,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable(onClick = {
                    val intent = Intent(Intent.ACTION_VIEW,
                        "https://www.legal.example/privacy-policy.pdf".toUri())
                    startActivity(context, intent, null)
                })
        )
    }
}

/**
 * Each tap launches the billing flow for productId. After the first tap that has a
 * FragmentManager, it also routes purchaseResult to a PurchaseResultHandler tied to the given
 * lifecycle owner.
 */
@Composable
fun purchaseButton(activity: Activity,fragmentManager:  FragmentManager?,lifeCycleOwner: LifecycleOwner, context: Context) {
    Button(
         onClick = {
        goProViewModel?.launchPurchase(activity, productId)
        // Register the purchase result handler only once
        if (!purchaseResultObserved) {
            if (fragmentManager != null) {
                val billingResultHandler = PurchaseResultHandler(fragmentManager, activity)
                (context.applicationContext as MirrorMeisterApplication).appContainer.billingRepository.billingDataSource.purchaseResult.observe(lifeCycleOwner, Observer(
                    billingResultHandler
                ))
                purchaseResultObserved = true
            }
        }
    },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.3f)
            .padding(horizontal = 32.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF20AE4E)),
        content = thirdContinueButtonLambda
    )
}

/**
 * Shows the formatted price sentence followed by the recurring-subscription notice. The text lives
 * in remembered Compose state, so updates to it redraw the Text.
 */
@Composable
fun priceDescription(context: Context, lifeCycleOwner: LifecycleOwner) {
    // Built once per composition entry from whatever price holds at that moment.
    val priceDescriptionState = remember {
        mutableStateOf("${
            ContextCompat.getString(
                context,
                R.string.onboarding_4_description
            ).format(price)
        } ${ContextCompat.getString(context, R.string.recurring_subscription_description)}")
    }
    // Applies an already-loaded price at once, so the first frame shows the real price rather than
    // the initial value.
    goProViewModel?.createSkuState(productId)?.priceState?.apply {
        value?.run {
            price = this
            priceDescriptionState.value =
                "${ContextCompat.getString(context, R.string.onboarding_4_description)
                    .format(price)} ${ContextCompat.getString(context, R.string.recurring_subscription_description)}"
        }
    }
    // Later price emissions rebuild the same two-part string and assign it to the state, which
    // triggers recomposition.
    goProViewModel?.createSkuState(productId)?.priceState?.observe(
        lifeCycleOwner,
        Observer<String> {
            price = it
            priceDescriptionState.value =
                "${ContextCompat.getString(context, R.string.onboarding_4_description)
                    .format(price)} ${ContextCompat.getString(context, R.string.recurring_subscription_description)}"
        })
    Column {
        Text(
            text = priceDescriptionState.value,
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.Unspecified,
            textAlign = TextAlign.Center,
            fontSize = 16.sp
        )
    }
}
