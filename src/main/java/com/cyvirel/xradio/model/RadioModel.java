package com.cyvirel.xradio.model;

import java.io.Serializable;

/**
 * One radio station of the API's list; serializable so that cached lists can be written to a file.
 */
public class RadioModel implements Serializable {
    /**
     * There is no serialVersionUID, so changing these fields makes previously cached files fail to
     * load.
     */
    private final String name;
    private final String genreName;

    public RadioModel(String name, String genreName) {
        this.name = name;
        this.genreName = genreName;
    }

    public String getName() {
        return name;
    }

    public String getGenreName() {
        return genreName;
    }
}
