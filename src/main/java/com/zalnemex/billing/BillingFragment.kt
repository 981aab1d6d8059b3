/*
 * Shows the billing screen for the stored account. It has a balance summary, a filterable list of
 * bill and payment transactions, and two twelve-month bar charts that compare the recent year with
 * the year before, in either bill amount or consumption volume. onViewCreated and onRefresh ask
 * BillingViewModel to load data, or demo data for demo users, and then observe its LiveData. Each
 * observer trims the data to the month window, which also refills the matching month-date list,
 * and only then replots. Plotting fills currentYearData, previousYearData and maxValForGraphPlot,
 * which the chart setup methods read. Chart taps open BillingDetailActivity, and row taps open a
 * bill PDF.
 */
package com.zalnemex.billing

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnemex.DAO.Account
import com.zalnemex.DAO.NoDataValueDao
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Model.TokenValidation
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.billing.models.BillingBalanceSummary
import com.zalnemex.billing.models.BillingConsumption
import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.databinding.BillingFragBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.PDFOpenHelper
import com.zalnemex.widgets.ProgressDialog
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.Serializable
import java.util.Collections
import org.joda.time.LocalDate

/**
 * Serves as the click listener for the filter labels and the chart area, as the row listener
 * handed to BTransactionListAdapter, and as the pull-to-refresh listener.
 */
