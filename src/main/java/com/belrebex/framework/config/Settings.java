/*
 * Holds one shared instance whose name is stored by init and cleared to null by release.
 */
package com.belrebex.framework.config;

/**
 * The signed-in session's settings store: init opens it under the session's database name,
 * release closes it at logout.
 */
public class Settings {

    public static final Settings instance = new Settings();

    private String name;

    public void init(String name) {
        this.name = name;
    }

    public void release() {
        name = null;
    }
}
