/*
 * Supplies the data and views of the genre list for real radios. Each page is fetched over HTTP
 * from the configured endpoint, passing the API key, offset and limit as query parameters, and
 * each JSON entry is turned into a RadioModel. Pages come back as a ResultModel: successful,
 * refused with the server's message, or null when the request could not be made. The view setup
 * picks the layout from the UI settings, and the list's adapter is a RadioListAdapter.
 */
package com.cyvirel.xradio.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvirel.xradio.adapter.RadioListAdapter;
import com.cyvirel.xradio.model.RadioModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.ResultModel;

/**
 * The radios of the API, grouped by genre.
 */
public class RadioGenreListFragment extends XRadioGenreListFragment<RadioModel> {

    @Override
    public ResultModel<RadioModel> requestData() {
        // The first load is page one: offset 0 with the configured page size.
        return requestPage(0, numberItemPage);
    }

    /**
     * Fetches limit radios from offset; a refusal carries the server's message, a failed request
     * gives null.
     */
    @Override
    public ResultModel<RadioModel> requestPage(int offset, int pageSize) {
        // When no endpoint is configured, no request is made at all.
        if (TextUtils.isEmpty(urlEndPoint)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Example: offset 4 with page size 2 adds api_key, offset=4 and limit=2 to the
            // endpoint, with the values URL-encoded.
            String url = Uri.parse(urlEndPoint).buildUpon()
                    .appendQueryParameter("api_key", apiKey)
                    .appendQueryParameter("offset", String.valueOf(offset))
                    .appendQueryParameter("limit", String.valueOf(pageSize))
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Responses with status 400 and above carry their body in the error stream.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Any status other than 200 counts as a refusal, and its message comes from the
                // body's msg field (empty when that field is missing).
                if (code != HttpURLConnection.HTTP_OK) {
                    return new ResultModel<>(false, null, json.optString("msg"));
                }
                // A missing datas array, or an entry without a name or genre, throws, and the
                // method then returns null.
                JSONArray datas = json.getJSONArray("datas");
                ArrayList<RadioModel> radios = new ArrayList<>();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject radio = datas.getJSONObject(i);
                    radios.add(new RadioModel(radio.getString("name"), radio.getString("genre")));
                }
                return new ResultModel<>(true, radios, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void setupViews() {
        // When the settings could not be read, uiConfig is null and no layout is applied here.
        if (uiConfig != null) {
            setupLayoutManager(uiConfig.getGenreLayout());
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter(ArrayList<RadioModel> radios) {
        // The adapter receives the very list passed in, so items added to it later show up after a
        // notify.
        return new RadioListAdapter(activity, radios);
    }
}
