/*
 * Collects the filters for a transaction-detail query and hands them back to the calling activity
 * as a result intent. If the signed-in user is an Operator, the store and operator are fixed to
 * its own and the two spinners ignore touches. Any other user first picks a store from a list
 * loaded lazily by a background Task, then picks an operator of that store the same way. The three
 * status radio buttons are kept mutually exclusive through rbCheckedMap, which getQueryTransStatus
 * reads when confirm returns storeNo, operatorName and transStatus and finishes.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.IconTextSpinner;
import com.newland.mpos.jsums.component.SpinnerView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.OperatorManageService;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.StoreManageService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchOperatorsMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchStoresMsg;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.TransStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商户管理员查询交易流水选项选择界面
 */
public class TransDetailQueryOptionsInputByMerchManagerActivity extends
		BaseWorkingActivity implements View.OnClickListener {
	private IconTextSpinner itsStore;
	private IconTextSpinner itsOperator;
	private Button btnConfirm;
	/**
	 * Both drop-downs are created once per activity and refilled through create each time their
	 * options are shown.
	 */
	private SpinnerView storeDialog = new SpinnerView();
	private SpinnerView operatorDialog = new SpinnerView();

	// 交易状态
	private RadioButton[] rbStatus = new RadioButton[3];
	// 记录单选按钮的选中以及非选中状态
	private Map<Integer, Boolean> rbCheckedMap = new HashMap<Integer, Boolean>();

	private Dialog loadingDialog;

	/**
	 * null means not fetched yet, and the click handlers query instead of showing when it is null;
	 * choosing a store resets operatorList to null so the next operator tap fetches that store's
	 * operators.
	 */
	private List<Store> storeList = null;
	private List<Operator> operatorList = null;

	/**
	 * Comes either from the signed-in Operator or from a store choice; the operator spinner
	 * refuses to open while it is null, and confirm sends an empty storeNo for it.
	 */
	private Store selectedStore;
	private String selectedOperatorName;

	/**
	 * Passed unchanged as the pageSize argument of the two queries, which always ask for page 0.
	 */
	private static final int STORE_PAGE_SIZE = 0;
	private static final int OPERATOR_PAGE_SIZE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_detail_query_options_input);
		initTopNavigationBar("明细");
		initViews();
	}

	private void initViews() {
		rbStatus[0] = (RadioButton) findViewById(R.id.rb_all);
		rbStatus[1] = (RadioButton) findViewById(R.id.rb_success);
		rbStatus[2] = (RadioButton) findViewById(R.id.rb_cancel);
		// Every button starts unchecked with a false map entry, then index 0 is checked in both
		// places, so the map holds one true entry that matches the checked button.
		for (int i = 0; i < rbStatus.length; i++) {
			rbCheckedMap.put(i, false);
			rbStatus[i].setChecked(false);
			rbStatus[i].setOnClickListener(this);
		}
		// 设置默认为全部
		rbStatus[0].setChecked(true);
		rbCheckedMap.put(0, true);

		itsStore = (IconTextSpinner) findViewById(R.id.its_store);
		itsOperator = (IconTextSpinner) findViewById(R.id.its_operator);
		// An Operator cannot query other stores or operators, so its own values are preset and the
		// checkboxes hidden.
		if (user instanceof Operator) {
            Operator operator = (Operator) user;
            selectedOperatorName = operator.getOperName();
            selectedStore = operator.getStore();
			itsStore.setText(operator.getStore().getStoreName());
			itsOperator.setText(operator.getOperName());
			itsStore.setCheckboxVisibility(View.GONE);
			itsOperator.setCheckboxVisibility(View.GONE);
            // Returning true consumes every touch, so the fixed spinners can never open.
            itsStore.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            itsOperator.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			itsStore.setOnLayoutClickListener(new IconTextSpinner.OnLayoutClickListener() {
				@Override
				public void onClick(String currentText) {
					// A tap while the list is open closes it; the first tap starts the query,
					// whose destroy step shows the list once it arrives; later taps reuse
					// storeList.
					if (storeDialog.isShowing()) {
						storeDialog.dismiss();
					} else if (storeList == null) {
						queryStores(user.getMerchant().getMrchNo(),
								STORE_PAGE_SIZE, 0);
					} else {
						showStoreOptions();
					}
				}
			});
			itsOperator.setOnLayoutClickListener(new IconTextSpinner.OnLayoutClickListener() {

				@Override
				public void onClick(String currentText) {
					// Operators are fetched per store, so without a store there is nothing to
					// query.
					if (selectedStore == null) {
						UiTools.showToast(context, "请先选择门店");
					} else {
						if (operatorDialog.isShowing()) {
							operatorDialog.dismiss();
						} else if (operatorList == null) {
							queryOperatorsByStoreNo(selectedStore.getStoreNo(),
									OPERATOR_PAGE_SIZE, 0);
						} else {
							showOperatorOptions();
						}
					}
				}
			});
		}

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
	}

	/**
	 * 不能同时选择多个按钮的情况 实现
	 */
	private void mutexRadio(int index) {
		// Clicking the already-checked button changes nothing; otherwise all entries are cleared
		// and only index is set, e.g. index 1 while 0 is checked gives {0:false, 1:true, 2:false}.
		boolean checked = rbCheckedMap.get(index);
		if (!checked) {
			for (int i = 0; i < rbStatus.length; i++) {
				rbStatus[i].setChecked(false);
				rbCheckedMap.put(i, false);
			}
			rbCheckedMap.put(index, !checked);
			rbStatus[index].setChecked(!checked ? true : false);
		}
	}

	/**
	 * 获取查询交易流水的交易状态
	 * 
	 * @return code
	 */
	private String getQueryTransStatus(Map<Integer, Boolean> rbMap) {
		// Picks the first true entry and falls back to index 0 (ALL) when none is true; the loop
		// reads keys 0 to size-1, which initViews always puts in the map.
		int index = 0;
		for (int i = 0; i < rbMap.size(); i++) {
			if (rbMap.get(i)) {
				index = i;
				break;
			}
		}

		String transStatusCode = "";
		switch (index) {
		case 0:
			transStatusCode = TransStatus.ALL.getCode();
			break;
		case 1:
			transStatusCode = TransStatus.SUCCESS.getCode();
			break;
		case 2:
			transStatusCode = TransStatus.CANCEL.getCode();
			break;
		}
		return transStatusCode;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports the current choices; the radio ids route to mutexRadio with their
		// position in rbStatus.
		switch (v.getId()) {
		case R.id.btn_confirm:
			Intent intent = new Intent();
			// A missing store or operator is sent as an empty string, not as null.
			intent.putExtra("storeNo", selectedStore == null ? "" : selectedStore.getStoreNo());
			intent.putExtra("operatorName", selectedOperatorName == null ? ""
					: selectedOperatorName);
			intent.putExtra("transStatus", getQueryTransStatus(rbCheckedMap));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.rb_all:
			mutexRadio(0);
			break;
		case R.id.rb_success:
			mutexRadio(1);
			break;
		case R.id.rb_cancel:
			mutexRadio(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Duplicate names collapse into one entry and the HashSet order need not match the list, e.g.
	 * [A, B, A] yields two names in no fixed order; a chosen position indexes this array, not
	 * operatorList.
	 */
	private String[] filterOperatorName(List<Operator> operators) {
		String[] operatorNames = new String[operators.size()];
		for (int i = 0; i < operators.size(); i++) {
			operatorNames[i] = operators.get(i).getOperName();
		}

		// 去除重复的操作员名称
		Set<String> temp = new HashSet<String>();
		for (String operatorName : operatorNames) {
			temp.add(operatorName);
		}
		return temp.toArray(new String[temp.size()]);
	}

	/**
	 * The Task runs prepare (show loading), run (fetch), then destroy (dismiss and show the list);
	 * run only fills storeList, and showing the options is left to destroy.
	 */
	private void queryStores(final String merchNo, final int pageSize,
			final int page) {
		loadingDialog = UiTools.createLoadingDialog(this, "读取门店信息");
		execute(new Task() {
			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void run() {
				try {
					StoreManageService storeManageService = StoreManageService
							.getInstance();
					ServiceReturn sret = storeManageService.queryStores(
							merchNo, pageSize, page);
					// A failure reported inside ServiceReturn is rethrown so that it reaches the
					// same error prompt as a thrown CommonException.
					if (sret.hasException()) {
						throw sret.getException();
					}
					QueryBatchStoresMsg.QueryBatchStoresResponse response = (QueryBatchStoresMsg.QueryBatchStoresResponse) sret
							.getResponse();
					storeList = response.getStores();
				} catch (CommonException e) {
					// On failure storeList stays null, so destroy shows nothing and the next tap
					// queries again.
					UiTools.showPromptOfErrCode(
							TransDetailQueryOptionsInputByMerchManagerActivity.this,
							e.getCode());
				}
			}

			@Override
			public void destroy() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (storeList != null) {
					showStoreOptions();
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
		});
	}

	/**
	 * Same Task flow as queryStores, keyed by the selected store's number; on failure operatorList
	 * stays null and the next tap retries.
	 */
	private void queryOperatorsByStoreNo(final String storeNo,
			final int pageSize, final int page) {
		loadingDialog = UiTools.createLoadingDialog(this, "读取所属门店操作员...");
		execute(new Task() {
			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void run() {
				try {
					OperatorManageService operatorManageService = OperatorManageService
							.getInstance();
					ServiceReturn sret = operatorManageService
							.queryOperatorsByStoreNo(storeNo, pageSize, page);
					if (sret.hasException()) {
						throw sret.getException();
					}
					QueryBatchOperatorsMsg.QueryBatchOperatorsResponse response = (QueryBatchOperatorsMsg.QueryBatchOperatorsResponse) sret
							.getResponse();
					operatorList = response.getOperators();
				} catch (CommonException e) {
					e.printStackTrace();
					UiTools.showPromptOfErrCode(
							TransDetailQueryOptionsInputByMerchManagerActivity.this,
							e.getCode());
				}
			}

			@Override
			public void destroy() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (operatorList != null) {
					showOperatorOptions();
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
		});
	}

	/**
	 * storeNames is built in storeList order, so a chosen position indexes both arrays.
	 */
	private void showStoreOptions() {
		final String storeNames[] = new String[storeList.size()];
		for (int i = 0; i < storeList.size(); i++) {
			storeNames[i] = storeList.get(i).getStoreName();
		}
		storeDialog.create(this, null, Gravity.CENTER, storeNames);
		storeDialog.showAsDropDown(itsStore, true);
		storeDialog
				.setOnSpinnerSelectedListener(new SpinnerView.OnSpinnerSelectedListener() {
					@Override
					public void onChoice(int position) {
						itsStore.setText(storeNames[position]);
						itsStore.closeSpinning();
						// Choosing a store clears selectedOperatorName, so an operator of the new
						// store must be picked again.
						selectedStore = storeList.get(position);
						selectedOperatorName = null;
						// The operator field is cleared so it cannot show a name from the previous
						// store.
						itsOperator.setText("");
						// 门店变更后需重新读取该门店的操作员
						operatorList = null;
					}

					@Override
					public void onDismiss() {
						itsStore.closeSpinning();
					}
				});
	}

	/**
	 * Only the chosen name is kept, and it is the value confirm sends as operatorName.
	 */
	private void showOperatorOptions() {
		final String[] operatorNames = filterOperatorName(operatorList);
		operatorDialog.create(this, null, Gravity.CENTER, operatorNames);
		operatorDialog.showAsDropDown(itsOperator, true);
		operatorDialog
				.setOnSpinnerSelectedListener(new SpinnerView.OnSpinnerSelectedListener() {
					@Override
					public void onChoice(int position) {
						itsOperator.setText(operatorNames[position]);
						itsOperator.closeSpinning();
						selectedOperatorName = operatorNames[position];
					}

					@Override
					public void onDismiss() {
						itsOperator.closeSpinning();
					}
				});
	}
}
