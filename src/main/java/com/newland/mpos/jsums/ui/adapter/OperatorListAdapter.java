/*
 * Lists operators, showing each one as a row with a fixed icon, the operator name and a switch.
 * The switch is on when the operator's state is "enabled". Toggling a switch does not change the
 * Operator here; it posts a message through the handler given to the constructor, so that
 * handler's owner applies the change. The list reference is kept as given and never replaced by
 * this class.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.SwitchButton;
import com.newland.mpos.jsums.ui.activities.OperatorManageActivity;
import com.newland.mpos.jsums.ui.entity.Operator;

import java.util.List;

public class OperatorListAdapter extends BaseAdapter {

	private List<Operator> operatorList;
	private Context context;
	private Handler handler;

	public OperatorListAdapter(Context context, Handler handler, List<Operator> operatorList) {
		this.context = context;
		this.handler = handler;
		this.operatorList = operatorList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return operatorList == null ? 0 : operatorList.size();
	}

	@Override
	public Object getItem(int position) {
		return operatorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.operator_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.operator_name);
			holder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchbutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the switch listener below can capture the operator at this position.
		final Operator operator = operatorList.get(position);

		holder.icon.setImageResource(R.drawable.icon_operator);
		holder.text.setText(operator.getOperName());

		// Set on every bind so a recycled row is always shown, whatever its view last held.
		holder.switchButton.setVisibility(View.VISIBLE);
		// Only the exact string "enabled" turns the switch on; any other state, including null,
		// shows as off.
		holder.switchButton.setChecked("enabled".equals(operator.getState()));
		// A new listener is attached on every bind, so a recycled row reports the operator now at
		// this position rather than the one it was first built for.
		holder.switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void onChanged(SwitchButton view, boolean checkState) {
				// OperatorManageActivity's handler applies the state change; obj carries the
				// operator and arg1 is 1 for on, 0 for off.
				Message message = handler.obtainMessage(OperatorManageActivity.MSG_OPERTOR_STATE_CHANGED);
				message.obj = operator;
				message.arg1 = checkState ? 1 : 0;
				message.sendToTarget();
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView text;
		SwitchButton switchButton;
	}
}
