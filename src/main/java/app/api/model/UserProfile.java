package app.api.model;

import c.f.c.b0.b;

/**
 * Account data parsed from JSON; the confirmation flags are Boolean objects, so they are null when
 * absent.
 */
public class UserProfile {

    @b("id")
    public int id;

    @b("uuid")
    public String uuid;

    @b("email")
    public String email;

    @b("email_confirmed")
    public Boolean emailConfirmed;

    @b("phone_number")
    public String phoneNumber;

    @b("phone_number_confirmed")
    public Boolean phoneNumberConfirmed;

    @b("create_date")
    public String createDate;

    @b("password")
    public String password;
}
