package app.ui.callback;

/**
 * The settings screen's host: opens the premium dialog and turns floating mode on or off.
 */
public interface SettingCallback {
    void showDialog();

    /**
     * Boxed Boolean; FloatingModeListener passes only true or false.
     */
    void setOverlayPermission(Boolean value);
}
