/*
 * Animation that scales its view about the view's own center along a parabola in time: 1 at the
 * start, about 1.1 at the midpoint, and back to 1 at the end.
 */
package com.obvotix.app.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ZoomAnimation extends Animation
{
    private final float scale;
    private float pivotX;
    private float pivotY;
    private WaterfallLayout waterfall;

    ZoomAnimation(WaterfallLayout waterfalllayout)
    {
        waterfall = waterfalllayout;
        scale = 1.1F;
    }

    protected final void applyTransformation(float f, Transformation transformation)
    {
        // 缩放比例从 1 放大到约 1.1 再回到 1
        float f1 = (float)(-0.40000009536743164D * Math.pow(f, 2D) - -0.4000001F * f + 1.0D);
        // At f = 0.5 the factor is -0.4 * 0.25 + 0.4 * 0.5 + 1 = 1.1; at f = 0 and f = 1 it is 1.
        transformation.getMatrix().setScale(f1, f1, pivotX, pivotY);
    }

    public final void initialize(int i, int j, int k, int l)
    {
        super.initialize(i, j, k, l);
        // Type 1 is Animation.RELATIVE_TO_SELF, so each pivot is half the view's own width or
        // height.
        pivotX = resolveSize(1, 0.5F, i, k);
        pivotY = resolveSize(1, 0.5F, j, l);
    }
}
