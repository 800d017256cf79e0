package unnamed;

import java.util.ArrayList;

/**
 * Result of a request to the radio API: the items when it succeeded, or the server's message.
 */
public class ResultModel<T> {
    private final boolean ok;
    private final ArrayList<T> items;
    private final String message;

    /**
     * RadioGenreListFragment builds failures with a message and no items, and successes with
     * items, possibly none, and no message.
     */
    public ResultModel(boolean ok, ArrayList<T> items, String message) {
        this.ok = ok;
        this.items = items;
        this.message = message;
    }

    public boolean isOk() {
        return ok;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }
}
