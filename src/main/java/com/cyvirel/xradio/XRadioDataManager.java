/*
 * Loads the API endpoint, API key and genre layout once, from the JSON settings asset. It also
 * keeps one list per integer type, in memory and as a serialized file in the app's files folder.
 * Setting a list writes it through to its file at once. Loading reads the file back into memory,
 * which lets a new manager, as after a restart, recover lists saved earlier. The list methods are
 * synchronized on the manager.
 */
package com.cyvirel.xradio;

import android.content.Context;

import com.cyvirel.xradio.model.ConfigureModel;
import com.cyvirel.xradio.model.UIConfigModel;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the app's settings from assets/settings.json and keeps one cached list per type, in
 * memory and in a file of the app's files folder.
 */
public class XRadioDataManager {
    private static final String SETTINGS_FILE = "settings.json";

    private final Context context;
    /**
     * Keyed by list type; each value is the very list that was handed in or read from a file.
     */
    private final HashMap<Integer, ArrayList<?>> cachedLists = new HashMap<>();
    private ConfigureModel configureModel;
    private UIConfigModel uiConfig;

    public XRadioDataManager(Context context) {
        // Keeps the application context, so the manager does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        try (InputStream in = this.context.getAssets().open(SETTINGS_FILE)) {
            // The whole asset is read as UTF-8 text and parsed as a JSON object.
            JSONObject settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            configureModel = new ConfigureModel(settings.getString("urlEndPoint"), settings.getString("apiKey"));
            uiConfig = new UIConfigModel(settings.getInt("genreLayout"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConfigureModel getConfigureModel() {
        return configureModel;
    }

    public UIConfigModel getUIConfig() {
        return uiConfig;
    }

    /**
     * Returns null when no list of this type is in memory.
     */
    public synchronized ArrayList<?> getCachedList(int type) {
        return cachedLists.get(type);
    }

    /**
     * Keeps the list itself, not a copy, so that items appended to it later are saved by
     * updateCachedList.
     */
    public synchronized void setCachedList(int type, ArrayList<?> list) {
        // Saves the list straight after storing it, so memory and file hold the same contents.
        cachedLists.put(type, list);
        updateCachedList(type);
    }

    public synchronized void loadCachedList(Context context, int type) {
        File file = getCacheFile(type);
        // With no file, whatever is already in memory for the type is left untouched.
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Replaces the in-memory list for the type; a failed read leaves it as it was.
            cachedLists.put(type, (ArrayList<?>) in.readObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateCachedList(int type) {
        ArrayList<?> list = cachedLists.get(type);
        // With no list in memory, the existing file is left alone.
        if (list == null) {
            return;
        }
        // Overwrites the whole file with the current list on every call.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheFile(type)))) {
            out.writeObject(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getCacheFile(int type) {
        // Example: type 2 maps to cached_list_2.dat.
        return new File(context.getFilesDir(), "cached_list_" + type + ".dat");
    }
}
