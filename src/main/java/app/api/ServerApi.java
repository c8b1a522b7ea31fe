package app.api;

import app.api.response.CountriesResponse;
import app.api.response.CountryResponse;
import app.api.response.user.RegisterResponse;
import app.api.response.user.UserRegistration;
import app.api.response.user.UserUuid;

import k.g0;

import n.t.k_2;
import n.t.o;

/**
 * Every endpoint sends the device id and app version as headers, so the server can tell callers
 * apart before any token is issued.
 */
public interface ServerApi {

    @k_2("users/")
    n.b<RegisterResponse> getUserProfile(@n.t.g_2("X-DEVICE-UID") String deviceId,
                                         @n.t.g_2("X-APP-VERSION") String version);

    /**
     * The DEBUG header is sent as a plain int with the registration request.
     */
    @n.t.d_2("users/")
    n.b<UserRegistration> registerUser(@n.t.g_2("X-DEVICE-UID") String deviceId,
                                       @n.t.g_2("X-APP-VERSION") String version,
                                       @n.t.g_2("DEBUG") int debug);

    @n.t.d_2("servers/countries/")
    n.b<CountriesResponse> getCountries(@n.t.g_2("X-DEVICE-UID") String deviceId,
                                        @n.t.g_2("X-APP-VERSION") String version,
                                        @n.t.g_2("Authorization") String token);

    /**
     * The config body is returned as the raw response body rather than a mapped type. The caller
     * has to read it and close it.
     */
    @n.t.d_2("servers/{serverId}/config")
    n.b<g0> getServerConfig(@o("serverId") int serverId,
                            @n.t.g_2("X-DEVICE-UID") String deviceId,
                            @n.t.g_2("X-APP-VERSION") String version,
                            @n.t.g_2("Authorization") String token);

    @n.t.d_2("servers/countries/{countryId}")
    n.b<CountryResponse> getCountry(@o("countryId") int countryId,
                                    @n.t.g_2("X-DEVICE-UID") String deviceId,
                                    @n.t.g_2("X-APP-VERSION") String version,
                                    @n.t.g_2("Authorization") String token);

    /**
     * This is the only call without a device-id header. It needs only the app version.
     */
    @n.t.d_2("users/uuid")
    n.b<UserUuid> getUserUuid(@n.t.g_2("X-APP-VERSION") String version);

}
