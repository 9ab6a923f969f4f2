package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: TableContain
 * @Description: 凭证、账单的两列表格，每行左边是标签，右边是内容，内容过长时换行
 */
public class TableContain extends TableLayout {

	public TableContain(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the content column (1) shrinks and stretches. Long content wraps inside its row and
		// fills the width left by the labels.
		setColumnShrinkable(1, true);
		setColumnStretchable(1, true);
	}

	/**
	 * Both texts in R.color.text_color, not bold.
	 */
	public void addRow(String label, String content) {
		int color = getResources().getColor(R.color.text_color);
		addRow(label, color, false, content, color, false);
	}

	/**
	 * The colours are colour values (not resource ids); a true flag makes that text bold.
	 */
	public void addRow(String label, int labelColor, boolean labelBold, String content,
			int contentColor, boolean contentBold) {
		TableRow row = new TableRow(getContext());
		row.addView(cell(label, labelColor, labelBold));
		row.addView(cell(content, contentColor, contentBold));
		addView(row);
	}

	private TextView cell(String text, int color, boolean bold) {
		TextView tv = new TextView(getContext());
		// Each cell reads margin_small and uses it on all four sides.
		int padding = getResources().getDimensionPixelSize(R.dimen.margin_small);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText(text);
		tv.setTextColor(color);
		// Fake bold thickens the strokes of the current typeface instead of switching to a bold
		// typeface.
		tv.getPaint().setFakeBoldText(bold);
		return tv;
	}
}
