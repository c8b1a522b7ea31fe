/*
 * Marker interface with no methods; BaseResponse.dispatchResult casts its argument to
 * ResponseCallback.Dispatch.
 */
package app.api.response;

public interface Response {
}
