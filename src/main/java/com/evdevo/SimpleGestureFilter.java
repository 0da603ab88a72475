/*
 * Wraps a platform GestureDetector whose listener is this same object, so a caller feeds raw
 * touches through onTouchEvent and gets results back on its SimpleGestureListener. Flings come
 * back as one of four direction codes and double taps as onDoubleTap. A fling is judged by its
 * longer axis, and only once that axis spans at least SWIPE_MIN_DISTANCE pixels.
 */
package com.evdevo;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into a swipe direction (SWIPE_UP, SWIPE_DOWN, SWIPE_LEFT, SWIPE_RIGHT) and a
 * double tap into onDoubleTap for its listener. A fling counts along its longer axis, once it
 * covers SWIPE_MIN_DISTANCE pixels.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public final static int SWIPE_UP = 1;
    public final static int SWIPE_DOWN = 2;
    public final static int SWIPE_LEFT = 3;
    public final static int SWIPE_RIGHT = 4;

    private final static int SWIPE_MIN_DISTANCE = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        // Passing this as the detector's listener is what routes the detector's callbacks to
        // onFling and onDoubleTap below.
        detector = new GestureDetector(context, this);
        listener = sgl;
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With no start event there is no distance to measure, so the fling is not consumed.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.max(Math.abs(dx), Math.abs(dy)) < SWIPE_MIN_DISTANCE) {
            return false;
        }
        // Example: dx = -150 and dy = 40 pass the 100 pixel threshold and, being wider than tall,
        // report SWIPE_LEFT; equal sizes go to the vertical branch.
        if (Math.abs(dx) > Math.abs(dy)) {
            listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
        } else {
            listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
