/*
 * Extends the appcompat drawer arrow by painting a filled circle after the arrow itself, so the
 * dot sits on top of it. The dot's color is read from a resource once, in the constructor.
 */
package lv.inbox.mailapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.content.ContextCompat;

import lv.inbox.mailapp.R;

/**
 * Drawer toggle icon with a red dot in its top right corner, shown while there is new mail.
 */
public class BadgedDrawerArrowDrawable extends DrawerArrowDrawable {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgedDrawerArrowDrawable(Context context) {
        super(context);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.bloody_red));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The radius is an eighth of the width, and the center sits one radius in from the top and
        // right edges. A 48 px wide icon gets a 12 px dot that touches both edges.
        float radius = bounds.width() / 8f;
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, badgePaint);
    }
}
