/*
 * Retrofit description of the control service behind sign-in: enrollment, login and token refresh
 * send only a body, while listing, joining and bootstrapping workspaces also send an Authorization
 * header. Each call suspends and returns the decoded reply.
 */
package net.syvolin.pbx.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.POST

interface MobileControlApi {
    @POST("v1/enrollment/inspect")
    suspend fun inspectEnrollment(@Body enrollmentInspectRequest: EnrollmentInspectRequest): EnrollmentInspectResponse

    @POST("v1/enrollment/redeem")
    suspend fun redeemEnrollment(@Body enrollmentRedeemRequest: EnrollmentRedeemRequest): EnrollmentRedeemResponse

    @POST("v1/auth/login")
    suspend fun login(@Body loginRequest: LoginRequest): LoginResponse

    /**
     * The reply type is an alias of LoginResponse, so a refresh reply is read just like a login.
     */
    @POST("v1/auth/refresh")
    suspend fun refresh(@Body refreshRequest: RefreshRequest): TokenResponse

    @GET("v1/workspaces")
    suspend fun workspaces(@Header("Authorization") authorization: String): WorkspaceListResponse

    @POST("v1/workspaces/join")
    suspend fun joinWorkspace(@Header("Authorization") authorization: String, @Body workspaceJoinRequest: WorkspaceJoinRequest): WorkspaceJoinResponse

    @GET("v1/app/bootstrap")
    suspend fun bootstrap(@Header("Authorization") authorization: String, @Query("membership_id") membershipId: String): BootstrapResponse
}
