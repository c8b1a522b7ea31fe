package app.ui.callback;

/**
 * Receives connection state changes and start or stop events.
 */
public interface StatusListener {

    void onStateChanged(Boolean state);
    void onDisconnected();
    void onConnected();
    void onAccountClicked();
    void onSettingsClicked();


}
