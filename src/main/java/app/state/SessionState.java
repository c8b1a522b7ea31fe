package app.state;

import app.api.model.UserProfile;

/**
 * Process-wide session singleton, created lazily without locking.
 */
public class SessionState {

    public static SessionState instance;

    public String email;
    public Boolean active;
    public String token;
    public Boolean autoRenew;
    public UserProfile account;
    public String server;


    /**
     * Starts signed out: token is null, email empty, and account and server stay null.
     */
    public SessionState()
    {
        email = "";
        active = false;
        token = null;
        autoRenew = false;
    }

    public static SessionState getInstance() {
        if (instance == null)
            instance = new SessionState();
        return instance;
    }
}
