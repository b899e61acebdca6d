/*
 * Turns pinch and drag gestures, read on the fixed parent layout, into scale and translation of
 * the image view. scale is the only state, and setScale keeps it between 1 and MAX_SCALE and
 * recentres the image whenever it returns to 1.
 */
package com.tormefen.global.mykia.service.customer.view.common;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.R;

/**
 * Full-screen image (a local path or a URL, extra "imageUrl") with pinch zoom (1x-5x), drag while
 * zoomed and double tap to reset. The top bar shows the extra "topbarTitle".
 */
public class PinchZoomActivity extends BaseNavigationActivity {

    private static final float MAX_SCALE = 5f;

    private ImageView ivPhoto;
    /**
     * The current zoom, mirrored on the view's scaleX and scaleY.
     */
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_zoom);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(getStringExtraCheckNull("topbarTitle"));

        ivPhoto = findViewById(R.id.ivPhoto);
        ImageUtils.setImage(this, ivPhoto, getStringExtraCheckNull("imageUrl"));

        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so it multiplies the current
                // scale: 2.0 times 1.5 gives 3.0.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored at 1x so that the unzoomed image stays in place.
                if (scale > 1f) {
                    // distanceX is the previous position minus the current one, so subtracting it
                    // makes the image follow the finger.
                    ivPhoto.setTranslationX(ivPhoto.getTranslationX() - distanceX);
                    ivPhoto.setTranslationY(ivPhoto.getTranslationY() - distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(1f);
                return true;
            }
        });
        // Touches are read on the fixed parent, so the moving image does not shift their coordinates.
        findViewById(R.id.flPhoto).setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // Returning true claims the gesture from ACTION_DOWN on, which is needed to receive
            // the later move events.
            return true;
        });
    }

    private void setScale(float newScale) {
        // Clamped, so that 6 becomes 5 and 0.8 becomes 1.
        scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        ivPhoto.setScaleX(scale);
        ivPhoto.setScaleY(scale);
        // Back at 1x the offset is cleared so that the image sits centred again.
        if (scale == 1f) {
            ivPhoto.setTranslationX(0f);
            ivPhoto.setTranslationY(0f);
        }
    }
}
