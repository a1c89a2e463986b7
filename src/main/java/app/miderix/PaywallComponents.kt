/*
 * Builds a white paywall card and the icon-and-text rows that list its features. PaywallCard
 * stacks a header image with a close button, a one-line headline with one span tinted blue, and a
 * block of three FeatureRow entries. Its height is shared between a fixed header and weighted
 * sections, so the headline and feature block grow or shrink with the card. All text comes from
 * string resources at composition time, and FeatureRow receives it already resolved.
 */
package app.miderix

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import theme.AppTypography

/**
 * Takes up the full width and 45% of the parent's height. The outlined flag switches between a
 * flat rectangle with no elevation and a rounded card with a 5% corner radius and 5dp elevation.
 * onClose defaults to a no-op, so the close icon does nothing unless a handler is passed.
 */
@Composable
fun PaywallCard(onClose: () -> Unit = {}, outlined: Boolean = false) {
    Card(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .fillMaxHeight(0.45f),
        shape = if (outlined) RectangleShape else RoundedCornerShape(5),
        backgroundColor = Color(0xFFFFFFFF),
        elevation = if (outlined) 0.dp else 5.dp
    ) {
        // Content is top-aligned, so the header image always sits at the card's top edge, and
        // weighted children below share whatever height is left.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The close icon is drawn after the banner image in the same Box, which places it on
            // top at the top-end corner. It has a 24dp tap target inside 12dp of padding.
            Box(modifier = Modifier.fillMaxWidth(1.0f)) {

                // ---------------- TOP VARIANT IMAGE ----------------
                Image(
                    painter = painterResource(R.drawable.go_pro_top_variant1),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(1.0f),
                    alignment = Alignment.TopStart
                )

                // ---------------- CLOSE ICON ----------------
                Image(
                    painter = painterResource(R.drawable.cancel_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            top = 12.dp,
                            end = 12.dp
                        )
                        .width(24.dp)
                        .height(24.dp)
                        .clickable { onClose() },
                    alignment = Alignment.TopStart
                )
            }

            // This is a fractional height, not a weight, so it is sized before the weighted
            // sections split the remaining space.
            Spacer(
                modifier = Modifier.fillMaxHeight(0.025f)
            )


            // The weights 1, 0.2 and 2 divide the leftover height in that ratio. For example, out
            // of 3.2 units the headline gets about 31%, the gap about 6%, and the features about
            // 62.5%.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center
            ) {

                // Row measures unweighted children in order against the width still free. This
                // spacer takes 7.7% of the width, and the Box after it fills the rest.
                Spacer(
                    modifier = Modifier.fillMaxWidth(0.077f)
                )

                Box(modifier = Modifier.fillMaxWidth(1f)) {
                    // With maxLines set to 1 and the default clipping overflow, a longer
                    // translation of the three joined strings is cut off rather than wrapped.
                    Text(
                        text = buildAnnotatedString {

                            append(stringResource(R.string.enjoy))
                            append(" ")

                            // Only the middle word is recoloured. The blue span overrides the dark
                            // gray from the TextStyle, while size, weight and font still apply.
                            withStyle(
                                SpanStyle(
                                    color = Color.Blue
                                )
                            ) {
                                append(stringResource(R.string.exclusive))
                            }

                            append(" ")
                            append(stringResource(R.string.benifits))
                        },
                        modifier = Modifier.fillMaxWidth(1f),
                        maxLines = 1,
                        style = TextStyle(
                            color = Color.DarkGray,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppTypography.fontFamily,
                            lineHeight = 36.sp
                        )
                    )
                }
            }

            // ---------------- FEATURES ----------------
            Spacer(
                modifier = Modifier.weight(0.2f)
            )
            // Each feature row is indented 30dp from the card's start edge.
            Column(modifier = Modifier.weight(2f)) {
                Row(
                    modifier = Modifier.padding(start = 30.dp)
                ) {
                    FeatureRow(
                        text = stringResource(R.string.enjoy_hd),
                        iconRes = R.drawable.hd,
                        color = Color.DarkGray
                    )
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                }

                // FeatureRow already adds 4dp of vertical padding above and below, so the visible
                // gap between icons is 4 + 10 + 4 = 18dp.
                Spacer(
                    modifier = Modifier.height(10.dp)
                )
                Row(
                    modifier = Modifier.padding(start = 30.dp)
                ) {
                    FeatureRow(
                        text = stringResource(R.string.uninterrupted_mirroring),
                        iconRes = R.drawable.uninterrupted_mirroring,
                        color = Color.DarkGray
                    )
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                }

                Spacer(
                    modifier = Modifier.height(10.dp)
                )
                Row(
                    modifier = Modifier.padding(start = 30.dp)
                ) {
                    FeatureRow(
                        text = stringResource(R.string.no_ads),
                        iconRes = R.drawable.no_ad,
                        color = Color.DarkGray
                    )
                }

            }
        }
    }
}

/**
 * The parameter text holds text that is already resolved, not a resource id.
 */
@Composable
fun FeatureRow(
    text: String,
    iconRes: Int,
    color: Color
) {

    // The icon and label are centred vertically against each other, so a label taller than the
    // 20dp icon stays lined up with it.
    Row(
        modifier = Modifier.padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A null contentDescription marks the icon as decorative for accessibility services,
        // leaving the label text as the only spoken content.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(
                20.dp,
                20.dp
            ),
            alignment = Alignment.CenterStart
        )

        Spacer(
            modifier = Modifier.width(8.dp)
        )

        // The font is built here from a bundled resource rather than from AppTypography, so
        // changing the app typography does not affect these labels.
        Text(
            text = text,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 10.sp,
                fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_regular)),
                color = color,

                )
        )
    }
}
