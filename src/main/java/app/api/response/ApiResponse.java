package app.api.response;

import c.f.c.b0.b;

/**
 * Error envelope with a numeric code, a text message and a typed payload.
 */
public class ApiResponse<T> {
    @b("id")
    public int id;

    @b("code")
    public int code;

    @b("text")
    public String text;

    @b("payload")
    public T payload;
}
