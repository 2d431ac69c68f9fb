/* Stand-in for Glance's Dimension: the system's widget corner radius, or a size in dp. */
package dimension

class DefaultDimension {
    override fun toString() = "system"
}

class DpDimension(val dp: Float) {
    override fun toString() = "${dp}dp"
}
