package app.ui.callback;

/**
 * The side menu's actions, carried out by the activity that shows the menu.
 */
public interface StatusListener {

    void onStateChanged(Boolean state);
    void onThemeChanged();
    void onShareClicked();
    void onAccountClicked();
    void onSettingsClicked();


}
