/*
 * Lets a merchant user pick one of its stores and then view, add and enable or disable that
 * store's operators. The first tap on the store spinner fetches the store list through
 * StoreManageService, and later taps reuse that list. Choosing a store loads its operators through
 * OperatorManageService, tags each operator with the merchant and the chosen store, and caches the
 * list per store number in storeOperatorsMap. A new list adapter is built for every display and
 * given handler, whose state-change message leads to updateOperatorState. Returning from the add
 * or detail screen re-queries the selected store and replaces its cache entry.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.IconTextSpinner;
import com.newland.mpos.jsums.component.SpinnerView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.OperatorManageService;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.StoreManageService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchOperatorsMsg;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchStoresMsg;
import com.newland.mpos.jsums.transation.msg.impl.UpdateOperatorInfoMsg;
import com.newland.mpos.jsums.ui.adapter.OperatorListAdapter;
import com.newland.mpos.jsums.ui.entity.Operator;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemClickListener so that a tap on a row of listview opens that operator's detail
 * screen.
 */
public class OperatorManageActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener {

    private LinearLayout llAddOperatorLayout;
    private IconTextSpinner itsStore;
    private Button btnAddOperator;
    private ListView listview;
    /**
     * Null until a store is chosen in the spinner. The add button refuses to go on while it is
     * null, and setOperatorMerchantAndStore attaches whatever store it holds when a query response
     * arrives.
     */
    private Store storeSelected;
    // 默认查询子门店列表每页条数
    private final static int STORE_PAGE_SIZE = 0;
    // 默认当前门店页码
    private int currentStorePage = 0;
    // 默认查询操作员页面每页条数
    private final static int OPERATOR_PAGE_SIZE = 0;
    // 默认查询当前操作员页面页码
    private int crrentOperatorPage = 0;
    /**
     * Null means the list has not been fetched yet or the last fetch failed, so a spinner tap
     * fetches it again instead of opening the options.
     */
    private List<Store> storeList = null;
    /**
     * Shared by queryStores and queryOperatorsByStoreNo, each of which replaces it.
     * updateOperatorState uses its own local dialog instead.
     */
    private Dialog loadingDialog;

    /**
     * The what value that handler turns into an enable or disable request: msg.obj carries the
     * Operator and arg1 carries the new state.
     */
    public static final int MSG_OPERTOR_STATE_CHANGED = 801;
    public static final int MSG_SET_SWITCHBUTTON_STATE = 1200;
    /**
     * Both request codes lead to the same re-query in onActivityResult, which does not check
     * requestCode.
     */
    public static final int QUERY_OPERATOR_REQUEST_CODE = 1100;
    public static final int ADD_OPERATOR_REQUEST_CODE = 1090;

