package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvira.alsong.R;

/**
 * ListView whose rows can be dragged by their dragZone child. During a drag, a bitmap copy of the
 * row floats in its own window and the list scrolls when the finger nears the top or bottom.
 */
@SuppressWarnings("unused")
public class DnDListView extends ListView implements Checkable {

	private Context context = null;

	/**
	 * Floating image of the row that is currently being dragged by the user.
	 */
	private ImageView dragView = null;
	private WindowManager windowManager = null;
	/**
	 * Layout parameters of the image that is being shown during the dragging. This is the actual object that is being changed when user moves his finger and {@link #windowManager} is then
	 * notified to update it's properties.
	 */

	private WindowManager.LayoutParams dragLayoutParams = null;

	/**
	 * Position (in the list) where the dragged row would be dropped.
	 */
	private int dragToPosition = 0;

	/**
	 * This is the position (in the list) of the dragged row
	 */
	private int dragFromPosition = 0;

	/**
	 * Offset of the touch point from the top of the dragged row
	 */
	private int touchOffsetY = 0;

	/**
	 * Screen Y minus view Y at touch down. It converts list coordinates into window coordinates
	 * for the floating image.
	 */
	private int rawOffsetY = 0;

	private DragEventListener dragListener = null;

	private DragStartGuard dragEventListener;

	private DragListener dropListener = null;

	private MoveListener movingListener = null;

	private int topScrollBound = 0;

	private int bottomScrollBound = 0;

	private int listHeight = 0;

	private Rect hitRect = new Rect();

	private Bitmap dragBitmap = null;

	@Override
	public boolean isChecked() {
		return isSelected();
	}

	@Override
	public void setChecked(boolean state) {
		this.setSelected(state);
	}

	@Override
	public void toggle() {
		setSelected(!isSelected());
	}

	private final int touchSlop;

