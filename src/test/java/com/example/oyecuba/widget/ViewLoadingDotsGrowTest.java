package com.example.oyecuba.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.oyecuba.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

public class ViewLoadingDotsGrowTest extends AppTest {

    /** Whether the first dot grows within the next 600 ms. */
    private static boolean grows(ViewLoadingDotsGrow dots) {
        View dot = ((ViewGroup) dots.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < 30; i++) {
            idleFor(Duration.ofMillis(20));
            if (dot.getScaleX() > 1.01f) {
                return true;
            }
        }
        return false;
    }

    /** Made in code, the dots animate; taken off the screen and put back, as a list row is, they animate again. */
    @Test
    public void animatesAgainWhenAttachedAgain() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        ViewLoadingDotsGrow dots = new ViewLoadingDotsGrow(screen);
        root.addView(dots, new FrameLayout.LayoutParams(300, 100));
        assertTrue(grows(dots));
        root.removeView(dots);
        idleFor(Duration.ofSeconds(2));
        root.addView(dots, new FrameLayout.LayoutParams(300, 100));
        assertTrue(grows(dots));
    }
}
