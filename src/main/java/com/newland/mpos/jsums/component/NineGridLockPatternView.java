/*
 * Draws a three-by-three dot grid and turns a finger stroke into an ordered list of dots. Touch
 * events add dots through addCellAtTouch, which keeps the pattern list and the selected grid in
 * step. onDraw then paints the lines between the chosen dots, a live line to the finger while
 * drawing, and the dots themselves. A new touch clears the previous pattern and the display mode.
 * The nested utility class stores and compares a user's pattern as a digit string in shared
 * preferences.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NineGridLockPatternView
 * @Description: 九宫格手势图案：手指按下开始，划过的点依次连成图案，松开时回调 onPatternDetected。
 *               划过两点正中的点时该点也算入。DisplayMode.Wrong 时图案显示为红色，下次按下时清除。
 */
public class NineGridLockPatternView extends View {
	private ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirror of the pattern for quick lookup: a dot is true exactly when it is in the list, so
	 * each dot can appear only once.
	 */
	private boolean[][] selected = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener listener;
	private boolean inProgress;
	private float touchX;
	private float touchY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NineGridLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		selected = new boolean[3][3];
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/**
	 * Square: the smaller of the two sizes it is given.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures normally, then cuts the larger side down, e.g. 600 by 800 becomes 600 by 600.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke drops the old pattern and resets the display mode to Correct.
			clearPattern();
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			addCellAtTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			addCellAtTouch();
			break;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			// A stroke that hit no dot reports nothing. The listener gets a copy, so later clears
			// do not change its list.
			if (listener != null && !pattern.isEmpty()) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			// A cancelled stroke is discarded without calling the listener.
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * A touch within a third of a cell's size from a free dot's centre adds that dot; a dot right
	 * between it and the last one (e.g. 1 between 0 and 2) comes first if it is free.
	 */
	private void addCellAtTouch() {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		int column = (int) (touchX / cellWidth);
		int row = (int) (touchY / cellHeight);
		// Touches left of or above the view, beyond the third row or column, or on a dot already
		// chosen add nothing. The negative check is needed because the int cast turns -0.5 into 0.
		if (touchX < 0 || touchY < 0 || row > 2 || column > 2 || selected[row][column]) {
			return;
		}
		float dx = touchX - (column + 0.5f) * cellWidth;
		float dy = touchY - (row + 0.5f) * cellHeight;
		// The hit radius is a third of the smaller cell side, e.g. 100-pixel cells need a touch
		// within about 33 pixels of the centre.
		float radius = Math.min(cellWidth, cellHeight) / 3;
		if (dx * dx + dy * dy > radius * radius) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int rows = last.row + row;
			int columns = last.column + column;
			// When both index sums are even, the two dots are two steps apart on a row, column or
			// diagonal, with a dot at the midpoint; e.g. last (0,0) and new (2,2) add (1,1) first.
			// Neighbouring dots give an odd sum and add nothing.
			if (rows % 2 == 0 && columns % 2 == 0 && !selected[rows / 2][columns / 2]) {
				addCell(new Cell(rows / 2, columns / 2));
			}
		}
		addCell(new Cell(row, column));
	}

	private void addCell(Cell cell) {
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		// Dots use a quarter of the smaller cell side, smaller than the touch radius; lines are a
		// third of that radius thick.
		float radius = Math.min(cellWidth, cellHeight) / 4;
		int color = getResources().getColor(displayMode == DisplayMode.Wrong ? R.color.text_red_color
				: R.color.title_blue);
		paint.setStrokeWidth(radius / 3);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1);
			Cell to = pattern.get(i);
			canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
					(to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine((last.column + 0.5f) * cellWidth, (last.row + 0.5f) * cellHeight, touchX, touchY, paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Chosen dots take the mode colour and the others are grey; dots are drawn after
				// the lines so they sit on top.
				paint.setColor(selected[row][column] ? color : Color.GRAY);
				canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
			}
		}
	}

	/**
	 * 图案中的一个点，行、列从 0 到 2
	 */
	public static class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// A unique index from 0 to 8, the same number that patternToString stores.
			return row * 3 + column;
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * @ClassName: NineGridLockPatternUtils
	 * @Description: 当前登录用户的手势图案，存在默认 SharedPreferences 里，键为“登录名 + lockPattern”，值为各点序号（行×3+列）连成的串
	 */
	public static class NineGridLockPatternUtils {
		private SharedPreferences sp;

		public NineGridLockPatternUtils(Context context) {
			sp = PreferenceManager.getDefaultSharedPreferences(context);
		}

		private String key() {
			// The key includes the current login name, so each user has a separate entry.
			return App.getInstance().getCurrentUser().getLoginName() + "lockPattern";
		}

		public boolean savedPatternExists() {
			return sp.contains(key());
		}

		public void saveLockPattern(List<Cell> pattern) {
			// commit writes synchronously and replaces any earlier pattern for this user.
			sp.edit().putString(key(), patternToString(pattern)).commit();
		}

		public boolean checkPattern(List<Cell> pattern) {
			// Gives false when nothing is saved, since the built string is never null; e.g. the
			// top row drawn left to right is "012".
			return patternToString(pattern).equals(sp.getString(key(), null));
		}

		private static String patternToString(List<Cell> pattern) {
			StringBuilder sb = new StringBuilder();
			for (Cell cell : pattern) {
				// The dot index is row times three plus column, so each dot is a single digit.
				sb.append(cell.row * 3 + cell.column);
			}
			return sb.toString();
		}
	}
}
