/*
 * Loading indicator of three dots that grow and shrink in turn, drawn in the view's background
 * color. The constructor puts one centred dot in each of three equal-weight cells. The first
 * layout pass sizes the dots and starts the first round. Each round creates three animators, and
 * the end listener on the last one starts the next round, so the loop runs until detaching from
 * the window ends it.
 */
package com.example.oyecuba.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewLoadingDotsGrow extends LinearLayout {

    /**
     * Number of dots, and the length of the img and animator arrays.
     */
    private static final int OBJECT_SIZE = 3;
    /**
     * Milliseconds for one grow or shrink phase, and also the delay between one dot's start and
     * the next.
     */
    private static final int DURATION = 300;
    private Context context;
    /**
     * One drawable backs all three dots, so a change to it shows on every dot.
     */
    private GradientDrawable circle = new GradientDrawable();
    private ImageView[] img;
    private ObjectAnimator[] animator;
    /**
     * Set by the first layout pass and never cleared, so the dot size is fixed then and later
     * layouts do not resize the dots.
     */
    boolean onLayoutReach = false;

    public ViewLoadingDotsGrow(Context context) {
        this(context, null);
    }

    public ViewLoadingDotsGrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor comes here, which stores the context and builds the dots.
     */
    public ViewLoadingDotsGrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initView();
    }

    private void initView() {
        // the view's own background color is used for the dots
        Drawable viewBackground = getBackground();
        int viewBackgroundColor;
        // The super constructor has already applied any background from attrs, so a plain color
        // background becomes the dot color. Any other drawable falls back to gray.
        if (viewBackground instanceof ColorDrawable) {
            viewBackgroundColor = ((ColorDrawable) viewBackground).getColor();
        } else {
            viewBackgroundColor = Color.GRAY;
        }

        // Cleared after the color is read, so only the dots are visible.
        setBackgroundColor(Color.TRANSPARENT);
        removeAllViews();
        img = new ImageView[OBJECT_SIZE];

        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(viewBackgroundColor);
        // Only an intrinsic size; onLayout replaces it with explicit layout params.
        circle.setSize(500, 500);

        // Width 0 with weight 1, shared by all cells, splits the width evenly into three.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        LinearLayout[] ln_arr = new LinearLayout[OBJECT_SIZE];

        for (int i = 0; i < OBJECT_SIZE; i++) {
            ln_arr[i] = new LinearLayout(context);
            ln_arr[i].setGravity(Gravity.CENTER);
            ln_arr[i].setLayoutParams(lp);

            img[i] = new ImageView(context);
            img[i].setBackgroundDrawable(circle);
            ln_arr[i].addView(img[i]);
            this.addView(ln_arr[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!onLayoutReach) {
            onLayoutReach = true;
            // Each dot is a square one sixth of the view's width. In a 600 px wide view, that is
            // 100 px per dot, which leaves room to grow to 150 px inside a 200 px cell.
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    this.getWidth() / 6,
                    this.getWidth() / 6);

            for (int j = 0; j < OBJECT_SIZE; j++) {
                img[j].setLayoutParams(lps);
            }
            animateView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach stopped the round: the dots, already sized, start anew.
        if (onLayoutReach) {
            animateView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Still null when the view is detached before its first layout started a round.
        if (animator == null) {
            return;
        }
        for (int i = 0; i < OBJECT_SIZE; i++) {
            if (animator[i].isStarted()) {
                // Listeners come off before end(), so the last dot's end callback cannot start a
                // new round.
                animator[i].removeAllListeners();
                animator[i].end();
                animator[i].cancel();
            }
        }
    }

    private void animateView() {
        animator = new ObjectAnimator[OBJECT_SIZE];

        //manipulate from here for size changes
        for (int i = 0; i < OBJECT_SIZE; i++) {
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(
                    View.SCALE_X, 1.5f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(
                    View.SCALE_Y, 1.5f);

            animator[i] = ObjectAnimator.ofPropertyValuesHolder(img[i], p1, p2);
            // One reversed repeat: 300 ms up to 1.5 times the size, then 300 ms back to normal.
            animator[i].setRepeatCount(1);
            animator[i].setRepeatMode(ValueAnimator.REVERSE);
            animator[i].setDuration(DURATION);
            // Staggered starts: dot 0 runs from 0 to 600 ms, dot 1 from 300 to 900 ms and dot 2
            // from 600 to 1200 ms, so a round lasts 1200 ms.
            animator[i].setStartDelay(i * DURATION);
            animator[i].start();
        }

        //reach at the end of animation
        //rebuild the animation again for looping
        animator[OBJECT_SIZE - 1]
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Each round replaces the array with fresh animators, so
                        // onDetachedFromWindow only stops the round in progress.
                        animateView();
                    }
                });
    }
}
