/*
 * Captures a handwritten signature in landscape, uploads it for a transaction, and returns a
 * scaled copy to the caller. On confirm, the pad's bitmap is PNG-encoded into a hex string for
 * upload and decoded back into temp, which is then scaled to a small preview. sendESignature posts
 * the hex data, with the transaction's type and reference number, from a thread-pool Task. A
 * successful response, or an accepted ELECSIGN_EXIST prompt, calls forward, which returns the
 * preview as the "image" extra with RESULT_SIGN_SUCCESS and finishes.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.HandwritePad;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.ElecsignUploadMsg;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;
import com.newland.util.CodecUtils;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.apache.http.client.methods.HttpPost;

/**
 * 电子签名界面.
 */
public class SignatureActivity extends BaseAboutTransActivity implements View.OnClickListener {

	private Logger logger = LoggerFactory.getLogger(SignatureActivity.class);

	/**
	 * Result code the caller receives along with the scaled signature bitmap in the "image" extra.
	 */
	public static final int RESULT_SIGN_SUCCESS = 0x2;

	private static final int SEND_SUCCESSFUL = 0x10;
	private Button btnReset, btnConfirm;
	private HandwritePad pad;
	private String transRefNo;
	private TransType transType;

	/**
	 * Hex text of the PNG bytes, set on confirm and read by the upload task.
	 */
	private String elecsignData = "";
	private Bitmap bitmap;
	private Dialog loadingDialog;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_SUCCESSFUL:
				loadingDialog.dismiss();
				forward();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_signature);

		initViews();
	}

	private void initViews() {

		transRefNo = getIntent().getStringExtra("transRefNo");
		transType = (TransType) getIntent().getSerializableExtra("tranType");

		pad = (HandwritePad) findViewById(R.id.write_pad);
		btnReset = (Button) findViewById(R.id.btn_reset);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);

		btnReset.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			try {
				Bitmap bitmap = pad.getCachebBitmap();
				if (bitmap != null) {

					elecsignData = calElecsignData(bitmap);
					logger.debug(elecsignData);

					// Must follow calElecsignData, which sets temp from the encoded PNG; scaling
					// that decoded copy gives the bitmap that forward returns.
					this.bitmap = scaleDownBitmap(temp, 40);

					sendESignature();
				} else {
					UiTools.showToast(this, "请在空白区签名!");
				}

			} catch (Exception e) {

				e.printStackTrace();
				// Any exception while encoding, scaling or starting the upload clears the pad so
				// the user signs again.
				UiTools.showComfirmDialog(this, "签名不正确，请重新签名！");
				pad.clear();
			}
			break;
		case R.id.btn_reset:
			pad.clear();
			break;
		}
	}

	private void sendESignature() {
		loadingDialog = LoadingDialog.create(this, "电子签名上送中...");

		ThreadPoolManager.getThreadPool().process(new Task() {

			@Override
			public void run() {
				ElecsignUploadMsg request = new ElecsignUploadMsg();
				request.setWebServiceURL(App.webServiceURL);
				request.setVersion(App.webServiceVersion);
				request.setAccessToken(accessToken);
				request.setDate(Util.date());
				// Only CONSUME is sent as "consume"; every other transaction type is sent as
				// "cancel".
				if (transType == TransType.CONSUME) {
					request.setTransType("consume");
				} else {
					request.setTransType("cancel");
				}
				request.setTransRefNo(transRefNo);
				request.setElecsignData(elecsignData);

				HttpTransfer<HttpPost> ht = new HttpTransfer<HttpPost>();

				try {
					ElecsignUploadMsg.ElecsignResponse response = (ElecsignUploadMsg.ElecsignResponse) ht.transate(request);
					if (response.isSuccessful()) {

						forward();
					}
				} catch (CommonException e) {
					e.printStackTrace();
					// For ELECSIGN_EXIST, the user can still accept and go on as though the upload
					// had worked.
					if (e.getCode() == ExceptionCode.ELECSIGN_EXIST) {
						UiTools.showPromptOfErrCode(SignatureActivity.this, e.getCode(), new CommonDialogClickListener() {
							@Override
							public void onOk() {
								forward();
							}

							@Override
							public void onCancel() {
							}
						});
					} else {
						UiTools.showPromptOfErrCode(SignatureActivity.this, e.getCode());

					}
				}
			}

			@Override
			public void prepare() {
				loadingDialog.show();

			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void destroy() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});

	}

	/**
	 * bitmap must already be set by the confirm handler; it is passed whole as a parcelable extra.
	 */
	private void forward() {
		Intent data = new Intent();
		data.putExtra("image", bitmap);
		logger.debug("bitmap size: " + bitmap.getRowBytes());
		setResult(RESULT_SIGN_SUCCESS, data);
		finish();
	}

	/**
	 * 将图片按照某个比例进行缩小
	 * 
	 * @param photo
	 * @param newHeight
	 * @return
	 */
	private Bitmap scaleDownBitmap(Bitmap photo, float newHeight) {

		// Target height is newHeight in density-independent pixels, and the width keeps the aspect
		// ratio using integer division. For example, density 2.0 and newHeight 40 give h = 80, and
		// a 600x300 signature becomes 600 * 80 / 300 = 160 wide.
		final float densityMultiplier = getResources().getDisplayMetrics().density;
		int h = (int) (newHeight * densityMultiplier);
		int w = photo.getWidth() * h / photo.getHeight();

		photo = Bitmap.createScaledBitmap(photo, w, h, true);
		return photo;
	}

	/**
	 * Decoded copy of the uploaded PNG, set by calElecsignData and scaled in onClick.
	 */
	Bitmap temp;

	private String calElecsignData(Bitmap bmp) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored. The same bytes feed both the hex upload
		// string and the decoded temp.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] bs = bos.toByteArray();
		temp = BitmapFactory.decodeByteArray(bs, 0, bs.length);

		return CodecUtils.hexString(bs);
	}

}
