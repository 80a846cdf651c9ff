/*
 * Draws a white quarter-circle arc that moves 10 degrees every 30 ms while spinning. spin and
 * stopSpinning only flip the flag and request a redraw; onDraw schedules each next frame itself.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner view: an arc that turns while spinning; spin() starts it and stopSpinning() stops it.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = false;
    private float angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by 8 on each side, the stroke width, so the stroke is not clipped at the view's
        // edges.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (spinning) {
            // Wraps at 360, e.g. 350 + 10 gives 0, so one full turn takes 36 frames, about 1.1 s.
            angle = (angle + 10) % 360;
            // Each frame posts the next; once stopSpinning clears the flag no frame is posted and
            // the arc stays at its last angle.
            postInvalidateDelayed(30);
        }
    }
}
