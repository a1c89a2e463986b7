/*
 * Supplies the text and icon content for the drawer's entries as composable lambdas, one label and
 * one icon per entry, each fitting any slot parameter of type @Composable () -> Unit. Every label
 * draws a Text in one shared style, and each icon reuses its label's string resource as its
 * content description, so accessibility services read the same words the user sees. Resources are
 * read inside the lambdas, so strings and drawables are resolved whenever a lambda composes and
 * follow the current configuration. No state is held; callers pass the lambdas as they are.
 */
package app.drawer

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import theme.AppTypography

/**
 * Each label repeats this TextStyle (app font family, Medium weight, 14sp, 0.25sp letter spacing),
 * so a style change must be copied into every label to keep the entries matching.
 */
internal val tipsLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.drawer_nav_item_tips),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

/**
 * Its content description is the same string tipsLabel shows, so changing that resource changes
 * both the visible and the spoken text.
 */
internal val tipsIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_tips),
        contentDescription = stringResource(R.string.drawer_nav_item_tips),
    )
}

/**
 * Uses the same style as tipsLabel; only the string resource differs.
 */
internal val checkUpdatesLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.drawer_nav_item_check_for_updates),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

/**
 * Drawn through Icon, so it is tinted with the surrounding content color, as are the other
 * Icon-based entries.
 */
internal val checkUpdatesIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_updates),
        contentDescription = stringResource(R.string.drawer_nav_item_check_for_updates),
    )
}

/**
 * Pairs with sendLogIcon below, which reads the same send-log string for its description.
 */
internal val sendLogLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.drawer_nav_item_send_log),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

internal val sendLogIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_submit_log),
        contentDescription = stringResource(R.string.drawer_nav_item_send_log),
    )
}

internal val exploreAppsLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.drawer_nav_item_explore_apps),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

internal val exploreAppsIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_explore_apps),
        contentDescription = stringResource(R.string.drawer_nav_item_explore_apps),
    )
}

/**
 * Pairs with shareAppIcon, which takes its description from the same share-app string.
 */
internal val shareAppLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.drawer_nav_item_share_app),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

internal val shareAppIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_share_app),
        contentDescription = stringResource(R.string.drawer_nav_item_share_app),
    )
}

internal val contactSupportLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.drawer_nav_item_contact_support),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

/**
 * Uses Image instead of Icon, so the drawable keeps its own colors rather than taking Icon's
 * content-color tint; switching it to Icon would recolor it.
 */
internal val contactSupportIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_contact_support),
        contentDescription = stringResource(R.string.drawer_nav_item_contact_support),
    )
}

/**
 * Text comes from the About screen's title string rather than a drawer string, so renaming that
 * title also renames this entry.
 */
internal val aboutLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.about_screen_title),
        style =
            TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
            ),
    )
}

/**
 * Draws the built-in Material Info vector instead of a drawable resource, and shares the About
 * title string with aboutLabel for its description.
 */
internal val infoIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Info,
        contentDescription = stringResource(R.string.about_screen_title),
    )
}
