/*
 * Base fragment that fetches a list on a background executor, either from the activity's data
 * manager cache or from the subclass's requestData. On the UI thread it then groups the items by
 * genre name into a vertical list driven by GenreListAdapter, or shows an error or no-data
 * message. Flags that steer caching, paging and refresh are read in readBundle and written back in
 * onSaveInstanceState under the same keys. setUpUI wires views and configuration, calls the
 * subclass's setupViews, then startLoadData, which runs the first load once; swipe-to-refresh
 * reruns loadData, and onLoadNextPage appends requestPage results and regroups. The destroyed
 * flag, set in onDestroy, makes pending UI callbacks return early.
 */
package com.cyvirel.xradio.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.fdmclassic.radio.R;
import com.cyvirel.xradio.CustomLinearLayoutManager;
import com.cyvirel.xradio.XMultiRadioMainActivity;
import com.cyvirel.xradio.adapter.GenreListAdapter;
import com.cyvirel.xradio.model.ConfigureModel;
import com.cyvirel.xradio.model.RadioModel;
import com.cyvirel.xradio.model.UIConfigModel;
import com.cyvirel.xradio.ypylibs.fragment.YPYFragment;
import com.cyvirel.xradio.ypylibs.view.CircularProgressBar;
import com.cyvirel.xradio.ypylibs.view.YPYRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.ConnectionUtils;
import unnamed.ExecutorManager;
import unnamed.LogUtils;
import unnamed.RadioFragmentContract;
import unnamed.ResultModel;

