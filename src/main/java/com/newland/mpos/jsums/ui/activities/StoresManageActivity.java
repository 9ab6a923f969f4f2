/*
 * Shows the current user's merchant name and a list of that merchant's stores, loaded in the
 * background in one of two ways chosen by user type. Merchant managers get a batch query by
 * merchant number; any other user is cast to Operator and gets only their own store. Each query
 * runs as a Task: prepare shows a loading dialog, run calls StoreManageService and fills stores,
 * then messages mHandler to bind the list, and destroy dismisses the dialog. Tapping a row opens
 * StoreInfoActivity with the store and its position, and a result code of 2 writes the edited name
 * back into that list entry.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.StoreManageService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.impl.QueryBatchStoresMsg;
import com.newland.mpos.jsums.transation.msg.impl.QuerySingleStoreMsg;
import com.newland.mpos.jsums.ui.adapter.StoreListAdapter;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门店管理界面
 */
public class StoresManageActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener {

    private ListView storesLv;

    /**
     * Shared by the query tasks, the handler, the row click and the result callback; it stays null
     * until a query succeeds, and list positions index straight into it.
     */
    private List<Store> stores;

    /**
     * Passed as both the page size and the page number of the batch query, so both are 0.
     */
    private static final int STORES_PAGE_SIZE = 0;

    /**
     * Request code for StoreInfoActivity, matched in onActivityResult.
     */
    private static final int REQ_STORE_INFO = 2;

    private StoreListAdapter adapter;

    private Logger logger = LoggerFactory.getLogger(StoresManageActivity.class);

    private TextView mrchNameTv;

    private User user;

    /**
     * The message code mHandler watches for to bind the loaded stores to the list.
     */
    private static final int QUERY_STORES_SUCCESSFUL = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores);
        initTopNavigationBar("门店管理");
        // Has to run before the branch below, because initViews is what loads user.
        initViews();
        if (user.getUserType() == User.UserType.MERCH_MANAGER){
            queryStores(user.getMerchant().getMrchNo(), STORES_PAGE_SIZE,
                    STORES_PAGE_SIZE);
        }else {
            // Any user type other than merchant manager goes here, and the query casts that user
            // to Operator.
            querySingleStore();
        }
    }

    private void initViews(){
        user = App.getInstance().getCurrentUser();
        storesLv = (ListView)findViewById(R.id.lv_stores);
        storesLv.setOnItemClickListener(this);
        mrchNameTv = (TextView)findViewById(R.id.tv_mrch_name);
        mrchNameTv.setText(user.getMerchant().getMrchName());
    }

    private void querySingleStore() {
        final Dialog loadingDialog = UiTools.createLoadingDialog(
                StoresManageActivity.this, "读取门店信息...");
        execute(new Task() {
            public void prepare() {
                loadingDialog.show();
            }

            public void run() {
                try {
                    // The store number comes from the operator's own store, so the result is a
                    // list of exactly one store.
                    String storeNo = ((Operator) user).getStore().getStoreNo();
                    ServiceReturn sret = StoreManageService.getInstance().
                            querySingleStore(storeNo);
                    // A failure carried in the service return is rethrown so the catch below
                    // handles it like any other CommonException.
                    if (sret.hasException()) {
                        throw sret.getException();
                    }
                    QuerySingleStoreMsg.QuerySingleStoreResponse response =
                            (QuerySingleStoreMsg.QuerySingleStoreResponse)sret.getResponse();
                    List<Store> storeList = new ArrayList<Store>();
                    storeList.add(response.getStore());
                    // The field is replaced only after the new list is complete, and the list is
                    // bound on the handler's thread rather than here.
                    stores = storeList;
                    mHandler.sendEmptyMessage(QUERY_STORES_SUCCESSFUL);
                } catch (CommonException e) {
                    // On failure no message is sent, so the list stays empty; confirming the
                    // prompt closes this screen.
                    UiTools.showPromptOfErrCode(StoresManageActivity.this,e.getCode(),
                            new CommonDialogClickListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }

            // Dismisses the dialog shown in prepare, checking first that it is still showing.
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            public Date getCreateTaskDate() {
                return null;
            }

            public int getTimeout() {
                return 0;
            }
        });
    }




  /**
   * Same flow as querySingleStore, but the service returns a list of stores for the merchant
   * instead of one store.
   */
  private void queryStores(final String merchNo, final int pageSize, final int page){
      final Dialog loadingDialog = UiTools.createLoadingDialog(
              StoresManageActivity.this, "读取门店信息...");
      execute(new Task() {
          public void prepare() {
              loadingDialog.show();
          }

          public void run() {
              try {
                  ServiceReturn sret = StoreManageService.getInstance().
                          queryStores(merchNo, pageSize, page);
                  if (sret.hasException()) {
                      throw sret.getException();
                  }
                  QueryBatchStoresMsg.QueryBatchStoresResponse response =
                          (QueryBatchStoresMsg.QueryBatchStoresResponse)sret.getResponse();
                  // The response's list becomes stores as is, so the adapter and later edits work
                  // on this same list.
                  stores = response.getStores();
                  mHandler.sendEmptyMessage(QUERY_STORES_SUCCESSFUL);
              } catch (CommonException e) {
                       UiTools.showPromptOfErrCode(StoresManageActivity.this,e.getCode(),
                                  new CommonDialogClickListener() {
                                      @Override
                                      public void onOk() {
                                          finish();
                                      }

                                      @Override
                                      public void onCancel() {

                                      }
                                  });
              }
          }

          public void destroy() {
              if (loadingDialog != null && loadingDialog.isShowing()) {
                  loadingDialog.dismiss();
              }
          }

          public Date getCreateTaskDate() {
              return null;
          }

          public int getTimeout() {
              return 0;
          }
      });
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the thread that created
     * the activity; that is why the adapter and ListView are only touched here and not in the
     * task.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_STORES_SUCCESSFUL:
                    // A new adapter is built on each success, wrapping the current stores list.
                    adapter = new StoreListAdapter(StoresManageActivity.this, stores);
                    storesLv.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into stores, which assumes the adapter shows stores in
        // list order with no header rows.
        Store store = stores.get(position);
        Intent intent = new Intent(this,StoreInfoActivity.class);
        intent.putExtra("store",store);
        // The position is sent along so the result can say which entry to update.
        intent.putExtra("index",position);
        startActivityForResult(intent,REQ_STORE_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_STORE_INFO:
                //门店资料修改成功
                if (resultCode == 2){
                  String storeName = data.getStringExtra("changedStoreName");
                    // Defaults to 0 when no index extra is present, so the first store would be
                    // the one renamed.
                    int index = data.getIntExtra("index",0);
                    // The store is changed in place, so the adapter that already wraps stores sees
                    // the new name.
                    Store  store = stores.get(index);
                    store.setStoreName(storeName);
                    stores.set(index, store);
                    logger.debug("update store name:"+stores.get(index).getStoreName());
                    if (adapter == null) {
                        adapter = new StoreListAdapter(StoresManageActivity.this, stores);
                    }
                    // Redraws the list from the updated stores entry.
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