	public DnDListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.context = context;
	}

	public void setDropListener(final DragListener listener) {
		this.dropListener = listener;
	}

	public void setDragListener(final DragEventListener listener) {
		this.dragListener = listener;
	}

	public void setOnDragEventListener(final DragStartGuard listener) {
		this.dragEventListener = listener;
	}

	public void setMovingListener(final MoveListener listener) {
		this.movingListener = listener;
	}

	/**
	 * Does nothing when no drag is active. The image is cleared from the view before its bitmap is
	 * recycled.
	 */
	private void cleanupDragView() {
		if (dragView != null) {
			((WindowManager) context.getSystemService("window")).removeView(dragView);
			dragView.setImageDrawable(null);

			dragView = null;
		}

		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * If neither a drag nor a drop listener is set, the behavior of this class is not changed.
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (dragListener != null || dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();

				final int itemnum = pointToPosition(x, y);
				if (itemnum == AdapterView.INVALID_POSITION) {
					break;
				}
				// Every row must be a ViewGroup containing an R.id.dragZone child, or the cast or
				// the handle lookup fails.
				ViewGroup item = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());

				item.setDrawingCacheEnabled(false);
				touchOffsetY = y - item.getTop();
				rawOffsetY = (int) ev.getRawY() - y;

				View dragHandle = item.findViewById(R.id.dragZone);
				Rect r = hitRect;
				dragHandle.getDrawingRect(r);

				// A drag starts only when x lies strictly inside the handle's horizontal span and,
				// if set, the second listener allows it.
				if (x < r.right + dragHandle.getLeft() && x > dragHandle.getLeft() && (dragEventListener == null || dragEventListener.canStartDrag())) {
					item.setDrawingCacheEnabled(true);
					// Create a copy of the drawing cache
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

					// We have reached the area of the list item we can move
					// this will be our dragged item
					cleanupDragView();

					// Any floating view left over from an earlier drag has just been removed, so
					// only one window exists at a time.
					dragLayoutParams = new WindowManager.LayoutParams();
					dragLayoutParams.gravity = Gravity.TOP;

					dragLayoutParams.x = 0;
					dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
					dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					dragLayoutParams.format = PixelFormat.TRANSLUCENT;
					dragLayoutParams.windowAnimations = 0;

					ImageView v = new ImageView(context);
					v.setBackgroundColor(context.getResources().getColor(R.color.dragAndDropBackgroundColor));
					v.setImageBitmap(bitmap);
					dragBitmap = bitmap;

					windowManager = (WindowManager) context.getSystemService("window");
					windowManager.addView(v, dragLayoutParams);

					dragView = v;

					dragFromPosition = dragToPosition = itemnum;

					listHeight = getHeight();
					int touchBound = touchSlop;

					// Scroll zones are the top and bottom thirds, pushed past touchSlop from the
					// start point so that a drag starting inside a zone does not scroll at once.
					// With height 900, y=100 and slop 16, the top bound is 84.
					topScrollBound = Math.min(y - touchBound, listHeight / 3);
					bottomScrollBound = Math.max(y + touchBound, listHeight * 2 / 3);

					return false;
				}

				// A touch outside the handle leaves dragView null, so onTouchEvent defers to
				// ListView.
				dragView = null;

				break;
			}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Pass the touch events to the dragging handler. If we don't do this, the underlying list would handle the events and interrupt the dragging.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {

		final int action = ev.getAction();

		if ((dragListener == null && dropListener == null) || dragView == null) {
			return super.onTouchEvent(ev);
		}

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {

			Rect r = hitRect;
			dragView.getDrawingRect(r);

			cleanupDragView();

			// Cleanup runs on both up and cancel. The drop is reported only for an in-range
			// target, even when it equals the source.
			if (dropListener != null && dragToPosition >= 0 && dragToPosition < getCount()){
				dropListener.onItemMoved(dragFromPosition, dragToPosition);
			}

			break;
		}

		case MotionEvent.ACTION_DOWN:

		case MotionEvent.ACTION_MOVE: {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			dragLayoutParams.y = y - touchOffsetY + rawOffsetY;

			windowManager.updateViewLayout(dragView, dragLayoutParams);

			// Rows are hit-tested 32 px above the dragged row's top edge.
			int hitY = y - touchOffsetY;
			final int adjustedYoffset = 32;
			hitY -= adjustedYoffset;

			int itemnum = -1;
			Rect r = hitRect;

			for (int i = getChildCount() - 1; i >= 0; --i) {
				View container = getChildAt(i);
				container.getHitRect(r);
				if (r.contains(0, hitY)) {
					itemnum = i + getFirstVisiblePosition();
					break;
				}
			}

			// A hit at or above the source is moved one position down. Above the first row maps to
			// 0. Below all rows gives -1, which skips both the update and scrolling.
			if (itemnum >= 0) {
				if (itemnum <= dragFromPosition) {
					itemnum++;
				}
			} else if (hitY < 0) {
				itemnum = 0;
			}

			if (itemnum >= 0) {
				if (action == MotionEvent.ACTION_DOWN || itemnum != dragToPosition) {

					if (dragListener != null) {
						dragListener.onDragStarted();
					}
					dragToPosition = itemnum;
				}

				// Once the finger passes a third line, that bound snaps back to the third. Past
				// halfway into a zone the speed is 80 px, otherwise 4. With height 900 and a
				// bottom bound of 600, y>750 gives 80.
				int speed = 0;
				if (y >= listHeight / 3)
					topScrollBound = listHeight / 3;
				if (y >= listHeight * 2 / 3)
					bottomScrollBound = listHeight * 2 / 3;
				if (y > bottomScrollBound) {
					// scroll the list up a bit
					speed = y > (listHeight + bottomScrollBound) / 2 ? 80 : 4;
				} else if (y < topScrollBound) {
					// scroll the list down a bit
					speed = y < topScrollBound / 2 ? -80 : -4;
				}

				if (speed != 0) {
					// Scrolls by moving the row at mid-list up by speed px. If mid-list hits a
					// divider, it probes 64 px further down. If still no row is found, getChildAt
					// gives null and nothing scrolls.
					int position = pointToPosition(0, listHeight / 2);
					if (position == AdapterView.INVALID_POSITION) {
						position = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
					}
					View v = getChildAt(position - getFirstVisiblePosition());
					if (v != null) {
						int pos = v.getTop();
						pos -= speed;
						this.setSelectionFromTop(position, pos);
					}
				}
			}
			break;
		}
		}
		// Every event is consumed while a drag is active.
		return true;
	}

}
