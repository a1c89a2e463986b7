package app.ui.gopro

import app.galvorix.PlanItem

internal class PlanListItemAccessor(
    private val items: List<PlanItem>,
) : (Int) -> Any? {
    // No content type; the item is still looked up by index.
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException, even though the result is
        // always null.
        items[index]
        return null
    }
}