class BillingFragment : Fragment(), View.OnClickListener,
    IBillingTransactionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var bindings: BillingFragBinding
    private lateinit var viewModel: BillingViewModel
    /**
     * Loaded with !! in onViewCreated, so a missing stored account throws there rather than later.
     */
    private lateinit var account: Account
    lateinit var progressDialog: ProgressDialog
    /**
     * Bar values rebuilt by each plot call; once plotting finishes they run oldest month first, so
     * list index equals the bar's x position. previousYearData holds the same months one year
     * earlier.
     */
    var currentYearData: MutableList<NoDataValueDao> = ArrayList()
    var previousYearData: MutableList<NoDataValueDao> = ArrayList()
    /**
     * One y-axis maximum shared by both charts, so their bars use the same scale; it is also the
     * base for the 1% minimum bar height.
     */
    var maxValForGraphPlot: Float = 0f
    var maxValueGraph: Float = 0f
    /**
     * Sum of the recent-year values found by the last plot; reset to 0 at the start of each plot.
     */
    var totalValue: Float = 0f

    /**
     * Active list filter. It is seeded from the view model, updated in showTransactionCount, and
     * read by showFilterDialog to decide whether "remove filter" is offered.
     */
    private lateinit var transactionType: TransactionType

    /**
     * Window-trimmed data kept here so that onResume and the unit dialog can replot without
     * reloading, and so the detail screen receives the same lists.
     */
    private var transactionList = ArrayList<BillingTransaction>()
    private var consumptionList = ArrayList<BillingConsumption>()
    /**
     * One date per value of AccountDAO.BILLING_MONTH_RANGE, filled while trimming. The plot
     * methods read indices 0 to 23, so the range must yield at least 24 months whenever data is
     * present.
     */
    private var chartTransactionDateList = ArrayList<LocalDate>()
    private var chartConsumptionDateList = ArrayList<LocalDate>()

    companion object {
        // Plain factory; the fragment takes no arguments.
        fun newInstance() = BillingFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager attaches the returned root
        // itself.
        bindings = DataBindingUtil.inflate(inflater, R.layout.billing_frag, container, false)
        return bindings.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the chart unit and transaction type kept in the view model
        // outlive a configuration change.
        viewModel = ViewModelProvider(this, BillingViewModelFactory()).get(
            BillingViewModel::class.java
        )
        account = AccountDAO.getAccountData()!!
        // Restores the last list filter before any data arrives.
        transactionType = viewModel.getTransactionType()

        bindings.tvFilter.setOnClickListener(this)
        bindings.tvChartFilter.setOnClickListener(this)
        bindings.rlHistoryGraph.setOnClickListener(this)
        bindings.chartCurrentYear.setOnClickListener(this)
        progressDialog = ProgressDialog()
        bindings.refreshLayout.setOnRefreshListener(this)
        // Empty no-data text keeps the charts blank while loading instead of showing the library's
        // placeholder message.
        bindings.chartCurrentYear.setNoDataText("")
        bindings.chartPrevYear.setNoDataText("")
        // Formats the count 12 through the month plural resource, then inserts that phrase into
        // each chart heading format.
        bindings.tvPrevious12months.setText(
            String.format(
                getString(R.string.previous_),
                String.format(resources.getQuantityString(R.plurals.month_plurals, 12), 12)
            )
        )
        bindings.tvPast12months.setText(
            String.format(
                getString(R.string.past_),
                String.format(resources.getQuantityString(R.plurals.month_plurals, 12), 12)
            )
        )
        // Must be registered before the first refresh so the swipe gesture is gated from the
        // start.
        setAppBarLayoutChangeListener()
        // Demo users get data simulated by the view model; everyone else triggers the three
        // network loads.
        if (WaterPreferences.get().isDemoUser) {
            simulateDemoData()
        } else {
            setPayments()
            setCharts()
            setConsumption()
        }
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded, so a downward swipe in
     * a collapsed header cannot start a reload.
     */
    private fun setAppBarLayoutChangeListener() {
        bindings.appBarLayout.addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                // Intermediate states leave the previous enabled setting in place.
                when (state) {
                    State.COLLAPSED -> bindings.refreshLayout.isEnabled = false
                    State.EXPANDED -> bindings.refreshLayout.isEnabled = true
                    else -> {}
                }
            }
        })
    }

    /**
     * When the fragment comes back, for example from the detail screen, the chart for the stored
     * unit is redrawn from the cached list. If that list is empty, nothing is redrawn.
     */
    override fun onResume() {
        if (transactionList.isNotEmpty()) {
            // Only one of the two branches can match, because the stored unit is either currency
            // or volume.
            if (viewModel.getBillingChartUnit() === BillingChartUnit.CURRENCY) {
                plotTransactionGraph(transactionList)
                bindings?.tvChartFilter?.setText(getString(R.string.Bill_Amount))
            }
        }
        if (consumptionList.isNotEmpty()) {
            if (viewModel.getBillingChartUnit() === BillingChartUnit.VOLUME) {
                plotConsumptionGraph(consumptionList)
                bindings?.tvChartFilter?.setText(Util.checkUnit(WaterPreferences.get().checkRbVolume))

            }
        }
        super.onResume()
    }

    /**
     * Shows the balance spinner, starts the load, and observes the result. The spinner is hidden
     * on every emission, including null, which leaves the old texts in place.
     */
    private fun setPayments() {
        setPaymentProgress(true)
        viewModel.getCurrentBalance(account)
        viewModel.currentBalance.observe(getViewLifecycleOwner(), Observer<BillingBalanceSummary?> { summary ->
            setPaymentProgress(false)
            if (summary == null) {
                return@Observer
            }
            // Non-demo data uses getDisplayCurrentBalance here, while the demo path uses
            // currentBalanceFormatted.
            bindings.tvBalanceSummary.setText(summary.displayBalanceDue())
            bindings.tvCurrentBalance.setText(summary.getDisplayCurrentBalance())

            // Joins the three visible texts so a screen reader announces the balance block as a
            // single item.
            bindings.rlBalanceSummary.contentDescription =
                "${bindings.tvBalanceSummary.text} ${bindings.tvCurrentBalance.text} ${bindings.tvPaymentNote.text}"

        })
    }

    /**
     * Loads transactions. Each non-null emission is trimmed to the window, the list is rebuilt for
     * the current filter, and the bill-amount chart is redrawn only when the stored unit is
     * CURRENCY.
     */
    private fun setCharts() {
        setChartProgress(true)
        viewModel.getTransactions(
            account.accountId,
            account.utilityUUID
        )
        viewModel.transactions.observe(getViewLifecycleOwner(), Observer<List<BillingTransaction>?> { list ->
            setChartProgress(false)
            if (list != null) {
                transactionList.clear()
                // Trimming must come first because it refills chartTransactionDateList, which the
                // plot method indexes.
                transactionList.addAll(getTransactionsFor24Month(list))
                // Reapplies the remembered filter so a refresh does not reset the list to all
                // transactions.
                setTransactionListAdapter(transactionType)
                if (viewModel.getBillingChartUnit() === BillingChartUnit.CURRENCY) {
                    plotTransactionGraph(transactionList)
                    bindings.tvChartFilter.setText(getString(R.string.Bill_Amount))
                }
            }
        })
    }

    /**
     * Loads consumptions. It is the same pattern as setCharts, but the volume chart is redrawn
     * only when the unit is VOLUME.
     */
    private fun setConsumption() {
        setChartProgress(true)
        viewModel.getConsumptions(
            account.accountId,
            account.utilityUUID
        )
        viewModel.consumptions.observe(getViewLifecycleOwner(), Observer<List<BillingConsumption>?> { list ->
            setChartProgress(false)
            if (list == null) {
                return@Observer
            }
            // The list is cleared and refilled rather than replaced, because other methods hold
            // this same reference.
            consumptionList.clear()
            consumptionList.addAll(getConsumptionFor24Month(list))
            if (viewModel.getBillingChartUnit() === BillingChartUnit.VOLUME) {
                plotConsumptionGraph(consumptionList)
                bindings.tvChartFilter.setText(Util.checkUnit(WaterPreferences.get().checkRbVolume))
            }
            // Only the consumption observers end the refresh animation, so a pull-to-refresh keeps
            // spinning until a non-null consumption list arrives.
            bindings.refreshLayout.isRefreshing = false
        })
    }

    /**
     * Both the current-year chart and its header open the detailed graph, while the two labels
     * open their bottom sheets.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvFilter -> {
                showFilterDialog()
            }
            R.id.tvChartFilter -> {
                showGraphDialog()
            }
            R.id.chartCurrentYear, R.id.rlHistoryGraph -> {
                goToDetailedGraph()
            }
        }
    }

    /**
     * Registers the same three observers as the non-demo path, but the data comes from
     * viewModel.simulateDemoData instead of the network.
     */
    private fun simulateDemoData() {
        setChartProgress(true)
        setPaymentProgress(true)
        viewModel.simulateDemoData()
        viewModel.consumptions.observe(getViewLifecycleOwner(), Observer<List<BillingConsumption>?> { list ->
            setChartProgress(false)
            if (list == null) {
                return@Observer
            }
            consumptionList.clear()
            consumptionList.addAll(getConsumptionFor24Month(list))
            if (viewModel.getBillingChartUnit() === BillingChartUnit.VOLUME) {
                plotConsumptionGraph(consumptionList)
                bindings?.tvChartFilter?.setText(Util.checkUnit(WaterPreferences.get().checkRbVolume))
            }
            bindings.refreshLayout.isRefreshing = false
        })
        viewModel.transactions.observe(getViewLifecycleOwner(), Observer<List<BillingTransaction>?> { list ->
            setChartProgress(false)
            if (list != null) {
                transactionList.clear()
                transactionList.addAll(getTransactionsFor24Month(list))
                setTransactionListAdapter(transactionType)
                if (viewModel.getBillingChartUnit() === BillingChartUnit.CURRENCY) {
                    plotTransactionGraph(transactionList)
                    bindings.tvChartFilter.setText(getString(R.string.Bill_Amount))
                }
            }
        })
        viewModel.currentBalance.observe(getViewLifecycleOwner(), Observer<BillingBalanceSummary?> { summary ->
            setPaymentProgress(false)
            if (summary == null) {
                return@Observer
            }
            bindings.tvBalanceSummary.setText(summary.displayBalanceDue())
            // The demo balance reads currentBalanceFormatted directly, unlike setPayments.
            bindings.tvCurrentBalance.setText(summary.currentBalanceFormatted)
            bindings.rlBalanceSummary.contentDescription =
                bindings.tvBalanceSummary.text.toString() + " " + bindings.tvCurrentBalance.text.toString() +
                        " " + bindings.tvPaymentNote.text.toString()
        })
    }

    /**
     * Passes both cached lists to BillingDetailActivity. The receiver must read the keys
     * "transactions" and "consumptions".
     */
    private fun goToDetailedGraph() {
        val intent = Intent(context, BillingDetailActivity::class.java)
        // ArrayList is Serializable, but writing the extra also requires each element to be
        // serializable.
        intent.putExtra(
            "transactions",
            transactionList as Serializable
        )
        intent.putExtra(
            "consumptions",
            consumptionList as Serializable
        )
        startActivity(intent)
    }

    /**
     * GONE lets the balance texts take the spinner's space once loading ends.
     */
    private fun setPaymentProgress(isProgress: Boolean) {
        bindings.progressCurrentBalance.visibility = if (isProgress) View.VISIBLE else View.GONE
    }

    /**
     * One switch for both the chart and list spinners. The chart header and filter label use
     * INVISIBLE, so they keep their space and the layout does not jump.
     */
    private fun setChartProgress(isProgress: Boolean) {
        bindings.progressGraph.visibility = if (isProgress) View.VISIBLE else View.GONE
        bindings.progressTransaction.visibility = if (isProgress) View.VISIBLE else View.GONE
        // The filter label is also disabled while its dialog is open and re-enabled by
        // setTransactionListAdapter.
        bindings.rlGraphHeader.visibility = if (isProgress) View.INVISIBLE else View.VISIBLE
        bindings.tvFilter.visibility = if (isProgress) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Runs after the count text has been set, so an empty transaction list overrides that text
     * with the no-transactions message and removes the filter label.
     */
    private fun setTransactionFilter() {
        bindings.tvFilter.visibility = View.VISIBLE
        if (transactionList.size == 0) {
            bindings.tvFilter.visibility = View.GONE
            bindings.tvTransactionCount.setText(getString(R.string.No_Available_Transactions))
        }
    }

    /**
     * Matches on the type's value rather than the enum instance, stores the type in the field and
     * the view model, and writes the count text and filter label. For example, count 1 with
     * PAYMENT picks the quantity-1 payment plural.
     */
    private fun showTransactionCount(count: Int, type: TransactionType) {
        when (type.value) {
            // Each branch also reassigns transactionType, so it follows the filter the user last
            // picked.
            TransactionType.BILL.value -> {
                transactionType = TransactionType.BILL
                // The bill count is not pluralised; it is the number followed by the bills string.
                bindings.tvTransactionCount.setText("$count ${getString(R.string.bills)}")
                bindings.tvFilter.setText(getString(R.string.Bill_Issued))
            }
            TransactionType.PAYMENT.value -> {
                transactionType =
                    TransactionType.PAYMENT
                bindings.tvTransactionCount.setText(
                    String.format(
                        resources.getQuantityString(
                            R.plurals.payment_plurals,
                            count
                        ), count
                    )
                )
                bindings.tvFilter.setText(getString(R.string.Payment))
            }
            else -> {
                transactionType =
                    TransactionType.ALL
                bindings.tvTransactionCount.setText(
                    String.format(
                        resources.getQuantityString(
                            R.plurals.transaction_plurals,
                            count
                        ), count
                    )
                )
                bindings.tvFilter.setText(getString(R.string.Filter))
                // With no filter and zero rows, the plural text is replaced by the no-transactions
                // message.
                if (count == 0)
                    bindings.tvTransactionCount.setText(getString(R.string.No_Available_Transactions))
            }
        }
        // Saved in the view model so the filter survives recreation and is read back in
        // onViewCreated.
        viewModel.setTransactionType(type)
        setTransactionFilter()
    }

    /**
     * Shows a loading dialog while the attached context allows it. Demo users then open the
     * bundled "example_bill.pdf" asset, and other users fetch the bill from the server.
     */
    override fun onItemClick(view: View, transaction: BillingTransaction, position: Int) {
        context?.let {
            progressDialog.show(
                it,
                getString(R.string.Loading)
            )
        }
        if (WaterPreferences.get().isDemoUser) {
            // The stream is null if the fragment is detached; PDFOpenHelper receives it as is.
            val billStream = context?.assets?.open("example_bill.pdf")
            PDFOpenHelper.open(
                transaction.billPdfName(),
                billStream,
                PDFOpenHelper.PDFOpenCallback { billPDF ->
                    progressDialog.dialog.dismiss()
                    if (billPDF != null) {
                        PDFOpenHelper.openPDF(billPDF)
                    }
                })
        } else {
            // In the non-demo path, the loading dialog is handled outside this method, by the
            // request chain.
            loadBillPDF(transaction)
        }
    }

    /**
     * Validates the session token first. The PDF request is built and enqueued only when
     * validation succeeds with code 200, and BillPdfCallback receives this fragment along with the
     * transaction.
     */
    private fun loadBillPDF(transaction: BillingTransaction) {
        TokenValidation.tokenValidation { valid, message, code ->
            if (valid) {
                // Any other code sends no request.
                if (code == 200) {
                    val pdfRequest = BillingDataSource.getBillPDF(transaction)
                    pdfRequest?.enqueue(BillPdfCallback(transaction, this))
                }
            }
        }
    }


    /**
     * Bottom sheet for the list filter. The label is disabled until a choice or Cancel re-enables
     * it, which blocks a second sheet. The sheet is not cancelable, so only its buttons close it.
     */
    private fun showFilterDialog() {
        // Re-enabled by setTransactionListAdapter after a choice, or directly by Cancel.
        bindings.tvFilter.isEnabled = false
        val dialog = context?.let { BottomSheetDialog(it) }
        dialog?.setContentView(R.layout.dialog_filter_transaction)

        // design_bottom_sheet is the Material container around the content; making it transparent
        // lets the layout's own background show.
        dialog?.getWindow()
            ?.findViewById<View?>(R.id.design_bottom_sheet)?.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent
                )
            )

        // Back press and outside taps are ignored, so the label can only be re-enabled through a
        // button.
        dialog?.setCancelable(false)
        dialog?.findViewById<View?>(R.id.tvRemoveFilter)?.visibility = View.VISIBLE
        dialog?.findViewById<View?>(R.id.vLine3)?.visibility = View.VISIBLE

        // Removing the filter makes no sense when none is active, so that option and its divider
        // are hidden for ALL.
        if (transactionType === TransactionType.ALL) {
            dialog?.findViewById<View?>(R.id.tvRemoveFilter)?.visibility = View.GONE
            dialog?.findViewById<View?>(R.id.vLine3)?.visibility = View.GONE
        }


        // Each choice rebuilds the list through setTransactionListAdapter, which also re-enables
        // the label and updates the count text.
        dialog?.findViewById<View?>(R.id.tvBillIssued)?.setOnClickListener {
            dialog.dismiss()
            bindings.tvFilter.setText(getString(R.string.Bill_Issued))
            if (adapter != null)
                setTransactionListAdapter(TransactionType.BILL)
        }
        dialog?.findViewById<View?>(R.id.tvPayment)?.setOnClickListener {
            dialog.dismiss()
            bindings.tvFilter.setText(getString(R.string.Payment))

            if (adapter != null)
                setTransactionListAdapter(TransactionType.PAYMENT)
        }
        dialog?.findViewById<View?>(R.id.tvRemoveFilter)?.setOnClickListener {
            dialog.dismiss()
            bindings.tvFilter.setText(getString(R.string.Filter))
            if (adapter != null)
                setTransactionListAdapter(TransactionType.ALL)
        }
        dialog?.findViewById<View?>(R.id.tvCancel)?.setOnClickListener {
            bindings.tvFilter.setEnabled(true)
            dialog.dismiss()
        }
        dialog?.show()
    }

    /**
     * Reuses the filter layout as a unit chooser: the first option becomes bill amount, the second
     * shows the volume unit, and "remove filter" is hidden. A choice redraws from the cached list
     * and stores the unit in the view model, which onResume and the observers check.
     */
    private fun showGraphDialog() {
        bindings.tvChartFilter.isEnabled = false
        val dialog = context?.let { BottomSheetDialog(it) }
        dialog?.setContentView(R.layout.dialog_filter_transaction)
        dialog?.getWindow()
            ?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundColor(resources.getColor(android.R.color.transparent))
        dialog?.setCancelable(false)
        // The divider is hidden together with the option it separates.
        dialog?.findViewById<View?>(R.id.tvRemoveFilter)?.visibility = View.GONE
        dialog?.findViewById<View?>(R.id.vLine3)?.visibility = View.GONE
        (dialog?.findViewById<View>(R.id.tvTitle) as TextView).setText(getString(R.string.Select_Unit))
        (dialog?.findViewById<View>(R.id.tvBillIssued) as TextView).setText(getString(R.string.Bill_Amount))
        // Redraws before saving the unit; both happen on the same tap, so the order has no visible
        // effect.
        dialog?.findViewById<View?>(R.id.tvBillIssued)?.setOnClickListener {
            dialog.dismiss()
            bindings.tvChartFilter.setText(getString(R.string.Bill_Amount))
            plotTransactionGraph(transactionList)
            bindings.tvChartFilter.setEnabled(true)
            viewModel.setBillingChartUnit(BillingChartUnit.CURRENCY)
        }
        (dialog?.findViewById<View>(R.id.tvPayment) as TextView)
            .setText(Util.checkUnit(WaterPreferences.get().checkRbVolume))

        // The label text comes from Util.checkUnit with the volume preference, the same call the
        // observers use.
        dialog?.findViewById<View?>(R.id.tvPayment)?.setOnClickListener {
            dialog.dismiss()
            bindings.tvChartFilter
                .setText(Util.checkUnit(WaterPreferences.get().checkRbVolume))

            plotConsumptionGraph(consumptionList)
            bindings.tvChartFilter.setEnabled(true)
            viewModel.setBillingChartUnit(BillingChartUnit.VOLUME)
        }
        dialog?.findViewById<View?>(R.id.tvCancel)?.setOnClickListener {
            bindings.tvChartFilter.setEnabled(true)
            dialog.dismiss()
        }
        dialog?.show()
    }

    /**
     * Keeps only transactions whose year and month fall inside the window and records each window
     * month in chartTransactionDateList. The output is grouped in window order, and empty input
     * returns an empty list and leaves the date list empty.
     */
    private fun getTransactionsFor24Month(transactions: List<BillingTransaction>): ArrayList<BillingTransaction> {
        val filteredTransactions: ArrayList<BillingTransaction> = arrayListOf()
        chartTransactionDateList.clear()
        if (transactions.isNotEmpty()) {
            // The chart end record decides whether the window includes the current month.
            val endTransaction = BillingTransaction.chartEndTransaction(transactions)
            for (i in AccountDAO.BILLING_MONTH_RANGE) {
                // Today is read again on every pass.
                val date = LocalDate.now()
                val currentMonth = date.monthOfYear().get()
                val currentYear = date.year().get()
                val checkdate: LocalDate
                // Start at the current month only when the latest transaction already belongs to it
                checkdate = if (endTransaction != null && endTransaction.year == currentYear
                    && endTransaction != null && endTransaction.month == currentMonth
                )
                    // Example: if the current month is 3 and the latest record is from month 2,
                    // the i + 1 branch is taken, so i = 0 checks month 2 and i = 2 checks month 12
                    // of the previous year.
                    LocalDate.now().minusMonths(i)
                else
                    LocalDate.now().minusMonths(i + 1)
                // Only year and month are compared; the day of checkdate is ignored.
                val checkMonth = checkdate.monthOfYear().get()
                val checkYear = checkdate.year().get()
                Log.v("MONTHS=>", "Year=$checkYear Months=$checkMonth")
                // Every record of a month is added, not just the first, so a month can contribute
                // several rows.
                for (trx in transactions) {
                    if ((trx.year == checkYear && trx.month == checkMonth)) {
                        filteredTransactions.add(trx)
                    }
                }
                // A date is recorded even for months without records, which keeps the list index
                // aligned with the range position.
                chartTransactionDateList.add(checkdate)
            }
        }
        return filteredTransactions
    }

    /**
     * Same window logic as getTransactionsFor24Month, applied to consumption records and
     * chartConsumptionDateList.
     */
    private fun getConsumptionFor24Month(consumptions: List<BillingConsumption>): ArrayList<BillingConsumption> {
        val filteredConsumptions: ArrayList<BillingConsumption> = arrayListOf()
        chartConsumptionDateList.clear()
        if (consumptions.isNotEmpty()) {
            // Uses BillingConsumption's own end-record helper, so the window end depends on
            // consumption data only.
            val endConsumption = BillingConsumption.chartEndTransaction(consumptions)
            for (i in AccountDAO.BILLING_MONTH_RANGE) {
                val date = LocalDate.now()
                val currentMonth = date.monthOfYear().get()
                val currentYear = date.year().get()
                val checkdate: LocalDate
                checkdate = if (endConsumption != null && endConsumption.year == currentYear
                    && endConsumption != null && endConsumption.month == currentMonth
                )
                    LocalDate.now().minusMonths(i)
                else
                    LocalDate.now().minusMonths(i + 1)
                val checkMonth = checkdate.monthOfYear().get()
                val checkYear = checkdate.year().get()
                Log.v("MONTHS=>", "Year=$checkYear Months=$checkMonth")
                for (trx in consumptions) {
                    if ((trx.year == checkYear && trx.month == checkMonth)) {
                        filteredConsumptions.add(trx)
                    }
                }
                chartConsumptionDateList.add(checkdate)
            }
        }
        return filteredConsumptions
    }

    /**
     * For each of 12 positions, starts both months at 0 and fills them from matching BILL
     * transactions. After the last position, both lists are reversed, the shared maximum is
     * computed and both charts are drawn. Null or empty input clears the charts instead.
     */
    private fun plotTransactionGraph(chartData: ArrayList<BillingTransaction>?) {
        if (!chartData.isNullOrEmpty()) {
            totalValue = 0f
            currentYearData?.clear()
            previousYearData?.clear()
            // The loop overwrites on each match, so the last matching bill in this order decides a
            // month's value.
            val sortedChartData = chartData.sortedWith(
                TransactionDateComparator<BillingTransaction>()
            ).reversed()
            // Index i is a month of the current 12 months, i + 12 the same month one year earlier
            for (i in 0..11) {
                // get throws if trimming produced fewer than 24 dates, so this must run after
                // getTransactionsFor24Month.
                val currDate = chartTransactionDateList.get(i)
                val prevDate = chartTransactionDateList.get(i + 12)
                // Marked as added manually so setCurrentWeekChartData keeps a zero month at zero
                // rather than lifting it.
                val currentDataValue = NoDataValueDao()
                currentDataValue.isAddedManually = true
                val prevDataValue = NoDataValueDao()
                prevDataValue.isAddedManually = true
                // Util.getYearMonth takes a zero-based index, hence month minus one.
                currentDataValue.monthName =
                    Util.getYearMonth(currDate.monthOfYear().get() - 1)
                currentDataValue.value = 0f
                prevDataValue.monthName =
                    Util.getYearMonth(prevDate.monthOfYear().get() - 1)
                prevDataValue.value = 0f
                for (transaction in sortedChartData) {
                    // Payments never count toward the bill-amount chart.
                    if (transaction.type === TransactionType.BILL) {
                        if (transaction.year == currDate.year && transaction.month == currDate.monthOfYear) {
                            // A bill with a null amount throws here.
                            currentDataValue.value = transaction.amount!!.toFloat()
                            this.totalValue += currentDataValue.value
                        }
                        if (transaction.year == prevDate.year && transaction.month == prevDate.monthOfYear) {
                            prevDataValue.value = transaction.amount!!.toFloat()
                        }
                    }
                }
                this.currentYearData.add(currentDataValue)
                this.previousYearData.add(prevDataValue)
                // True only when i is 11, so the drawing happens once with all 12 months in place.
                if (i + 1 > 11) {
                    this.currentYearData.reverse()
                    this.previousYearData.reverse()
                    // Computed after reversing, so bars and axis both use the final data.
                    maxValForGraphPlot = getMaxValueForGraphPlot(
                        currentYearData,
                        previousYearData
                    )
                    if (currentYearData.size > 0) {
                        bindings.chartCurrentYear.visibility = View.VISIBLE
                        setCurrentGraph(bindings.chartCurrentYear)
                    }
                    if (previousYearData.size > 0) {
                        bindings.chartPrevYear.visibility = View.VISIBLE
                        setPreviousGraph(bindings.chartPrevYear)
                    }
                }
            }
        } else {
            // With no data, both charts are emptied, so no stale bars remain from the other unit.
            bindings.chartCurrentYear.clear()
            bindings.chartPrevYear.clear()
        }
    }

    /**
     * Same structure as plotTransactionGraph, but every consumption record counts. Its gallons
     * value is passed to Util.convertToGallons with the unit key "hundred_cubic_feet".
     */
    private fun plotConsumptionGraph(chartData: List<BillingConsumption>) {
        if (!chartData.isNullOrEmpty()) {
            totalValue = 0f
            currentYearData?.clear()
            previousYearData?.clear()
            val sortedChartData = chartData.sortedWith(
                ConsumptionDateComparator<BillingConsumption>()
            ).reversed()
            for (i in 0..11) {
                val currDate = chartConsumptionDateList.get(i)
                val prevDate = chartConsumptionDateList.get(i + 12)
                val currentDataValue = NoDataValueDao()
                currentDataValue.isAddedManually = true
                val prevDataValue = NoDataValueDao()
                prevDataValue.isAddedManually = true
                currentDataValue.monthName =
                    Util.getYearMonth(currDate.monthOfYear().get() - 1)
                currentDataValue.value = 0f
                prevDataValue.monthName =
                    Util.getYearMonth(prevDate.monthOfYear().get() - 1)
                prevDataValue.value = 0f
                for (transaction in sortedChartData) {
                    // Compares with Joda's year and monthOfYear properties, the same month fields
                    // the window used.
                    if (transaction.year == currDate.year && transaction.month == currDate.monthOfYear) {
                        // A null gallons value throws here.
                        currentDataValue.value = Util.convertToGallons(
                            "hundred_cubic_feet", transaction.gallons!!
                        ).toFloat()
                        this.totalValue += currentDataValue.value
                    }
                    if (transaction.year == prevDate.year && transaction.month == prevDate.monthOfYear) {
                        prevDataValue.value = Util.convertToGallons(
                            "hundred_cubic_feet", transaction.gallons!!
                        ).toFloat()
                    }
                }
                this.currentYearData.add(currentDataValue)
                this.previousYearData.add(prevDataValue)
                if (i + 1 > 11) {
                    this.currentYearData.reverse()
                    this.previousYearData.reverse()
                    maxValForGraphPlot = getMaxValueForGraphPlot(
                        currentYearData,
                        previousYearData
                    )
                    if (currentYearData.size > 0) {
                        bindings.chartCurrentYear.visibility = View.VISIBLE
                        setCurrentGraph(bindings.chartCurrentYear)
                    }
                    if (previousYearData.size > 0) {
                        bindings.chartPrevYear.visibility = View.VISIBLE
                        setPreviousGraph(bindings.chartPrevYear)
                    }
                }
            }
        } else {
            bindings.chartCurrentYear.clear()
            bindings.chartPrevYear.clear()
        }
    }

    /**
     * Setup for the earlier-year chart: no axes, labels, grid or legend, and touch enabled without
     * dragging or zooming. Its y-axis maximum is the same maxValForGraphPlot as the current chart,
     * so the two bar heights compare.
     */
    private fun setPreviousGraph(mChart: BarChart) {
        mChart.animateXY(1000, 1000)
        // Must already hold the value from getMaxValueForGraphPlot, because the entry heights
        // below use it too.
        mChart.axisLeft.setAxisMaxValue(maxValForGraphPlot)
        mChart.axisLeft.setAxisMinValue(0f)
        mChart.axisLeft.setDrawLabels(false)
        mChart.axisRight.setDrawLabels(false)
        mChart.xAxis.setDrawLabels(false)
        mChart.axisLeft.setDrawGridLines(false)
        mChart.xAxis.setDrawGridLines(false)
        mChart.axisRight.setDrawGridLines(false)
        // Entries are set before the axes are disabled; the remaining calls only change styling.
        setPreviousWeekChartData(mChart)
        mChart.xAxis.isEnabled = false
        mChart.axisLeft.isEnabled = false
        mChart.axisRight.isEnabled = false
        mChart.setDrawBorders(false)
        mChart.setDrawGridBackground(false)
        mChart.legend.isEnabled = true
        mChart.description.isEnabled = false
        mChart.setTouchEnabled(true)
        mChart.setDragEnabled(false)
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.isAutoScaleMinMaxEnabled = true
        val l = mChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        l.isEnabled = false
    }

    /**
     * Takes the largest value of each year and returns the larger of the two with headroom; empty
     * lists count as 0. Example: a current maximum of 50 and a previous maximum of 80 return 88.
     * As a side effect, it stores the current-year maximum in maxValueGraph.
     */
    private fun getMaxValueForGraphPlot(
        currentYearValuesData: List<NoDataValueDao>,
        previousYearValuesData: List<NoDataValueDao>
    ): Float {
        val valuesDataList = ArrayList<Float>()
        val currentYearValuesList =
            ArrayList<Float>()
        val previousYearValuesList =
            ArrayList<Float>()
        var maxValueOfCurrentYear = 0.0f
        var maxValueOfPreviousYear = 0.0f
        var i = 0
        // Copies the values into plain float lists for Collections.max.
        val size = currentYearValuesData.size
        while (true) {
            if (i >= size) {
                break
            }
            currentYearValuesList.add(currentYearValuesData[i].getValue())
            i++
        }
        var i2 = 0
        val size2: Int = previousYearValuesData.size
        while (true) {
            if (i2 >= size2) {
                break
            }
            previousYearValuesList.add(
                previousYearValuesData[i2].getValue()
            )
            i2++
        }
        if (currentYearValuesList.size > 0) {
            maxValueOfCurrentYear = Collections.max(currentYearValuesList)
        }
        // Written before the previous year is examined, so it always reflects the current year
        // alone.
        maxValueGraph = maxValueOfCurrentYear
        if (previousYearValuesList.size > 0) {
            maxValueOfPreviousYear = Collections.max(previousYearValuesList)
        }
        valuesDataList.add(maxValueOfCurrentYear)
        valuesDataList.add(maxValueOfPreviousYear)
        // 10% headroom above the highest bar
        return if (valuesDataList.size > 0) Collections.max(valuesDataList) * 1.1f else 0.0f
    }

    /**
     * Builds the gray earlier-year bars, keeping tiny bars visible. With a maximum of 100: -5
     * becomes a bar of 1, a manual 0.5 stays 0.5, and a non-manual 0.5 becomes 1.5. The chart's
     * first data set is reused if present; otherwise a new set is created.
     */
    private fun setPreviousWeekChartData(mChart: BarChart) {
        val yValues = ArrayList<BarEntry>()
        var i = 0
        val size = previousYearData.size
        while (i < size) {
            // Negative values cannot be drawn upward, so they get a stub of 1% of the maximum.
            if (previousYearData[i].getValue() < 0.0f) {
                yValues.add(
                    BarEntry(
                        (i).toFloat(),
                        maxValForGraphPlot * 0.01f
                    )
                )
            } else if (previousYearData[i].getValue() == 0.0f || previousYearData[i].getValue() < maxValForGraphPlot * 0.01f) {
                // Every value filled by the plot methods is manual, so zeros from them stay at
                // zero height.
                if (previousYearData[i].isAddedManually()) {
                    yValues.add(
                        BarEntry(
                            (i).toFloat(),
                            previousYearData[i].getValue()
                        )
                    )
                } else {
                    yValues.add(
                        BarEntry(
                            (i).toFloat(),
                            previousYearData[i].getValue() + maxValForGraphPlot * 0.01f
                        )
                    )
                }
            } else {
                yValues.add(
                    BarEntry(
                        i.toFloat(),
                        previousYearData.get(i).getValue()
                    )
                )
            }
            i++
        }
        // When data already exists, only the entry values are replaced; the color and width set on
        // first creation stay.
        if (mChart.data != null && (mChart.data as BarData).dataSetCount > 0) {
            val set1 = (mChart.data as BarData).getDataSetByIndex(0) as BarDataSet
            set1.values = yValues
            (mChart.data as BarData).notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            // Empty label, because the legend is disabled anyway.
            val set1 = BarDataSet(yValues, "")
            set1.setDrawIcons(false)
            set1.color = ContextCompat.getColor(
                context!!,
                R.color.color_graph_bar_gray
            )
            val dataSets =
                ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            // Zero text size hides the value printed above each bar.
            data.setValueTextSize(0f)
            data.barWidth = 0.5f
            mChart.data = data
        }
    }

    /**
     * Same setup as setPreviousGraph, plus a gray bottom x-axis whose labels are the first letter
     * of each month's name, one per bar.
     */
    private fun setCurrentGraph(mChart: BarChart) {
        mChart.animateXY(1000, 1000)
        mChart.axisLeft.setAxisMaxValue(maxValForGraphPlot)
        mChart.axisLeft.setAxisMinValue(0f)
        mChart.axisLeft.setDrawLabels(false)
        mChart.axisRight.setDrawLabels(false)
        mChart.axisLeft.setDrawGridLines(false)
        mChart.xAxis.setDrawGridLines(false)
        mChart.axisRight.setDrawGridLines(false)
        setCurrentWeekChartData(mChart)
        val xValsDateLabel: MutableList<String> = ArrayList()
        val size = currentYearData.size
        // Labels follow currentYearData order, which is oldest first after plotting.
        for (i in 0 until size) {
            // Only the first character is shown; a blank month name would throw here.
            xValsDateLabel.add("" + currentYearData.get(i).monthName.get(0))
        }
        val xAxis = mChart.xAxis
        xAxis.textColor = ContextCompat.getColor(
            context!!,
            R.color.gray
        )
        // One label per bar, 12 after a full plot.
        xAxis.labelCount = currentYearData.size
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The value is the bar's x index; anything outside the label list gets an empty label.
        xAxis.valueFormatter =
            IAxisValueFormatter { value, axis ->
                if (value >= 0 && value <= xValsDateLabel.size - 1) {
                    xValsDateLabel[value.toInt()]
                } else ""
            }
        mChart.axisLeft.isEnabled = false
        mChart.axisRight.isEnabled = false
        mChart.setDrawBorders(false)
        mChart.setDrawGridBackground(false)
        mChart.legend.isEnabled = true
        mChart.description.isEnabled = false
        mChart.setTouchEnabled(true)
        mChart.setDragEnabled(false)
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(false)
        mChart.isAutoScaleMinMaxEnabled = true
        val l = mChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        l.isEnabled = false
    }

    /**
     * Builds the current-year bars with the same minimum-height rules as the earlier-year chart.
     * Negative values are orange and all others use the primary color, one color per entry in the
     * same order.
     */
    private fun setCurrentWeekChartData(mChart: BarChart) {
        val yValues = ArrayList<BarEntry>()
        val colorsList = ArrayList<Int>()
        val primaryColor = ContextCompat.getColor(
            context!!,
            R.color.colorPrimary
        )
        val orangeColor = ContextCompat.getColor(
            context!!,
            R.color.orange
        )
        var i = 0
        val size = currentYearData.size
        // Bars sit at x = 0, 1, 2 and so on, matching the label formatter's indices.
        while (i < size) {
            // Negative values are drawn as a small orange bar
            if (currentYearData[i].getValue() < 0.0f) {
                colorsList.add(orangeColor)
                yValues.add(
                    BarEntry(
                        (i * 1.0f),
                        maxValForGraphPlot * 0.01f
                    )

                )
            } else if (currentYearData[i].getValue() == 0.0f || currentYearData[i].getValue() < maxValForGraphPlot * 0.01f) {
                // A zero or tiny value still takes the primary color, even when its bar is lifted.
                colorsList.add(primaryColor)
                if (currentYearData[i].isAddedManually()) {
                    yValues.add(BarEntry((i * 1.0f), currentYearData[i].getValue()))
                } else {
                    yValues.add(
                        BarEntry(
                            (i * 1.0f),
                            currentYearData[i].getValue() + maxValForGraphPlot * 0.01f
                        )
                    )
                }
            } else {
                colorsList.add(primaryColor)
                yValues.add(BarEntry((i * 1.0f), currentYearData[i].getValue()))
            }
            i++
        }
        // When the chart already holds data, only the entry values of its first data set are
        // swapped, and both the data and the chart are told to refresh.
        if (mChart.data != null && (mChart.data as BarData).dataSetCount > 0) {
            val set1 = (mChart.data as BarData).getDataSetByIndex(0) as BarDataSet
            set1.values = yValues
            (mChart.data as BarData).notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(yValues, "")
            // Highlighting is disabled, so taps go to the chart click listener and no bar gets
            // highlighted.
            set1.setDrawIcons(true)
            set1.isHighlightEnabled = false
            set1.setColors(colorsList)
            val dataSets =
                ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(0f)
            data.barWidth = 0.5f
            BitmapFactory.decodeResource(resources, R.mipmap.dot)
            mChart.data = data
        }
    }

    /**
     * Public alert offering Refresh, which repeats loadBillPDF for the same transaction, or
     * Cancel. Nothing is shown while the fragment has no context.
     */
    fun showBillNotAvailableAlert(transaction: BillingTransaction) {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setMessage(getString(R.string.bill_not_available_message))
        // Dismisses before retrying, so a repeated failure can show a fresh alert.
        builder?.setPositiveButton(getString(R.string.Refresh),
            DialogInterface.OnClickListener { dialog, i ->
                dialog.dismiss()
                loadBillPDF(transaction)
            })
        builder?.setNegativeButton(getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, i -> // Dismiss the dialog
                dialog.dismiss()
            })
        builder?.show()
    }

    /**
     * Pull-to-refresh repeats the same load path as onViewCreated, demo or network.
     */
    override fun onRefresh() {
        // Stops any ongoing fling before the list contents are replaced.
        bindings.rvTransactions.stopScroll()
        if (WaterPreferences.get().isDemoUser) {
            simulateDemoData()
        } else {
            setPayments()
            setCharts()
            setConsumption()
        }
    }

    /**
     * Created on the first list build and reused after that. Later builds refill
     * transactionFilterList and call notifyDataSetChanged instead of creating a new adapter.
     */
    private lateinit var adapter: BTransactionListAdapter
    /**
     * The rows currently shown; cleared and refilled in place on every filter change.
     */
    var transactionFilterList = arrayListOf<BillingTransaction>()

    /**
     * Rebuilds the visible rows from transactionList for the given type, creates the adapter once
     * or notifies it, re-enables the filter label, then updates the count text and the stored
     * type.
     */
    private fun setTransactionListAdapter(type: TransactionType) {
        transactionFilterList.clear()
        // Recycled row views are dropped, so rows are bound fresh for the new list.
        bindings.rvTransactions.getRecycledViewPool().clear()
        for (transaction in transactionList) {
            // ALL keeps every transaction regardless of its type.
            if (type == TransactionType.ALL) {
                transactionFilterList.add(transaction)
            } else if (type.value?.equals(transaction.type?.value)!!) {
                transactionFilterList.add(transaction)
            }
        }
        // The first call creates the adapter with this fragment as row listener; later calls only
        // notify it.
        if (bindings.rvTransactions.adapter == null) {
            adapter = BTransactionListAdapter(context!!, transactionFilterList, this)
            bindings.rvTransactions.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
        // Re-enables the label that showFilterDialog disabled.
        bindings.tvFilter.setEnabled(true)

        // Runs last, so the count reflects the rebuilt list and setTransactionFilter can override
        // it for an empty list.
        showTransactionCount(transactionFilterList.size, type)
    }
}
