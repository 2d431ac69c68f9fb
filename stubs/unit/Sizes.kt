/* Stand-in for Compose's DpSize: a width and a height in dp, packed into one Long. */
package unit

object Sizes {
    fun of(width: Float, height: Float) = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}
