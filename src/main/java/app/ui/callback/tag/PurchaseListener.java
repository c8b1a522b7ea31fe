package app.ui.callback.tag;

/**
 * Marker interface with no methods: the purchase screen's host.
 */
public interface PurchaseListener {
}
