/*
 * Holds the card and text views of one label row, looked up once, and fills them from a UserLabel:
 * the card takes the label's colour and the text its name.
 */
package lv.inbox.mailapp.activity.main

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import lv.inbox.mailapp.R
import lv.inbox.v2.labels.data.UserLabel

class ExtendedLabelRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val labelColorCardView: CardView = itemView.findViewById(R.id.labelCardView)
    private val labelText: TextView = itemView.findViewById(R.id.labelText)

    internal fun bindTo(userLabel: UserLabel) {
        // Color.parseColor throws IllegalArgumentException when labelColor is not a recognised
        // colour string such as #RRGGBB.
        labelColorCardView.setCardBackgroundColor(Color.parseColor(userLabel.labelColor))
        labelText.text = userLabel.labelName
    }
}
