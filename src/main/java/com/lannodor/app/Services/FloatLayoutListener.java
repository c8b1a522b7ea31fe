/*
 * Callback contract for four button events: connect, disconnect, back and close.
 */
package com.lannodor.app.Services;

public interface FloatLayoutListener {
    void onConnectButtonClick();
    void onDisConnectButtonClick();
    void onBackButtonClick();
    void onCloseButtonClick();
}
