package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the background executor that runs the app's requests, one at a time.
 */
public class ExecutorManager {
    private static ExecutorManager instance;
    /**
     * A single thread runs tasks in submission order, so a task waits behind any blocking one
     * queued before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ExecutorManager getInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
