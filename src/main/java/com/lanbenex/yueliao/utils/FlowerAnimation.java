/*
 * addFlowerByScope waits until the container has a size, then startAll creates up to 60 flowers at
 * once, each with its start delayed 180 ms more than the one before. Each flower is an ImageView
 * added to the container. An AnimatorSet first pops it in by alpha and scale, then a ValueAnimator
 * driven by BezierEvaluator moves it through two random control points. The container's size is
 * read when each flower is created, so all flowers of one call share one size. Removing the view
 * when its set ends is the only cleanup done here.
 */
package com.lanbenex.yueliao.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * "Flowers sent" effect: adds count copies of a flower picture to a container, each popping in
 * near the bottom, floating up along a random Bezier curve while fading out, then removed.
 */
public class FlowerAnimation {

    /**
     * Caps the number of views added per call: a count of 100 still gives 60 flowers.
     */
    private static final int MAX_FLOWERS = 60;
    /**
     * Flower i starts i * 180 ms late, so 60 flowers begin over 59 * 180 = 10620 ms.
     */
    private static final long STAGGER_MS = 180;
    private static final long POP_MS = 350;
    /**
     * Each flower lives about 350 + 3000 = 3350 ms after its own delay.
     */
    private static final long FLOAT_MS = 3000;

    private final Context context;
    private final ViewGroup container;
    private final int drawableRes;
    private final int count;
    private final Random random = new Random();

    public FlowerAnimation(Context context, ViewGroup container, int drawableRes, int count) {
        this.context = context;
        this.container = container;
        this.drawableRes = drawableRes;
        this.count = count;
    }

    /** Starts the effect; waits for the first layout when the container has no size yet. */
    public void addFlowerByScope() {
        if (container == null || count <= 0) {
            return;
        }
        // A container that is not laid out yet reports 0. The post re-checks on a later main-loop
        // turn, and if it still has no size nothing is shown.
        if (container.getWidth() == 0 || container.getHeight() == 0) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (container.getWidth() > 0 && container.getHeight() > 0) {
                        startAll();
                    }
                }
            });
        } else {
            startAll();
        }
    }

    private void startAll() {
        // Loops over the capped count: count 5 gives flowers with delays 0, 180, 360, 540 and 720
        // ms.
        int n = Math.min(count, MAX_FLOWERS);
        for (int i = 0; i < n; i++) {
            addFlower(i * STAGGER_MS);
        }
    }

    private void addFlower(long delay) {
        final int width = container.getWidth();
        final int height = container.getHeight();
        // The side is a quarter of the shorter container side, at least 1 px: 1080x1920 gives 270
        // px.
        final int size = Math.max(1, Math.min(width, height) / 4);

        final ImageView flower = new ImageView(context);
        flower.setImageResource(drawableRes);
        flower.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts invisible so the view does not show during its start delay; the pop then fades it
        // in from 0.
        flower.setAlpha(0f);
        container.addView(flower, new ViewGroup.LayoutParams(size, size));

        // For 1080x1920 and size 270, start x is drawn from [135, 675] and y is 1920 - 324 = 1596,
        // just above the bottom.
        PointF start = new PointF(randomBetween(size / 2f, width - size * 1.5f), height - size * 1.2f);
        // Ending at y = -size places the flower fully above the top edge when the float finishes.
        PointF end = new PointF(randomBetween(0, width - size), -size);
        // The first control point lies at 50–80% of the height and the second at 10–40%, so the
        // curve always rises while x wanders randomly.
        PointF c1 = new PointF(randomBetween(0, width - size), height * (0.5f + random.nextFloat() * 0.3f));
        PointF c2 = new PointF(randomBetween(0, width - size), height * (0.1f + random.nextFloat() * 0.3f));
        // Placing the view at the start point now makes the pop happen where the float begins.
        flower.setTranslationX(start.x);
        flower.setTranslationY(start.y);

        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(
                ObjectAnimator.ofFloat(flower, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(flower, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(flower, "scaleY", 0.2f, 1f));
        // The overshoot makes the scale briefly pass 1 before settling.
        pop.setInterpolator(new OvershootInterpolator());
        pop.setDuration(POP_MS);

        ValueAnimator path = ValueAnimator.ofObject(new BezierEvaluator(c1, c2), start, end);
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                flower.setTranslationX(p.x);
                flower.setTranslationY(p.y);
                float f = animation.getAnimatedFraction();
                // Alpha falls as 1 - f², slowly at first: 0.75 at f = 0.5 and 0 at the end.
                // Rotation swings from -15° to +15°.
                flower.setAlpha(1f - f * f);
                flower.setRotation((f - 0.5f) * 30f);
            }
        });
        path.setInterpolator(new AccelerateDecelerateInterpolator());
        path.setDuration(FLOAT_MS);

        AnimatorSet all = new AnimatorSet();
        // The float starts only after the pop ends, and the start delay applies to the whole
        // sequence.
        all.playSequentially(pop, path);
        all.setStartDelay(delay);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // also reached after a cancel
                container.removeView(flower);
            }
        });
        all.start();
    }

    /**
     * An empty or inverted range returns min, clamped at 0. For example, a 1 px wide container
     * gives size 1, and the range [0, 0] yields 0.
     */
    private float randomBetween(float min, float max) {
        if (max <= min) {
            return Math.max(0, min);
        }
        return min + random.nextFloat() * (max - min);
    }

    /** Cubic Bezier between the start and end values with two fixed control points. */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF c1;
        private final PointF c2;

        BezierEvaluator(PointF c1, PointF c2) {
            this.c1 = c1;
            this.c2 = c2;
        }

        @Override
        public PointF evaluate(float t, PointF p0, PointF p3) {
            float u = 1 - t;
            float a = u * u * u;
            float b = 3 * u * u * t;
            float c = 3 * u * t * t;
            float d = t * t * t;
            return new PointF(a * p0.x + b * c1.x + c * c2.x + d * p3.x,
                    a * p0.y + b * c1.y + c * c2.y + d * p3.y);
        }
    }
}
