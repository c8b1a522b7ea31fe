/*
 * Interface languages; the shown UI code branches on Farsi versus English.
 */
package app.model;

public enum Language {
    Farsi,
    English,
}
