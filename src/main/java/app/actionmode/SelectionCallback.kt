/*
 * Connects the platform's floating action mode to an ActionMenuState. Creating the mode fills the
 * menu from whichever callbacks are set. Each prepare pass adds or removes items to match the
 * callbacks as they are now. Clicks go to the state for dispatch, and destroying the mode runs its
 * onDestroy hook. The toolbar's content rect is read from the state each time the platform asks.
 */
package app.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.actionmode.ActionMenuState.Companion.COPY_ID
import app.actionmode.ActionMenuState.Companion.CUT_ID
import app.actionmode.ActionMenuState.Companion.PASTE_ID
import app.actionmode.ActionMenuState.Companion.SELECT_ALL_ID

/**
 * Handles the action mode.
 *
 * This handles creating, destroying and invalidating the action mode. It also handles click events.
 */
class SelectionCallback(private val callback: ActionMenuState) : ActionMode.Callback2() {

    /**
     * The !! throws if item is null; otherwise the Boolean from handleItemClick tells the
     * framework whether the click was consumed.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) =
        callback.handleItemClick(mode, item!!)

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // populateMenu throws when mode or menu is null; returning true lets the mode start.
        callback.populateMenu(mode, menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        callback.onDestroy?.invoke()
    }

    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
        callback.contentRect.let {
            // toInt truncates toward zero, so a left edge of 10.7 becomes 10; a null outRect is
            // left untouched.
            outRect?.set(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt())
        }
    }

    /**
     * If the onPaste callback was cleared since the last invalidation, this pass removes the paste
     * item.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (mode == null || menu == null) return false
        ActionMenuState.updateMenuItem(menu, COPY_ID, callback.onCopy)
        ActionMenuState.updateMenuItem(menu, PASTE_ID, callback.onPaste)
        ActionMenuState.updateMenuItem(menu, CUT_ID, callback.onCut)
        ActionMenuState.updateMenuItem(menu, SELECT_ALL_ID, callback.onSelectAll)
        return true
    }
}
