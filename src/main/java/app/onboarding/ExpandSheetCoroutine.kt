package app.onboarding

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue

// Opens the drawer when it is closed, otherwise closes it
suspend fun ExpandSheetCoroutine(sheetState: DrawerState) {
    // Any value other than Closed, Open included, makes the drawer close.
    if (sheetState.currentValue == DrawerValue.Closed) {
        sheetState.open()
    } else {
        sheetState.close()
    }
    return
}
