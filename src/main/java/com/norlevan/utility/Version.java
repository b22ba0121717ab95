package com.norlevan.utility;

/**
 * The "app_update" part of the apps feature config: the latest version code, the lowest version
 * code still supported, and the message to show with an update.
 */
public class Version {

    private int version;
    private int minVersion;
    private String message;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
