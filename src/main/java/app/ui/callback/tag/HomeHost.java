/*
 * Declares an empty interface with no methods; implementing it requires nothing.
 */
package app.ui.callback.tag;

public interface HomeHost {
}
