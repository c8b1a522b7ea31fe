/*
 * Generic Gson envelope holding an id, a numeric code, a text message and a payload of type T.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("id")
    public int id;

    @SerializedName("code")
    public int code;

    @SerializedName("text")
    public String text;

    @SerializedName("payload")
    public T payload;
}
