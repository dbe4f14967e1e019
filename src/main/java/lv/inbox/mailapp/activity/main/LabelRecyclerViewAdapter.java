/*
 * Shows user labels in a RecyclerView, one row per label with a colored card and the label name,
 * and passes row clicks to an optional listener. The adapter reads the list it was given directly
 * on every bind and count, so the caller owns that list and any change to it.
 */
package lv.inbox.mailapp.activity.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lv.inbox.mailapp.R;
import lv.inbox.v2.labels.data.UserLabel;

public class LabelRecyclerViewAdapter extends RecyclerView.Adapter<LabelRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    List<UserLabel> userLabelList;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public LabelRecyclerViewAdapter(Context context, List<UserLabel> labelList) {
        this.mInflater = LayoutInflater.from(context);
        this.userLabelList = labelList;
    }

    /**
     * Swaps the list reference only; no notify call is made here.
     */
    public void reloadList(List<UserLabel> newList) {
        this.userLabelList = newList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.label_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the label color and name to each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse, so each label's color must be in
        // such a form.
        holder.labelColorCardView.setCardBackgroundColor(Color.parseColor(userLabelList.get(position).getLabelColor()));
        holder.labelText.setText(userLabelList.get(position).getLabelName());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return userLabelList != null ? userLabelList.size() : 0;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView labelText;
        CardView labelColorCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            labelColorCardView = (CardView) itemView.findViewById(R.id.labelCardView);
            labelText = (TextView) itemView.findViewById(R.id.labelText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound, and that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
