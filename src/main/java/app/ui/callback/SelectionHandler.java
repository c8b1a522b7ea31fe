/*
 * Declares an empty interface; select dialogs hold a field of this type.
 */
package app.ui.callback;

public interface SelectionHandler {

}