    /**
     * Replaced by showOpertoreInStore each time a store's operators are shown. updateOperatorState
     * refreshes whichever adapter is current.
     */
    private OperatorListAdapter adapter;
    // 用于只查询一次门店下的所有操作员，然后使用缓存，避免对操作员来回点击重复请求。
    private Map<String, List<Operator>> storeOperatorsMap
            = new HashMap<String, List<Operator>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_manage);
        initTopNavigationBar("操作员管理");
        itsStore = (IconTextSpinner) findViewById(R.id.store);
        llAddOperatorLayout = (LinearLayout) findViewById(R.id.ll_add_operator);
        btnAddOperator = (Button) findViewById(R.id.btn_add_operator);
        listview = (ListView) findViewById(R.id.operator_list);


        // 点击门店区域，显示门店列表
        itsStore.setOnLayoutClickListener(new IconTextSpinner.OnLayoutClickListener() {
            @Override
            public void onClick(String text) {
                // 假如门店列表为空，则请求服务器上的门店列表数据
                if (storeList == null) {
                    // queryStores opens the options by itself once the list has arrived.
                    queryStores(user.getMerchant().getMrchNo(), STORE_PAGE_SIZE, currentStorePage);
                } else {
                    // 假如门店列表已经存在缓存中，则直接显示门店列表
                    showStoreOptions();
                }
            }
        });

        btnAddOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 假如没有选择门店，则提示先选择门店
                if (storeSelected == null) {
                    UiTools.showComfirmDialog(context, "请先选择门店");
                    return;
                } else {
                    Intent addIntent = new Intent(context, OperatorAddActivity.class);
                    // The add screen receives the merchant and store numbers and names as string
                    // extras. Its result reaches onActivityResult.
                    addIntent.putExtra("merchantNo", user.getMerchant().getMrchNo());
                    addIntent.putExtra("merchantName", user.getMerchant().getMrchName());
                    addIntent.putExtra("storeNo", storeSelected.getStoreNo());
                    addIntent.putExtra("storeName", storeSelected.getStoreName());
                    startActivityForResult(addIntent, ADD_OPERATOR_REQUEST_CODE);
                }
            }
        });

        listview.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and any result code, a cancelled add included, and reloads the
        // selected store's operators, overwriting its cached list. It dereferences storeSelected,
        // so it relies on a store having been chosen before either child screen was opened.
        queryOperatorsByStoreNo(storeSelected.getStoreNo(), STORE_PAGE_SIZE, crrentOperatorPage);
    }

    /**
     * Changes each operator in place and returns the same list, so the cached operators carry the
     * logged-in user's merchant and the currently selected store. An empty list passes through
     * unchanged.
     */
    private List<Operator> setOperatorMerchantAndStore(List<Operator> operatorList) {
        Operator operator;
        for (int i = 0; i < operatorList.size(); i++) {
            operator = operatorList.get(i);
            operator.setMerchant(user.getMerchant());
            operator.setStore(storeSelected);
        }

        return operatorList;
    }

    /**
     * 查询所属门店下的操作员列表
     *
     * @param pageSize
     * @param page
     */
    private void queryOperatorsByStoreNo(String storeNo, int pageSize, int page) {
        // Replaces the shared loadingDialog field, and prepare then shows that dialog.
        loadingDialog = UiTools.createLoadingDialog(this, "读取所属门店操作员...");
        Task newTask = new Task() {

            @Override
            public void prepare() {
                loadingDialog.show();

            }

            @Override
            public void run() {
                try {
                    ServiceReturn sret = OperatorManageService.getInstance()
                            .queryOperatorsByStoreNo(storeNo, pageSize, page);
                    if (sret.hasException()) {
                        // Rethrowing sends service failures to the catch below, which shows the
                        // error code and leaves the map unchanged.
                        throw sret.getException();
                    }
                    QueryBatchOperatorsMsg.QueryBatchOperatorsResponse response =
                            (QueryBatchOperatorsMsg.QueryBatchOperatorsResponse) sret.getResponse();
                    // Caching under storeNo lets a later choice of the same store in
                    // showStoreOptions skip the request. A new query for that store replaces the
                    // entry.
                    storeOperatorsMap.put(storeNo,
                            setOperatorMerchantAndStore(response.getOperators()));
                } catch (CommonException e) {
                    e.printStackTrace();
                    //显示错误码
                    UiTools.showPromptOfErrCode(OperatorManageActivity.this, e.getCode());
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Reads the map rather than the response, so after a failure it shows what the map
                // already held, which is null for a store never loaded.
                showOpertoreInStore(storeOperatorsMap.get(storeNo));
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
        execute(newTask);
    }


    /**
     * 查询门店
     *
     * @param pageSize
     * @param currentPage
     */
    private void queryStores(final String merchNo, int pageSize, int currentPage) {

        loadingDialog = UiTools.createLoadingDialog(this, "读取门店信息...");
        Task newTask = new Task() {

            @Override
            public void prepare() {
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    ServiceReturn sret = StoreManageService.getInstance()
                            .queryStores(merchNo, pageSize, currentPage);
                    if (sret.hasException()) {
                        throw sret.getException();
                    }
                    QueryBatchStoresMsg.QueryBatchStoresResponse response = (QueryBatchStoresMsg.QueryBatchStoresResponse) sret.getResponse();
                    // Left unchanged when the service fails, so storeList stays null and the next
                    // spinner tap tries again.
                    storeList = response.getStores();

                } catch (CommonException e) {
                    UiTools.showPromptOfErrCode(OperatorManageActivity.this, e.getCode());
                }
            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The options open here only after a successful load. Later taps go straight to
                // showStoreOptions.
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
        };
        execute(newTask);

    }

    /**
     * Sends the new state to the server. Only when the response reports success does it write the
     * state into the Operator and redraw the list; otherwise it shows a toast and the Operator
     * keeps its old state.
     */
    private void updateOperatorState(final Operator operator, final String operatorState) {

        final Dialog loadingDialog = UiTools.createLoadingDialog(this, "更新操作员状态...");
        // Submitted to the thread pool directly instead of through execute, with a local dialog so
        // the loadingDialog field is not touched.
        ThreadPoolManager.getThreadPool().process(new Task() {

            @Override
            public void prepare() {
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    ServiceReturn sret = OperatorManageService.getInstance()
                            .updateOperatorInfo(operator, operatorState, null, null, null, false, false);
                    if (sret.hasException()) {
                        throw sret.getException();
                    }
                    UpdateOperatorInfoMsg.UpdateOperatorInfoResponse response =
                            (UpdateOperatorInfoMsg.UpdateOperatorInfoResponse) sret.getResponse();
                    if (response.isUpdateOperatorInfoSuccess()) {
                        operator.setState(operatorState);
                        // notifyDataSetChanged is posted to the main looper so that the ListView
                        // is redrawn on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        UiTools.showToast(context, "更新用户信息出错");
                    }
                } catch (CommonException e) {
                    UiTools.showPromptOfErrCode(OperatorManageActivity.this, e.getCode());
                }

            }

            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent infoIntent = new Intent(this, OperatorInfoActivity.class);
        // Passes the Operator object itself as the extra. The detail screen's result triggers the
        // re-query in onActivityResult.
        infoIntent.putExtra("operator", (Operator) adapter.getItem(position));
        startActivityForResult(infoIntent, QUERY_OPERATOR_REQUEST_CODE);
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates the activity. It is handed to every OperatorListAdapter.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPERTOR_STATE_CHANGED:

                    Operator operator = (Operator) msg.obj;
                    // Only arg1 == 1 means enabled. Any other value, such as 0 or 2, is sent as
                    // "disabled".
                    String operatorState = msg.arg1 == 1 ? "enabled" : "disabled";
                    updateOperatorState(operator, operatorState);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds the names in storeList order so that a chosen position indexes both storeNames and
     * storeList. The spinner is recreated and its listener replaced on every call.
     */
    private void showStoreOptions() {
        final String[] storeNames = new String[storeList.size()];
        for (int i = 0; i < storeList.size(); i++) {
            storeNames[i] = storeList.get(i).getStoreName();
        }


        dialog.create(this
                , null
                , Gravity.CENTER
                , storeNames
        );

        dialog.showAsDropDown(itsStore, true);
        dialog.setOnSpinnerSelectedListener(new SpinnerView.OnSpinnerSelectedListener() {
            @Override
            public void onChoice(int position) {
                itsStore.setText(storeNames[position]);
                itsStore.closeSpinning();
                // Set before the query so that setOperatorMerchantAndStore tags the fetched
                // operators with this store.
                storeSelected = storeList.get(position);

                String storeNo = storeList.get(position).getStoreNo();
                // A store whose cached list is null, because it was never loaded or its load
                // failed, is queried. Any cached list, even an empty one, is shown without a
                // request.
                if (storeOperatorsMap.get(storeNo) == null) {
                    queryOperatorsByStoreNo(storeNo, OPERATOR_PAGE_SIZE, crrentOperatorPage);
                } else {
                    showOpertoreInStore(storeOperatorsMap.get(storeNo));
                }

            }

            @Override
            public void onDismiss() {
                itsStore.closeSpinning();
            }
        });
    }

    /**
     * One spinner, reused by every showStoreOptions call.
     */
    private SpinnerView dialog = new SpinnerView();

    private void showOpertoreInStore(final List<Operator> operatorList) {

        // A new adapter is built for each display and given handler. The list is null when a
        // store's first operator query failed.
        adapter = new OperatorListAdapter(this, handler, operatorList);
        listview.setAdapter(adapter);
    }
}
