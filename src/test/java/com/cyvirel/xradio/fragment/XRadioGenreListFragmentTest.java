/*
 * Tests the list screen end to end: the real activity and fragment run under Robolectric against a
 * stub HTTP API. Each test serves its own temporary copy of the radio data, which tests may edit.
 * Rows, messages, toasts, cache files and paging state are then read back from the views and the
 * data manager. Helpers start the activity, swap in a fragment with chosen bundle flags, and wait
 * for background loads with AppHost.settle. Tests that need failures stop the stub, switch its
 * key, or set the device offline.
 */
package com.cyvirel.xradio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvirel.xradio.AppHost;
import com.cyvirel.xradio.XMultiRadioMainActivity;
import com.cyvirel.xradio.XRadioDataManager;
import com.cyvirel.xradio.ypylibs.view.YPYRecyclerView;
import com.fdmclassic.radio.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.ExecutorManager;

/**
 * The list screen's jobs, through the started activity and the stub radio API (stubs/radios.json:
 * 7 radios, Jazz 3, Rock 2, Classical 2).
 */
@RunWith(RobolectricTestRunner.class)
public class XRadioGenreListFragmentTest {
    /**
     * The expected rows for the stub data, with radios in the order each row must show them.
     */
    private static final Map<String, List<String>> ALL_RADIOS = Map.of(
            "Jazz", List.of("Harbor Jazz FM", "Midnight Sax", "Velvet Keys"),
            "Rock", List.of("Granite Rock 101", "Amp City Radio"),
            "Classical", List.of("Morning Cello", "Opus Nine"));

    private Path data;
    private HttpServer server;

    @Before
    public void startStub() throws Exception {
        // A per-test copy, so addRadio and emptying the data never touch the shared stub file.
        data = Files.createTempFile("radios", ".json");
        Files.copy(Paths.get("stubs/radios.json"), data, StandardCopyOption.REPLACE_EXISTING);
        // Passing null makes the stub accept the key from the app settings, so requests succeed.
        server = AppHost.startStub(null, data);
    }

    @After
    public void stopStub() {
        stopServer();
    }

    private void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static XMultiRadioMainActivity start() throws Exception {
        // Each call builds a new activity with a new data manager, so nothing is shared in memory
        // with earlier activities.
        XMultiRadioMainActivity activity = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup().get();
        AppHost.settle();
        return activity;
    }

    /**
     * Shows a new list fragment with these arguments in place of the activity's own.
     */
    private static RadioGenreListFragment show(XMultiRadioMainActivity activity, Bundle args) throws Exception {
        RadioGenreListFragment fragment = new RadioGenreListFragment();
        fragment.setArguments(args);
        // commitNow creates the fragment's view right away, so settle then covers the load that
        // view starts.
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        AppHost.settle();
        return fragment;
    }

