/*
 * Turns a piece of text into a rounded "bubble" image for display in a text field. The constructor
 * reads the bubble background from the current theme once. spanBuilderFromString then builds a
 * TextView with that background, renders it off-screen to a bitmap through convertViewToDrawable,
 * and lays the bitmap over the source text as an ImageSpan.
 */
package lv.inbox.mailapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.util.AndroidUtils;

public class BubbleSpan {

    private Context context;
    /**
     * Drawable resource id for the bubble background, resolved once from the theme so every bubble
     * from this instance looks the same.
     */
    private final int addressBuubleRes;

    public BubbleSpan(Context context) {
        this.context = context;

        // If the theme does not set addressBubble, getResourceId falls back to
        // R.drawable.dark_oval; recycle releases the TypedArray once the id is read.
        TypedArray r = context.getTheme().obtainStyledAttributes(new int[]{R.attr.addressBubble});
        addressBuubleRes = r.getResourceId(0, R.drawable.dark_oval);
        r.recycle();

    }

    public CharSequence spanBuilderFromString(String source, String bubleText) {
        if (AndroidUtils.isPreICS()) {
            return source;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        View view = createContactTextView(bubleText);
        BitmapDrawable d = (BitmapDrawable) convertViewToDrawable(view);
        // An ImageSpan draws its drawable within its bounds, so they are set to the bitmap's own
        // size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        sb.append(source);
        ImageSpan span = new ImageSpan(d);
        int startIndex = sb.length() - source.length();
        sb.setSpan(span, startIndex, sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private TextView createContactTextView(String email) {

        TextView mContactView = new TextView(context);
        mContactView.setText(email);
        mContactView.setBackgroundResource(addressBuubleRes);
        return mContactView;
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, and lays it out because a view
     * cannot draw before layout. The drawing cache is copied before destroyDrawingCache frees it,
     * so the returned drawable holds its own mutable bitmap.
     */
    private Object convertViewToDrawable(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = view.getDrawingCache();
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        view.destroyDrawingCache();

        return new BitmapDrawable(view.getResources(), viewBmp);
    }
}
