/*
 * Payload-free event that PremiumFabClickListener posts on EventBus.
 */
package app.events;

public class ConnectClickEvent {
    public ConnectClickEvent() {}
}
