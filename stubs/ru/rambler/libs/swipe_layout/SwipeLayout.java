// Stand-in for Rambler swipe-layout (ru.rambler.android:swipe-layout), which no registry serves.
// A row that can be dragged sideways: the child without a left/right layout_gravity is the
// content and follows the finger; children with layout_gravity left/right sit beside it and are
// revealed. Released past half a side child's width the row sticks open; dragged to half the row
// width it reports the clamp. Kept small: only what the message lists use.
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeLayout extends ViewGroup {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private final int touchSlop;
    private OnSwipeListener listener;
    private boolean swipeEnabled = true, leftSwipeEnabled = true, rightSwipeEnabled = true;
    private int offset;
    private float downX, downY;
    private int downOffset;
    private boolean dragging, clampReached;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Whether the row may be dragged to the left (revealing the right-hand child). */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** Whether the row may be dragged to the right (revealing the left-hand child). */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void reset() {
        cancelAnimation();
        setOffset(0);
    }

    public void animateReset() {
        animateTo(0);
    }

    // ---- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int left;
            switch (side(child)) {
                case Gravity.LEFT: left = offset - w; break;
                case Gravity.RIGHT: left = width + offset; break;
                default: left = offset;
            }
            child.layout(left, 0, left + w, child.getMeasuredHeight());
        }
    }

    private static int side(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        return gravity == -1 ? 0 : Gravity.getAbsoluteGravity(gravity, LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private int sideWidth(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == gravity) return getChildAt(i).getMeasuredWidth();
        }
        return 0;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Child params are FrameLayout's, so only android:layout_gravity is read; Rambler's own
        // LayoutParams also read sticky and clamp attributes.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new FrameLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams;
    }

    // ---- dragging

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfSideways(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return swipeEnabled;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfSideways(ev)) return swipeEnabled;
                int limit = getWidth() / 2;
                int target = downOffset + (int) (ev.getX() - downX);
                target = Math.max(rightSwipeEnabled ? target : Math.min(target, 0), -limit);
                target = Math.min(leftSwipeEnabled ? target : Math.max(target, 0), limit);
                setOffset(target);
                if (!clampReached && limit > 0 && Math.abs(offset) >= limit) {
                    clampReached = true;
                    if (listener != null) listener.onSwipeClampReached(this, offset > 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) settle(ev.getX() > downX);
                dragging = false;
                return true;
        }
        return false;
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (!swipeEnabled || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        boolean moveToRight = dx > 0;
        if (moveToRight ? !rightSwipeEnabled && offset >= 0 : !leftSwipeEnabled && offset <= 0) return false;
        dragging = true;
        clampReached = false;
        cancelAnimation();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) listener.onBeginSwipe(this, moveToRight);
        return true;
    }

    private void settle(boolean moveToRight) {
        int left = sideWidth(Gravity.LEFT), right = sideWidth(Gravity.RIGHT);
        if (!clampReached && offset > 0 && left > 0 && offset >= left / 2) {
            animateTo(left);
            if (listener != null) listener.onLeftStickyEdge(this, moveToRight);
        } else if (!clampReached && offset < 0 && right > 0 && -offset >= right / 2) {
            animateTo(-right);
            if (listener != null) listener.onRightStickyEdge(this, moveToRight);
        } else {
            animateTo(0);
        }
    }

    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) return;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
        invalidate();
    }

    private void animateTo(int target) {
        cancelAnimation();
        if (offset == target) return;
        animator = ValueAnimator.ofInt(offset, target);
        animator.addUpdateListener(a -> setOffset((int) a.getAnimatedValue()));
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
