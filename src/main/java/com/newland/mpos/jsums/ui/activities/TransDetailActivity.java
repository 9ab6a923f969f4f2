/*
 * Shows a paged list of consume transactions for the signed-in user and lets them narrow it by
 * time range, status, store and operator. Each query runs as a background Task through
 * TransService. Results are posted back to the UI thread through a Handler that merges them into
 * transDetails and updates the adapter and the totals view. QueryedFilterGroup records the filter
 * values behind the rows on screen. needUpdateByFilterOptions compares it with the current fields
 * to decide whether a new request is needed and whether to clear the list first. Rows whose status
 * is unknown are synchronized with the server and then refreshed.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.IconTextSpinner;
import com.newland.mpos.jsums.component.MyConsumDetailTextView;
import com.newland.mpos.jsums.component.PullableListView;
import com.newland.mpos.jsums.component.SpinnerView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.CancelLog;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.impl.CancelMsg;
import com.newland.mpos.jsums.transation.msg.impl.ConsumeMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchTransDetailsMsg;
import com.newland.mpos.jsums.transation.msg.impl.SynchronizationMsg;
import com.newland.mpos.jsums.ui.adapter.TransDetailAdapter;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.TransStatus;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for the filter button, row taps and the pull-to-refresh and load-more
 * gestures of the list.
 */
