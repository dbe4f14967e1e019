/*
 * SimpleAdapter whose rows and drop-down rows share one layout. Each map in data is one row, and
 * each from key is bound to the view id at the same index in to.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Adapter of the sender (alias) spinner: each row shows an identity's full name and address, and
 * the open drop-down uses the same row layout.
 */
public class AutoCompleteAliasAdapter extends SimpleAdapter {

    public AutoCompleteAliasAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                                    String[] from, int[] to) {
        super(context, data, resource, from, to);
        setDropDownViewResource(resource);
    }
}
