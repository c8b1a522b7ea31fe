/*
 * Declares the backend's Retrofit endpoints as paths relative to the client's base URL. Every call
 * sends X-APP-VERSION. All except getUserUuid also send X-DEVICE-UID, and the server and country
 * calls carry an Authorization header. Bodies go through the client's interceptors, so parsed
 * responses are decrypted JSON.
 */
package app.api;

import app.api.response.CountriesResponse;
import app.api.response.CountryResponse;
import app.api.response.user.RegisterResponse;
import app.api.response.user.UserProfileResponse;
import app.api.response.user.UserUuid;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ServerApi {

    /**
     * Registration takes no request body; the user is identified only by the headers.
     */
    @POST("users/")
    Call<RegisterResponse> registerUser(@Header("X-DEVICE-UID") String deviceId,
                                       @Header("X-APP-VERSION") String version);

    /**
     * The DEBUG header is sent as a plain int with the profile request.
     */
    @GET("users/")
    Call<UserProfileResponse> getUserProfile(@Header("X-DEVICE-UID") String deviceId,
                                            @Header("X-APP-VERSION") String version,
                                            @Header("DEBUG") int debug);

    @GET("servers/countries/")
    Call<CountriesResponse> getCountries(@Header("X-DEVICE-UID") String deviceId,
                                        @Header("X-APP-VERSION") String version,
                                        @Header("Authorization") String token);

    /**
     * Returns the raw body without parsing, so the caller reads the config content itself.
     */
    @GET("servers/{serverId}/config")
    Call<ResponseBody> getServerConfig(@Path("serverId") int serverId,
                            @Header("X-DEVICE-UID") String deviceId,
                            @Header("X-APP-VERSION") String version,
                            @Header("Authorization") String token);

    /**
     * countryId fills the {countryId} path segment; no trailing slash follows it.
     */
    @GET("servers/countries/{countryId}")
    Call<CountryResponse> getCountry(@Path("countryId") int countryId,
                                    @Header("X-DEVICE-UID") String deviceId,
                                    @Header("X-APP-VERSION") String version,
                                    @Header("Authorization") String token);

    /**
     * The only call made without a device UID header.
     */
    @GET("users/uuid")
    Call<UserUuid> getUserUuid(@Header("X-APP-VERSION") String version);

}
