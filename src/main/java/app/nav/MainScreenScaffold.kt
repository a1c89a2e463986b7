package app.nav

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.cast.DlnaRenderer
import kotlinx.coroutines.CoroutineScope
import app.mirror2.ConnectionManager
import app.ui.renderers.RenderersScreen
import app.galvorix.showHelpBottomSheet

/**
 * Main screen: a scaffold whose body is a modal bottom sheet layout holding the renderer list,
 * with the Roku settings help sheet shown while either flag is set.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainScreenScaffold(
    scope: CoroutineScope,
    drawerState: DrawerState,
    refreshDevices: () -> Unit,
    sheetState: ModalBottomSheetState,
    navigateToReconnecting: () -> Unit,
    navigateStartMirroring: () -> Unit,
    showHelp: MutableState<Boolean>,
    showSettings: MutableState<Boolean>,
    devices: ArrayList<DlnaRenderer>,
    navigateHelpFindTV: () -> Unit,
    navigateGoPro: () -> Unit,
    navigateToPayWall: () -> Unit,
    navigateCantFindTV: () -> Unit,
) {
    // The top bar gets refreshDevices as its onRefresh, so the bar's refresh button and
    // RenderersScreen's refreshDevices both run the same callback.
    Scaffold(
        topBar = { MainTopBar(scope = scope, drawerState = drawerState, onRefresh = refreshDevices) },
    ) { paddingValues ->
        val sheetModifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
        // The white background with 16 dp rounded top corners is set on the whole layout through
        // its modifier. Scaffold padding goes only to the renderer list.
        ModalBottomSheetLayout(sheetState = sheetState, modifier = sheetModifier, sheetContent = {
            Log.d("MainScreen", "name = " + ConnectionManager.activeRenderer()?.friendlyName)
            if (showHelp.value || showSettings.value) {
                // Either flag shows the same help sheet. When both are false the sheet content is
                // empty.
                Log.d("MainScreen", "GalvoRixHelpBottomSheet")
                // Going past the last step runs navigateToReconnecting. The trailing lambda is
                // navigateToScreenMirroring.
                showHelpBottomSheet(
                    RokuHelpSheetCloseAction,
                    navigateToReconnecting
                ) {
                    // Nothing here resets showHelp or showSettings. The caller must clear them, or
                    // the help content stays in the sheet.
                    navigateStartMirroring.invoke()
                }
            }
        }, content = {
            RenderersScreen(
                Modifier.padding(paddingValues = paddingValues),
                devices,
                refreshDevices = refreshDevices,
                navigateStartMirroring,
                navigateHelpFindTV,
                navigateGoPro=navigateGoPro,
                navigateToPayWall= navigateToPayWall,
                navigateCantFindTV = navigateCantFindTV
            )
        })
    }
}
