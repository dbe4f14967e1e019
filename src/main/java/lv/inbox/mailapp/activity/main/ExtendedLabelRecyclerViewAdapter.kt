/*
 * Adapts a fixed list of user labels to a RecyclerView, inflating label_layout for each row and
 * passing the label at that row's position to the holder to draw.
 */
package lv.inbox.mailapp.activity.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lv.inbox.mailapp.R
import lv.inbox.v2.labels.data.UserLabel

class ExtendedLabelRecyclerViewAdapter(
    private val userLabelList: List<UserLabel>,
) : RecyclerView.Adapter<ExtendedLabelRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtendedLabelRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.label_layout, parent, false)
        return ExtendedLabelRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExtendedLabelRecyclerViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, which is the list size, so the
        // index stays in range.
        holder.bindTo(userLabelList[position])
    }

    override fun getItemCount(): Int {
        return userLabelList.size
    }
}
