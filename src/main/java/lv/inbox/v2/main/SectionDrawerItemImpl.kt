package lv.inbox.v2.main

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import com.mikepenz.materialdrawer.model.interfaces.NameableColor
import com.mikepenz.materialdrawer.model.interfaces.Typefaceable
import com.mikepenz.materialdrawer.util.getDividerColor
import lv.inbox.mailapp.R

/**
 * Section header item whose layout also carries an add-label button.
 */
open class SectionDrawerItemImpl :
    AbstractDrawerItem<SectionDrawerItemImpl, SectionDrawerItemImpl.ViewHolder>(),
    Nameable, NameableColor, Typefaceable {
    var onLabelAddClickListener: ((View) -> Unit)? = null
    override var name: StringHolder? = null
    override var textColor: ColorStateList? = null

    var divider = true
    override var isEnabled: Boolean = true
    /**
     * Defaults to selected, unlike a plain drawer row.
     */
    override var isSelected: Boolean = true

    /**
     * Type shares the layout id, so every section item shares one view type and recycled views.
     */
    override val type: Int
        @LayoutRes
        get() = R.layout.material_drawer_item_section

    override val layoutRes: Int
        @LayoutRes
        get() = R.layout.material_drawer_item_section

    @Deprecated(message = "Please consider to replace with the actual property setter")
    fun withDivider(divider: Boolean): SectionDrawerItemImpl {
        this.divider = divider
        return this
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        //get the context
        val ctx = holder.itemView.context

        //set the identifier from the drawerItem here
        holder.itemView.id = hashCode()

        //make sure the item is clickable
        holder.view.isClickable = true

        //set the text for the name
        StringHolder.applyTo(name, holder.name)


        //set the typeface of the name
        if (typeface != null) {
            holder.name.typeface = typeface!!
        }

        //show or hide the divider
        if (divider) {
            holder.divider.visibility = View.VISIBLE
        } else {
            holder.divider.visibility = View.GONE
        }
        //forward clicks on the add label button
        holder.image.setOnClickListener {
            onLabelAddClickListener?.invoke(it)
        }

        //define how the divider should look like
        holder.divider.setBackgroundColor(ctx.getDividerColor())

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        onPostBindView(this, holder.itemView)
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    /**
     * Lookups run once per holder; the layout must contain the divider, name and add-label views,
     * or construction fails.
     */
    class ViewHolder(internal val view: View) : RecyclerView.ViewHolder(view) {
        internal val divider: View = view.findViewById(R.id.material_drawer_divider)
        internal val name: TextView = view.findViewById(R.id.material_drawer_name)
        internal val image: ImageButton = view.findViewById(R.id.add_user_label)
    }
}
