/*
 * Loads billing data for the UI: each load runs TokenValidation.tokenValidation and, only when its
 * callback reports valid with status 200, asks BillingRepository through a nested callback
 * interface whose result is posted to a private MutableLiveData exposed read-only. Transaction
 * loads also rebuild transactionTypes. The transaction filter and chart unit are kept in
 * WaterPreferences, not in fields. simulateDemoData fills the same streams from generated data
 * instead of the repository.
 */
package com.zalnemex.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zalnemex.DAO.Account
import com.zalnemex.Model.TokenValidation
import com.zalnemex.billing.models.BillingBalanceSummary
import com.zalnemex.billing.models.BillingConsumption
import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.preferences.WaterPreferences

class BillingViewModel(
    private val billingRepository: BillingRepository
) : ViewModel() {

    private val _transactions = MutableLiveData<List<BillingTransaction>>()
    val transactions: LiveData<List<BillingTransaction>> = _transactions

    private val _consumptions = MutableLiveData<List<BillingConsumption>>()
    val consumptions: LiveData<List<BillingConsumption>> = _consumptions

    private val _currentBalance = MutableLiveData<BillingBalanceSummary>()
    val currentBalance: LiveData<BillingBalanceSummary> = _currentBalance

    /**
     * Distinct transaction types, null included, from the last valid transaction load or demo run;
     * filled in place and not observable.
     */
    val transactionTypes = HashSet<TransactionType?>()

    /**
     * The repository is queried by account.utilityUUID and the returned list is searched by
     * accountId, so a list with no match posts null. Nothing is posted when the token check fails
     * or the state is invalid.
     */
    fun getCurrentBalance(account: Account) {
        TokenValidation.tokenValidation { isValid, message, statusCode ->
            if (isValid && statusCode == 200) {
                billingRepository.getCurrentBalance(account.utilityUUID, object :
                    OnBillingBalanceSummary {
                    override fun completion(
                        billingBalanceSummary: List<BillingBalanceSummary>?, state: BillingState
                    ) {
                        if (state.isDataValid) {
                            _currentBalance.postValue(
                                billingBalanceSummary!!.find {
                                    it.accountId == account.accountId
                                }
                            )
                        }
                    }
                })
            }
        }
    }

    fun getTransactions(accountId: String, utilityUUID: String) {
        TokenValidation.tokenValidation { isValid, message, statusCode ->
            if (isValid && statusCode == 200) {
                billingRepository.getTransactions(accountId, utilityUUID, object :
                    OnBillingTransaction {
                    override fun completion(
                        transactions: List<BillingTransaction>?, state: BillingState
                    ) {
                        if (state.isDataValid) {
                            // Cleared first so types from an earlier load do not linger; the loop
                            // leaves each distinct type once.
                            transactionTypes.clear()
                            for (transaction in transactions!!) {
                                if (!transactionTypes.contains(transaction.type)) transactionTypes.add(
                                    transaction.type
                                )
                            }
                        }
                        // Posted regardless of isDataValid, so after an invalid load observers see
                        // this list, possibly null, while transactionTypes still holds the types
                        // of the last valid load.
                        _transactions.postValue(transactions)
                    }
                })
            }
        }
    }

    fun getConsumptions(accountId: String, utilityUUID: String) {
        TokenValidation.tokenValidation { isValid, message, statusCode ->
            if (isValid && statusCode == 200) {
                billingRepository.getConsumption(accountId, utilityUUID, object :
                    OnBillingConsumption {
                    override fun completion(
                        consumptions: List<BillingConsumption>?, state: BillingState
                    ) {
                        // Unlike the other loads, consumptions are posted without checking
                        // isDataValid.
                        _consumptions.postValue(consumptions)
                    }
                })
            }
        }
    }

    /**
     * Only the BILL and PAYMENT values are recognised, so any other stored string, for example
     * "adjustment", reads back as ALL.
     */
    fun getTransactionType(): TransactionType {
        val str = WaterPreferences.get().billingTransFilter
        return when {
            str.equals(TransactionType.BILL.value) -> TransactionType.BILL
            str.equals(TransactionType.PAYMENT.value) -> TransactionType.PAYMENT
            else -> TransactionType.ALL
        }
    }

    /**
     * Every branch writes the same thing, so type.value is stored for any type; saving ADJUSTMENT
     * stores "adjustment", which getTransactionType then returns as ALL.
     */
    fun setTransactionType(type: TransactionType) {
        when {
            type.value.equals(TransactionType.BILL.value) -> WaterPreferences.get().apply {
                billingTransFilter = type.value
            }
            type.value.equals(TransactionType.PAYMENT.value) -> WaterPreferences.get().apply {
                billingTransFilter = type.value
            }
            else -> WaterPreferences.get().apply {
                billingTransFilter = type.value
            }
        }
    }

    /**
     * Anything other than the VOLUME value gives CURRENCY, so CURRENCY is also the default when
     * nothing matches.
     */
    fun getBillingChartUnit(): BillingChartUnit {
        val str = WaterPreferences.get().billingChartUnit
        return when {
            str.equals(BillingChartUnit.VOLUME.value) -> BillingChartUnit.VOLUME
            str.equals(BillingChartUnit.CURRENCY.value) -> BillingChartUnit.CURRENCY
            else -> BillingChartUnit.CURRENCY
        }
    }

    /**
     * Stores unit.value whichever branch matches.
     */
    fun setBillingChartUnit(unit: BillingChartUnit) {
        when {
            unit.value.equals(BillingChartUnit.VOLUME.value) -> WaterPreferences.get().apply {
                billingChartUnit = unit.value
            }
            unit.value.equals(BillingChartUnit.CURRENCY.value) -> WaterPreferences.get().apply {
                billingChartUnit = unit.value
            }
            else -> WaterPreferences.get().apply {
                billingChartUnit = unit.value
            }
        }
    }

    /**
     * Repository callback shapes: each delivers a nullable list plus a BillingState whose
     * isDataValid decides what gets posted.
     */
    interface OnBillingTransaction {
        fun completion(
            transactions: List<BillingTransaction>?, state: BillingState
        )
    }

    interface OnBillingConsumption {
        fun completion(
            consumptions: List<BillingConsumption>?, state: BillingState
        )
    }

    interface OnBillingBalanceSummary {
        fun completion(
            billingBalanceSummary: List<BillingBalanceSummary>?, state: BillingState
        )
    }

    /**
     * Skips token validation and the repository. Order matters: transactions are derived from the
     * demo consumptions and the balance from those transactions, then all three streams and
     * transactionTypes are filled.
     */
    fun simulateDemoData() {
        val consumptions = BillingConsumption.demoConsumption("a490495665", "1234567890")
        val transactions = BillingTransaction.demoTransactions(consumptions)
        val balanceSummary = BillingTransaction.currentBalance(transactions)

        _consumptions.postValue(consumptions)

        transactionTypes.clear()
        for (transaction in transactions!!) {
            if (!transactionTypes.contains(transaction.type)) {
                transactionTypes.add(transaction.type)
            }
        }
        _transactions.postValue(transactions)
        _currentBalance.postValue(balanceSummary)
    }
}
