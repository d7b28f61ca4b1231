/*
 * Test helpers that launch the app through its launcher intent and drive it with clicks, list taps
 * and synthetic touches. Each action ends by running the main looper until it is idle, so posted
 * work such as layout and gesture callbacks has happened before a test asserts anything.
 */
package com.bribeno.spraypaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the app as Android does, from the manifest's launcher intent, and drives its views.
 */
final class App {

    static <T extends Activity> T launch() throws Exception {
        // Each test gets new storage folders, but FileProvider keeps the folders it read first in
        // a static cache that outlives the test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Reached by reflection because the field is private; clearing it makes FileProvider read
        // the folders again for this test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, which leaves a
        // window ready for layout.
        T activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens a panel of thumbnails (stickers or frames) and taps the one at the position.
     */
    static void pickFromPanel(Activity activity, int panelButton, int position) {
        click(activity, panelButton);
        ((RecyclerView) activity.findViewById(R.id.rcoverlay)).getChildAt(position).performClick();
        idle();
    }

    /**
     * What the view shows: its background under its own drawing.
     */
    static Bitmap snapshot(View view) {
        // The view must already have a size, since createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, long downTime, long eventTime, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, 0));
    }

    /**
     * A finger put down on (x, y), moved along the rest of the points, and lifted: a tap when
     * only one point is given.
     */
    static void stroke(View view, float... points) {
        // Example: stroke(v, 0, 0, 10, 0, 20, 0) sends a down at time, moves at +20 and +40 ms,
        // and an up at +60 ms at (20, 0); stroke(v, 5, 5) sends a down and an up 20 ms apart at
        // one point.
        long time = SystemClock.uptimeMillis();
        touch(view, time, time, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            touch(view, time, time + i * 10, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        int last = points.length - 2;
        touch(view, time, time + points.length * 10, MotionEvent.ACTION_UP, points[last], points[last + 1]);
        idle();
    }
}
