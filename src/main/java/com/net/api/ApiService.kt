/*
 * Retrofit interface of suspend calls, so callers must invoke them from a coroutine. The company
 * endpoints are GET queries keyed by appkey plus either a paged keyword or a credit code. The
 * config endpoints return ConfigResponse wrappers, which callers check for code 200.
 */
package com.net.api

import com.app.model.CdResponse
import com.app.model.ChangeRecordResponse
import com.app.model.ListResponse
import com.app.model.ProtocolInfo
import com.app.model.ShareholderResponse
import com.data.model.ConfigRequest
import com.data.model.ConfigResponse
import com.data.model.ConfigValue
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Searches companies by keyword. page and pagesize are sent as query parameters, and a null
     * appkey is left out of the URL by Retrofit.
     */
    @GET("company/list")
    suspend fun companyList(
        @Query("appkey") appkey: String?,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("pagesize") pagesize: Int
    ): ListResponse

    @GET("company/detail")
    suspend fun companyDetail(@Query("appkey") appkey: String?, @Query("creditno") creditno: String): CdResponse

    @GET("company/shareholder")
    suspend fun companyShareholder(@Query("appkey") appkey: String?, @Query("creditno") creditno: String): ShareholderResponse

    @GET("company/changerecord")
    suspend fun companyChangerecord(@Query("appkey") appkey: String?, @Query("creditno") creditno: String): ChangeRecordResponse

    /**
     * The agreement list may itself hold null entries, so readers must skip them.
     */
    @GET("config/agreement")
    suspend fun getAgreementConfig(): ConfigResponse<List<ProtocolInfo?>>

    /**
     * The request body is turned into JSON by the Gson converter that ApiClient installs.
     */
    @POST("config/get")
    suspend fun getUpdate(@Body request: ConfigRequest): ConfigResponse<ConfigValue>
}
