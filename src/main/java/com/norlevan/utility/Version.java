package com.norlevan.utility;

/**
 * The "app_update" part of the apps feature config: the latest version code.
 */
public class Version {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
