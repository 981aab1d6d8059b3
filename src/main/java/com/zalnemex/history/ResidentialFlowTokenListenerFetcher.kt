/*
 * A suspend function that fetches the raw residential flow response for one date. It builds the
 * request through FlowManager from this meter and aggregation, and passes Util.getAuthorization()
 * with it. A client is created on each call from the current base URL preference, so a changed URL
 * applies to the next fetch.
 */
package com.zalnemex.history

import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.ApiServices
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.Date

internal class ResidentialFlowTokenListenerFetcher(
  private val meter: WaveMeter,
  private val aggregation: String
) : suspend (Date) -> Response<ResponseBody> {

  override suspend fun invoke(date: Date): Response<ResponseBody> {
    val request = FlowManager.getResidentialRequest(
      meter,
      date,
      aggregation
    )

    val meteringApi = APIClient
      .getClient(WaterPreferences.get().currentBaseUrl)
      .create(ApiServices::class.java)

    val response = meteringApi.getResidentialFlow(
      Util.getAuthorization(), request
    )

    return response
  }
}
