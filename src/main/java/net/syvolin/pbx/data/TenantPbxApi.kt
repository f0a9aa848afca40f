/*
 * Retrofit description of the mobile API of a team's PBX; MobileTransferJob builds it for the
 * session's pbxApiUrl through TenantPbxApiFactory.create. Creating and revoking a mobile session
 * send only a body, and every other call sends an Authorization header, which MobileTransferJob
 * fills with "Bearer " and the session's control token. Each call suspends and returns the decoded
 * reply.
 */
package net.syvolin.pbx.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.POST

interface TenantPbxApi {
    @POST("v1/mobile/session")
    suspend fun createMobileSession(@Body mobileSessionRequest: MobileSessionRequest): MobileSessionResponse

    @PUT("v1/mobile/queue-state")
    suspend fun updateQueueState(@Header("Authorization") authorization: String, @Body mobileQueueStateRequest: MobileQueueStateRequest): MobileQueueStateResponse

    @GET("v1/mobile/queue-state")
    suspend fun queueState(@Header("Authorization") authorization: String): MobileQueueStateResponse

    /**
     * Reserves the target agent; the reply's id becomes the reservationId in the submit or cancel
     * path, and MobileTransferJob submits only while its TransferRequest is still in progress.
     */
    @POST("v1/mobile/transfers/prepare")
    suspend fun prepareTransfer(@Header("Authorization") authorization: String, @Body mobileTransferPrepareRequest: MobileTransferPrepareRequest): MobileTransferResponse

    @GET("v1/mobile/transfer-targets")
    suspend fun transferTargets(@Header("Authorization") authorization: String): MobileTransferTargetsResponse

    @POST("v1/mobile/transfers/{reservationId}/submit")
    suspend fun submitTransfer(@Header("Authorization") authorization: String, @Path("reservationId") reservationId: String, @Body mobileTransferOperationRequest: MobileTransferOperationRequest): MobileTransferResponse

    @POST("v1/mobile/transfers/{reservationId}/cancel")
    suspend fun cancelTransfer(@Header("Authorization") bearer: String, @Path("reservationId") reservationId: String, @Body body: MobileTransferOperationRequest): MobileTransferCancelResponse

    @POST("v1/mobile/session/renew")
    suspend fun renewMobileSession(@Header("Authorization") authorization: String): MobileSessionRenewResponse

    @POST("v1/mobile/session/revoke")
    suspend fun revokeMobileSession(@Body mobileSessionRevokeRequest: MobileSessionRevokeRequest): MobileSessionRevokeResponse
}
