// Stand-in for the host's surface: Robolectric gives a SurfaceView none.
package quabero.bierkopf_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the host's surface (Robolectric has none): the holder reports surfaceCreated when
 * the view is attached and surfaceDestroyed when it is detached, and hands out a Canvas on a
 * Bitmap of the view's size, so that TischThread draws the table.
 */
@Implements(SurfaceView.class)
public class TischSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Holder holder;

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		if (holder == null) {
			holder = new Holder();
			view.addOnAttachStateChangeListener(holder);
		}
		return holder;
	}

	/** A copy of the frame that the table drew last, or null before the first frame. */
	public static Bitmap lastFrame;

	class Holder extends FakeSurfaceHolder implements View.OnAttachStateChangeListener {
		private Bitmap bitmap;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (view.getWidth() <= 0 || view.getHeight() <= 0) {
				return null;
			}
			if (bitmap == null || bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight()) {
				bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public void onViewAttachedToWindow(View v) {
			for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(getCallbacks())) {
				c.surfaceCreated(this);
			}
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(getCallbacks())) {
				c.surfaceDestroyed(this);
			}
		}
	}
}
