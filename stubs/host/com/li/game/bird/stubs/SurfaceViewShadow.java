/*
 * Stand-in for the host's drawing surface under Robolectric, whose own SurfaceView holder hands
 * out no Canvas and never reports the surface created. This shadow's holder hands out a Canvas
 * over a bitmap of the view's size, one lock at a time as a real surface does, and it calls the
 * callbacks' surfaceCreated when the view is attached. Registered in robolectric.properties.
 */
package com.li.game.bird.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

@Implements(SurfaceView.class)
public class SurfaceViewShadow extends ShadowSurfaceView {

    private final ReentrantLock surfaceLock = new ReentrantLock();
    private Bitmap bitmap;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            surfaceLock.lock();
            return new Canvas(getBitmap());
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // This only releases the lock. Nothing reaches a screen, unlike Android's post.
            surfaceLock.unlock();
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** What was last drawn on the surface. */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
            int width = realView.getWidth() > 0 ? realView.getWidth() : metrics.widthPixels;
            int height = realView.getHeight() > 0 ? realView.getHeight() : metrics.heightPixels;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
