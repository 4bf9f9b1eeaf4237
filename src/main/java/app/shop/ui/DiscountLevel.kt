/*
 * Sealed hierarchy whose subclasses expose fixed integer levels (1, 2, 4) through companion
 * functions; levels one and two also offer value(), which returns that same number.
 */
package app.shop.ui

sealed class DiscountLevel {
    class DiscountLevelOne  : DiscountLevel() {
        companion object {
            fun getLevel() = 1

            fun value() = getLevel()
        }
    }
    class DiscountLevelTwo  : DiscountLevel() {
        companion object {
            fun getLevel() = 2

            fun value() = getLevel()
        }
    }
    class DiscountLevelFour  : DiscountLevel() {
        companion object {
            fun getLevel() = 4
        }
    }
}