public abstract class XRadioGenreListFragment<T> extends YPYFragment implements RadioFragmentContract,
        YPYRecyclerView.OnDBListViewListener {
    UIConfigModel uiConfig;
    /**
     * Looked up in setUpUI by the same id as mRecyclerView; groupByGenre replaces its layout
     * manager and adapter on each display.
     */
    RecyclerView listView = null;
    /**
     * Set in setUpUI from the data manager; urlEndPoint and apiKey below are taken from it and are
     * null when it is null, so subclasses building requests must expect null.
     */
    ConfigureModel configureModel;
    public String urlEndPoint;
    String apiKey;
    /**
     * Set only by setupHorizontalList in this class; whether it is null decides in
     * showNoResultMessage between an inline message and a toast, and onLoadNextPage notifies it of
     * appended rows.
     */
    BaseRecyclerAdapter adapter;
    int columnWidth;
    protected XMultiRadioMainActivity activity;
    @BindView(R.id.my_list)
    YPYRecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Cache key for the data manager; -1 means none, and the normal cache read and write need it
     * above 0, while the offlineData and cacheWhenNoData paths read the cache whatever its value.
     */
    int type = -1;
    /**
     * When true, setUpUI registers this fragment as the list's page listener, and displayItems
     * decides whether another page may be requested.
     */
    private boolean allowMore;

    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;

    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;

    /**
     * readCache: store a successful online result in the data manager cache, and read from the
     * cache instead when there is no connection.
     */
    private boolean readCache;
    private boolean isTab;
    private boolean allowRefresh = true;
    private boolean destroyed;
    /**
     * The list on display; it may be the very list the data manager caches for type, so code that
     * clears it first checks it is not that list.
     */
    private ArrayList<T> items;
    private boolean allowShowNoData;
    /**
     * numberItemPage is both the page size requested and the count that marks a full page; maxPage
     * caps how far the page counter may go.
     */
    private int maxPage = 20;
    int numberItemPage = 100;
    @BindView(R.id.loading_footer)
    View mFooterView;
    /**
     * offlineData: read only from the cache, loading it from storage if needed, and never go
     * online; cacheWhenNoData: after a failed online load, fall back to the cache.
     */
    private boolean offlineData;
    private boolean cacheWhenNoData;

    /**
     * Tiến hành yêu cầu lấy data từ Server.
     */
    private void loadData(final boolean isSwipeRefresh, final boolean isFirstLoad) {

        // isSwipeRefresh restarts paging from the beginning; isFirstLoad hides the list behind the
        // progress bar, which refreshData later treats as a busy marker.
        if (isSwipeRefresh) {
            mRecyclerView.resetPaging(false);
        }

        if (isFirstLoad) {
            mRecyclerView.setVisibility(View.GONE);
            showProgress(true);
        }

        // Data work runs off the UI thread; every view change is posted back through runOnUiThread
        // below.
        ExecutorManager.getInstance().getExecutor().execute(() -> {
            // Example: readCache true, type 3, no connection and not a refresh gives true; with
            // offlineData set it is true regardless.
            final boolean isLoadFromLocalDb = offlineData || (
                    !isSwipeRefresh && readCache && type > 0 && !ConnectionUtils.isOnline(activity));
            ArrayList<T> r = null;

            // Đọc data trong cache (CSDL)
            if (isLoadFromLocalDb) {
                r = (ArrayList<T>) activity.dataManager.getCachedList(type);
                // In offline mode a cache not yet in memory is loaded from storage, then read
                // again.
                if (offlineData && r == null) {
                    activity.dataManager.loadCachedList(activity, type);
                    r = (ArrayList<T>) activity.dataManager.getCachedList(type);
                }
            }

            // Goes online unless offlineData is set, when nothing came from the cache or the user
            // pulled to refresh, so a refresh always bypasses a cached list.
            final boolean isLoadOnline = !offlineData && (r == null || isSwipeRefresh);
            final ResultModel response;

            // Nếu yêu cầu kích hoạt load data từ online rồi đổ lại vào CSDL
            if (isLoadOnline) {
                response = requestData();
                if (response != null && response.isOk()) {
                    // Storing and reading back makes r the cache's own list, so later appends in
                    // onLoadNextPage change the list the cache holds.
                    if (readCache && type > 0) {
                        activity.dataManager.setCachedList(type, response.getItems());
                        r = (ArrayList<T>) activity.dataManager.getCachedList(type);
                    }
                    // Falls back to the raw response items when caching is off or the cache read
                    // back empty.
                    if (r == null || r.size() == 0) {
                        r = response.getItems();
                    }
                } else if (cacheWhenNoData) {
                    // On failure the cache is shown instead, loaded from storage when not in
                    // memory; r can still end up null.
                    r = (ArrayList<T>) activity.dataManager.getCachedList(type);
                    if (r == null) {
                        activity.dataManager.loadCachedList(activity, type);
                        r = (ArrayList<T>) activity.dataManager.getCachedList(type);
                    }
                }
            } else {
                // Left null when the data came only from the cache; the UI step checks
                // isLoadOnline first, so this does not count as a failure.
                response = null;
            }

            final ArrayList<T> rFinal = r;

            // Cập nhật lại UI
            activity.runOnUiThread(() -> {
                try {
                    // The fragment may have been destroyed while the request ran, and its views
                    // must not be touched then.
                    if (destroyed) {
                        return;
                    }

                    showProgress(false);

                    mRefreshLayout.setRefreshing(false);

                    // Không lấy được data từ online
                    if (isLoadOnline && (response == null || !response.isOk())) {
                        // Nếu cacheWhenNoData = true (mặc định = false) thì hiển thị data đọc từ
                        // database
                        if (cacheWhenNoData) {
                            displayItems(rFinal);
                            return;
                        }

                        // Hiển thị nội dung thông báo do server trả về hoặc nội dung lỗi do không có
                        // kết nối Internet
                        final String msg = response != null ? response.getMessage() : null;
                        // A server message takes priority; otherwise the text depends on
                        // connectivity at this moment, not at request time.
                        if (!TextUtils.isEmpty(msg)) {
                            showNoResultMessage(msg);
                        } else {
                            final int resId = !ConnectionUtils.isOnline(activity)
                                    ? R.string.info_lose_internet
                                    : R.string.info_server_error;
                            showErrorResource(resId);
                        }

                        return;
                    }

                    // Cập nhật mới data
                    if (isSwipeRefresh) {
                        // Lets subclasses react after a refresh, before the new items are shown.
                        this.onLoadFinished();
                    }
                    displayItems(rFinal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * Hiển thị các item lên màn hình.
     */
    private void displayItems(final ArrayList<T> rFinal) {
        if (destroyed) {
            return;
        }

        // Xoá Adapter hiện tại
        mRecyclerView.setAdapter(null);

        // Xoá các item cũ, unless they are the cache's own list (then the cache keeps them)
        if (!offlineData && items != null && items != activity.dataManager.getCachedList(type)) {
            items.clear();
            items = null;
        }

        items = rFinal;

        final int itemCount = rFinal != null ? rFinal.size() : 0;

        // Cập nhật lại Adapter
        if (itemCount > 0 || allowShowNoData && items != null) {

            // Reached with items present, or with allowShowNoData set and a non-null but possibly
            // empty list; a null list is never grouped.
            mRecyclerView.setVisibility(View.VISIBLE);
            // Needs items of type RadioModel; with any other T the element cast inside
            // groupByGenre throws ClassCastException.
            this.groupByGenre((ArrayList<RadioModel>)rFinal);

            // Kiểm tra tiếp page dựa trên itemCount và page hiện tại
            if (allowMore) {
                // The page counter moves on only when a full page came back; see canAddPage.
                final boolean canAddPage = canAddPage(itemCount);
                mRecyclerView.setAllowAddPage(canAddPage);
                if (canAddPage) {
                    final int nextPage = mRecyclerView.getCurrentPage() + 1;
                    mRecyclerView.setCurrentPage(nextPage);
                }
            }
        }

        // Hiển thị dòng thông báo nếu không có nội dung data
        if (!allowShowNoData) {
            // Without allowShowNoData the no-data text follows the item count; with it, the empty
            // list itself is shown and the text is left alone.
            updateNoResultVisibility();
        }
    }

    /**
     * Buckets radios by getGenreName into a HashMap, keeping list order inside a genre but with no
     * fixed order between genres, then installs a fresh vertical LinearLayoutManager and a
     * GenreListAdapter on listView. Example: stations A(Rock), B(Jazz), C(Rock) give Rock→[A, C]
     * and Jazz→[B]. Each station scans every existing key, so the cost grows with stations times
     * genres.
     */
    private void groupByGenre(ArrayList<RadioModel> radios){
        HashMap<String, ArrayList<RadioModel>> listHeader = new HashMap<>();
        for(int i = 0; i < radios.size(); i++) {
            RadioModel radioModel = radios.get(i);
            boolean checkAddModel = false;
            for (Map.Entry<String, ArrayList<RadioModel>> entry: listHeader.entrySet()) {
                if (entry.getKey().equals(radioModel.getGenreName())) {
                    ArrayList<RadioModel> arrayModel = entry.getValue();
                    arrayModel.add(radioModel);
                    checkAddModel = true;
                }
            }
            if(!checkAddModel){
                ArrayList<RadioModel> newArrayAdd = new ArrayList<>();
                newArrayAdd.add(radioModel);
                listHeader.put(radioModel.getGenreName(), newArrayAdd);
            }
        }
        // A new layout manager each call drops the scroll position, which onLoadNextPage saves and
        // restores around its call.
        listView.setLayoutManager(new LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false));
        GenreListAdapter genreAdapter = new GenreListAdapter(this, listHeader);
        listView.setAdapter(genreAdapter);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Hỗ trợ ẩn hoặc hiện ProgressBar và Text thông báo ở lần load đầu tiên.
     */
    private void showProgress(boolean show) {
        // Does nothing until views are bound; showing it hides the list and the no-result text so
        // only the spinner is visible.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoResult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hiển thị thông báo từ resId.
     */
    private void showErrorResource(int resId) {
        // Skipped while activity is unset, because the string lookup needs it.
        if (this.activity != null) {
            String message = this.activity.getString(resId);

            showNoResultMessage(message);
        }
    }

    /**
     * Hiển thị thông báo từ message kiểu String.
     */
    private void showNoResultMessage(String message) {
        if (mTvNoResult != null) {
            mTvNoResult.setText(message);

            // With no adapter the message takes the place of the empty list; with one, existing
            // content stays visible and the message appears as a toast.
            if (adapter == null) {
                mTvNoResult.setVisibility(View.VISIBLE);
            } else {
                mTvNoResult.setVisibility(View.GONE);

                activity.showToast(message);
            }
        }
    }

    /**
     * Hỗ trợ thay đổi trạng thái settings của dòng chữ hiển thị khi không có nội dung (nếu có cần
     * ẩn)
     */
    private void updateNoResultVisibility() {
        if (mTvNoResult != null) {
            // Null and empty lists are treated alike: both show the title_no_data text.
            final boolean hasItem = items != null && items.size() > 0;
            mTvNoResult.setVisibility(hasItem ? View.GONE : View.VISIBLE);
            if (!hasItem) {
                mTvNoResult.setText(R.string.title_no_data);
            }
        }
    }

    /**
     * Ham kiem tra xem con allow load page hay khong.
     */
    private boolean canAddPage(int collectionSize) {
        // Example with numberItemPage 100 and maxPage 20: 250 items give floor(2.5) = 2, below 20,
        // so true; 2000 give 20, so false; 99 is under one page, so false.
        if (collectionSize >= numberItemPage) {
            return (int) Math.floor(((float) collectionSize) / numberItemPage) < maxPage;
        }
        return false;
    }

    /**
     * Kiểm tra xem có đang scroll không.
     */
    private boolean isScrolling() {
        try {
            // Any non-idle state, dragging or settling, counts; onBackPressed uses this to consume
            // Back during a scroll.
            return mRecyclerView != null && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Refresh data.
     */
    void refreshData() {
        // Ignored before setUpUI has run or before the views are bound.
        if (activity == null || mProgressBar == null) {
            return;
        }

        // Dùng để đảm bảo không kích hoạt thêm việc load mới trong khi đang loading data, và không
        // kích hoạt onRefresh nếu đang hiển thị ProgressBar ở lần đầu mở.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        // A page load showing its footer also blocks a refresh, so the two loads do not overlap.
        if (allowMore && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        // Resets paging and reloads without the first-load progress screen.
        loadData(true, false);
    }

    /**
     * Hàm setup layout manager như là variable, grid, horizontal.....
     */
    void setupLayoutManager(int columnCount) {
        try {
            if (mRecyclerView != null) {
                // Column width example: a 1080 px screen and a 16 px margin give (1080 - 3 × 16) /
                // 2 = 516 px; the count is fixed at two whatever columnCount is.
                int itemMargin = getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
                int itemPadding = getResources().getDimensionPixelOffset(R.dimen.small_margin);
                float numColumns = 2;
                columnWidth = (int) ((activity.getScreenWidth() - (1.0F + numColumns) * itemMargin) / numColumns);

                // 2 or 4 gives a horizontal linear list, 5 a two-column staggered grid, 1 or 3 a
                // two-column grid with a large or small divider; any other value leaves the layout
                // manager unchanged but still sets padding.
                if (columnCount == 2 || columnCount == 4) {
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                } else if (columnCount == 5) {
                    activity.setUpStaggeredRecyclerView(mRecyclerView, 2,
                            activity.getResDrawable(R.drawable.alpha_divider_small_verti), null);
                } else if (columnCount == 3 || columnCount == 1) {
                    Drawable divider = null;
                    try {
                        divider = columnCount == 1
                                ? activity.getResDrawable(R.drawable.alpha_divider_large_verti)
                                : activity.getResDrawable(R.drawable.alpha_divider_small_verti);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    activity.setUpGridRecyclerView(mRecyclerView, 2, divider, null);

                    // For full width header and footer with grid list
                    final GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
                                // Rows whose view type is -1 span both columns, so headers and
                                // footers run full width; all other rows take one column.
                                return adapter != null && adapter.getItemViewType(position) == -1 ? 2 : 1;
                            }
                        });
                    }
                }

                // Only columnCount 2 keeps the list's existing padding; every other value, the
                // horizontal 4 included, gets this padding.
                if (columnCount != 2) {
                    mRecyclerView.setPadding(itemPadding, itemMargin, itemPadding, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an adapter from the subclass for radios and shows it in listRadios with a horizontal
     * CustomLinearLayoutManager, so the row wraps its items' height; if createAdapter returns null
     * nothing is set on listRadios. It also replaces the adapter field, which showNoResultMessage
     * and onLoadNextPage use.
     */
    public void setupHorizontalList(ArrayList<T> radios, RecyclerView listRadios) {
        this.adapter = this.createAdapter(radios);
        if (this.adapter == null) {
            return;
        }
        listRadios.setLayoutManager(
                new CustomLinearLayoutManager(
                        this.activity,
                        LinearLayoutManager.HORIZONTAL,
                        false));
        listRadios.setAdapter(this.adapter);
    }

    /**
     * Called on a background thread by loadData, so it must not touch views; a null or failed
     * result leads to the error paths there.
     */
    abstract public ResultModel<T> requestData();

    /**
     * Called off the UI thread with offset equal to the current item count and pageSize equal to
     * numberItemPage; the default null adds nothing and turns paging off.
     */
    public ResultModel<T> requestPage(final int offset, final int pageSize) {
        return null;
    }

    /**
     * Hook run on the UI thread after a successful swipe refresh, before the items are redrawn;
     * empty by default.
     */
    public void onLoadFinished() {
    }

    /**
     * Called from setUpUI after configuration is read and before the first load.
     */
    public abstract void setupViews();

    /**
     * Called by setupHorizontalList; returning null leaves that list without adapter or layout
     * manager.
     */
    public abstract BaseRecyclerAdapter createAdapter(ArrayList<T> radios);

    /**
     * Tải trang dữ liệu tiếp theo.
     */
    @Override
    public void onLoadNextPage() {
        // Without a connection the page request is dropped at once: the footer and refresh spinner
        // are cleared, a toast is shown and setStartAddingPage(false) is called as after a
        // finished load.
        if (!ConnectionUtils.isOnline(activity)) {
            hideFooterView();
            mRefreshLayout.setRefreshing(false);
            activity.showToastRes(R.string.info_lose_internet);
            mRecyclerView.setStartAddingPage(false);
            return;
        }

        ExecutorManager.getInstance().getExecutor().execute(() -> {
            // Offset is the list size at request time; example: 100 items shown and a page size of
            // 100 ask for offset 100, size 100.
            final int originalSize = items != null ? items.size() : 0;
            final ResultModel<T> result = requestPage(originalSize, numberItemPage);
            final ArrayList<T> newItems = result != null && result.isOk() ? result.getItems() : null;
            final int newSize = newItems != null ? newItems.size() : 0;
            // A full page suggests more may follow; a short, empty or failed page ends paging.
            final boolean isLoadOkNumberItem = newSize >= numberItemPage;

            activity.runOnUiThread(() -> {
                try {
                    if (destroyed) {
                        return;
                    }

                    hideFooterView();

                    // Example with maxPage 20: a full page while on page 5 moves the counter to 6;
                    // at page 20 paging stops even after a full page.
                    final boolean isAllowLoadPage = isLoadOkNumberItem
                            && mRecyclerView.getCurrentPage() < maxPage;
                    LogUtils.debug("DCM", "=========>isLoadOkNumberItem=" + isLoadOkNumberItem
                            + "==>isAllowLoadPage=" + isAllowLoadPage);
                    mRecyclerView.setAllowAddPage(isAllowLoadPage);
                    if (isAllowLoadPage) {
                        final int nextPage = mRecyclerView.getCurrentPage() + 1;
                        mRecyclerView.setCurrentPage(nextPage);
                    }

                    if (newSize > 0) {
                        // New items are appended to the same list the cache holds, and the genre
                        // rows are grouped again, at the same scroll place, so they show; items
                        // must not be null when newSize > 0.
                        items.addAll(newItems);
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(originalSize, newSize);
                        }
                        // State is read from the old layout manager before groupByGenre swaps it,
                        // then restored into the new one it installs.
                        final Parcelable listState = listView.getLayoutManager().onSaveInstanceState();
                        this.groupByGenre((ArrayList<RadioModel>) items);
                        listView.getLayoutManager().onRestoreInstanceState(listState);
                        // Tells the data manager its list for type changed, since items may be
                        // that same list.
                        activity.dataManager.updateCachedList(type);
                    }
                    // Runs on success and failure alike, so the list can ask for another page
                    // later.
                    mRecyclerView.setStartAddingPage(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * Ẩn footer loading.
     */
    @Override
    public void hideFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiện footer loading.
     */
    @Override
    public void showFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpUI() {
        // Hàm thiết lập
        listView = getView().findViewById(R.id.my_list);
        // The host must be XMultiRadioMainActivity; its dataManager supplies the configuration,
        // the cache and the helpers used throughout.
        activity = (XMultiRadioMainActivity) getActivity();

        // Sự kiện người dùng refresh nội dung
        mRefreshLayout.setOnRefreshListener(this::refreshData);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // allowRefresh from the bundle decides whether pull-to-refresh is possible at all.
        mRefreshLayout.setEnabled(allowRefresh);
        this.uiConfig = this.activity.dataManager.getUIConfig();
        this.configureModel = this.activity.dataManager.getConfigureModel();
        this.urlEndPoint = configureModel != null? configureModel.getUrlEndPoint() : null;
        this.apiKey = configureModel != null? configureModel.getApiKey() : null;

        // Runs after urlEndPoint and apiKey are set, so setupViews can read them.
        setupViews();

        // Thiết lập sự kiện loadmore nếu cho phép
        if (allowMore) {
        	mRecyclerView.setOnDBListViewListener(this);
        }

        if (isTab) {
            setUpAsTab();
        }

        // Starts the first load; startLoadData's own guard keeps it from running twice.
        startLoadData();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes Back while a page or first load is showing or the list is
        // scrolling; the footer check is skipped when offlineData is set.
        return (!offlineData && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE)
            || (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            || isScrolling() || super.onBackPressed();
    }

    @Override
    public void readBundle(Bundle savedInstanceState) {
        super.readBundle(savedInstanceState);

        // Keys and defaults here must match onSaveInstanceState so a recreated fragment keeps its
        // settings; a null bundle leaves the field defaults.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", -1);
            allowMore = savedInstanceState.getBoolean("allow_more", false);
            readCache = savedInstanceState.getBoolean("read_cache", false);
            isTab = savedInstanceState.getBoolean("is_tab", false);
            allowRefresh = savedInstanceState.getBoolean("allow_refresh", true);
            allowShowNoData = savedInstanceState.getBoolean("allow_show_no_data", false);
            numberItemPage = savedInstanceState.getInt("number_item_page", 100);
            maxPage = savedInstanceState.getInt("max_page", 20);
            offlineData = savedInstanceState.getBoolean("offline_data", false);
            cacheWhenNoData = savedInstanceState.getBoolean("cache_when_no_data", false);
        }
    }

    @Override
    public View onInflateLayout(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_fragment_recyclerview, container, false);
    }

    @Override
    public void onDestroy() {
        // Set first so callbacks already posted from the executor return without touching views.
        destroyed = true;

        try {
            // Offline lists, and the cache's own list, are shared with the cache, so they are not
            // cleared on destroy.
            if (!offlineData) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setEnabled(false);
                }

                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(null);
                }

                if (items != null && items != activity.dataManager.getCachedList(type)) {
                    items.clear();
                    items = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("type", type);
        outState.putBoolean("allow_more", allowMore);
        outState.putBoolean("read_cache", readCache);
        outState.putBoolean("is_tab", isTab);
        outState.putBoolean("allow_refresh", allowRefresh);
        outState.putBoolean("allow_show_no_data", allowShowNoData);
        outState.putInt("number_item_page", numberItemPage);
        outState.putInt("max_page", maxPage);
        outState.putBoolean("offline_data", offlineData);
        outState.putBoolean("cache_when_no_data", cacheWhenNoData);
    }

    @Override
    public void startLoadData() {
        super.startLoadData();

        // The flag is set before loading, so repeated calls start only one first load while it
        // stays set.
        if (this.activity != null && !isDataLoaded()) {
            setDataLoaded(true);

            loadData(false, true);
        }
    }
}
