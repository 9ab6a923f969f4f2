/*
 * Collects the payee side of an outbound payment and passes it to PaymentPinInputActivity. The
 * fields are account number, account name, bank, province, city and amount, and they fill in the
 * PaymentInfo received from the launching intent. Spinner listeners keep selectedBank,
 * selectedProvince and selectedCity current, and picking a province reloads its cities from
 * AddressDBManager. A contact chosen in PaymentContactsActivity comes back through
 * onActivityResult and fills the form. The next button runs validInput, and forward writes into
 * paymentInfo only when every check passes.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.BankCardEditView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.AddressDBManager;
import com.newland.mpos.jsums.database.BankDBManager;
import com.newland.mpos.jsums.transation.bean.City;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;
import com.newland.mpos.jsums.transation.bean.Province;
import com.newland.mpos.jsums.transation.bean.ReceiptAccount;
import com.newland.mpos.jsums.utils.Util;

import java.util.List;

/**
 * 收款账户信息录入
 */
public class PaymentInfoActivity extends BaseWorkingActivity implements View.OnClickListener {
	
	/**
	 * Request code matched in onActivityResult to recognise a reply from PaymentContactsActivity.
	 */
	private static final int REQ_SELECT_CONTACT = 2;

	/** 常用联系人 */
	private TextView contactTv;
	/** 收款账户银行账号 */
	private BankCardEditView accountNoEt;
	/** 收款账户户名 */
	private EditText accountNameEt;
	/** 收款账户开户银行 */
	private Spinner bankSp;
	/** 省份选择框 */
	private Spinner proviceSp;
	/** 城市选择框 */
	private Spinner citySp;
	/** 交易金额 */
	private EditText amountEt;
	/** 添加常用联系人 */
	private CheckBox addAsContactCb;
	/** 下一步按钮 */
	private Button confirmBtn;
	/** 选中的省份 */
	private String selectedProvince = "";
	/** 选中的城市 */
	private String selectedCity = "";
	/** 选中的银行 */
	private String selectedBank = "";
	/** 省份列表 */
	private List<Province> provinces;
	/** 城市列表 */
	private List<City> cities;
	/** 银行列表 */
	private List<String> banks;
	/** 收款账户信息 */
	private PaymentInfo paymentInfo;
	/** 收款账户银行账号 */
	private String accountNo;
	/** 收款账户户名 */
	private String accountName;
	/** 交易金额 */
	private String transAmount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_payment_info);
		initTopNavigationBar("对外付款", true, false);
		// The caller must supply this extra, because onClick and forward both read and fill it.
		paymentInfo = (PaymentInfo) getIntent().getSerializableExtra("paymentInfo");
		initViews();
	}
	
	private void initViews(){
		contactTv = (TextView)findViewById(R.id.contacts);
		accountNoEt = (BankCardEditView)findViewById(R.id.et_account_no);
		accountNameEt = (EditText)findViewById(R.id.et_account_name);
		amountEt = (EditText)findViewById(R.id.et_amount);
		bankSp = (Spinner)findViewById(R.id.sp_account_bank);
		proviceSp = (Spinner)findViewById(R.id.sp_province);
		citySp = (Spinner)findViewById(R.id.sp_city);
		addAsContactCb = (CheckBox)findViewById(R.id.cb_add_contact);
		confirmBtn = (Button)findViewById(R.id.btn_next);
		confirmBtn.setOnClickListener(this);
		contactTv.setOnClickListener(this);
		amountEt.addTextChangedListener(new MyTextWatcher());
		contactTv.setText(Html.fromHtml("<body><u>常用联系人</u></body>"));
		provinces = AddressDBManager.getInstance(this).getProvince();
		ArrayAdapter<Province> provinceAdapter = new ArrayAdapter<Province>(this,android.R.layout.simple_spinner_item, provinces);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		proviceSp.setPrompt("请选择省份");
		proviceSp.setAdapter(provinceAdapter);
		// Preselects the province at index 9 and then disables the spinner, so the user cannot
		// change the province.
		proviceSp.setSelection(9);
		// This listener loads the selected province's cities, and citySp has no adapter until it
		// fires.
		proviceSp.setOnItemSelectedListener(itemSelectedListener);
		proviceSp.setEnabled(false);
		// The same list backs bankSp, so any index into banks is also a spinner position in
		// setReceiptAccountInfo.
		banks = BankDBManager.getInstance(this).getBanks();
		ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, banks);
		bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSp.setPrompt("请选择开户银行");
		bankSp.setAdapter(bankAdapter);
		bankSp.setOnItemSelectedListener(bankSelectedListener);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId() ){
		case R.id.btn_next:
			forward();
			break;
		case R.id.contacts:
			Intent intent = new Intent(this, PaymentContactsActivity.class);
			intent.putExtra("paymentAccountNo", paymentInfo.getRmtAccNo());
			startActivityForResult(intent, REQ_SELECT_CONTACT);
			break;
		}
	}
	
	/**
	 * Nothing is written or started when validInput fails, because it has already toasted the
	 * reason. Province, city and bank are sent as the listeners last recorded them, starting from
	 * empty strings.
	 */
	private void forward(){
		if(validInput()){
			paymentInfo.setBnyAccNo(accountNo);
			paymentInfo.setBnyAmt(transAmount);
			paymentInfo.setBnyAccName(accountName);
			paymentInfo.setBnyBankName(selectedBank);
			paymentInfo.setProvince(selectedProvince);
			paymentInfo.setCity(selectedCity);
			Intent intent = new Intent(this, PaymentPinInputActivity.class);
			intent.putExtra("paymentInfo", paymentInfo);
			// The checkbox state travels as its own extra rather than inside paymentInfo.
			intent.putExtra("isAddContact", addAsContactCb.isChecked());
			startActivity(intent);
		}
	}
	
	/**
	 * 验证输入内容
	 * @return
	 */
	private boolean validInput(){
		// Each failed check throws with its message, so only the first failure is toasted and
		// false is returned. Empty checks run before format checks, so a blank field is reported
		// as empty rather than invalid.
		boolean isValid = true;
		// Spaces are stripped, so an entry shown as 6222 0000 1111 is checked and sent as
		// 622200001111.
		accountNo = accountNoEt.getText().toString().trim().replaceAll(" ", "");
		accountName = accountNameEt.getText().toString().trim();
		// The amount is normalised by Util.formatAmount before any check, so the checks and
		// forward both see the formatted value.
		transAmount = Util.formatAmount(amountEt.getText().toString().trim());
		try {
			if(Util.isEmpty(accountNo)){
				throw new Exception("帐号不能为空");
			}
			if(Util.isEmpty(accountName)){
				throw new Exception("帐户名不能为空");
			}
			if(Util.isEmpty(transAmount)){
				throw new Exception("金额不能为空");
			}
			if(!Util.checkCardNumber(accountNo)){
				throw new Exception("银行卡号不合法");
			}
			if(!Util.isAmountVaild(transAmount)){
				throw new Exception("金额不合法");
			}
			// Upper limit in the same unit as the entered amount: 50000.00 passes and 50000.01 is
			// rejected.
			if(Double.parseDouble(transAmount) > 50000){
				throw new Exception("付款金额不能超过5万");
			}
		} catch (Exception e) {
			isValid = false;
			UiTools.showToast(this, e.getMessage());
		}
		return isValid;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to REQ_SELECT_CONTACT with result code 4102 carries a contact; any other
		// result leaves the form unchanged.
		if(requestCode == REQ_SELECT_CONTACT && resultCode == 4102){
			ReceiptAccount contact = (ReceiptAccount)data.getSerializableExtra("receiptAccount");
			setReceiptAccountInfo(contact);
		}
	}
	
	/**
	 * 将收款账户信息显示在控件上
	 * @param contact
	 */
	private void setReceiptAccountInfo(ReceiptAccount contact){
		accountNameEt.setText(contact.getBnyAccName());
		accountNoEt.setText(Util.formatBankNo(contact.getBnyAccNo()));
		String bankName = contact.getBnyBankName();
		// The bank is matched by exact name, and if no entry matches, bankSp keeps its current
		// selection.
		for(int i = 0; i < banks.size(); i++){
			if(banks.get(i).equals(bankName)){
				bankSp.setSelection(i);
				break;
			}
		}
		String city = contact.getCity();
		// Uses the cities loaded by the province listener and matches the city by name in the same
		// way; the province itself is not changed.
		for(int i = 0; i < cities.size(); i++){
			if(cities.get(i).getCityName().equals(city)){
				citySp.setSelection(i);
				break;
			}
		}
	}

	/** 选择省份监听器 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			Spinner spProvince = (Spinner) parent;
			Province province = (Province) spProvince
					.getItemAtPosition(position);
			selectedProvince = province.getProName();
			// The province's proSort value, not its spinner position, is the key for looking up
			// its cities.
			int pid = province.getProSort();
			cities = AddressDBManager.getInstance(
					PaymentInfoActivity.this).getCityByPid(pid);
			ArrayAdapter<City> cityAdapter = new ArrayAdapter<City>(
					PaymentInfoActivity.this,
					android.R.layout.simple_spinner_item, cities);
			cityAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			citySp.setPrompt("请选择地市");
			// A fresh adapter replaces the previous province's cities, and selectedCity keeps its
			// old value until the city listener next fires.
			citySp.setAdapter(cityAdapter);
			citySp.setOnItemSelectedListener(citySelectedListener);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/** 选择地市监听器 */
	private AdapterView.OnItemSelectedListener citySelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			Spinner spCity = (Spinner) parent;
			City city = (City) spCity.getItemAtPosition(position);
			selectedCity = city.getCityName();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/** 选择开户银行监听器*/
	private AdapterView.OnItemSelectedListener bankSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			Spinner spBank = (Spinner) parent;
		    selectedBank = (String) spBank.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * 输入框输入监听事件，限制用户输入小数点后的位数
	 *
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Digits beyond two after the point are cut off. For "12.345" the point is at index 2,
			// and 6 - 1 - 2 = 3 > 2, so the text becomes "12.34" with the cursor at its end.
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					amountEt.setText(s);
					amountEt.setSelection(s.length());
				}
			}

			// A lone point becomes "0." with the cursor after it.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				amountEt.setText(s);
				amountEt.setSelection(2);
			}

			// A leading zero may only be followed by a point, so "05" is cut back to "0" while
			// "0.5" is kept.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					amountEt.setText(s.subSequence(0, 1));
					amountEt.setSelection(1);
					return;
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
}
