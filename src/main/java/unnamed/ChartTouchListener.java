package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a drag along a ReportFragment chart move its cursor instead of turning Report's page: the
 * pager may take the touch back only once it moves further up or down than sideways by more than
 * the touch slop. The arrays hold this chart's touch state.
 */
public final class ChartTouchListener implements View.OnTouchListener {
    public final float[] downX;
    public final float[] downY;
    public final int[] activePointerId;
    public final int touchSlop;

    public ChartTouchListener(float[] downX, float[] downY, int[] activePointerId, int touchSlop) {
        this.downX = downX;
        this.downY = downY;
        this.activePointerId = activePointerId;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId[0] = event.getPointerId(0);
                downX[0] = event.getX();
                downY[0] = event.getY();
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId[0]);
                if (index >= 0) {
                    float dx = Math.abs(event.getX(index) - downX[0]);
                    float dy = Math.abs(event.getY(index) - downY[0]);
                    if (dy > touchSlop && dy > dx) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
        }
        // The chart itself still handles the touch.
        return false;
    }
}
