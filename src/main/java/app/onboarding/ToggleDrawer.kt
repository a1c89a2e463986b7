package app.onboarding

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue

// Opens the drawer when it is closed, otherwise closes it
suspend fun toggleDrawer(drawerState: DrawerState) {
    // Any value other than Closed, Open included, makes the drawer close.
    if (drawerState.currentValue == DrawerValue.Closed) {
        drawerState.open()
    } else {
        drawerState.close()
    }
    return
}
