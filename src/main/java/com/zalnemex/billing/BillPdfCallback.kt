/*
 * Handles the reply to a Retrofit request for a bill PDF. A successful response's body stream goes
 * to PDFOpenHelper.open, which hands back a file or null. Each branch here dismisses the
 * fragment's progress dialog first. A file is then opened; a null file, a non-success response or
 * a failed call shows the bill-not-available alert for the transaction.
 */
package com.zalnemex.billing

import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.widgets.PDFOpenHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BillPdfCallback(private val transaction: BillingTransaction, private val fragment: BillingFragment): Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            // body() can be null, so a null stream may be passed to open.
            PDFOpenHelper.open(transaction.billPdfName(), response.body()?.byteStream()) { file ->
                file?.apply {
                    fragment.progressDialog.dialog.dismiss()
                    PDFOpenHelper.openPDF(this)
                } ?: run {
                    fragment.progressDialog.dialog.dismiss()
                    fragment.showBillNotAvailableAlert(transaction)
                }
            }
        } else{
            fragment.progressDialog.dialog.dismiss()
            fragment.showBillNotAvailableAlert(transaction)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        fragment.progressDialog.dialog.dismiss()
        fragment.showBillNotAvailableAlert(transaction)
    }

}
