/*
 * Flexbox layout manager whose generateLayoutParams wraps any incoming params in the flexbox
 * LayoutParams type, so children that bring plain ViewGroup params still get flexbox params.
 */
package lv.inbox.mailapp.activity.main

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class FlexboxLayoutManagerImpl(context: Context, flexDirection: Int) :
    FlexboxLayoutManager(context, flexDirection) {

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return LayoutParams(lp)
    }
}
