/*
 * Gson model of a user account. The two confirmation flags are Boolean, so an absent key leaves
 * null rather than false; create_date is kept as the raw string.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("id")
    public int id;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("email")
    public String email;

    @SerializedName("email_confirmed")
    public Boolean emailConfirmed;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("phone_number_confirmed")
    public Boolean phoneNumberConfirmed;

    @SerializedName("create_date")
    public String createDate;

    @SerializedName("password")
    public String password;
}
