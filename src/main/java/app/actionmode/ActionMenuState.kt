package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect

/**
 * Holds the callbacks of the cut/copy/paste menu.
 *
 * @param onDestroy Called when the ActionMode is destroyed. Gives the Callback an opportunity to
 * clean up when the ActionMode is finished.
 */
class ActionMenuState(val onDestroy: (() -> Unit)?) {
    /**
     * Area the floating toolbar is positioned against; empty until set.
     */
    var contentRect: Rect = Rect.Zero
    /** Called when the copy menu item is clicked. */
    var onCopy: (() -> Unit)? = null

    /** Called when the paste menu item is clicked. */
    var onPaste: (() -> Unit)? = null

    /** Called when the cut menu item is clicked. */
    var onCut: (() -> Unit)? = null

    /** Called when the select all menu item is clicked. */
    var onSelectAll: (() -> Unit)? = null

    /** Runs the action of the clicked item; menu item ids are the item numbers minus one. */
    fun handleItemClick(mode: ActionMode?, item: MenuItem): Boolean {
        // Item ids are the constants minus one, so COPY_ID 1 maps to id 0.
        when (item.itemId) {
            COPY_ID - 1 -> onCopy?.invoke()
            PASTE_ID - 1 -> onPaste?.invoke()
            CUT_ID - 1 -> onCut?.invoke()
            SELECT_ALL_ID - 1 -> onSelectAll?.invoke()
            else -> return false
        }
        // Any handled click closes the menu; an unknown id leaves it open.
        mode?.finish()
        return true
    }

    /** Add all of the appropriate options to the menu. */
    fun populateMenu(mode: ActionMode?, menu: Menu?) {
        // Both menu and mode must be non-null, otherwise IllegalArgumentException is thrown.
        requireNotNull(menu)
        requireNotNull(mode)
        // Only items whose callback is set appear.
        if (onCopy != null) addMenuItem(menu, COPY_ID)
        if (onPaste != null) addMenuItem(menu, PASTE_ID)
        if (onCut != null) addMenuItem(menu, CUT_ID)
        if (onSelectAll != null) addMenuItem(menu, SELECT_ALL_ID)
    }

    companion object {
        const val COPY_ID = 1
        const val PASTE_ID = 2
        const val CUT_ID = 3
        const val SELECT_ALL_ID = 4

        fun addMenuItem(menu: Menu, item: Int) {
            // Any value other than the four constants throws.
            val titleId = when (item) {
                COPY_ID -> android.R.string.copy
                PASTE_ID -> android.R.string.paste
                CUT_ID -> android.R.string.cut
                SELECT_ALL_ID -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            // Group 0, with id and order both item minus one, so items sort as copy, paste, cut,
            // select all.
            menu
                .add(0, item - 1, item - 1, titleId)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        /**
         * Ensures that the menu contains the appropriate MenuItem if required, and does not contain
         * it if it is not required.
         */
        fun updateMenuItem(
            menu: Menu,
            item: Int,
            action: (() -> Unit)?
        ) {
            if (action != null) {
                // Checking first keeps an item from being added twice.
                if (menu.findItem(item - 1) == null) addMenuItem(menu, item)
            } else {
                if (menu.findItem(item - 1) != null) menu.removeItem(item - 1)
            }
        }
    }
}
