/*
 * Spinner subclass whose XML-inflation constructor reads the height of the platform Spinner's
 * popup through reflection on its private mPopup field.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class AliasSpinner extends Spinner {

    private static final String TAG = AliasSpinner.class.getName();

    public AliasSpinner(Context context) {
        super(context);
    }

    public AliasSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // Reflection fails when the field is absent or inaccessible, or when it holds
            // something other than a ListPopupWindow; each such failure is logged under TAG and
            // construction carries on.
            final Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            Object popupWindow = popup.get(this);
            ListPopupWindow spinnerPopup = (ListPopupWindow) popupWindow;
            int verticalOffset = spinnerPopup.getHeight();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public AliasSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


}
