package app.state;

import app.api.model.UserProfile;

/**
 * Process-wide session singleton, created lazily without locking.
 */
public class SessionState {

    public static SessionState instance;

    public String v2rayConfig;
    public Boolean active;
    public String token;
    public Boolean loadingServers;
    public UserProfile account;
    public String deviceUid;


    /**
     * Starts signed out: token is null, v2rayConfig empty, and account and deviceUid stay null.
     */
    public SessionState()
    {
        v2rayConfig = "";
        active = false;
        token = null;
        loadingServers = false;
    }

    public static SessionState getInstance() {
        if (instance == null)
            instance = new SessionState();
        return instance;
    }
}
