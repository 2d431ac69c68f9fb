/* Stand-in for Glance's responsive size: a packed DpSize (unit.Sizes), with its width and height. */
package geometry

class SizeValue(val packed: Long) {
    override fun toString() = "${widthOf(packed).toInt()}x${heightOf(packed).toInt()}"

    companion object {
        fun widthOf(packed: Long) = Float.fromBits((packed shr 32).toInt())

        fun heightOf(packed: Long) = Float.fromBits(packed.toInt())
    }
}
