/*
 * Pull-to-refresh container that holds one content child plus a head view it adds itself; when the
 * content cannot scroll further up, a downward drag moves both views down together.
 * onInterceptTouchEvent records the down point and claims the gesture once the finger passes the
 * touch slop. onTouchEvent then turns half of the finger travel into an offset through
 * moveSpinner, and on release finishSpinner either enters the refreshing state or animates back.
 * Every move goes through setTargetOffsetTopAndBottom, which shifts both views by a delta and
 * keeps currentTargetOffsetTop equal to the head's top, and onLayout reuses that value so a
 * relayout keeps the offset.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.lorlenor.o2o.android.xmdd.R;

public class XSwipeRefreshLayout extends ViewGroup {
	private static final String LOG_TAG = XSwipeRefreshLayout.class
			.getSimpleName();
	private static final int[] ATTRS = new int[] { android.R.attr.enabled };

	/**
	 * Content view, taken lazily by findTarget as the first child that is not the head view; it is
	 * offset together with the head so the two move as one.
	 */
	View target;
	private int touchSlop;
	/**
	 * Start of the drag, set to initialDownY plus touchSlop once dragging begins, so the offset
	 * starts from zero rather than jumping by the slop.
	 */
	private float initialMotionY;
	private float initialDownY;
	private boolean isBeingDragged;
	/**
	 * Id of the pointer being tracked, or INVALID_POINTER after the gesture ends; y values are
	 * always read through this id because pointer indices change as fingers go down and up.
	 */
	private int activePointerId = -1;
	private final DecelerateInterpolator decelerateInterpolator;

	private static final int INVALID_POINTER = -1;

	private int headWidth;
	private int headHeight;
	/**
	 * Extra gap kept between the hidden head and the top edge, added to the head height when
	 * computing originalOffsetTop.
	 */
	private int headExtraOffset;
	/**
	 * Child index of the head view, refreshed on every measure; -1 before the first measure, which
	 * makes getChildDrawingOrder keep the default order.
	 */
	private int headViewIndex = -1;

	private boolean returningToStart;
	/**
	 * Drag range in pixels (76dp), e.g. 152 at density 2; it also seeds distanceToTriggerSync.
	 */
	float totalDragDistance;
	/**
	 * Resting top of the head: minus its height minus headExtraOffset, e.g. -104 - 12 = -116 at
	 * density 2, so the head starts just above the visible area.
	 */
	protected int originalOffsetTop;
	protected int fromOffsetTop;
	/**
	 * Current top of the head view, kept in sync after every offset; onLayout places the content
	 * relative to it.
	 */
	int currentTargetOffsetTop;
	XRefreshHeadView refreshHeadView;

	OnRefreshListener refreshListener;
	boolean usingCustomStart;
	boolean refreshing = false;
	private boolean originalOffsetCalculated = false;
	boolean notifyRefresh;

	/**
	 * Pull distance, after the 0.5 drag factor, that must be exceeded on release to start
	 * refreshing; defaults to totalDragDistance.
	 */
	private float distanceToTriggerSync = -1;

	public XSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		setWillNotDraw(false);
		decelerateInterpolator = new DecelerateInterpolator(2);
		final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		setEnabled(a.getBoolean(0, true));
		a.recycle();

		final DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Head size and gap are given in dp and converted with the screen density, e.g. 52dp
		// becomes 104px at density 2.
		headWidth = (int) (52 * metrics.density);
		headHeight = (int) (52 * metrics.density);
		headExtraOffset = (int) (6 * metrics.density);

		initHeadView();
		ViewCompat.setChildrenDrawingOrderEnabled(this, true);
		totalDragDistance = 76 * metrics.density;
		distanceToTriggerSync = totalDragDistance;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Draws the head last so it stays on top of the content. With 3 children and the head at
		// index 0, drawing steps 0, 1, 2 map to children 1, 2, 0.
		if (headViewIndex < 0) {
			return i;
		} else if (i == childCount - 1) {
			return headViewIndex;
		} else if (i >= headViewIndex) {
			return i + 1;
		}
		return i;
	}

	private void initHeadView() {
		refreshHeadView = new XRefreshHeadView(getContext());
		refreshHeadView.setImageDrawable(ContextCompat.getDrawable(
				getContext(), R.drawable.xmdd_up_load_view_bg));
		refreshHeadView.setVisibility(View.GONE);
		addView(refreshHeadView);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		findTarget();
		// Only a switch from not refreshing to refreshing jumps straight to the refresh position;
		// every other call goes through updateRefreshing, which ignores a value equal to the
		// current state.
		if (refreshing && this.refreshing != refreshing) {
			this.refreshing = refreshing;
			// The offset is a delta, so the wanted absolute top minus the current top is passed,
			// e.g. 152 + (-116) = 36 as the target top, from a current top of -116, gives a move
			// of 152.
			int endTarget = usingCustomStart ? (int) totalDragDistance
					: (int) (totalDragDistance + originalOffsetTop);
			setTargetOffsetTopAndBottom(endTarget - currentTargetOffsetTop,
					true);
			notifyRefresh = false;
			showRefreshHead(animationListener);
		} else {
			updateRefreshing(refreshing, false);
		}
	}

	private void showRefreshHead(Animation.AnimationListener listener) {
		refreshHeadView.setVisibility(View.VISIBLE);
		refreshHeadView.clearAnimation();
		refreshHeadView.postReset();
	}

	private void updateRefreshing(boolean refreshing, final boolean notify) {
		// Nothing happens when the state is unchanged, so repeated calls do not restart an
		// animation; notify is stored for the animation listener.
		if (this.refreshing != refreshing) {
			notifyRefresh = notify;
			this.refreshing = refreshing;
			if (this.refreshing) {
				animateOffsetToStartPosition(currentTargetOffsetTop,
						animationListener);
			} else {
				animateOffsetToCorrectPosition(currentTargetOffsetTop, null);
			}
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	private void findTarget() {
		if (target == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (!child.equals(refreshHeadView)) {
					target = child;
					break;
				}
			}
		}
	}

	public void setDistanceToTriggerSync(int distance) {
		distanceToTriggerSync = distance;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (getChildCount() == 0) {
			return;
		} else {
			if (target == null) {
				findTarget();
			}
		}

		if (target != null) {
			View child = target;
			final int childLeft = getPaddingLeft();
			// The content sits below the padding, pushed down by how far the head is from its
			// resting top, so at rest the content is at the padding top.
			final int childTop = getPaddingTop() + currentTargetOffsetTop
					- originalOffsetTop;
			final int childWidth = width - getPaddingLeft()
					- getPaddingRight();
			final int childHeight = height - getPaddingTop()
					- getPaddingBottom();
			child.layout(childLeft, childTop, childWidth + childLeft,
					childHeight + childTop);

			int headWidth = refreshHeadView.getMeasuredWidth();
			int headHeight = refreshHeadView.getMeasuredHeight();
			// The head is centred horizontally and placed at currentTargetOffsetTop.
			refreshHeadView.layout(width / 2 - headWidth / 2,
					currentTargetOffsetTop, width / 2 + headWidth / 2,
					currentTargetOffsetTop + headHeight);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (target == null) {
			findTarget();
		}
		if (target == null) {
			return;
		}
		// The content is forced to fill the area inside the padding, and the head to the fixed dp
		// size.
		target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth()
				- getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight()
						- getPaddingTop() - getPaddingBottom(),
						MeasureSpec.EXACTLY));
		refreshHeadView.measure(MeasureSpec.makeMeasureSpec(headWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headHeight,
				MeasureSpec.EXACTLY));
		// The resting offset is computed once, after the head has a measured height; with
		// usingCustomStart set, it is left to whatever value it already holds.
		if (!usingCustomStart && !originalOffsetCalculated) {
			originalOffsetCalculated = true;
			currentTargetOffsetTop = originalOffsetTop = -refreshHeadView
					.getMeasuredHeight() - headExtraOffset;
			// Adds the head's current top so currentTargetOffsetTop matches the head's real
			// position before the first layout.
			currentTargetOffsetTop += refreshHeadView.getTop();
		}
		headViewIndex = -1;
		for (int index = 0; index < getChildCount(); index++) {
			if (getChildAt(index) == refreshHeadView) {
				headViewIndex = index;
				break;
			}
		}
	}

	public boolean canChildScrollUp() {
		// Direction -1 asks whether the content can still scroll toward its top; while it can, the
		// layout lets the content have the gesture.
		return ViewCompat.canScrollVertically(target, -1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		findTarget();
		int action = MotionEventCompat.getActionMasked(ev);
		// A new down ends the returning state, so a fresh gesture is not blocked by a return that
		// was still marked as running.
		if (returningToStart && action == MotionEvent.ACTION_DOWN) {
			returningToStart = false;
		}

		// While refreshing, all touches are consumed by this layout.
		if (refreshing) {
			return true;
		}
		if (!isEnabled() || returningToStart || canChildScrollUp()) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Snaps the head and content back to the resting position at the start of each
			// gesture, as a delta from the head's current top.
			setTargetOffsetTopAndBottom(originalOffsetTop
					- refreshHeadView.getTop(), true);
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			isBeingDragged = false;
			final float initialDownY = getMotionEventY(ev, activePointerId);
			// -1 is the sentinel from getMotionEventY for a pointer id that is not in this event.
			if (initialDownY == -1) {
				return false;
			}
			this.initialDownY = initialDownY;
			break;

		case MotionEvent.ACTION_MOVE:
			if (activePointerId == INVALID_POINTER) {
				Log.e(LOG_TAG,
						"Got ACTION_MOVE event but don't have an active pointer id.");
				return false;
			}

			final float y = getMotionEventY(ev, activePointerId);
			if (y == -1) {
				return false;
			}
			final float yDiff = y - this.initialDownY;
			// Only downward travel past the slop starts a drag, e.g. slop 16, down at 100: a move
			// to 117 gives yDiff 17 and sets initialMotionY to 116.
			if (yDiff > touchSlop && !isBeingDragged) {
				initialMotionY = this.initialDownY + touchSlop;
				isBeingDragged = true;
			}
			break;

		case MotionEventCompat.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			activePointerId = INVALID_POINTER;
			break;
		}

		return isBeingDragged;
	}

	/**
	 * Returns the y of the pointer with the given id, or -1 when that id is not present in the
	 * event.
	 */
	private float getMotionEventY(MotionEvent ev, int activePointerId) {
		final int index = MotionEventCompat.findPointerIndex(ev,
				activePointerId);
		if (index < 0) {
			return -1;
		}
		return MotionEventCompat.getY(ev, index);
	}

	private void moveSpinner(float overscrollTop) {
		// Maps the pull to a head top. dragPercent grows linearly to 1 at the trigger distance;
		// beyond it a tension curve adds at most slingshotDist more. At density 2, resting top
		// -116, range 152: a pull of 76 gives 0.5, no extra, top 76 - 116 = -40; a pull of 304
		// gives a tension ratio of 1, tensionPercent (0.25 - 0.0625) * 2 = 0.375, extra 114, top
		// 152 + 114 - 116 = 150.
		float originalDragPercent = overscrollTop / distanceToTriggerSync;
		float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
		float extraOS = Math.abs(overscrollTop) - distanceToTriggerSync;
		float slingshotDist = usingCustomStart ? totalDragDistance
				- originalOffsetTop : totalDragDistance;
		float tensionSlingshotPercent = Math.max(0, Math.min(extraOS,
				slingshotDist * 2) / slingshotDist);
		float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math
				.pow((tensionSlingshotPercent / 4), 2)) * 2f;
		float extraMove = slingshotDist * tensionPercent * 2;
		int targetY = (int) ((slingshotDist * dragPercent) + extraMove)
				+ originalOffsetTop;
		if (refreshHeadView.getVisibility() != View.VISIBLE) {
			refreshHeadView.setVisibility(View.VISIBLE);
		}
		// Below the threshold the head animation follows the pull fraction; on first reaching it
		// the release animation plays once, guarded by triggerAnimationStarted.
		if (overscrollTop < distanceToTriggerSync && !triggerAnimationStarted) {
			refreshHeadView.setCurrentPlayTimeAtRatio(dragPercent);
		} else if (!triggerAnimationStarted) {
			triggerAnimationStarted = true;
			refreshHeadView.playReleaseAnimation();
		}
		setTargetOffsetTopAndBottom(targetY - currentTargetOffsetTop, true);
	}

	private void finishSpinner(float overscrollTop) {
		// The threshold must be strictly exceeded; a release exactly at distanceToTriggerSync
		// animates back without refreshing.
		if (overscrollTop > distanceToTriggerSync) {
			updateRefreshing(true, true);
		} else {
			refreshing = false;
			animateOffsetToCorrectPosition(currentTargetOffsetTop, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pointerIndex;

		final int action = MotionEventCompat.getActionMasked(ev);

		if (returningToStart && action == MotionEvent.ACTION_DOWN) {
			returningToStart = false;
		}

		// While refreshing, all touches are consumed by this layout.
		if (refreshing) {
			return true;
		}
		if (!isEnabled() || returningToStart || canChildScrollUp()) {
			return false;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			isBeingDragged = false;
			break;

		case MotionEvent.ACTION_MOVE: {
			pointerIndex = MotionEventCompat.findPointerIndex(ev,
					activePointerId);

			if (pointerIndex < 0) {
				Log.e(LOG_TAG,
						"Got ACTION_MOVE event but have an invalid active pointer id.");
				return false;
			}

			final float y = MotionEventCompat.getY(ev, pointerIndex);
			// Half of the finger travel is used, so the views move at half the finger speed.
			final float overscrollTop = (y - initialMotionY) * 0.5f;
			if (isBeingDragged) {
				// An upward pull past the start point returns false here, and nothing is moved.
				if (overscrollTop > 0) {
					moveSpinner(overscrollTop);
				} else {
					return false;
				}
			}
			break;
		}
		case MotionEventCompat.ACTION_POINTER_DOWN: {
			pointerIndex = MotionEventCompat.getActionIndex(ev);
			if (pointerIndex < 0) {
				Log.e(LOG_TAG,
						"Got ACTION_POINTER_DOWN event but have an invalid action index.");
				return false;
			}
			// A newly added finger becomes the tracked pointer.
			activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
			break;
		}

		case MotionEventCompat.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;

		case MotionEvent.ACTION_UP: {
			pointerIndex = MotionEventCompat.findPointerIndex(ev,
					activePointerId);
			if (pointerIndex < 0) {
				Log.e(LOG_TAG,
						"Got ACTION_UP event but don't have an active pointer id.");
				return false;
			}
			final float y = MotionEventCompat.getY(ev, pointerIndex);
			// Computes the final pull the same way as during moves, then hands it to finishSpinner
			// and clears the drag state.
			final float overscrollTop = (y - initialMotionY) * 0.5f;
			isBeingDragged = false;
			finishSpinner(overscrollTop);
			activePointerId = INVALID_POINTER;
			return false;
		}
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			activePointerId = INVALID_POINTER;
			// A cancelled gesture never refreshes; it only animates the views back.
			animateOffsetToCorrectPosition(currentTargetOffsetTop, null);
			return false;
		}
		return true;
	}

	private void animateOffsetToStartPosition(int from,
			Animation.AnimationListener listener) {
		// fromOffsetTop is the start point read by setAnimationProgress for the animation that
		// follows.
		fromOffsetTop = from;
		returnToStartAnimation.reset();
		returnToStartAnimation.setDuration(200);
		returnToStartAnimation.setInterpolator(decelerateInterpolator);
		returnToStartAnimation.setAnimationListener(animationListener);
		refreshHeadView.clearAnimation();
		refreshHeadView.startAnimation(returnToStartAnimation);
	}

	private void animateOffsetToCorrectPosition(int from,
			Animation.AnimationListener listener) {
		fromOffsetTop = from;
		returnToRefreshAnimation.reset();
		returnToRefreshAnimation.setDuration(300);
		returnToRefreshAnimation.setInterpolator(decelerateInterpolator);
		returnToRefreshAnimation.setAnimationListener(animationListener);
		refreshHeadView.clearAnimation();
		refreshHeadView.startAnimation(returnToRefreshAnimation);
	}

	/**
	 * Set once the pull has reached the trigger distance, so playReleaseAnimation runs only once
	 * per pull.
	 */
	boolean triggerAnimationStarted = false;
	private Animation.AnimationListener animationListener = new RefreshAnimationListener(
			this);

	private final Animation scaleAnimation = new ReleaseAnimation(this);

	private final Animation returnToStartAnimation = new ReturnToStartAnimation(
			this);

	private final Animation returnToRefreshAnimation = new ReturnToRefreshAnimation(
			this);

	final void setAnimationProgress(float progress) {
		// Linear interpolation from fromOffsetTop to originalOffsetTop, e.g. from 36 to -116 at
		// progress 0.5 gives 36 + (-76) = -40; the result is turned into a delta from the head's
		// current top.
		int endTarget = fromOffsetTop
				+ (int) ((originalOffsetTop - fromOffsetTop) * progress);
		int targetTop = endTarget - refreshHeadView.getTop();
		setTargetOffsetTopAndBottom(targetTop, false);
	}

	/**
	 * Offset is relative; both views move by the same amount, and currentTargetOffsetTop is
	 * re-read from the head so the two cannot drift apart.
	 */
	void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
		refreshHeadView.offsetTopAndBottom(offset);
		target.invalidate();
		target.offsetTopAndBottom(offset);
		currentTargetOffsetTop = refreshHeadView.getTop();
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

		if (pointerId == activePointerId) {
			// If the tracked finger lifts, tracking moves to the other of the first two pointers,
			// e.g. lifting index 0 switches to index 1.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			activePointerId = MotionEventCompat.getPointerId(ev,
					newPointerIndex);
		}
	}

}
