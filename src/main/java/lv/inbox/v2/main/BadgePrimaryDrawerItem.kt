/*
 * Drawer item whose badge view forwards its own taps, along with the tapped view and this item, to
 * an optional listener.
 */
package lv.inbox.v2.main

import android.view.View
import com.mikepenz.materialdrawer.R
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

open class BadgePrimaryDrawerItem : AbstractBadgeableDrawerItem<BadgePrimaryDrawerItem>() {
    var onBadgeClickListener: ((View, IDrawerItem<*>) -> Unit)? = null

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The listener is read at tap time; when it is null, taps are ignored.
        holder.itemView.findViewById<View>(R.id.material_drawer_badge).setOnClickListener { view: View ->
            onBadgeClickListener?.invoke(view, this)
        }
    }
}
