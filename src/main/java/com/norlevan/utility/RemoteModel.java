package com.norlevan.utility;

/**
 * The parsed apps feature config: update and rating parts.
 */
public class RemoteModel {

    private final Version version;
    private final Rating rating;

    public RemoteModel(Version version, Rating rating) {
        this.version = version;
        this.rating = rating;
    }

    public Version getVersion() {
        return version;
    }

    public Rating getRating() {
        return rating;
    }
}
