package app.ui.callback.tag;

/**
 * The account screen's host: opens the premium dialog.
 */
public interface AccountHost {
    /**
     * Same signature as SettingCallback.showDialog, so one host can serve both screens.
     */
    void showDialog();
}
