package app.galvorix

import androidx.annotation.DrawableRes

/** A user review on the paywall: avatar image, name, title, text and an optional location. */
data class Review(
    @DrawableRes val imageRes: Int,
    val name: String,
    val title: String,
    val description: String,
    val location: String?,
)
