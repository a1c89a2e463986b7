/*
 * Hosts a full-width standard banner AdView in Compose: the factory builds it once with its size,
 * unit and a first load, and each update pass loads again and attaches a ConsentResetListener.
 */
package app.miderix

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@Composable
fun AdBanner(modifier: Modifier = Modifier) {
	val request = AdRequest.Builder().build()
	val bannerModifier = modifier.fillMaxWidth()

	AndroidView(
		modifier = bannerModifier,
		factory = { context ->
			AdView(context).apply {
				// The ad size has to be set before the first loadAd call.
				setAdSize(AdSize.BANNER)
				adUnitId = "ca-app-pub-0000000000000000/0000000000"
				loadAd(request)
			}
		},
		update = { adView ->
			adView.loadAd(request)
			adView.adListener = ConsentResetListener()
		}
	)
}
