/*
 * Builds a scrolling column of the images listed in R.array.backgrounds, one row per entry. A tap
 * stores the tapped drawable id under "imageid", hands it to BackgroundUtil so the lock screen
 * uses it, and closes the screen.
 */
package ios.iphone.lockscreen;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import unnamed.BackgroundUtil;
import unnamed.PreferenceUtil;

/**
 * Lists the bundled backgrounds; tapping one makes it the lock screen's background.
 */
public class ActivityWallpaperByCategory extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each row is a third of the screen tall, so on a 1920-pixel display every row is 640
        // pixels and about three show at once.
        int height = getResources().getDisplayMetrics().heightPixels / 3;
        TypedArray backgrounds = getResources().obtainTypedArray(R.array.backgrounds);
        for (int i = 0; i < backgrounds.length(); i++) {
            ImageView image = new ImageView(this);
            int id = backgrounds.getResourceId(i, 0);
            image.setImageResource(id);
            // The tag carries the drawable id to onClick, which turns it into text that
            // BackgroundUtil parses back as a resource id.
            image.setTag(id);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(0, 8, 0, 8);
            image.setOnClickListener(this);
            list.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        // The ids are already copied into the views, so the array can be released before the list
        // is shown.
        backgrounds.recycle();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    public void onClick(View v) {
        String imageId = String.valueOf(v.getTag());
        PreferenceUtil.putString(this, "imageid", imageId);
        BackgroundUtil.setBackground(getApplication(), imageId);
        finish();
    }
}
