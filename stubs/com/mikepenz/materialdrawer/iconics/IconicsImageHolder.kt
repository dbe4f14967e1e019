// Stand-in for com.mikepenz:materialdrawer-iconics, which no registry serves: a drawer ImageHolder
// whose image is an Iconics font icon, drawn with iconics-core's IconicsDrawable.
package com.mikepenz.materialdrawer.iconics

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.padding
import com.mikepenz.materialdrawer.holder.ImageHolder

open class IconicsImageHolder(val iicon: IIcon) : ImageHolder() {

    override fun applyTo(imageView: ImageView, tag: String?): Boolean {
        imageView.setImageDrawable(IconicsDrawable(imageView.context, iicon))
        return true
    }

    override fun decideIcon(ctx: Context, iconColor: ColorStateList, tint: Boolean, paddingDp: Int): Drawable? =
        IconicsDrawable(ctx, iicon).apply {
            colorList = iconColor
            padding = IconicsSize.dp(paddingDp)
        }
}
