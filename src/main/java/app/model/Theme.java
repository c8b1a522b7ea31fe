/*
 * Color theme read from AppState to pick view colors.
 */
package app.model;

public enum Theme {
    light,
    dark,
}
