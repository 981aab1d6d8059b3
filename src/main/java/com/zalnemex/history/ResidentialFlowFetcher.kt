/*
 * Wraps one residential-flow request as a suspend function from a date to a raw HTTP response, for
 * a fixed meter and aggregation.
 */
package com.zalnemex.history

import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.ApiServices
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import java.util.Date
import okhttp3.ResponseBody
import retrofit2.Response

internal class ResidentialFlowFetcher(
    private val meter: WaveMeter,
    private val aggregation: String
) : suspend (Date) -> Response<ResponseBody> {
    override suspend fun invoke(date: Date): Response<ResponseBody> {
        val residentialRequest = FlowManager.getResidentialRequest(meter, date, aggregation)
        // A client is built on every call from the base URL held in preferences at that moment.
        val services = APIClient.getClient(WaterPreferences.get().currentBaseUrl).create(ApiServices::class.java)
        // The current authorization value is sent with the request.
        return services.getResidentialFlow(Util.getAuthorization(), residentialRequest)
    }
}
