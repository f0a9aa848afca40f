package net.syvolin.pbx.data;

import unnamed.Body;
import unnamed.GET;
import unnamed.Header;
import unnamed.Continuation;
import unnamed.Query;
import unnamed.POST;

/**
 * Paths are relative to the base URL passed to MobileControlApiFactory. Enrollment, login and
 * refresh send no Authorization header. The other calls send the caller's string unchanged as that
 * header.
 */
public interface MobileControlApi {
    @POST("v1/enrollment/inspect")
    Object inspectEnrollment(@Body EnrollmentInspectRequest enrollmentInspectRequest, Continuation<? super EnrollmentInspectResponse> continuation);

    @POST("v1/enrollment/redeem")
    Object redeemEnrollment(@Body EnrollmentRedeemRequest enrollmentRedeemRequest, Continuation<? super EnrollmentRedeemResponse> continuation);

    @POST("v1/auth/login")
    Object login(@Body LoginRequest loginRequest, Continuation<? super LoginResponse> continuation);

    @POST("v1/auth/refresh")
    Object refresh(@Body RefreshRequest refreshRequest, Continuation<? super TokenResponse> continuation);

    @GET("v1/workspaces")
    Object workspaces(@Header("Authorization") String authorization, Continuation<? super WorkspaceListResponse> continuation);

    @POST("v1/workspaces/join")
    Object joinWorkspace(@Header("Authorization") String authorization, @Body WorkspaceJoinRequest workspaceJoinRequest, Continuation<? super WorkspaceJoinResponse> continuation);

    /**
     * membershipId is sent as the membership_id query parameter.
     */
    @GET("v1/app/bootstrap")
    Object bootstrap(@Header("Authorization") String authorization, @Query("membership_id") String membershipId, Continuation<? super BootstrapResponse> continuation);
}
