package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: PullableListView
 * @Description: 可下拉刷新、到底部加载更多的列表。
 *               <li>头部（listview_head）总是列表的第一行，所以数据行的 position 从 1 开始</li>
 *               <li>底部（listview_footer_more）在 setCanLoadMore(true) 时加入，点击它或（自动加载时）停在列表末尾都会请求下一页</li>
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * The head moves DONE (hidden), then PULL_TO_REFRESH (partly open), then RELEASE_TO_REFRESH
	 * (fully open). REFRESHING holds it open until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指下拉距离与头部拉开距离之比 */
	private static final int RATIO = 2;

	private View head;
	private ImageView arrow;
	private ProgressBar headProgress;
	private TextView tips;
	private TextView lastUpdated;
	private int headHeight;

	private View footer;
	private ProgressBar footerProgress;
	private TextView loadMore;

	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean moveToFirstItemAfterRefresh;
	private int state = DONE;
	private boolean loading;
	/** 从列表顶端开始下拉时手指的起点，-1 表示不在下拉 */
	private float startY = -1;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = LayoutInflater.from(context).inflate(R.layout.listview_head, this, false);
		arrow = (ImageView) head.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) head.findViewById(R.id.head_progressBar);
		tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with unspecified sizes before the view is attached gives headHeight. Hiding
		// the head by a negative top padding depends on that value.
		head.measure(0, 0);
		headHeight = head.getMeasuredHeight();
		// The head is not selectable. It is added here, before any adapter is set, so it is always
		// position 0.
		addHeaderView(head, null, false);
		setState(DONE);
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The footer is inflated only once. Turning canLoadMore off later leaves it in the list,
		// but startLoadMore then ignores clicks and scrolls.
		if (canLoadMore && footer == null) {
			footer = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer_more, this, false);
			footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_refresh_progress);
			loadMore = (TextView) footer.findViewById(R.id.load_more);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			addFooterView(footer, null, false);
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * 刷新结束：收起头部，记下刷新时间
	 */
	public void onRefreshComplete() {
		setState(DONE);
		lastUpdated.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		if (moveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	/**
	 * 一页加载结束。loadedAll 为 true 时底部显示“已加载全部”；是否还有下一页由监听方判断，列表到底时照样会再问它。
	 */
	public void onLoadMoreComplete(boolean loadedAll) {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		loadMore.setText(loadedAll ? R.string.p2refresh_load_all : R.string.p2refresh_end_click_load_more);
	}

	/**
	 * Asks for the next page unless one is already being loaded or a refresh is running.
	 */
	private void startLoadMore() {
		// One page at a time: a click or scroll while a page or a refresh is running is dropped,
		// not queued.
		if (!canLoadMore || loading || state == REFRESHING || loadMoreListener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		loadMore.setText(R.string.p2refresh_doing_end_refresh);
		loadMoreListener.onLoadMore();
	}

	/**
	 * With auto load on, stopping with the last row (the footer) in sight asks for the next page.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the head and the footer. With 10 data rows and a footer the count is
		// 12, and the footer sits at position 11.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * A pull that starts with the head row in sight opens the head; let go once it is fully open,
	 * the list refreshes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is only tracked when the head row is the top row. Otherwise -1 marks the
				// gesture as not a pull.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began mid-list starts counting once the head scrolls into view, so
				// the head opens from there without a jump.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				// The cast applies to the difference, then integer division. Example: a 200 px
				// drag gives pulled 100. With headHeight 80 that is RELEASE_TO_REFRESH with a top
				// padding of 20.
				int pulled = startY < 0 ? 0 : (int) (ev.getY() - startY) / RATIO;
				if (pulled > 0) {
					setState(pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// A padding of pulled - headHeight hides the head at 0 and shows it fully at
					// headHeight. Past that, the extra pull adds space above it.
					head.setPadding(0, pulled - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a release with the head fully open refreshes. A shorter pull just closes.
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state != DONE) {
					setState(DONE);
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls and handles clicks during a
		// pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		arrow.setVisibility(newState == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(newState == RELEASE_TO_REFRESH ? 180 : 0);
		headProgress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		switch (newState) {
		case RELEASE_TO_REFRESH:
			tips.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			tips.setText(R.string.p2refresh_doing_head_refresh);
			// While refreshing, the head is held fully open whatever the pull distance was.
			head.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			head.setPadding(0, -headHeight, 0, 0);
			// fall through: a closed head reads "pull to refresh" again
		default:
			tips.setText(R.string.p2refresh_pull_to_refresh);
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
