package d0

import v1.c0_2
import z.j0_2

/**
 * Forwards the c0_2 members to measureResult. a() returns f and b() returns e.
 */
class a0_2(
    @JvmField val a: b0_2?,
    @JvmField val b: Int,
    @JvmField val c: Boolean,
    @JvmField val d: Float,
    measureResult: c0_2,
    @JvmField val e: List<i_2>,
    @JvmField val f: Int,
    orientation: j0_2?
) : x_2, c0_2 by measureResult {

    override fun a(): Int = f

    override fun b(): List<i_2> = e
}
