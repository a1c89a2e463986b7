/*
 * Callback that sets the given Compose flag state to false.
 */
package com.dornetor.app.ui.main

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val flagState: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        flagState.value = false
    }
}
