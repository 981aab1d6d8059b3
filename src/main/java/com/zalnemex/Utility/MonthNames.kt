/*
 * Provides one accessor per month, each passing a zero-based index to Util.getYearMonth and
 * returning its string unchanged.
 */
package com.zalnemex.Utility

class MonthNames {
    companion object {
        /**
         * Index is the month's position minus one, January 0 through December 11; keep that
         * mapping when editing.
         */
        fun getJanuary(): String {
            return Util.getYearMonth(0)
        }

        fun getFebruary(): String {
            return Util.getYearMonth(1)
        }

        fun getMarch(): String {
            return Util.getYearMonth(2)
        }

        fun getApril(): String {
            return Util.getYearMonth(3)
        }

        fun getMay(): String {
            return Util.getYearMonth(4)
        }

        fun getJune(): String {
            return Util.getYearMonth(5)
        }

        fun getJuly(): String {
            return Util.getYearMonth(6)
        }

        fun getAugust(): String {
            return Util.getYearMonth(7)
        }

        fun getSeptember(): String {
            return Util.getYearMonth(8)
        }

        fun getOctober(): String {
            return Util.getYearMonth(9)
        }

        fun getNovember(): String {
            return Util.getYearMonth(10)
        }

        fun getDecember(): String {
            return Util.getYearMonth(11)
        }
    }

}
