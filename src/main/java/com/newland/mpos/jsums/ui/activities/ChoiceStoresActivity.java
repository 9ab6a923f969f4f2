/*
 * Lets the user pick one store of the current merchant from a radio-button list and returns it as
 * the activity result. onCreate wires the list and buttons, then queryStores runs a Task that
 * fetches the merchant's stores into the shared stores list. The task's destroy step hides the
 * loading dialog and refreshes the adapter. Row clicks record a single checked position in map and
 * checkedIndex, which getView reads to set each radio button. Confirm returns the Store at
 * checkedIndex under the "store" extra.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.StoreManageService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchStoresMsg;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChoiceStoresActivity extends BaseWorkingActivity implements
		View.OnClickListener {
	private ListView listView;
	private StoresAdapter adapter;
	private Button btnConfirm;
	private Button btnCancel;
	/**
	 * Keys are list positions. getView treats any present key as checked, and a row click clears
	 * the map first, so it holds at most one entry.
	 */
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private List<Store> stores = new ArrayList<Store>();
	/**
	 * -1 means nothing has been chosen yet; confirm refuses to return a store while it holds this
	 * value.
	 */
	private int checkedIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_stores);
		initTopNavigationBar("选择门店");
		listView = (ListView) findViewById(R.id.lv_stores);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// The adapter receives the same list object the query appends to, so fetched stores appear
		// once notifyDataSetChanged runs.
		adapter = new StoresAdapter(this, stores);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 单选：只保留当前点击项的选中状态
				map.clear();
				map.put(position, true);
				checkedIndex = position;
				adapter.notifyDataSetChanged();
			}
		});
		queryStores();
	}
	
	
	private void queryStores() {
		final Dialog loadingDialog = LoadingDialog.create(context, "正在查询商户下的门店信息...");
		Task queryStoreTask = new Task() {

			@Override
			public void run() {
				try {
					ServiceReturn sret = StoreManageService.getInstance()
							.queryStores(user.getMerchant().getMrchNo(), 0, 0);
					// An exception carried inside the ServiceReturn is rethrown so the single
					// catch below shows its error code.
					if (sret.hasException()) {
						throw sret.getException();
					}
					QueryBatchStoresMsg.QueryBatchStoresResponse response = (QueryBatchStoresMsg.QueryBatchStoresResponse) sret
							.getResponse();
					// Stores are appended to the list the adapter already holds; the view is only
					// refreshed later in destroy.
					stores.addAll(response.getStores());

				} catch (CommonException e) {
					UiTools.showPromptOfErrCode(ChoiceStoresActivity.this, e.getCode(), new CommonDialogClickListener() {
						@Override
						public void onOk() {
							// Acknowledging the error only sets RESULT_CANCELED; the activity
							// stays open until a button finishes it.
							setResult(RESULT_CANCELED);
						}
						@Override
						public void onCancel() {

						}
					});
				}

			}

			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void destroy() {
				if(loadingDialog!=null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				if(stores != null){
					// Rebinding the list and notifying makes getCount pick up the appended stores
					// and redraw the rows.
					adapter.updateStores(stores);
					adapter.notifyDataSetChanged();
					}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public int getTimeout() {
				return 0;
			}

		};
		execute(queryStoreTask);
	}

	public class StoresAdapter extends BaseAdapter {
		private Context context;
		private List<Store> stores;
		
		
		
		public StoresAdapter(Context context, List<Store> stores) {
			super();
			this.context = context;
			this.stores =stores;
		}



		public void updateStores(List<Store> stores) {
			this.stores = stores;
		}



		@Override
		public int getCount() {
			// A null list is shown as an empty list rather than failing.
			return stores == null? 0 : stores.size();
		}

		@Override
		public Store getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RadioHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.l_list_radio_text_layout, null);
				holder = new RadioHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RadioHolder) convertView.getTag();
			}
			// The checked state comes from map, not from the row view, so a recycled row shows the
			// state of its new position.
			holder.radio.setChecked(map.get(position) != null);
			holder.item.setText(stores.get(position).getStoreName());
			return convertView;
		}

		class RadioHolder {
			private RadioButton radio;
			private TextView item;

			public RadioHolder(View view) {
				radio = (RadioButton) view.findViewById(R.id.item_radio);
				item = (TextView) view.findViewById(R.id.item_text);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (checkedIndex != -1) {
				Intent intent = new Intent();
				Store store = adapter.getItem(checkedIndex);
				intent.putExtra("store", store);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				UiTools.showToast(context, "请选择要激活的设备所在的门店");
			}
			break;
		case R.id.btn_cancel:
			// Cancel also reports RESULT_OK but with no intent, so the caller finds no "store"
			// extra.
			setResult(RESULT_OK, null);
			finish();
			break;
		default:
			break;
		}
	}
}
