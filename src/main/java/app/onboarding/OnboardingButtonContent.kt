package app.onboarding

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun OnboardingButtonContent(onPrimaryClick: () -> Unit,onSecondaryClick: () -> Unit){
    // Rebuilt only when either callback changes. The primary callback always runs before the
    // secondary.
    IconButton(onClick = remember(onPrimaryClick, onSecondaryClick) {
        {
            onPrimaryClick()
            onSecondaryClick()
        }
    }, content = OfferComposables.secondaryIcon)
}
