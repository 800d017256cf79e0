package com.cyvirel.xradio;

import android.os.Looper;

import com.cyvirel.xradio.model.ConfigureModel;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import radioapi.RadioApiStub;
import unnamed.ExecutorManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the stub radio API where the app's settings point,
 * and a wait for the app's background loads.
 */
public final class AppHost {
    private AppHost() {
    }

    public static HttpServer startStub(String apiKey, Path dataFile) throws Exception {
        // The stub listens on the port of the endpoint in settings.json, so the app reaches it
        // with its own settings.
        ConfigureModel config = new XRadioDataManager(RuntimeEnvironment.getApplication()).getConfigureModel();
        // A null apiKey makes the stub accept the app's key; any other key makes it refuse the
        // app.
        return RadioApiStub.start(URI.create(config.getUrlEndPoint()).getPort(),
                apiKey != null ? apiKey : config.getApiKey(), dataFile);
    }

    /**
     * Waits until the executor has run what was queued and the main looper has run what that
     * posted, a few rounds, as a load may queue the next page.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            // With one thread, waiting on an empty task means everything queued before it has run.
            ExecutorManager.getInstance().getExecutor().submit(() -> { }).get(20, TimeUnit.SECONDS);
            // Several rounds are needed, since what the looper runs may queue the next page, whose
            // results post back again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
