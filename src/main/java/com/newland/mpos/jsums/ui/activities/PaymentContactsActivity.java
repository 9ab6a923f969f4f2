/*
 * Shows a paged, pull-to-refresh list of receipt accounts for the account number passed in the
 * "paymentAccountNo" extra, and returns the account the user taps. onCreate, onRefresh and
 * onLoadMore all go through queryReceiptContacts. Its Task fetches one page from TransService and
 * posts the outcome to mHandler. mHandler updates totalSize, startIndex and contacts, finishes the
 * list's pending refresh or load-more gesture and calls refreshUI to bind the data. startIndex is
 * read by the Task when it runs and advanced only in mHandler, so it always holds the offset of
 * the next page to request.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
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
import com.newland.mpos.jsums.transation.bean.ReceiptAccount;
import com.newland.mpos.jsums.transation.msg.impl.QueryReceiptAccountsMsg;
import com.newland.mpos.jsums.ui.adapter.PaymentContactsAdapter;

import java.util.Date;
import java.util.List;

public class PaymentContactsActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener, com.newland.mpos.jsums.component.PullableListView.OnRefreshListener, com.newland.mpos.jsums.component.PullableListView.OnLoadMoreListener {

	/**
	 * Page size sent with each query as a decimal string, so the first request asks for offset "0"
	 * and size "10".
	 */
	private static final int PAGE_SIZE = 0xA;

	private static final int MSG_QUERY_CONTACTS_SUCCESS = 0x10;
	private static final int MSG_QUERY_CONTACTS_FAILURE = 0x11;

	/**
	 * Account number from the launching Intent, sent unchanged with every query.
	 */
	private String rmtAccNo;
	private List<ReceiptAccount> contacts;
	private PullableListView mListView;
	private PaymentContactsAdapter mAdapter;
	/**
	 * Total count reported by the latest successful response; onLoadMore compares startIndex
	 * against it to stop paging.
	 */
	private int totalSize;
	/**
	 * Offset of the next page to fetch. The first query from onCreate relies on the field's
	 * default of 0, and onRefresh sets it back to 0.
	 */
	private int startIndex;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 super.setContentView(R.layout.activity_payment_contacts);
		 initTopNavigationBar("对外付款", true, false);
		 
		 rmtAccNo = getIntent().getStringExtra("paymentAccountNo");
		 
		 initViews();
		 
		 // The initial load is a REFRESH, so the handler assigns contacts and refreshUI creates
		 // the adapter.
		 queryReceiptContacts(QueryType.REFRESH);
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
	}
	
	@Override
	public void onLoadMore() {
		// Once every reported entry is loaded, the gesture completes at once without a request;
		// with totalSize 23, startIndex is capped at 23 after the third page, so a fourth
		// load-more sends nothing.
		if (startIndex >= totalSize) {
			mListView.onLoadMoreComplete(true);
		} else {
			queryReceiptContacts(QueryType.LOADMORE);
		}
	}
	@Override
	public void onRefresh() {
		// Rewinding before the query makes the Task request the first page again.
		startIndex=0;
		queryReceiptContacts(QueryType.REFRESH);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is reduced by one before indexing contacts, so row position 1
		// selects contacts.get(0).
		ReceiptAccount contact = contacts.get(position-1);
		Intent data = new Intent();
		data.putExtra("receiptAccount", contact);
		// The chosen account goes back to the caller under "receiptAccount" with result code 4102,
		// and the activity then closes.
		setResult(4102, data);
		finish();
	}

	private void queryReceiptContacts(final QueryType queryType) {
		// Each query creates its own loading dialog; prepare shows it and destroy dismisses it if
		// it is still showing.
		final Dialog loaddingDialog = LoadingDialog.create(context, "查询常用联系人中...");
		Task task = new Task() {
			@Override
			public void run() {
				String accessToken = app.getCurrentUser().getAccessToken();
				try {
					// startIndex is read when the Task runs, not when it is created, and both
					// paging values are sent as strings.
					QueryReceiptAccountsMsg.QueryReceiptAccountsResponse resp = TransService.getInstance().queryReceiptAccounts(accessToken, rmtAccNo, startIndex + "", PAGE_SIZE + "");
					Message msg = Message.obtain(mHandler, MSG_QUERY_CONTACTS_SUCCESS);
					Bundle bundle = new Bundle();
					// The query type travels with the response so the handler knows whether to
					// replace or append.
					bundle.putSerializable("queryType", queryType);
					bundle.putSerializable("response", resp);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} catch (CommonException e) {
					e.printStackTrace();
					// On failure the query type is sent as its ordinal in arg1 and the exception
					// as obj, since no Bundle is built on this path.
					mHandler.sendMessage(Message.obtain(mHandler, MSG_QUERY_CONTACTS_FAILURE, queryType.ordinal(), 0, e));
				}
			}

			@Override
			public void prepare() {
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
				if (loaddingDialog.isShowing()) {
					loaddingDialog.dismiss();
				}
			}
		};
		
		execute(task);
	}
			
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch the views and
	 * the fields the Task reads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_QUERY_CONTACTS_SUCCESS://查询常用联系人信息成功
				
				Bundle bundle = msg.getData();
				QueryReceiptAccountsMsg.QueryReceiptAccountsResponse resp = (QueryReceiptAccountsMsg.QueryReceiptAccountsResponse) bundle.get("response");
				QueryType queryType = (QueryType) bundle.get("queryType");
				 
				totalSize = resp.getTotalSize();
				// The offset advances by the page size the response reports and is capped at
				// totalSize; with totalSize 23 it goes 0, 10, 20, then 30 capped to 23.
				startIndex += resp.getPageSize();
				if (startIndex > totalSize) {
					startIndex = totalSize; 
				}
				
				// A refresh replaces the list; a load-more appends the next page to it.
				if (queryType == QueryType.REFRESH) {
					contacts = resp.getBnyAccounts();
					mListView.onRefreshComplete();
				} else if (queryType == QueryType.LOADMORE) {
					contacts.addAll(resp.getBnyAccounts());
					mListView.onLoadMoreComplete(true);
					// After the append, the list scrolls to the position given by the new
					// startIndex.
					mListView.setSelection(startIndex);
				}
			
				
				refreshUI();
				break;
			case MSG_QUERY_CONTACTS_FAILURE://查询常用联系人信息失败
				CommonException e = (CommonException) msg.obj;
				// On failure the error prompt is shown and the pending list gesture is finished;
				// startIndex and the list stay as they were.
				UiTools.showPromptOfErrCode(context, e.getCode());
				// Turns arg1 back into the QueryType the Task sent.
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
		// The adapter is created on the first success; later it is handed the current contacts
		// list, which a refresh may have replaced.
		if (mAdapter == null) {
			mAdapter = new PaymentContactsAdapter(context, contacts);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.refreshAdapter(contacts);
		}
		
	}
	
	/**
	 * Tags a query as replacing (REFRESH) or extending (LOADMORE) the list; both handler branches
	 * act only on these two values.
	 */
	enum QueryType {
		
		NOMAL,REFRESH, LOADMORE
		
	}
	
}
