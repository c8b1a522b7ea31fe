/*
 * Marker interface with no methods; ResultCallback casts listeners of this type to
 * ServerConfigUpdater.
 */
package app.api;

public interface ResultListener {
}
