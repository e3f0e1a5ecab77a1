/*
 * Pages through a PagerAdapter by scrolling the view horizontally, one client width per page,
 * while each page's child sits at its position times that width. Touches go first to
 * onInterceptTouchEvent, which claims the gesture once it turns into a horizontal drag.
 * onTouchEvent then moves the scroll with the finger and, on release, picks a page and settles
 * onto it with the Scroller, which computeScroll advances frame by frame. curItem, items and the
 * drag fields are shared by these paths, and populate runs whenever curItem changes so the pages
 * around it exist.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The project's pager: shows one page of its PagerAdapter at a time, side by side at page width,
 * and moves between them on setCurrentItem or a horizontal swipe. The current page and its two
 * neighbours are kept as children; the others are handed back to the adapter.
 */
public class ContainerView extends ViewGroup {
	/** Told when another page becomes the current one. */
	public interface PageChangeListener {
		void onPageSelected(int position);
	}

	/** A page the adapter made: its object and its position. */
	static class Item {
		Object object;
		int position;
	}

	/**
	 * Upper bound in milliseconds on any settle animation.
	 */
	private static final int MAX_SETTLE_DURATION = 600;
	/**
	 * Swipe distance in dp that a fling must exceed; at density 2 it becomes 50 px.
	 */
	private static final int MIN_FLING_DISTANCE = 25;
	private static final PositionComparator COMPARATOR = new PositionComparator();

	/**
	 * The pages alive now, kept sorted by position by populate.
	 */
	private final ArrayList<Item> items = new ArrayList<Item>();
	private PagerAdapter adapter;
	private int curItem;
	private PageChangeListener pageChangeListener;

	private final Scroller scroller;
	private final EdgeEffectWrapper leftEdge;
	private final EdgeEffectWrapper rightEdge;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private final int flingDistance;
	private VelocityTracker velocityTracker;
	private int activePointerId = -1;
	private boolean isBeingDragged;
	private float initialMotionX;
	private float lastMotionX;
	private float lastMotionY;

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		scroller = new Scroller(context, new EaseOutQuintInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getTouchSlop(configuration);
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
		leftEdge = new EdgeEffectWrapper(context);
		rightEdge = new EdgeEffectWrapper(context);
	}

	/** Drops the pages of the previous adapter and shows the first page of the new one. */
	public void setAdapter(PagerAdapter adapter) {
		// The old adapter takes back each page it made before the new one is set, so none of its
		// pages stays among the items.
		if (this.adapter != null) {
			for (Item item : items) {
				this.adapter.destroyItem(this, item.position);
			}
			items.clear();
		}
		this.adapter = adapter;
		curItem = 0;
		// Any running settle is stopped so it cannot carry the new adapter away from page 0.
		scroller.abortAnimation();
		scrollTo(0, 0);
		populate();
		requestLayout();
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}

