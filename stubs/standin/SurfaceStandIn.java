package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display surface Robolectric does not give a SurfaceView (the EQ chart draws
 * on one): the surface is created when the view is attached, and a locked canvas draws into a
 * bitmap of the view's size.
 */
@Implements(SurfaceView.class)
public class SurfaceStandIn extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Surface holder = new Surface();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Only surfaceCreated is called; a platform SurfaceView also reports surfaceChanged with
        // the size, and surfaceDestroyed on detach.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The surface's pixels, as last drawn. */
    public Bitmap pixels() {
        return holder.bitmap;
    }

    private final class Surface extends FakeSurfaceHolder {
        private Bitmap bitmap;

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return null;
            }
            if (bitmap == null || bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight()) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }
    }
}
