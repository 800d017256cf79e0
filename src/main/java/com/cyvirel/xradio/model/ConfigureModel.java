package com.cyvirel.xradio.model;

/**
 * Where the radio API is and the key that it asks for.
 */
public class ConfigureModel {
    /**
     * Both values are read from settings.json's urlEndPoint and apiKey by XRadioDataManager.
     */
    private final String urlEndPoint;
    private final String apiKey;

    public ConfigureModel(String urlEndPoint, String apiKey) {
        this.urlEndPoint = urlEndPoint;
        this.apiKey = apiKey;
    }

    public String getUrlEndPoint() {
        return urlEndPoint;
    }

    public String getApiKey() {
        return apiKey;
    }
}
