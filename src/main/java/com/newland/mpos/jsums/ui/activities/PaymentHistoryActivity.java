/*
 * Shows the payment history of the account passed in the "paymentAccount" extra as a paged,
 * pull-to-refresh list. onCreate, onRefresh and onLoadMore call queryPaymentHistory. Its Task
 * requests PAGE_SIZE records starting at startIndex for the account's remittance number and posts
 * the result to mHandler. mHandler records totalSize, advances startIndex, replaces or extends
 * paymentInfos, rebinds the adapter and ends the list's pending gesture. One loading dialog, built
 * in initViews, is shared by every query, so initViews must run before the first query.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.PullableListView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.PaymentAccount;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;
import com.newland.mpos.jsums.transation.msg.impl.QueryPaymentHistoryMsg;
import com.newland.mpos.jsums.ui.adapter.PaymentHistoryAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 对外付款历史记录查询界面
 *
 */
public class PaymentHistoryActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener, com.newland.mpos.jsums.component.PullableListView.OnLoadMoreListener, com.newland.mpos.jsums.component.PullableListView.OnRefreshListener {

	/**
	 * Five records are requested per page, sent as the string "5".
	 */
	private static final int PAGE_SIZE = 5;
	
	private static final int MSG_REFRESH_HISTORY = 0x10;
	private static final int MSG_LOADMORE_HISTORY = 0x11;
	private static final int MSG_QUERY_HISTORY_SUCCESS = 0x12;
	private static final int MSG_QUERY_HISTORY_FAILURE = 0x13;
	
	private PaymentHistoryAdapter mAdapter;
	private PullableListView mListView;
	private PaymentAccount paymentAccount;
	/**
	 * Starts empty; a refresh swaps in the response's list, and a load-more appends to whichever
	 * list is current.
	 */
	private List<PaymentInfo> paymentInfos = new ArrayList<PaymentInfo>();
	/**
	 * Offset of the next page; the handler caps it at totalSize.
	 */
	private int startIndex=0;
	private int totalSize;
	
	/**
	 * Shared by all queries: prepare shows it only when it is not already showing, and destroy
	 * dismisses it only when it is showing.
	 */
	private Dialog loaddingDialog;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 super.setContentView(R.layout.activity_payment_history);
		 
		 initTopNavigationBar("对外付款", true, false);
		 
		 // The whole PaymentAccount is received, but queries use only its remittance account
		 // number.
		 paymentAccount = (PaymentAccount) getIntent().getSerializableExtra("paymentAccount");
		 
		 initViews();
		 // Sets the offset to 0 before the first query, just as onRefresh does.
		 startIndex = 0;
		 queryPaymentHistory(QueryType.REFRESH);
	}

	private void initViews() {
		mListView = (PullableListView) findViewById(R.id.lv);
		mListView.setCanRefresh(true);// 启用下拉刷新
		mListView.setCanLoadMore(true); // 启用加载更多
		mListView.setAutoLoadMore(true);// 自动加载更多
		mListView.setMoveToFirstItemAfterRefresh(true);// 刷新完毕后，移动到第一个条目
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		
		loaddingDialog = LoadingDialog.create(context, "查询付款记录中...");
	}
	
	@Override
	public void onRefresh() {
		startIndex = 0;
		queryPaymentHistory(QueryType.REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Paging stops once startIndex reaches totalSize; with totalSize 12 and pages of 5 the
		// offsets run 0, 5, 10, then 15 capped to 12, after which load-more completes without a
		// request.
		if (startIndex >= totalSize) {
			mListView.onLoadMoreComplete(true);
		} else {
			queryPaymentHistory(QueryType.LOADMORE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	private void queryPaymentHistory(final QueryType queryType) {
		Task task = new Task() {
			@Override
			public void run() {
				String accessToken = app.getCurrentUser().getAccessToken();
				try {
					// The offset is read when the Task runs, so it reflects every page the handler
					// has already counted.
					QueryPaymentHistoryMsg.QueryPaymentHistoryResponse resp = TransService.getInstance().queryPaymentHistory(accessToken, paymentAccount.getRemittanceAccNo(), startIndex + "", PAGE_SIZE + "");
					
					Message msg = Message.obtain(mHandler, MSG_QUERY_HISTORY_SUCCESS);
					Bundle bundle = new Bundle();
					bundle.putSerializable("queryType", queryType);
					bundle.putSerializable("response", resp);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					
				} catch (CommonException e) {
					e.printStackTrace();
					// On failure the QueryType ordinal is carried in arg1 and the exception in
					// obj.
					mHandler.sendMessage(Message.obtain(mHandler, MSG_QUERY_HISTORY_FAILURE, queryType.ordinal(), 0, e));
				}
			}

			@Override
			public void prepare() {
				if (!loaddingDialog.isShowing())
				loaddingDialog.show();
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public void destroy() {
				if (loaddingDialog.isShowing())
				loaddingDialog.dismiss();
			}
		};
		
		execute(task);
	}
			
	/**
	 * Created on the activity's thread, so list, adapter and paging fields are changed there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case MSG_QUERY_HISTORY_SUCCESS:
				Bundle bundle = msg.getData();
				
				QueryPaymentHistoryMsg.QueryPaymentHistoryResponse resp = (QueryPaymentHistoryMsg.QueryPaymentHistoryResponse) bundle.get("response");
				QueryType queryType = (QueryType) bundle.get("queryType");
				
				totalSize = resp.getTotalSize();
				// The offset advances by the page size the response reports, not by PAGE_SIZE.
				startIndex += resp.getPageSize();
				if (startIndex > totalSize) {
					startIndex = totalSize;
				}
				if (queryType == QueryType.REFRESH) {
					// A refresh replaces the list before refreshUI so the adapter receives the new
					// list; a load-more appends the page and scrolls to startIndex.
					paymentInfos = resp.getPayInfos();
					refreshUI();
					mListView.onRefreshComplete();
				} else if (queryType == QueryType.LOADMORE) {
					paymentInfos.addAll(resp.getPayInfos());
					refreshUI();
					mListView.onLoadMoreComplete(true);
					mListView.setSelection(startIndex);
				}
				
				
				
				break;
			case MSG_QUERY_HISTORY_FAILURE:
				CommonException e = (CommonException) msg.obj;
				UiTools.showPromptOfErrCode(context, e.getCode());
				// Maps the ordinal in arg1 back to the QueryType that failed.
				QueryType failedType = QueryType.values()[msg.arg1];
				if (failedType == QueryType.REFRESH) {
					mListView.onRefreshComplete();
				} else if (failedType == QueryType.LOADMORE) {
					mListView.onLoadMoreComplete(false);
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void refreshUI() {
		// The adapter is created on the first success and is handed the current list afterwards.
		if (mAdapter == null) {
			mAdapter = new PaymentHistoryAdapter(context, paymentInfos);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.refreshAdapter(paymentInfos);
		}
	}
	
	/**
	 * Marks a query as REFRESH or LOADMORE; the handler branches only on these two.
	 */
	enum QueryType {
		
		NOMAL,REFRESH, LOADMORE
		
	}
}
