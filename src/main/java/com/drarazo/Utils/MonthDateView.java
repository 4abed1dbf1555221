package com.drarazo.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid: a header row of weekdays (Sunday first), then up to six weeks of days.
 * A tap on a day selects it; marked days carry a dot, the selected day sits in a filled circle
 * and today's number is coloured. It starts on today.
 */
public class MonthDateView extends View {
	private static final String[] WEEK_HEADER = {"日", "一", "二", "三", "四", "五", "六"};
	private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	/** The header row and six rows of weeks. */
	private static final int ROWS = 7;
	private static final int COLUMNS = 7;

	private int mSelYear, mSelMonth, mSelDay;
	private int mCurrYear, mCurrMonth, mCurrDay;
	private List<Integer> daysHasThingList = new ArrayList<Integer>();
	private TextView dateText, weekText;
	private DateClick dateClick;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private float downX, downY;

	/** Told when a day has been tapped and selected. */
	public interface DateClick {
		void onClickOnDate();
	}

	/**
	 * Without text views or a listener the view still starts on today's month with today selected,
	 * because setToday runs here.
	 */
	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		setToday();
	}

	private void setToday() {
		Calendar now = Calendar.getInstance();
		mCurrYear = now.get(Calendar.YEAR);
		mCurrMonth = now.get(Calendar.MONTH);
		mCurrDay = now.get(Calendar.DAY_OF_MONTH);
		mSelYear = mCurrYear;
		mSelMonth = mCurrMonth;
		mSelDay = mCurrDay;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Width is whatever the parent offers. Height asks for 40dp per row, so 280dp for the
		// seven rows, unless the spec fixes it.
		int height = resolveSize((int) (ROWS * 40 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float columnWidth = getWidth() / (float) COLUMNS;
		float rowHeight = getHeight() / (float) ROWS;
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Ascent is negative, so adding half of -(ascent + descent) to a y centres the glyphs on
		// that y.
		float baseline = -(metrics.ascent + metrics.descent) / 2;

		textPaint.setColor(Color.GRAY);
		for (int i = 0; i < COLUMNS; i++) {
			canvas.drawText(WEEK_HEADER[i], columnWidth * (i + 0.5f), rowHeight / 2 + baseline, textPaint);
		}

		int offset = getFirstDayOffset();
		int days = getDaysInMonth(mSelYear, mSelMonth);
		float radius = Math.min(columnWidth, rowHeight) * 0.4f;
		for (int day = 1; day <= days; day++) {
			// Cells are counted from the first grid cell. With offset 3 (month starts Wednesday),
			// day 1 is index 3 and day 5 is index 7, the first cell of the second week.
			int index = offset + day - 1;
			float x = columnWidth * (index % COLUMNS + 0.5f);
			// Adding 1.5 rows skips the header row and reaches the middle of the week row.
			float y = rowHeight * (index / COLUMNS + 1.5f);
			boolean today = mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay;
			// The selected day takes the filled circle and white text even when it is also today.
			if (day == mSelDay) {
				circlePaint.setColor(Color.rgb(0x2e, 0x8b, 0x57));
				canvas.drawCircle(x, y, radius, circlePaint);
				textPaint.setColor(Color.WHITE);
			} else if (today) {
				textPaint.setColor(Color.rgb(0xe6, 0x5c, 0x00));
			} else {
				textPaint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), x, y + baseline, textPaint);
			// The list holds day numbers of the shown month; contains boxes day into an Integer.
			if (daysHasThingList.contains(day)) {
				// On the selected day the dot is white so it shows on the filled circle.
				circlePaint.setColor(day == mSelDay ? Color.WHITE : Color.rgb(0xe6, 0x5c, 0x00));
				canvas.drawCircle(x, y + radius * 0.7f, 2 * density, circlePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Consuming the down event is what brings the later up event here.
			return true;
		case MotionEvent.ACTION_UP:
			// a tap, not a drag: the day under the finger becomes the selected one
			if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
				selectDayAt(event.getX(), event.getY());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void selectDayAt(float x, float y) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// A tap at x == width would give column 7, so it is held to the last column.
		int column = Math.min((int) (x * COLUMNS / getWidth()), COLUMNS - 1);
		// The header row comes out as -1 and is ignored below.
		int row = (int) (y * ROWS / getHeight()) - 1;
		if (row < 0 || column < 0) {
			return;
		}
		// This reverses onDraw's layout. With offset 3, row 1 column 0 gives 7 - 3 + 1 = day 5;
		// empty cells give days outside 1..month length.
		int day = row * COLUMNS + column - getFirstDayOffset() + 1;
		if (day < 1 || day > getDaysInMonth(mSelYear, mSelMonth)) {
			return;
		}
		mSelDay = day;
		showSelected();
		if (dateClick != null) {
			dateClick.onClickOnDate();
		}
	}

	/** Columns left empty before day 1 (0 when the month starts on a Sunday). */
	private int getFirstDayOffset() {
		Calendar calendar = Calendar.getInstance();
		// Clearing first drops the current time fields, so only the date set below counts.
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, 1);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, giving 0..6.
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Puts the selected date and weekday into the text views and redraws. */
	private void showSelected() {
		if (dateText != null) {
			// mSelMonth is 0-based, hence the +1 shown.
			dateText.setText(mSelYear + "年" + (mSelMonth + 1) + "月" + mSelDay + "日");
		}
		if (weekText != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(mSelYear, mSelMonth, mSelDay);
			// WEEK_NAMES starts on Sunday, matching DAY_OF_WEEK - SUNDAY.
			weekText.setText(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
		}
		invalidate();
	}

	/** Moves to another month, keeping the selected day number where that month has it. */
	private void setMonth(int year, int month) {
		mSelYear = year;
		mSelMonth = month;
		// Example: day 31 moved to a 30-day month becomes 30.
		mSelDay = Math.min(mSelDay, getDaysInMonth(year, month));
		showSelected();
	}

	/** The text views that show the selected date and its weekday. */
	public void setTextView(TextView dateText, TextView weekText) {
		this.dateText = dateText;
		this.weekText = weekText;
		showSelected();
	}

	/** Days of the shown month to mark. */
	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		this.daysHasThingList = daysHasThingList;
		invalidate();
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public int getmSelYear() {
		return mSelYear;
	}

	/** The selected month, 0 for January. */
	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	/** Shows the previous month. */
	public void onLeftClick() {
		if (mSelMonth == Calendar.JANUARY) {
			setMonth(mSelYear - 1, Calendar.DECEMBER);
		} else {
			setMonth(mSelYear, mSelMonth - 1);
		}
	}

	/** Shows the next month. */
	public void onRightClick() {
		if (mSelMonth == Calendar.DECEMBER) {
			setMonth(mSelYear + 1, Calendar.JANUARY);
		} else {
			setMonth(mSelYear, mSelMonth + 1);
		}
	}

	/** Shows the month of today with today selected. */
	public void setTodayToView() {
		setToday();
		showSelected();
	}
}
