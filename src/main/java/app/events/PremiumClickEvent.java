/*
 * EventBus event carrying the ServerInfo plan whose buy card was tapped.
 */
package app.events;

import app.ui.widget.ServerInfo;

public class PremiumClickEvent {
    public ServerInfo plan;
    public PremiumClickEvent(ServerInfo plan) {
        this.plan = plan;
    }
}