public class TransDetailActivity extends BaseWorkingActivity implements View.OnClickListener,
																													AdapterView.OnItemClickListener,
																													PullableListView.OnRefreshListener,
																													PullableListView.OnLoadMoreListener {

	/**
	 * These request codes let onActivityResult tell a returning filter screen from a returning
	 * transaction-detail screen; RESULT_NEED_REFRESH is the result code that triggers a reload.
	 */
	public static final int FILTER_OPTIONS_REQUEST_CODE = 0x44D;
	public static final int REQ_TRANS_DETAIL_OPERA = 0x44E;
	public static final int RESULT_NEED_REFRESH = 0x4B0;

	/**
	 * These are the message codes handled by handler below.
	 */
	public static final int MSG_QUERY_TRANS_DETAIL_FINISH = 0x312;
	public static final int MSG_SYNC_SUCCESSFUL = 0x313;
	/**
	 * Query types travel in Message.arg1 from a finished query task to the handler; 0 is the first
	 * or filter-driven load, 1 appends a page, 2 reloads from the top.
	 */
	private static final int NORMAL_LOAD = 0;
	private static final int PULL_DOWN_REFRESH = 2;
	private static final int PULL_UP_LOAD_MORE = 1;
	public static final int PAGE_SIZE = 10;

	private TransDetailAdapter adapter;
	private String beginDate;
	private Button btnFilter;
	private String endDate;
	private int endIndex;
	private IconTextSpinner itsTime;
	private PullableListView mListView;
	private MyConsumDetailTextView myConsumDetailTextView;
	private String operatorName;
	private int pageSize;
	/**
	 * This snapshot holds the filter and paging values of the last successful response; it is
	 * compared against the live fields before each non-forced query.
	 */
	public QueryedFilterGroup queryedFilterGroup;
	private int startIndex;
	private String storeNo;
	private String transStatus;

	private SpinnerView dialog = new SpinnerView();
	private List<Paylog> transDetails = new ArrayList<Paylog>();

	private String[] timeFilterOptions = { "今日", "近一周", "近一月", "近二月" };
	private int timeFilterOptionsSelectedIndex = 0;
	/**
	 * The total row count reported by the server for the current filter; loadMoreDetail stops
	 * paging once the adapter holds this many rows.
	 */
	private int totalDetailsOnServer = 0;

	/**
	 * The Handler is created with the activity, so its messages and posted Runnables run on the
	 * main thread, where the list views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_QUERY_TRANS_DETAIL_FINISH:
				if (msg.arg1 == PULL_DOWN_REFRESH) {
					mListView.onRefreshComplete();
				} else if (msg.arg1 == PULL_UP_LOAD_MORE) {
					mListView.onLoadMoreComplete(false);
					if (adapter != null) {
						// The snapshot's startIndex is the first row of the page just appended, so
						// after loading a second page of 10 the list scrolls to row 10.
						mListView.setSelection(queryedFilterGroup.startIndex);
					}
				}
				break;

			case MSG_SYNC_SUCCESSFUL:
				if (syncLoaddingDialog != null && syncLoaddingDialog.isShowing()) {
					syncLoaddingDialog.dismiss();
				}
				// A resolved sync changes a row's status, so the whole list is reloaded from the
				// top.
				refreshDetail();
				break;
			}
		}
	};

	private Dialog syncLoaddingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_detail);

		initTopNavigationBar("明细");

		initComponent();

		//init user param
		if (user.getUserType() == User.UserType.MERCH_MANAGER) {
			operatorName = "";
			storeNo = "";
		} else {
			Operator operator = (Operator) user;
			operatorName = operator.getOperName();
			storeNo = operator.getStore().getStoreNo();
		}

		//init UI param
		beginDate = Util.today();
		endDate = Util.today();
		startIndex = 0;
		endIndex = PAGE_SIZE;
		transStatus = TransStatus.ALL.getCode();
		pageSize = PAGE_SIZE;

		// The snapshot starts equal to the live fields, so needUpdateByFilterOptions would report
		// no change here; the first load therefore forces the query.
		queryedFilterGroup = new QueryedFilterGroup();
		queryedFilterGroup.update(beginDate, endDate, startIndex, endIndex, pageSize,
				transStatus, operatorName, storeNo);

		queryTransDetail(NORMAL_LOAD, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Maps a timeFilterOptions index to a start date, with endDate staying today: 0 is today, 1 is
	 * one week back, 2 is one month back, 3 is two months back; any other index falls back to
	 * today.
	 */
	private String calcBeginDate(final int timeOptionsSelectedIndex) {
		String beginDate;
		switch (timeOptionsSelectedIndex) {
		case 0:
			beginDate = Util.today();
			break;

		case 1:
			beginDate = Util.recentWeeks(1);
			break;

		case 2:
			beginDate = Util.recentMonths(1);
			break;

		case 3:
			beginDate = Util.recentMonths(2);
			break;

		default:
			beginDate = Util.today();
			break;
		}

		return beginDate;
	}

	/**
	 * Reports whether a query must be sent. As a side effect, it clears the list and resets
	 * startIndex to 0 when any filter value differs from the snapshot, so the request that follows
	 * fetches the first page of the new result set.
	 */
	private boolean needUpdateByFilterOptions(final int queryType) {
		boolean needUpdate = false;

		boolean beginDateChanged = queryedFilterGroup.beginDate.equals(beginDate) ? false : true;
		// Pull-down always counts as a page change. Otherwise, with a snapshot start of 0 and 25
		// rows on the server, a startIndex of 10 counts as changed, while 30 does not because it
		// lies past the last row.
		boolean pageChanged = (queryType == PULL_DOWN_REFRESH)
				? true
				: (queryedFilterGroup.startIndex != startIndex && startIndex < totalDetailsOnServer) ? true
						: false;

		boolean pageSizeChanged = queryedFilterGroup.pageSize != pageSize ? true : false;
		boolean transStatusChanged = queryedFilterGroup.transStatus.equals(transStatus)
				? false
				: true;
		boolean operatorNameChanged = queryedFilterGroup.operatorName.equals(operatorName)
				? false
				: true;
		boolean storeChanged = queryedFilterGroup.storeNo.equals(storeNo) ? false : true;

		if (beginDateChanged || pageSizeChanged || transStatusChanged
				|| operatorNameChanged || storeChanged) {
			// Removing a list's own contents empties it.
			transDetails.removeAll(transDetails);
			startIndex = 0;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		needUpdate = (beginDateChanged || pageChanged || pageSizeChanged || transStatusChanged
				|| operatorNameChanged || storeChanged) ? true : needUpdate;
		return needUpdate;
	}

	private void queryTransDetail(final int queryType) {
		queryTransDetail(queryType, false);
	}

	/**
	 * Plain holder of the query parameters; update overwrites every field at once.
	 */
	private class QueryedFilterGroup {
		public String beginDate;
		public String endDate;
		public int startIndex;
		public int endIndex;
		public int pageSize;
		public String transStatus;
		public String operatorName;
		public String storeNo;

		public void update(String beginDate, String endDate, int startIndex, int endIndex,
				int pageSize, String TransStatus, String operatorName, String storeNo) {
			this.beginDate = beginDate;
			this.endDate = endDate;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.pageSize = pageSize;
			this.transStatus = TransStatus;
			this.operatorName = operatorName;
			this.storeNo = storeNo;
		}
	}

	/**
	 * isForce skips the change check. Without a change, the gesture's spinner is still closed so
	 * the list does not stay stuck in its loading state.
	 */
	private void queryTransDetail(final int queryType, final boolean isForce) {
		if (isForce || needUpdateByFilterOptions(queryType)) {
			// The Task's prepare shows this dialog and its destroy dismisses it.
			final Dialog loadingDialog = UiTools.createLoadingDialog(this, "查询交易明细...");
			execute(new Task() {
				@Override
				public void prepare() {
					loadingDialog.show();
				}

				@Override
				public int getTimeout() {
					return 0;
				}

				@Override
				public void run() {
					// The query reads the activity fields when run executes, not when the task is
					// created, so it uses the startIndex that needUpdateByFilterOptions may just
					// have reset.
					try {
						ServiceReturn sret = TransService.getInstance().queryTransDetail(
								user.getAccessToken(), beginDate, endDate, startIndex,
								pageSize, "consume", transStatus, storeNo, operatorName);
						if (sret.hasException()) {
							throw sret.getException();
						}
						final QueryBatchTransDetailsMsg.QueryBatchTransDetailsResponse response = (QueryBatchTransDetailsMsg.QueryBatchTransDetailsResponse) sret.getResponse();

						// showTransDetails only posts to the handler; list changes happen on the
						// main thread, never on this worker.
						showTransDetails(queryType, response);
					} catch (CommonException e) {
						UiTools.showPromptOfErrCode(TransDetailActivity.this, e.getCode());
					}
				}

				// Sends the query type to the handler so the matching pull-down or load-more
				// indicator is closed, whether the query succeeded or failed.
				@Override
				public void destroy() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Message msg = handler.obtainMessage(MSG_QUERY_TRANS_DETAIL_FINISH);
					msg.arg1 = queryType;
					msg.sendToTarget();
				}

				@Override
				public Date getCreateTaskDate() {
					return null;
				}
			});
		} else {
			if (queryType == PULL_UP_LOAD_MORE) {
				// Passing true to onLoadMoreComplete appears in this class only where no further
				// page is requested.
				mListView.onLoadMoreComplete(true);
			} else {
				UiTools.showToast(this, "刷新完成");
				mListView.onRefreshComplete();
			}
		}
	}

	private void initComponent() {
		myConsumDetailTextView = (MyConsumDetailTextView) findViewById(R.id.myconsumedetail);
		btnFilter = (Button) findViewById(R.id.btn_filter);
		btnFilter.setOnClickListener(this);
		mListView = (PullableListView) findViewById(R.id.plv_consumedetail);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(true);
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		itsTime = (IconTextSpinner) findViewById(R.id.icet_time);
		itsTime.setOnLayoutClickListener(new IconTextSpinner.OnLayoutClickListener() {
			@Override
			public void onClick(String text) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				} else {
					dialog.create(TransDetailActivity.this, null, 3,
							timeFilterOptions);
					dialog.setBackground(R.drawable.base_edittext);
					dialog.showAsDropDown(itsTime, true);
					dialog.setOnSpinnerSelectedListener(new SpinnerView.OnSpinnerSelectedListener() {

						@Override
						public void onChoice(final int position) {
							// Picking the option already selected sends no query and only closes
							// the spinner.
							if (timeFilterOptionsSelectedIndex != position) {
								startIndex = 0;
								endIndex = 0;
								// A new begin date makes needUpdateByFilterOptions see a changed
								// filter, so the list is cleared and reloaded from row 0.
								beginDate = calcBeginDate(position);

								timeFilterOptionsSelectedIndex = position;
								itsTime.setText(timeFilterOptions[position]);

								queryTransDetail(NORMAL_LOAD);
							}
							itsTime.closeSpinning();
						}

						@Override
						public void onDismiss() {
							itsTime.closeSpinning();
						}
					});
				}
			}
		});
	}

	/**
	 * Always queries, because the pull-down type forces pageChanged to true.
	 */
	private void refreshDetail() {
		startIndex = 0;
		endIndex = TransDetailActivity.PAGE_SIZE;
		queryTransDetail(PULL_DOWN_REFRESH);
	}

	private void loadMoreDetail() {
		// The next page starts right after the rows already held; with 10 of 25 loaded it requests
		// from index 10.
		startIndex = transDetails.size();
		if (adapter.getCount() >= totalDetailsOnServer) {
			mListView.onLoadMoreComplete(true);
		} else {
			queryTransDetail(PULL_UP_LOAD_MORE);
		}
	}

	/**
	 * A response without a paylog list changes nothing, leaving the snapshot and rows as they
	 * were.
	 */
	private void showTransDetails(final int queryType,
			final QueryBatchTransDetailsMsg.QueryBatchTransDetailsResponse response) {
		if (response.getPaylog() != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {

					totalDetailsOnServer = response.getTotalSize();
					if (queryType == PULL_DOWN_REFRESH) {
						// Only a pull-down replaces the rows; the normal-load and load-more types
						// append, relying on needUpdateByFilterOptions to have cleared the list
						// when filters changed.
						transDetails.removeAll(transDetails);
					}
					transDetails.addAll(response.getPaylog());
					// Records endIndex as the number of rows now held, so the snapshot describes
					// what is displayed rather than what was asked for.
					queryedFilterGroup.update(beginDate, endDate, startIndex,
							transDetails.size(), pageSize, transStatus, operatorName,
							storeNo);

					myConsumDetailTextView.setConsumeAmount(response.getTotalAmount());
					myConsumDetailTextView.setConsumeNum(response.getTotalSize() + "");
					if (adapter == null) {
						// The adapter is built once over transDetails and later given the same
						// list again through refreshData.
						adapter = new TransDetailAdapter(context, transDetails);
					} else {
						adapter.refreshData(transDetails);
					}
					mListView.setAdapter(adapter);
				};
			});
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// List positions are one ahead of adapter indices here, so tapping position 1 opens item
		// 0.
		final Paylog transDetail = adapter.getItem(position - 1);

		// A row with unknown status is synchronized instead of opened; every other row opens its
		// certificate screen, which may answer with RESULT_NEED_REFRESH.
		if (transDetail.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
			sync(TransType.CONSUME, transDetail.getTransToken());
		} else {
			Intent intent = new Intent(this, TransDetailCertificateActivity.class);
			intent.putExtra("transDetail", adapter.getItem(position - 1));
			startActivityForResult(intent, REQ_TRANS_DETAIL_OPERA);
		}
	}

	@Override
	public void onClick(final View v) {
		// The filter screen returns transStatus, storeNo and operatorName extras that
		// onActivityResult copies into the live fields before a normal load.
		Intent intent = new Intent(this,
				TransDetailQueryOptionsInputByMerchManagerActivity.class);
		startActivityForResult(intent, FILTER_OPTIONS_REQUEST_CODE);
	}

	@Override
	public void onLoadMore() {
		loadMoreDetail();
	}

	@Override
	public void onRefresh() {
		refreshDetail();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == FILTER_OPTIONS_REQUEST_CODE && resultCode == RESULT_OK) {
			transStatus = data.getStringExtra("transStatus");
			storeNo = data.getStringExtra("storeNo");
			operatorName = data.getStringExtra("operatorName");

			queryTransDetail(NORMAL_LOAD);
		} else if (requestCode == REQ_TRANS_DETAIL_OPERA && resultCode == RESULT_NEED_REFRESH) {
			refreshDetail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The dialog is kept in a field because the handler's MSG_SYNC_SUCCESSFUL case also dismisses
	 * it.
	 */
	private void sync(final TransType transType, final String transToken) {
		syncLoaddingDialog = UiTools.createLoadingDialog(this, "交易同步中...");
		execute(new Task() {

			@Override
			public void run() {
				try {
					SynchronizationMsg.SynchronizationResponse sResp = TransService.getInstance().synchronize(
							user.getAccessToken(), transToken, transType);

					// MSG_SYNC_SUCCESSFUL is sent only when the server returns a status other than
					// unknown. Otherwise the list is left as it is, and destroy just closes the
					// dialog.
					if (sResp.isSuccessful()) {
						if (transType == TransType.CONSUME) {
							ConsumeMsg.ConsumeResponse consumeResponse = new ConsumeMsg.ConsumeResponse();
							Paylog paylog = sResp.getConsumePayLog();
							consumeResponse.setPaylog(paylog);
							if (!paylog.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
								if (paylog.getStatus().equals(TransStatus.SUCCESS.getCode())) {
									handler.sendEmptyMessage(MSG_SYNC_SUCCESSFUL);
								} else {
									handler.sendEmptyMessage(MSG_SYNC_SUCCESSFUL);
								}
							}
						} else if (transType == TransType.CANCEL) {
							CancelMsg.CancelResponse cancelResponse = new CancelMsg.CancelResponse();
							CancelLog cancelLog = sResp.getCancelPayLog();
							cancelResponse.setCancelLog(cancelLog);
							if (!cancelLog.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
								if (cancelLog.getStatus().equals(TransStatus.SUCCESS.getCode())) {
									handler.sendEmptyMessage(MSG_SYNC_SUCCESSFUL);
								} else {
									handler.sendEmptyMessage(MSG_SYNC_SUCCESSFUL);
								}
							}
						}
					}
				} catch (CommonException e) {
					e.printStackTrace();
					UiTools.showPromptOfErrCode(TransDetailActivity.this, e.getCode());
				}
			}

			@Override
			public void prepare() {
				syncLoaddingDialog.show();
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			// Also clears the dialog when sync fails or the status stays unknown, since no handler
			// message arrives in those cases.
			@Override
			public void destroy() {
				if (syncLoaddingDialog != null && syncLoaddingDialog.isShowing()) {
					syncLoaddingDialog.dismiss();
				}
			}
		});
	}
}
