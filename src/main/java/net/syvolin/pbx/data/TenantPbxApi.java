package net.syvolin.pbx.data;

import unnamed.Body;
import unnamed.Continuation;
import unnamed.GET;
import unnamed.Header;
import unnamed.PUT;
import unnamed.Path;
import unnamed.POST;

/**
 * Paths are relative to the base URL passed to TenantPbxApiFactory. createMobileSession and
 * revokeMobileSession send no Authorization header. The other calls pass the caller's string
 * unchanged as that header.
 */
public interface TenantPbxApi {
    @POST("v1/mobile/session")
    Object createMobileSession(@Body MobileSessionRequest mobileSessionRequest, Continuation<? super MobileSessionResponse> continuation);

    @PUT("v1/mobile/queue-state")
    Object updateQueueState(@Header("Authorization") String authorization, @Body MobileQueueStateRequest mobileQueueStateRequest, Continuation<? super MobileQueueStateResponse> continuation);

    @GET("v1/mobile/queue-state")
    Object queueState(@Header("Authorization") String authorization, Continuation<? super MobileQueueStateResponse> continuation);

    @POST("v1/mobile/transfers/prepare")
    Object prepareTransfer(@Header("Authorization") String authorization, @Body MobileTransferPrepareRequest mobileTransferPrepareRequest, Continuation<? super MobileTransferResponse> continuation);

    @GET("v1/mobile/transfer-targets")
    Object transferTargets(@Header("Authorization") String authorization, Continuation<? super MobileTransferTargetsResponse> continuation);

    /**
     * reservationId fills the {reservationId} path segment. Submit and cancel address the same
     * reservation and take the same request type.
     */
    @POST("v1/mobile/transfers/{reservationId}/submit")
    Object submitTransfer(@Header("Authorization") String authorization, @Path("reservationId") String reservationId, @Body MobileTransferOperationRequest mobileTransferOperationRequest, Continuation<? super MobileTransferResponse> continuation);

    @POST("v1/mobile/transfers/{reservationId}/cancel")
    Object cancelTransfer(@Header("Authorization") String authorization, @Path("reservationId") String reservationId, @Body MobileTransferOperationRequest mobileTransferOperationRequest, Continuation<? super MobileTransferCancelResponse> continuation);

    /**
     * Renewal sends only the Authorization header, with no request body.
     */
    @POST("v1/mobile/session/renew")
    Object renewMobileSession(@Header("Authorization") String authorization, Continuation<? super MobileSessionRenewResponse> continuation);

    @POST("v1/mobile/session/revoke")
    Object revokeMobileSession(@Body MobileSessionRevokeRequest mobileSessionRevokeRequest, Continuation<? super MobileSessionRevokeResponse> continuation);
}
