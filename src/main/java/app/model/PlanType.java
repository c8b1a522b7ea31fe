/*
 * Plan kind choosing which countries ServerProtocolFragment lists.
 */
package app.model;

public enum PlanType {
    Free,
    Peremium
}