    /**
     * Flags not given stay absent and read as false.
     */
    private static Bundle args(int type, String... flags) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        for (String flag : flags) {
            args.putBoolean(flag, true);
        }
        return args;
    }

    /**
     * Genre name to the names of its radios, as the list shows them.
     */
    private static Map<String, List<String>> shownRows(XMultiRadioMainActivity activity) {
        // Sorted by genre name, so comparisons do not depend on row order on screen.
        Map<String, List<String>> rows = new TreeMap<>();
        RecyclerView list = activity.findViewById(R.id.my_list);
        // A hidden list, as on error or empty screens, yields an empty map.
        if (!list.isShown()) {
            return rows;
        }
        // Only rows the RecyclerView has laid out as children are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ViewGroup radios = row.findViewById(R.id.list_radios);
            List<String> names = new ArrayList<>();
            for (int k = 0; k < radios.getChildCount(); k++) {
                names.add(((TextView) radios.getChildAt(k)).getText().toString());
            }
            rows.put(((TextView) row.findViewById(R.id.tv_genre_name)).getText().toString(), names);
        }
        return rows;
    }

    private static String shownMessage(XMultiRadioMainActivity activity) {
        TextView message = activity.findViewById(R.id.tv_no_result);
        // Null means the message view is not visible.
        return message.isShown() ? message.getText().toString() : null;
    }

    private static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes ConnectionUtils.isOnline report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static int cachedFileSize(int type) {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh manager has nothing in memory, so the count reflects only what was written to
        // the file; 0 means no file.
        XRadioDataManager dataManager = new XRadioDataManager(context);
        dataManager.loadCachedList(context, type);
        return dataManager.getCachedList(type) == null ? 0 : dataManager.getCachedList(type).size();
    }

    private void addRadio(String name, String genre) throws Exception {
        String radios = Files.readString(data).trim();
        // Drops the closing bracket of the trimmed JSON array and appends one entry; example: [a]
        // becomes [a,{name, genre}].
        Files.writeString(data, radios.substring(0, radios.length() - 1)
                + ",{\"name\":\"" + name + "\",\"genre\":\"" + genre + "\"}]");
    }

    @Test
    public void firstLoadShowsEachGenreWithItsRadios() throws Exception {
        XMultiRadioMainActivity activity = start();
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));
        assertNull(shownMessage(activity));
    }

    @Test
    public void unbindingTwiceThrows() throws Exception {
        XMultiRadioMainActivity activity = start();
        XRadioGenreListFragment fragment = (XRadioGenreListFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        // A second binding on the same view; unbinding it clears the fragment's bound fields, and
        // unbinding again must throw.
        XRadioGenreListFragment_ViewBinding binding = new XRadioGenreListFragment_ViewBinding(fragment, fragment.getView());
        binding.unbind();
        assertNull(fragment.mRecyclerView);
        assertThrows(IllegalStateException.class, binding::unbind);
    }

    @Test
    public void swipeRefreshShowsTheNewListUnlessALoadShows() throws Exception {
        XMultiRadioMainActivity activity = start();
        addRadio("Coral Beats", "Blues");
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.swiperefresh);
        // Reads the layout's private refresh listener, so the fragment's refresh handler can be
        // called directly, as a swipe would call it.
        Field listenerField = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) listenerField.get(refreshLayout);

        // With either the progress bar or the loading footer shown, a refresh must leave the old
        // seven radios, without Blues, in place.
        for (int loading : new int[] {R.id.progressBar1, R.id.loading_footer}) {
            activity.findViewById(loading).setVisibility(View.VISIBLE);
            listener.onRefresh();
            AppHost.settle();
            activity.findViewById(loading).setVisibility(View.GONE);
            assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));
        }

        listener.onRefresh();
        AppHost.settle();
        // With both indicators hidden, the refresh fetches the edited data, which adds a Blues
        // row.
        assertEquals(List.of("Coral Beats"), shownRows(activity).get("Blues"));
    }

    @Test
    public void errorsShowTheirMessages() throws Exception {
        stopServer();
        // A stub expecting a different key refuses the request, and the screen shows the server's
        // own message.
        server = AppHost.startStub("another-key", data);
        assertEquals("Invalid api key: access to the radio API is refused.", shownMessage(start()));

        stopServer();
        // With no server, the request fails and the generic server-error text is shown.
        XMultiRadioMainActivity activity = start();
        assertEquals(activity.getString(R.string.info_server_error), shownMessage(activity));
        setOffline();
        // Offline is checked before any request, so the lost-connection text is shown instead.
        assertEquals(activity.getString(R.string.info_lose_internet), shownMessage(start()));
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // An empty array is a successful response with no radios.
        Files.writeString(data, "[]");
        XMultiRadioMainActivity activity = start();
        assertEquals(activity.getString(R.string.title_no_data), shownMessage(activity));
    }

    @Test
    public void fetchedListIsCachedAndReadFromMemoryWhenOffline() throws Exception {
        XMultiRadioMainActivity activity = start();
        // Type 1 is the activity's own list, written to its file after the first load.
        assertEquals(7, cachedFileSize(1));

        // With the network and the stub both gone, the seven rows can only come from the manager's
        // memory.
        setOffline();
        stopServer();
        show(activity, args(1, "read_cache", "allow_more"));
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));
    }

    @Test
    public void offlineDataAndCacheWhenNoDataReadTheFileBack() throws Exception {
        show(start(), args(2, "read_cache"));
        assertEquals(7, cachedFileSize(2));
        // The stub now serves eight radios, so seven shown rows prove the list came from the file.
        addRadio("Coral Beats", "Blues");

        // A new activity has a new data manager, with no list of type 2 in memory, as after a restart.
        XMultiRadioMainActivity activity = start();
        // offline_data reads the cache file even though the stub is reachable.
        show(activity, args(2, "offline_data"));
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));

        // With the stub down, cache_when_no_data must fall back to the file.
        stopServer();
        activity = start();
        RadioGenreListFragment fragment = show(activity, args(2, "cache_when_no_data"));
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));
        // A failed refresh shows the cache's own list again; the fragment shown next reads it too.
        fragment.refreshData();
        AppHost.settle();
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));
        show(activity, args(2, "cache_when_no_data"));
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));
    }

    /**
     * Paging needs allow_more, and number_item_page sets the page size.
     */
    private static Bundle pagingArgs(int type, int numberItemPage, String... flags) {
        Bundle args = args(type, flags);
        args.putBoolean("allow_more", true);
        args.putInt("number_item_page", numberItemPage);
        return args;
    }

    @Test
    public void nextPageAppendsUntilAShortPage() throws Exception {
        XMultiRadioMainActivity activity = start();
        // Pages of 2 over 7 radios: 2, 2, 2, then 1; the short page ends paging with all 7 cached.
        show(activity, pagingArgs(2, 2, "read_cache"));
        AppHost.settle();
        // Each page shows with the list's end still in view, so the next one loads, up to the short one.
        assertEquals(7, cachedFileSize(2));
        assertEquals(new TreeMap<>(ALL_RADIOS), shownRows(activity));

        YPYRecyclerView list = activity.findViewById(R.id.my_list);
        View footer = activity.findViewById(R.id.loading_footer);
        // After the short page, paging is off, so scrolling shows no footer.
        list.onScrolled(0, 0);
        assertFalse(footer.isShown());
        list.setAllowAddPage(true);
        // With paging turned back on, reaching the end shows the footer; the following load hides
        // it again.
        list.onScrolled(0, 0);
        assertTrue(footer.isShown());
        AppHost.settle();
        assertFalse(footer.isShown());
    }

    @Test
    public void maxPageAndOfflineStopPaging() throws Exception {
        XMultiRadioMainActivity activity = start();
        Bundle args = pagingArgs(2, 2, "read_cache");
        // Two pages of two cap the cached list at 4 of the 7 radios.
        args.putInt("max_page", 2);
        show(activity, args);
        assertEquals(4, cachedFileSize(2));
        YPYRecyclerView list = activity.findViewById(R.id.my_list);
        list.onScrolled(0, 0);
        assertFalse(activity.findViewById(R.id.loading_footer).isShown());

        setOffline();
        // Offline paging shows the lost-connection toast and never shows the footer.
        show(activity, pagingArgs(3, 2));
        assertEquals(activity.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.loading_footer).isShown());
    }

    @Test
    public void recreatedFragmentGetsItsSavedFlagsBack() throws Exception {
        ActivityController<XMultiRadioMainActivity> controller = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup();
        // Sets every flag to a value other than its default, so a flag that is not restored would
        // show up as a difference.
        Bundle args = pagingArgs(2, 3, "offline_data", "cache_when_no_data", "is_tab", "allow_show_no_data");
        args.putInt("max_page", 4);
        args.putBoolean("allow_refresh", false);
        RadioGenreListFragment fragment = show(controller.get(), args);
        // Changed after creation: only the saved state holds it.
        fragment.type = 5;
        Bundle saved = new Bundle();
        fragment.onSaveInstanceState(saved);

        // The recreated activity gets a saved state, so it does not add a new fragment; the
        // restored one reads its saved bundle instead of its arguments.
        controller.recreate();
        AppHost.settle();
        Bundle restored = new Bundle();
        controller.get().getFragmentManager().findFragmentById(android.R.id.content).onSaveInstanceState(restored);
        assertEquals(5, restored.getInt("type"));
        // Every key saved before recreation must come back with the same value.
        for (String key : saved.keySet()) {
            assertEquals(key, saved.get(key), restored.get(key));
        }
    }

    @Test
    public void backPressIsTakenWhileALoadShows() throws Exception {
        CountDownLatch requestsHeld = new CountDownLatch(1);
        // Blocks the single background thread, so the activity's first request stays queued and
        // its loading state stays on screen.
        ExecutorManager.getInstance().getExecutor().execute(() -> {
            try {
                requestsHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        XMultiRadioMainActivity activity = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup().get();
        activity.onBackPressed();
        // The fragment takes the back press while the first load is pending.
        assertFalse(activity.isFinishing());

        requestsHeld.countDown();
        AppHost.settle();
        View footer = activity.findViewById(R.id.loading_footer);
        footer.setVisibility(View.VISIBLE);
        // A visible footer also makes the fragment take the press; once hidden, the press reaches
        // the activity, which finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        footer.setVisibility(View.GONE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void layoutVariantsSetTheirLayoutManagers() throws Exception {
        XMultiRadioMainActivity activity = start();
        XRadioGenreListFragment fragment = (XRadioGenreListFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        RecyclerView list = fragment.mRecyclerView;
        // Position 0 has a view type of its own, to check how the grid sizes that item.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? -1 : 0;
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Baseline decoration count; each grid or staggered setup is expected to add one more, and
        // a horizontal one none.
        int decorations = list.getItemDecorationCount();

        fragment.setupLayoutManager(2);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(decorations, list.getItemDecorationCount());

        fragment.setupLayoutManager(5);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(decorations + 1, list.getItemDecorationCount());

        fragment.setupLayoutManager(1);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // In the grid, the item at position 0 spans both columns, and the others take one column
        // each.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(decorations + 2, list.getItemDecorationCount());
    }
}
