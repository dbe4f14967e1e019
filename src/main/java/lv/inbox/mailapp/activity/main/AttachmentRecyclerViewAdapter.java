/*
 * Shows a message's attachments as cards in a RecyclerView, one row per element of the array given
 * to the constructor. Each bound row looks up a FileExtensions entry from the attachment's MIME
 * type and name, which sets the icon and colour, then shows the name and a readable size. Card
 * taps go to the OnAttachmentClickedListener together with the adapter's context.
 */
package lv.inbox.mailapp.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.rest.model.Attachment;
import lv.inbox.v2.compose.data.FileExtension;
import lv.inbox.v2.compose.data.FileExtensions;

import org.apache.commons.io.FileUtils;

public class AttachmentRecyclerViewAdapter extends RecyclerView.Adapter<AttachmentRecyclerViewAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    List<Attachment> attachmentList;
    private final OnAttachmentClickedListener listener;
    private final Context context;

    // data is passed into the constructor
    public AttachmentRecyclerViewAdapter(Context context, Attachment[] attachments, OnAttachmentClickedListener listener) {
        this.mInflater = LayoutInflater.from(context);
        // Arrays.asList wraps the array without copying, so the list is fixed-size: add or remove
        // on it throws UnsupportedOperationException, while element changes in the array show
        // through.
        this.attachmentList = Arrays.asList(attachments);
        this.context = context;
        this.listener = listener;

    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.message_attachment_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the attachment data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // One lookup gives both the drawable resource and the colour; that same colour fills the
        // icon stripe and the info container so they always match.
        FileExtensions extension = FileExtension.INSTANCE.getFileExtension(attachmentList.get(position).mime, attachmentList.get(position).name);

        holder.attachmentMime.setImageResource(extension.getResource());
        holder.attachmentMimeViewColor.setBackgroundColor(extension.getColor());
        holder.attachmentInfoContainer.setBackgroundColor(extension.getColor());
        holder.attachmentName.setText(attachmentList.get(position).name);
        // byteCountToDisplaySize rounds down to whole units, e.g. 1,500,000 bytes is 1 MB after
        // integer division by 1,048,576, so it shows "1 MB".
        holder.attachmentSize.setText(FileUtils.byteCountToDisplaySize(attachmentList.get(position).size));

        // The lambda reads the list at the position captured when this row was bound; each rebind
        // of a recycled holder replaces the listener with one for its new position.
        holder.attachmentCardView.setOnClickListener(v -> listener.attachmentClicked(attachmentList.get(position), context));

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing if the field has been set to null.
        return attachmentList != null ? attachmentList.size() : 0;
    }

    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView attachmentCardView;
        ImageView attachmentMime;
        View attachmentMimeViewColor;
        View attachmentInfoContainerColor;
        RelativeLayout attachmentInfoContainer;
        TextView attachmentName;
        TextView attachmentSize;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding a recycled row does not search the
            // view hierarchy again.
            attachmentCardView = itemView.findViewById(R.id.attachmentCardView);
            attachmentMime = itemView.findViewById(R.id.attachmentMime);
            attachmentMimeViewColor = itemView.findViewById(R.id.attachmentMimeViewColor);
            attachmentInfoContainerColor = itemView.findViewById(R.id.attachmentInfoContainerColor);
            attachmentInfoContainer = itemView.findViewById(R.id.attachmentInfoContainer);
            attachmentName = itemView.findViewById(R.id.attachmentName);
            attachmentSize = itemView.findViewById(R.id.attachmentSize);

        }

    }

    /**
     * The handler receives the adapter's constructor context along with the clicked attachment.
     */
    public interface OnAttachmentClickedListener {
        void attachmentClicked(Attachment att, Context context);
    }
}
