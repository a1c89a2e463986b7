/*
 * Shows the About screen: a logo, the installed app version and the user's plan, plus a link to
 * cancel a subscription. AboutScreen subscribes to four purchase flows from the view model's
 * repository and writes the matching localized plan name into one shared text state. That name is
 * shown only while the INAPPPURCHASE preference is true. AboutScaffold wraps the screen with an
 * app bar built from AboutComposables and BackButtonContent, and passes down the scaffold's
 * content padding.
 */
package app.ui.gopro

import android.content.pm.PackageInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asLiveData
import androidx.hilt.navigation.compose.hiltViewModel
import common.AppPrefs as SharedPreferencesManager
import app.miderix.showAppBar
import app.miderix.LogoHeader
import theme.AppTypography.fontFamily as appFontFamily
import com.dornetor.app.ui.gopro.AboutViewModel
import com.dornetor.mirrormeister.R

/**
 * The view model defaults to an instance from Hilt. The padding is the Scaffold's inner padding,
 * so the content clears the app bar.
 */
@Composable
fun AboutScreen(
    model: AboutViewModel = hiltViewModel<AboutViewModel>(),
    navigateCancelSubscription: () -> Unit,
    padding: PaddingValues
) {
    // Holds the plan name shown to paid users. It starts empty and stays empty until a purchase
    // flow emits true, so a set paid flag with no matching purchase shows a blank line.
    var subscription by remember {
        mutableStateOf("")
    }
    val weekly = stringResource(id = R.string.about_screen_subscription_type_weekly)
    val monthly = stringResource(id = R.string.about_screen_subscription_type_monthly)
    val yearly = stringResource(id = R.string.about_screen_subscription_type_yearly)
    val lifetime = stringResource(id = R.string.about_screen_subscription_type_lifetime)

    // Each purchase flow is turned into LiveData and observed on the composition's lifecycle
    // owner. Keying remember on the localized name keeps the same observer object across
    // recompositions unless that string changes. A true value overwrites the state with its plan
    // name, and a false value leaves it unchanged, so nothing resets it to empty.
    model.purchaseRepository.isPurchased("andmmpro004nt").asLiveData().observe(LocalLifecycleOwner.current, remember(weekly) {
        FunctionObserver<Boolean> {
            if (it) subscription = weekly
        }
    })
    model.purchaseRepository.isPurchased("andmmpro001nt").asLiveData().observe(LocalLifecycleOwner.current, remember(monthly) {
        FunctionObserver<Boolean> {
            if (it) subscription = monthly
        }
    })
    model.purchaseRepository.isPurchased("andmmpro002nt").asLiveData().observe(LocalLifecycleOwner.current, remember(yearly) {
        FunctionObserver<Boolean> {
            if (it) subscription = yearly
        }
    })
    model.purchaseRepository.isPurchased("andmmpro003").asLiveData().observe(LocalLifecycleOwner.current, remember(lifetime) {
        FunctionObserver<Boolean> {
            if (it) subscription = lifetime
        }
    })

    Column(modifier = Modifier.background(Color.White).fillMaxSize().padding(padding)) {
        // weight(1f) makes this box fill the height left after the cancel link, which centers the
        // header and pushes the link to the bottom.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                LogoHeader()

                Spacer(Modifier.height(16.dp))
                val context = LocalContext.current
                // Reads the version name and long version code of this app's own package; a name
                // of 2.1 and a code of 45 give "Version 2.1 Build 45".
                val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 1)
                val version = "Version ${info.versionName} Build ${info.longVersionCode}"

                Text(
                    text = version,
                    style = TextStyle(fontSize = 14.sp, fontFamily = appFontFamily, lineHeight = 24.sp)
                )
                Spacer(Modifier.height(16.dp))
                // Paid users see the observed plan name, and everyone else sees the localized
                // free-plan label.
                Text(
                    text = if (SharedPreferencesManager.prefs.getBoolean("INAPPPURCHASE", false)) subscription else stringResource(id = R.string.about_screen_subscription_type_free),
                    style = TextStyle(fontSize = 16.sp, fontFamily = appFontFamily, lineHeight = 24.sp)
                )
            }
        }
        // The cancel link and its bottom spacer appear only while the same preference flag is
        // true. Tapping the link calls navigateCancelSubscription.
        if (SharedPreferencesManager.prefs.getBoolean("INAPPPURCHASE", false)) {
            Text(
                text = stringResource(id = R.string.about_screen_cancel_subscription),
                modifier = Modifier.align(Alignment.CenterHorizontally).clickable { navigateCancelSubscription() },
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W600, fontFamily = appFontFamily, lineHeight = 24.sp)
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
fun AboutScaffold(
    navigateCancelSubscription: () -> Unit,
    navigateBack: () -> Unit
) {
    androidx.compose.material3.Scaffold(
        topBar = {
            showAppBar(AboutComposables.titleComposable, { BackButtonContent(navigateBack) })
        }
    ) { padding ->
        AboutScreen(navigateCancelSubscription = navigateCancelSubscription, padding = padding)
    }
}
