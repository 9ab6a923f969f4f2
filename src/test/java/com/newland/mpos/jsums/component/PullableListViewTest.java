/*
 * Checks PullableListView's two triggers: a refresh when pulled down past its head, and a
 * next-page load when the list stops at its last row. Each listener only counts its calls. Set-up
 * builds a list of 30 rows at 480 by 800 pixels with refresh, load-more and auto-load all switched
 * on. The list keeps at most one refresh and one load running. A new one starts only after
 * onRefreshComplete or onLoadMoreComplete.
 */
package com.newland.mpos.jsums.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullableListViewTest {
    private PullableListView list;
    /**
     * Counts onRefresh calls.
     */
    private int refreshes;
    /**
     * Counts onLoadMore calls.
     */
    private int loads;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        list = new PullableListView(app, null);
        list.setCanRefresh(true);
        list.setCanLoadMore(true);
        // Auto-load lets reaching the end when idle ask for a page without a further gesture.
        list.setAutoLoadMore(true);
        list.setOnRefreshListener(new PullableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        list.setOnLoadListener(new PullableListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        // 30 rows are more than fit in 800 pixels, so the list starts away from its end.
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, rows));
        layout();
    }

    /**
     * A measure and a layout are needed after each selection change so the list's visible
     * positions follow the new selection.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void theNextPageIsAskedForOnceTheListStopsAtItsEnd() {
        // The head row comes first, so data rows start at position 1 (the screens' position - 1).
        assertEquals("row 0", list.getItemAtPosition(1));

        // Idle at the top of the list asks for nothing.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads);

        list.setSelection(list.getCount() - 1);
        layout();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle at the end comes while the first page is still loading, so the count
        // stays at 1.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("one request while a page is loading", 1, loads);

        // Ending the load with false lets the next idle at the end ask again, which makes the
        // count 2.
        list.onLoadMoreComplete(false);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }

    @Test
    public void onlyAPullPastTheHeadRefreshes() {
        // A 20-pixel pull is too short to pass the head, so nothing refreshes.
        pull(20);
        assertEquals(0, refreshes);
        pull(600);
        assertEquals(1, refreshes);
        // This pull comes while the first refresh is still running and is ignored.
        pull(600);
        assertEquals("no second refresh while one runs", 1, refreshes);
        list.onRefreshComplete();
        pull(600);
        assertEquals(2, refreshes);
    }

    private void pull(float distance) {
        // Each pull is a down at y 10, a move to 10 plus the distance, and an up, all at x 100.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }
}
