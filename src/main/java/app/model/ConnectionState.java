/*
 * Four connection phases: connected, not connected, connecting, disconnecting.
 */
package app.model;

public enum ConnectionState {
    CONNECTED,
    NOTCONNECTED,
    CONNECTING,
    DISCONNECTING
}
