/*
 * Holds an id and a name; selectedId is one static value shared by all instances.
 */
package com.lannodor.app.Models;

public class Protocol {
    public String name;
    public int id;
    public static int selectedId;

    public Protocol(int id, String name) {
        this.name = name;
        this.id = id;
    }

}
