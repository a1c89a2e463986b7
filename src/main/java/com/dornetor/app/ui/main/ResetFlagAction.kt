package com.dornetor.app.ui.main

import androidx.compose.runtime.MutableState as s1_2

/**
 * Sets the shared flag back to false each time it runs.
 */
class ResetFlagAction(private val flagState: s1_2<Boolean>) : () -> Unit {

    override fun invoke() {
        flagState.value = false
    }
}
