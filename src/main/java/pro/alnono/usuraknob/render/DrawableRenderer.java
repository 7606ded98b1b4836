package pro.alnono.usuraknob.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Scales the drawable to the view size. A non-bitmap drawable is first drawn at its intrinsic
 * size, so it needs positive intrinsic dimensions.
 */
public final class DrawableRenderer extends Renderer {

	private Drawable drawable;

	public DrawableRenderer(final Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public final Bitmap renderBitmap(final int width, final int height) {
		Bitmap bitmap = null;
		// Recycles the previous bitmap before each new render, so a bitmap returned earlier must
		// not be used afterwards. A bitmap drawable's own bitmap, which scaling to its own size
		// returns, is left to the drawable.
		if(this.bitmap != null && !this.bitmap.isRecycled()
				&& !(this.drawable instanceof BitmapDrawable && ((BitmapDrawable) this.drawable).getBitmap() == this.bitmap)){
			this.bitmap.recycle();
		}

		Drawable drawable = this.drawable;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return this.bitmap;
	}
}
