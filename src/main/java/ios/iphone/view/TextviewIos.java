package ios.iphone.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that always uses the bundled font, whether it is built from code or from XML.
 */
public class TextviewIos extends TextView {

	/**
	 * Constructor for create view from code
	 * 
	 * @param context
	 */
	public TextviewIos(Context context) {
		super(context);
		setType(context);
	}

	/**
	 * Constructor for create view from xml
	 * 
	 * @param context
	 * @param attrs
	 */
	public TextviewIos(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(context);
	}

	/**
	 * Constructor for create view from xml
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TextviewIos(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setType(context);
	}

	/**
	 * Set type.
	 * 
	 * @param context
	 *            : Context
	 */
	private void setType(Context context) {
		// Loads the font from assets each time a text view is built. If the asset is missing, the
		// constructor throws, so this exact file name must ship under assets/fonts.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
		setTypeface(font);
	}
}
