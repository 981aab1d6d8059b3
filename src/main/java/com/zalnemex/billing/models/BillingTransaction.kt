package com.zalnemex.billing.models

import com.zalnemex.Utility.Util
import com.zalnemex.billing.TransactionType
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.round
import org.joda.time.format.DateTimeFormat

/**
 * Billing transaction object
 */
class BillingTransaction: Serializable {

    @SerializedName("@_id")
    var id: String? = null
    @SerializedName("account_id")
    var accountId: String? = null
    @SerializedName("@utility_uuid")
    var utilityUuid: String? = null
    @SerializedName("transaction_date")
    var transactionDate: String? = null
    @SerializedName("!amount")
    var amount: String? = null
    /**
     * Transaction type
     */
    @SerializedName("transaction_type")
    var transactionType: String? = null

    val type: TransactionType?
        get() {
            return transactionType?.let {
                // Null transactionType gives null. A name that is not a TransactionType constant
                // throws IllegalArgumentException.
                TransactionType.valueOf(it)
            }
        }

    fun transactionDateFormatted(): String? {
        return if (!transactionDate.isNullOrEmpty()) Util.getLocalisedFormatDate(transactionDate, "MMMM dd, yyyy") else null
    }

    fun amountFormatted(): String {
        return Util.getFormattedAmount(amount)
    }

    /**
     * Formatted to just show the date
     */
    fun billDate(): String? {
        return if (!transactionDate.isNullOrEmpty()) Util.getLocalisedFormatDate(transactionDate, "yyyy-MM-dd") else null
    }

    // Get the transaction's date
    val date: Date?
        get() {
            return try {
                val dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
                java.text.SimpleDateFormat(dateFormat)
                        .parse(transactionDate!!)
            } catch (ex: java.text.ParseException) {
                null
            }

        }

    fun billPdfName(): String {
        // Throws if transactionDate is null or does not match the pattern. The result is the full
        // month name and year, e.g. "March 2021".
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
                .parseDateTime(transactionDate)
                .toString(DateTimeFormat.forPattern("MMMM yyyy"))
    }

    @Transient
    var month: Int = 0
        get() {
            return if (!transactionDate.isNullOrEmpty()) Util.parseDateReturnMonth("", true, transactionDate) else 0
        }
        set(value) {
            field = value
        }

    @Transient
    var year: Int = 0
        get() {
            return if (!transactionDate.isNullOrEmpty()) Util.parseDateReturnMonth("", false, transactionDate) else 0
        }
        set(value) {
            field = value
        }

