package app.miderix

import kotlin.jvm.internal.Lambda

/**
 * Restart block for MideRixCard. changedFlags is passed back unchanged so defaults apply
 * again, and flags is ignored.
 */
class MideRixContentRecompose(
    @JvmField val changed: Int,
    @JvmField val changedFlags: Int,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val selected: Boolean
) : Lambda<Unit>(2), Function2<r0.i_2, Int, Unit> {

    override fun invoke(com: r0.i_2, flags: Int) {
        val currentDismiss = onDismiss
        val currentSelected = selected
        MideRixCard(
            ba.a_2.p(changed or 1),
            changedFlags,
            com,
            currentDismiss,
            currentSelected
        )
    }
}
