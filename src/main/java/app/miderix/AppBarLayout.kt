/*
 * Draws a centered Material 3 top app bar with the primary color from resources as its background
 * and white title, navigation icon and action icons.
 */
package app.miderix

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.dornetor.mirrormeister.R

/**
 * The opt-in is needed because CenterAlignedTopAppBar and its color defaults are experimental
 * Material 3 APIs; omitted slots default to EmptySingletons content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit = EmptySingletons.contentA,
    actions: @Composable (() -> Unit) = EmptySingletons.contentB,
) {
    // The actions slot expects RowScope content, so the caller's plain lambda is called inside a
    // wrapper lambda.
    CenterAlignedTopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        actions = {
            actions()
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = colorResource(R.color.mirrormeister_primary),
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}
