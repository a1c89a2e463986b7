package d0

import v1.c0_2
import z.j0_2

/**
 * Forwards the c0_2 members to measureResult. a() returns totalItemsCount and b() returns visibleItemsInfo.
 */
class LazyListMeasureResult(
    @JvmField val firstVisibleItem: b0_2?,
    @JvmField val firstVisibleItemScrollOffset: Int,
    @JvmField val canScrollForward: Boolean,
    @JvmField val consumedScroll: Float,
    measureResult: c0_2,
    @JvmField val visibleItemsInfo: List<i_2>,
    @JvmField val totalItemsCount: Int,
    orientation: j0_2?
) : x_2, c0_2 by measureResult {

    override fun a(): Int = totalItemsCount

    override fun b(): List<i_2> = visibleItemsInfo
}