	/** Shows the page at once; the listener hears of it when it is another page. */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, false, 0);
	}

	private void setCurrentItemInternal(int item, boolean smoothScroll, int velocity) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// Clamps to the valid pages: with 5 pages, 7 becomes 4 and -2 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = curItem != item;
		curItem = item;
		// populate runs before scrolling, so the target page and its neighbours exist when they
		// come into view.
		populate();
		int destX = getClientWidth() * item;
		if (smoothScroll) {
			smoothScrollTo(destX, velocity);
		} else {
			scroller.abortAnimation();
			scrollTo(destX, 0);
		}
		// Only a real change is reported; setting the current page again stays silent.
		if (changed && pageChangeListener != null) {
			pageChangeListener.onPageSelected(item);
		}
	}

	// Keeps the current page and its neighbours as items, in position order.
	private void populate() {
		if (adapter == null) {
			return;
		}
		// With curItem 4 of 10 pages the window is positions 3 to 5; at page 0 it is 0 to 1.
		int first = Math.max(0, curItem - 1);
		int last = Math.min(adapter.getCount() - 1, curItem + 1);
		// Walks backwards so removing an entry does not shift the ones still to be checked.
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			if (item.position < first || item.position > last) {
				items.remove(i);
				adapter.destroyItem(this, item.position);
			}
		}
		for (int position = first; position <= last; position++) {
			if (itemAt(position) == null) {
				Item item = new Item();
				item.position = position;
				item.object = adapter.instantiateItem(this, position);
				items.add(item);
			}
		}
		// New pages are appended at the end, so sorting restores position order.
		Collections.sort(items, COMPARATOR);
	}

	private Item itemAt(int position) {
		for (Item item : items) {
			if (item.position == position) {
				return item;
			}
		}
		return null;
	}

	private Item itemForChild(View child) {
		for (Item item : items) {
			// The adapter decides which child belongs to which page; a child it matches to no item
			// is not laid out.
			if (adapter.isViewFromObject(child, item.object)) {
				return item;
			}
		}
		return null;
	}

	private int getClientWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// Each visible child gets exactly the client width and the height less vertical padding,
		// so one page fills the view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getClientWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			scroller.abortAnimation();
			// Keeps the current page in view when the width changes: width 1080 at page 2 scrolls
			// to 2160.
			scrollTo(getClientWidth() * curItem, getScrollY());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getClientWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Item item = itemForChild(child);
			if (item != null && child.getVisibility() != GONE) {
				// Pages sit side by side; width 1000, no padding and position 3 put the child's
				// left edge at 3000.
				int left = getPaddingLeft() + width * item.position;
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
						getPaddingTop() + child.getMeasuredHeight());
			}
		}
	}

	@Override
	public void computeScroll() {
		// Advances a settle by one frame and asks for another frame until the scroller finishes.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			ViewHelper.postInvalidate(this);
		}
	}

	private void smoothScrollTo(int x, int velocity) {
		int sx = getScrollX();
		int dx = x - sx;
		if (dx == 0) {
			return;
		}
		// At least 1, so a zero width cannot divide by zero below.
		int width = Math.max(1, getClientWidth());
		int duration;
		velocity = Math.abs(velocity);
		if (velocity > 0) {
			// With a fling speed, the duration is four times the time the distance takes at that
			// speed: 500 px at 2000 px/s gives 4 * 250 = 1000 ms, then capped to 600.
			duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
		} else {
			// Without a speed, a move of one page width takes (1 + 1) * 100 = 200 ms.
			duration = (int) (((float) Math.abs(dx) / width + 1) * 100);
		}
		scroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
		ViewHelper.postInvalidate(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The gesture is over, so drag state is dropped and the children keep the event.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
			// A touch during a settle catches the page where it is.
			isBeingDragged = !scroller.isFinished();
			scroller.abortAnimation();
		} else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged) {
			checkStartDrag(ev);
		}
		trackVelocity(ev);
		// Once a drag has started, returning true takes the rest of the gesture from the children.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, touches are left to other views.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				checkStartDrag(ev);
			}
			if (isBeingDragged) {
				int index = ev.findPointerIndex(activePointerId);
				if (index >= 0) {
					performDrag(ev.getX(index));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				// Velocity in pixels per second, limited to the system maximum.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
				int index = ev.findPointerIndex(activePointerId);
				float x = index >= 0 ? ev.getX(index) : lastMotionX;
				// Scroll 1500 at width 1000 gives offset 1.5, so current page 1.
				float pageOffset = (float) getScrollX() / Math.max(1, getClientWidth());
				int currentPage = (int) pageOffset;
				int totalDelta = (int) (x - initialMotionX);
				int nextPage;
				// A fling needs both enough distance and enough speed; a rightward fling (positive
				// velocity) settles on currentPage, the left of the two pages in view, and a
				// leftward one on the next page.
				if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
					nextPage = velocity > 0 ? currentPage : currentPage + 1;
				} else {
					// Otherwise the nearer page wins: offset 1.5 rounds to page 2, 1.4 to page 1.
					nextPage = (int) (pageOffset + 0.5f);
				}
				setCurrentItemInternal(nextPage, true, velocity);
				endDrag();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				// A cancelled drag settles back onto the page it started from.
				setCurrentItemInternal(curItem, true, 0);
				endDrag();
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void startTouch(MotionEvent ev) {
		initialMotionX = lastMotionX = ev.getX();
		lastMotionY = ev.getY();
		activePointerId = ev.getPointerId(0);
	}

	// A drag starts once the finger has moved further than the slop, and more across than down.
	private void checkStartDrag(MotionEvent ev) {
		int index = ev.findPointerIndex(activePointerId);
		if (index < 0) {
			return;
		}
		float x = ev.getX(index);
		float dx = x - lastMotionX;
		float dy = Math.abs(ev.getY(index) - lastMotionY);
		// The slop keeps taps from dragging, and needing more movement across than down leaves
		// vertical moves alone.
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > dy) {
			isBeingDragged = true;
			// The drag starts from the slop edge so the page does not jump: from 100 with slop 16,
			// a move to 130 sets 116, and the first drag step is 14.
			lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
			if (getParent() != null) {
				// The parent may no longer take this gesture away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	// Follows the finger, no further than the neighbouring pages; past the first or last page
	// the edge glow shows instead.
	private void performDrag(float x) {
		// Positive when the finger moves left, which scrolls toward later pages.
		float deltaX = lastMotionX - x;
		lastMotionX = x;
		int width = getClientWidth();
		float scrollX = getScrollX() + deltaX;
		// At page 2 with width 1000 the scroll may range from 1000 to 3000.
		float leftBound = width * Math.max(0, curItem - 1);
		float rightBound = width * Math.min(adapter.getCount() - 1, curItem + 1);
		if (scrollX < leftBound) {
			if (leftBound == 0 && width > 0) {
				// Overscroll past page 0 pulls the left glow by its share of a page, e.g. 250 px
				// at width 1000 pulls 0.25.
				leftEdge.pull((leftBound - scrollX) / width);
			}
			scrollX = leftBound;
		} else if (scrollX > rightBound) {
			if (rightBound == width * (adapter.getCount() - 1) && width > 0) {
				rightEdge.pull((scrollX - rightBound) / width);
			}
			scrollX = rightBound;
		}
		// The fraction lost by the int scroll is carried in lastMotionX and added to the next
		// delta, so slow drags are not rounded away.
		lastMotionX += scrollX - (int) scrollX;
		scrollTo((int) scrollX, getScrollY());
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void endDrag() {
		isBeingDragged = false;
		activePointerId = -1;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		// The non-short-circuit | releases both glows even when the first one reports true.
		if (leftEdge.release() | rightEdge.release()) {
			ViewHelper.postInvalidate(this);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (adapter == null) {
			return;
		}
		boolean needsInvalidate = false;
		int width = getWidth();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (!leftEdge.isFinished()) {
			int restoreCount = canvas.save();
			// Rotated and shifted so the left glow runs along the left side of page 0.
			canvas.rotate(270);
			canvas.translate(-height + getPaddingTop(), 0);
			leftEdge.setSize(height, width);
			needsInvalidate |= leftEdge.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
		if (!rightEdge.isFinished()) {
			int restoreCount = canvas.save();
			canvas.rotate(90);
			// Shifted by the full page count so the right glow sits at the right end of the last
			// page.
			canvas.translate(-getPaddingTop(), -adapter.getCount() * width);
			rightEdge.setSize(height, width);
			needsInvalidate |= rightEdge.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
		// Another frame is asked for while either glow is still fading.
		if (needsInvalidate) {
			ViewHelper.postInvalidate(this);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedShape state = new SavedShape(super.onSaveInstanceState());
		state.position = curItem;
		if (adapter != null) {
			state.adapterState = adapter.saveState();
		}
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedShape)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedShape saved = (SavedShape) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Without an adapter, the saved page and adapter state are not applied.
		if (adapter != null) {
			adapter.restoreState(saved.adapterState, saved.loader);
			setCurrentItemInternal(saved.position, false, 0);
		}
	}

	/** The current page and the adapter's own state, kept across a re-creation. */
	public static class SavedShape extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedShape> CREATOR = ParcelableCreators.creator(new ItemParcelCreator());
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		SavedShape(Parcelable superState) {
			super(superState);
		}

		SavedShape(Parcel in, ClassLoader loader) {
			super(in);
			// A missing loader falls back to this class's loader for reading the adapter state.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			// Reads in the order writeToParcel writes: position first, then the adapter state.
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
