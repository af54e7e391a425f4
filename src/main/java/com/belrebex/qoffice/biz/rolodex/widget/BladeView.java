/*
 * Draws a vertical index strip of letters and turns a finger's vertical position on it into a
 * letter selection. Each letter gets one of 27 equal height slots, and a shorter list is centred
 * in those slots. Touch handling maps Y to a letter index, tells the listener, shows a centred
 * popup with the letter and redraws the strip with that letter highlighted. On release the
 * highlight is cleared at once and the popup is dismissed 800 ms later by a posted runnable.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belrebex.qoffice.util.CommonUtils;

public class BladeView extends View {
	private LetterSelectListener listener;
	PopupWindow popupWindow;
	private TextView overlayText;

	private Context context;
	/**
	 * Default list of 27 entries. Drawing and hit testing always divide the height into 27 slots,
	 * whatever the list length.
	 */
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	/**
	 * Index into letters of the highlighted entry, or -1 when nothing is highlighted.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;

	private Handler handler = new Handler();
	/**
	 * Posted on release. It clears the highlight index and hides the popup if one was ever
	 * created.
	 */
	Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			BladeView.this.selectedIndex = -1;
			if (BladeView.this.popupWindow != null) {
				BladeView.this.popupWindow.dismiss();
			}
		}
	};

	public BladeView(Context context) {
		super(context);
		this.context = context;
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Replaces the letter list. A list shorter than 27 is centred vertically. The view is not
	 * invalidated here.
	 */
	public void setBList(String[] ba) {
		this.letters = ba;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Slot height in whole pixels. For example, a height of 540 gives 20 px per slot.
		int singleHeight = height / 27;
		for (int i = 0; i < letters.length; i++) {
			// The text size is set only when a slot is taller than 5 px. Otherwise the paint keeps
			// its reset default size.
			if (singleHeight - 5 > 0) {
				LogUtils.d("TextSize:" + (singleHeight - 3));
				paint.setTextSize(singleHeight - 3);
			}
			paint.setColor(Color.parseColor("#999999"));
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#fa565a"));
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Baseline of slot i, shifted down by whole slots to centre a short list. With 20 px
			// slots and 7 letters, (27-7)/2 = 10, so letter 0 sits at 20 + 200 = 220.
			float yPos = singleHeight * i + singleHeight + (27 - letters.length)
					/ 2 * singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resets colour, bold and antialias so the highlight colour does not carry over to the
			// next letter.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float y = ev.getY();
		final int oldSelectedIndex = selectedIndex;
		int item = (int) ((y / getHeight()) * 27);
		LogUtils.d("item:" + item + ",LastItem:" + (item - (27 - letters.length) / 2));
		item = item - (27 - letters.length) / 2;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldSelectedIndex != item) {// 只有和刚才的位置不一样的才加载拼音显示窗口
				// Touches above or below the drawn letters give indexes out of range and are
				// ignored.
				if (item >= 0 && item < letters.length) {
					selectLetter(item);
					selectedIndex = item;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != item) {// 只有和刚才的位置不一样的才加载拼音显示窗口
				if (item >= 0 && item < letters.length) {
					selectLetter(item);
					selectedIndex = item;
					invalidate();
				}
			}
			break;

		// Clears the highlight at once but leaves the popup up for 800 ms.
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			scheduleOverlayDismiss();
			invalidate();
			break;
		}
		// Always consumes the event, so the strip keeps receiving the whole gesture.
		return true;
	}

	/**
	 * Builds the 70 dp popup and its TextView once, then reuses them. A pending dismiss is removed
	 * only when the popup is first created.
	 */
	private void showOverlay(String text) {
		if (popupWindow == null) {
			handler.removeCallbacks(dismissRunnable);
			overlayText = new TextView(getContext());
			overlayText.setBackgroundColor(Color.parseColor("#55888888"));
			overlayText.setTextColor(Color.parseColor("#77fa565a"));
			overlayText.setTextSize(30);
			overlayText.setGravity(Gravity.CENTER);
			popupWindow = new PopupWindow(overlayText,
					CommonUtils.dipToPixels(context, 70),
					CommonUtils.dipToPixels(context, 70));
		}
		overlayText.setText(text);
		// If the popup is already up, the text is changed in place instead of showing the popup
		// again.
		if (popupWindow.isShowing()) {
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(this.getRootView(), Gravity.CENTER,
					0, 0);
		}
	}

	private void scheduleOverlayDismiss() {
		handler.postDelayed(dismissRunnable, 800);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public interface LetterSelectListener {
		public void onLetterSelected(String bladeStr);
	}

	public void setOnItemClickListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing happens, not even the popup, unless a listener is set and pos is within the letter
	 * list.
	 */
	private void selectLetter(int pos) {
		if (this.listener != null && pos >= 0 && pos < letters.length) {
			listener.onLetterSelected(letters[pos]);
			showOverlay(letters[pos]);
		}
	}
}