    companion object {
        /**
         * Find most recent bill using Transaction object date fields
         * Largest value should be most recent bill
         *
         * @param transactions
         * @return The most recent bill, or null if there is none
         */
        private fun mostRecentBill(transactions: List<BillingTransaction>): BillingTransaction? {
            // withBill sorts newest first, so the first BILL is the most recent one.
            return BillingTransaction.withBill(transactions, TransactionType.BILL).firstOrNull()
        }

        /**
         * Return all the transactions of a given type
         * If no type is given all are returned
         *
         * @param transactions
         * @param type
         * @return List of transactions of the given type
         */
        private fun withBill(transactions: List<BillingTransaction>, type: TransactionType?): List<BillingTransaction> {
            if (type == null)
                // Null dates sort first ascending, so after reversing they come last.
                return transactions.sortedBy { it.date }.reversed()

            return transactions.filter { it.type == type }
                        .sortedBy { it.date }
                        .reversed()
        }

        /**
         * Find the newest transactions using Transaction object date fields
         * @param transactions
         * @return List of transactions newer than the given date
         */
        private fun newer(transactions: List<BillingTransaction>, date: Date): List<BillingTransaction> {
            // Strictly later than date, so a transaction with the same timestamp as the bill is
            // excluded. A transaction with a null date throws.
            return transactions.filter { it.date!! > date }
        }

        fun currentBalance(transactions: List<BillingTransaction>): BillingBalanceSummary? {
            // Get the most recent bill from the transactions list
            return mostRecentBill(transactions)?.let { mostRecentBill ->

                // Set inital balance amount
                var balance = mostRecentBill.amount?.toDouble()

                // Loop through newer transactions and adjust balance
                for (transaction in newer(transactions, mostRecentBill.date!!)) {
                    // PAYMENT subtracts and every other type, including BILL, adds. Example: bill
                    // 50.0, then payment 20.0 and fee 5.0, gives 35.0. A null amount makes balance
                    // null, and the next iteration throws at balance!!.
                    balance = when (transaction.type) {
                        TransactionType.PAYMENT -> transaction.amount?.toDouble()?.let { balance!! - it }
                        else -> transaction.amount?.toDouble()?.plus(balance!!)
                    }
                }

                // format date for summary response
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                val mostRecentBillDate = org.joda.time.LocalDateTime(mostRecentBill.date)
                // The due date is the first of the month after the bill: a bill on March 15 is due
                // April 1. The time of day is kept.
                val billingSummaryDate = mostRecentBillDate
                    .plusMonths(1)
                    .withDayOfMonth(1)

                BillingBalanceSummary().also {
                    it.accountId = mostRecentBill.accountId
                    it.currentBalance = balance.toString()
                    it.currentBalanceFormatted = Util.getFormattedAmount(balance.toString())
                    // Written in the same pattern as the transaction dates.
                    it.currentBalanceDueDate = dateFormat.format(billingSummaryDate.toDate())
                }
            }
        }

        fun demoTransactions(consumptions: ArrayList<BillingConsumption>): ArrayList<BillingTransaction> {
            val transactions = ArrayList<BillingTransaction>()

            for (c in consumptions) {

                val month = org.joda.time.LocalDateTime(c.date2)
                // This is this class's own demoAmount, with different constants from the
                // consumption version, so bill amounts differ from consumption figures.
                val amount = demoAmount(month)

                val bill = BillingTransaction()
                bill.accountId = c.accountId
                bill.amount = amount.toString()
                bill.transactionDate = c.date
                bill.transactionType = "BILL"

                transactions.add(bill)

                // Bill is paid (day of week + 2) * 2 days after its date
                val datePaid = month
                    .plusDays(
                        (month.dayOfWeek.let { if (it == 7) 0 else it } + 2) * 2
                    )

                // Create a payment if datePaid is before today (exclude current month)
                val paid = month.year == org.joda.time.LocalDateTime.now().year && month.monthOfYear == org.joda.time.LocalDateTime.now().monthOfYear
                if (datePaid.compareTo(org.joda.time.LocalDateTime.now()) < 0 && !paid) {

                    // The payment reuses the bill's amount and date.
                    val payment = BillingTransaction()
                    payment.accountId = c.accountId
                    payment.amount = amount.toString()
                    payment.transactionDate = c.date
                    payment.transactionType = "PAYMENT"

                    transactions.add(payment)
                }
            }

            return transactions
        }

        /**
         * 'Randomly' generate an amount for the given date
         */
        private fun demoAmount(dateTime: org.joda.time.LocalDateTime): Double {
            val month = dateTime.monthOfYear
            val dow = if (dateTime.dayOfWeek == 7) { 0 } else { dateTime.dayOfWeek }

            // Example: May, dow 3 gives (5+3+3)*7.07 = 77.77, times 1.1 = 85.55 after rounding.
            var amount = (month + dow + 3) * 7.07

            // Make winter months lower
            if (month in listOf(0, 1, 11, 12)) {
                amount *= 0.7
            } else if (month in 4..8) {
                amount *= 1.1 // Make Spring/Summer higher
            }

            // Return to two decimal places
            return round(amount / .01) * .01
        }

        /**
         * Used to determine the last transaction on a chart.
         *
         * @param transactions
         * @return The transaction that corresponds to the last transaction on the transactions graph
         */
        fun chartEndTransaction(transactions: List<BillingTransaction>): BillingTransaction {
            // Newest by date, with null dates placed last. An empty list throws.
            return transactions.sortedBy { it.date }.reversed()[0]
        }


    }


}
