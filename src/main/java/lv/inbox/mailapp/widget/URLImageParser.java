package lv.inbox.mailapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Supplies images for Html.fromHtml. Each image source gets an empty placeholder drawable at once
 * while Picasso loads the URL in the background. When the bitmap arrives, the placeholder takes it
 * and its size, and the container view is invalidated so the text is drawn again with the image.
 * If loading fails, the error is logged and the placeholder stays empty, with zero bounds.
 */
public class URLImageParser implements Html.ImageGetter {
    private static final String TAG = URLImageParser.class.getName();
    private Context context;
    private View container;

    public URLImageParser(View container, Context context) {
        this.context = context;
        this.container = container;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // Returned at once with zero bounds, so it takes no space until the bitmap is loaded.
        final URLDrawable drawable = new URLDrawable();

        // load the image
        Picasso.with(context)
                .load(source)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // Put the loaded bitmap into the placeholder and size it to the bitmap.
                            drawable.drawable = new BitmapDrawable(context.getResources(), bitmap);
                            drawable.drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // Both the inner drawable and the placeholder get the bitmap's size;
                            // the placeholder's bounds set the space the text layout gives the
                            // image.
                            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            container.invalidate();
                        } catch (Throwable t) {
                            Log.e(TAG, "Could not draw canvas", t);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Log.e(TAG, "Failed to load drawable: " + source);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                });
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
