/*
 * Declares the Retrofit suspend POST endpoints. One sends a TokenRequest under a tenant path and
 * gets back a BwtDao, while two take an Authorization header and return consumption or service
 * history.
 */
package com.zalnemex.Retrofit

import com.zalnemex.DAO.BwtDao
import com.zalnemex.history.SHistoryRequest
import com.zalnemex.history.SHistoryResponse
import com.zalnemex.history.V2FlowRequest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiServices {


    @POST("api/v3/{tenantId}/access-token")
    suspend fun getAccessToken(
        @Body request: TokenRequest,
        @Path("tenantId") tenantId: String
    ): Response<BwtDao>

    /**
     * Returns the raw body in a Response, so the caller checks the status and parses the bytes.
     */
    @POST("api/2/residential/consumption")
    suspend fun getResidentialFlow(
        @Header("Authorization") token: String,
        @Body request: V2FlowRequest
    ): Response<ResponseBody>


    /**
     * Because this returns the body type rather than a Response, Retrofit throws HttpException on
     * a non-2xx status.
     */
    @POST("api/v3/{utilityUUID}/dbg")
    suspend fun getServiceHistory(
        @Header("Authorization") token: String,
        @Path("utilityUUID") utilityUUID: String,
        @Body request: SHistoryRequest
    ): SHistoryResponse


}
