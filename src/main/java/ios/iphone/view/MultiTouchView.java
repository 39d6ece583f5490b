/*
 * Paints a bitmap, scaled to the screen size, as a backdrop beneath this FrameLayout's children.
 * setBitmapBackground and setBitmaps store and scale that bitmap, then invalidate; onDraw draws it
 * through the shared paint, whose alpha setAlphaBackground sets. setBitmapBlurBackground sets the
 * view's ordinary background drawable instead, which Android draws before onDraw, so the scaled
 * bitmap appears on top of it.
 */
package ios.iphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ScreenUtil;

public class MultiTouchView extends FrameLayout {
	private final Paint paint = new Paint();
	private final Matrix matrix = new Matrix();

	private Bitmap backgroundBitmap;
	private Bitmap secondaryBitmap;

	private float scale = 1f;
	private float rotation = 0f;
	private float translateX = 0f;
	private float translateY = 0f;

	private int alpha = 0xff;

	private boolean backgroundVisible = true;

	private float minScale = .1f;
	private float maxScale = 10.0f;

	Handler handler = new Handler();

	private Context mContext;

	public MultiTouchView(Context context) {
		super(context);
		mContext = context;
		// ViewGroups skip onDraw by default; without this the backdrop bitmap would never be
		// painted.
		setWillNotDraw(false);
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundVisible && backgroundBitmap != null) {
			// The matrix is never changed in this class, so it stays identity and the bitmap lands
			// at the top-left corner at its scaled size.
			canvas.drawBitmap(backgroundBitmap, matrix, paint);
		}
		super.onDraw(canvas);
	}

	public void setAlphaBackground(int alpha) {
		this.alpha = alpha;
		// Paint alpha runs from 0 (transparent) to 255 (opaque) and affects only the backdrop
		// bitmap.
		paint.setAlpha(this.alpha);
		invalidate();
	}

	public void setBitmapBackground(Bitmap bitmap) {
		this.backgroundBitmap = bitmap;

		// Scaling to full screen width and height ignores the source's aspect ratio, and a null
		// bitmap would throw here.
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
				ScreenUtil.getScreenWidth(mContext),
				ScreenUtil.getScreenHeight(mContext), false);

		invalidate();
	}

	public void setBitmapBlurBackground(Bitmap bitmap) {
		setBackgroundDrawable(new BitmapDrawable(bitmap));
		invalidate();
	}

	public void setBitmaps(Bitmap bitmap1, Bitmap bitmap2) {

		// The second bitmap is only stored; nothing in this class draws it.
		this.secondaryBitmap = bitmap2;

		this.backgroundBitmap = bitmap1;

		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
				ScreenUtil.getScreenWidth(mContext),
				ScreenUtil.getScreenHeight(mContext), false);
		invalidate();
	}
}
