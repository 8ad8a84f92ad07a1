/*
 * Draws a white circle that grows from a given point until it covers the view, then paints the
 * whole view white. The state field decides what onDraw paints. startFromLocation sets the centre
 * and drives the radius with an animator. Every state change goes through changeState, which
 * redraws and notifies the listener once for each real change.
 */
package mobi.talrolor.cactus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 从一点展开的圆形背景：状态 0 未开始，1 展开中，2 已铺满
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Length of the animation in milliseconds.
     */
    private static final int FILL_TIME = 400;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    private int startX;
    private int startY;
    private int currentRadius;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /** 从屏幕上的这一点开始展开 */
    public void startFromLocation(int[] tapLocationOnScreen) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        if (tapLocationOnScreen == null) {
            // With no tap point the reveal starts at the view centre. This uses the current size,
            // so the view should already be laid out.
            startX = getWidth() / 2;
            startY = getHeight() / 2;
        } else {
            // Screen coordinates become view-local ones by subtracting this view's own screen
            // position. A tap at (300, 500) on a view placed at (0, 100) starts at (300, 400).
            startX = tapLocationOnScreen[0] - own[0];
            startY = tapLocationOnScreen[1] - own[1];
        }
        changeState(STATE_FILL_STARTED);
        // An end radius of width plus height always reaches the farthest corner, because that
        // distance is at most sqrt(w²+h²), which is never more than w+h. For a 720x1280 view the
        // radius runs from 0 to 2000.
        ValueAnimator animator = ValueAnimator.ofInt(0, getWidth() + getHeight());
        animator.setDuration(FILL_TIME);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once finished, onDraw fills the full rectangle instead of the circle.
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    public void setToFinishedFrame() {
        // Skips the animation and goes straight to the filled state.
        changeState(STATE_FINISHED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // NOT_STARTED draws nothing of its own.
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startX, startY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // A repeated call with the same state is ignored, so the listener never hears the same
        // state twice in a row.
        if (this.state == state)
            return;
        this.state = state;
        invalidate();
        if (onStateChangeListener != null)
            onStateChangeListener.onStateChange(state);
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
