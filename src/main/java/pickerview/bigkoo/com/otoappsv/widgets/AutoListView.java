/*
 * Touch events watch for a downward drag that starts while the header row is on screen. Once the
 * drag passes PULL_DISTANCE and the finger lifts, refresh() shows the header progress and calls
 * OnRefreshListener. When scrolling stops with the footer row visible, load() shows the footer
 * progress and calls OnLoadListener. It does not when loading is off, a load or refresh is
 * running, or the last page has arrived. The owner must end each request with onRefreshComplete or
 * onLoadComplete, and pass each page's row count to setResultSize.
 */
package pickerview.bigkoo.com.otoappsv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;

/**
 * A list that refreshes when pulled down at its top and loads the next page when scrolled to its
 * end. It holds exactly one header row and one footer row, so data rows start at position 1.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Pixels of downward drag, measured between touch-event y values, needed before a release
     * triggers a refresh.
     */
    private static final int PULL_DISTANCE = 60;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private boolean loadEnable = true;
    private boolean loading;
    /**
     * Set by setResultSize when the last page arrives and cleared only there, so a refresh alone
     * does not reopen loading.
     */
    private boolean loadFull;
    private boolean refreshing;
    private boolean pullReady;
    /**
     * Kept from onScroll; 0 means the header row is the first visible row.
     */
    private int firstVisibleItem;
    /**
     * -1 means the current gesture did not start at the top and is not tracked as a pull.
     */
    private float startY = -1;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.auto_list_header, this, false);
        headerText = (TextView) header.findViewById(R.id.auto_list_header_text);
        headerProgress = (ProgressBar) header.findViewById(R.id.auto_list_header_progress);
        View footer = inflater.inflate(R.layout.auto_list_footer, this, false);
        footerText = (TextView) footer.findViewById(R.id.auto_list_footer_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.auto_list_footer_progress);
        // Header and footer are not selectable, so taps on them produce no item click.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        // The list is its own scroll listener; a caller's setOnScrollListener would replace it and
        // stop load-more and pull tracking.
        setOnScrollListener(this);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        // Only the footer text is hidden; the footer row itself stays in the list.
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        headerText.setText(R.string.auto_list_pull);
    }

    public void onLoadComplete() {
        loading = false;
        // The footer text stays as load() set it until setResultSize replaces it.
        footerProgress.setVisibility(GONE);
    }

    /** Rows of the page just received: none, fewer than a page (the last one), or a full page. */
    public void setResultSize(int resultSize) {
        // Any count below ActionURL.PAGE_COUNT, zero included, marks the last page, so no further
        // load starts.
        loadFull = resultSize < ActionURL.PAGE_COUNT;
        if (resultSize == 0) {
            footerText.setText(R.string.auto_list_empty);
        } else if (loadFull) {
            footerText.setText(R.string.auto_list_full);
        } else {
            footerText.setText(R.string.auto_list_more);
        }
    }

    private void refresh() {
        refreshing = true;
        headerProgress.setVisibility(VISIBLE);
        headerText.setText(R.string.auto_list_refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void load() {
        loading = true;
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.auto_list_loading);
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press while the header row is first visible starts a pull.
                startY = firstVisibleItem == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && !refreshing) {
                    // For example, a press at y 10 moved to y 80 is 70 px down, past 60, so the
                    // header asks the user to release.
                    pullReady = ev.getY() - startY > PULL_DISTANCE;
                    headerText.setText(pullReady ? R.string.auto_list_release : R.string.auto_list_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture that had passed the distance also refreshes; a pull during a
                // running refresh is ignored.
                if (pullReady && !refreshing) {
                    refresh();
                }
                pullReady = false;
                startY = -1;
                break;
        }
        // The base list still handles every event, so normal scrolling and row taps keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && loadEnable && !loading && !loadFull && !refreshing
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }
}
