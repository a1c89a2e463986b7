/*
 * Singleton whose b() returns an empty list and a() returns zero.
 */
package d0

object EmptyLazyListLayoutInfo : x_2 {

    override fun b(): List<i_2> = emptyList()

    override fun a(): Int = 0
}
