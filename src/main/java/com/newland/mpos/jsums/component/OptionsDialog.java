package com.newland.mpos.jsums.component;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: OptionsDialog
 * @Description: 选项对话框：ListDialog 的列表加可选的标题，点一项即回调它的下标并关闭。选项自带“取消”项，所以不显示 ListDialog 的取消按钮
 */
public class OptionsDialog extends ListDialog {
	private OnOptionsClickedListener listener;

	/**
	 * title may be null for a dialog without a title.
	 */
	public OptionsDialog(Context context, OnOptionsClickedListener listener, String title,
			String... options) {
		super(context, options);
		this.listener = listener;
		if (title == null) {
			findViewById(R.id.tv_message).setVisibility(View.GONE);
		} else {
			setMessage(title);
		}
		// The options carry their own cancel entry, so ListDialog's cancel button is hidden for
		// every OptionsDialog.
		findViewById(R.id.cancel).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The listener may be null. The click then does only what ListDialog's own onItemClick
		// does.
		if (listener != null) {
			listener.onOptionsClicked(view, position);
		}
	}

	public interface OnOptionsClickedListener {
		void onOptionsClicked(View view, int index);
	}
}
