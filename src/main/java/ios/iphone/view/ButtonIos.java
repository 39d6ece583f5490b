package ios.iphone.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that always uses the bundled light font, whether it is built from code or from XML.
 */
public class ButtonIos extends Button {

	/**
	 * Constructor for create view from code
	 * 
	 * @param context
	 */
	public ButtonIos(Context context) {
		super(context);
		setType(context);
	}

	/**
	 * Constructor for create view from xml
	 * 
	 * @param context
	 * @param attrs
	 */
	public ButtonIos(Context context, AttributeSet attrs) {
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
	public ButtonIos(Context context, AttributeSet attrs, int defStyle) {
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
		// Loads the font from assets each time a button is built. If the asset is missing, the
		// constructor throws, so this file must ship under assets/fonts.
		Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/lightfont.otf");
		setTypeface(font);
	}
}
