package pro.alnono.usuraknob.render;

import android.graphics.Bitmap;

/**
 * Renders the knob's face into a bitmap of the view's size.
 */
public abstract class Renderer {
	protected Bitmap bitmap;

	public abstract Bitmap renderBitmap(int width, int height);

	/**
	 * False when no bitmap is held or the held one has been recycled.
	 */
	public final boolean hasBitmap() {
		return bitmap != null && !bitmap.isRecycled();
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}
}
