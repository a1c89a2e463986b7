/*
 * Sets the purchase sheet's size and starting state when its dialog appears. On tablets the sheet
 * is stretched to the display height and opened fully; on other devices it opens collapsed.
 * Dragging is turned off in both cases.
 */
package app.onboarding

import android.app.Activity
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dornetor.mirrormeister.R

class BottomSheetShowListener(
    private val sheet: PurchaseOffersBottomSheet,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // This cast holds only when the listener is installed on a BottomSheetDialog, as
        // PurchaseOffersBottomSheet.onCreateDialog does; any other dialog throws
        // ClassCastException.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        // If the Material sheet container is not found, nothing is changed.
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            if (sheet.resources.getBoolean(R.bool.isTablet)) {
                val layoutParams = it.layoutParams
                // The height comes from the default display's metrics in pixels, and the cast
                // below requires the fragment's context to be an Activity.
                val displayMetrics = DisplayMetrics()
                (sheet.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                layoutParams.height = displayMetrics.heightPixels
                it.layoutParams = layoutParams
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            } else {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                behavior.skipCollapsed = false
            }
            // Dragging is disabled for both layouts, so the sheet cannot be swiped between states.
            behavior.isDraggable = false
        }
    }
}
