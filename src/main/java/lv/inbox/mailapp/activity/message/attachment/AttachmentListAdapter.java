/*
 * ArrayAdapter that shows a message's attachments as rows with name and readable size, and passes
 * row clicks to a listener. Row views are inflated once and reused, with their child views cached
 * in an AttachmentHolder stored as the row's tag. Attachments are added with addAll(Attachment[]).
 */
package lv.inbox.mailapp.activity.message.attachment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.rest.model.Attachment;
import lv.inbox.mailapp.util.StringUtils;

public class AttachmentListAdapter extends ArrayAdapter<Attachment> {


    private final String TAG = this.getClass().getName();
    private Context context;
    private int layoutResourceId;
    private OnAttachmentClickedListener listener;

    public AttachmentListAdapter(final Context context, final int layoutResourceId, final OnAttachmentClickedListener listener) {
        super(context, layoutResourceId);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, final View v, final ViewGroup parent) {
        View attachmentView = v;
        AttachmentHolder holder = null;

        // Android passes a recycled row as v when one is available; only a new row is inflated and
        // has its views looked up.
        if (attachmentView == null) {
            // This cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            attachmentView = inflater.inflate(layoutResourceId, parent, false);

            holder = new AttachmentHolder();

            holder.mime = attachmentView.findViewById(R.id.message_view_attachment_item_mime_image);
            holder.name = attachmentView.findViewById(R.id.message_view_attachment_item_name);
            holder.size = attachmentView.findViewById(R.id.message_view_attachment_item_size);

            attachmentView.setTag(holder);
        } else {
            holder = (AttachmentHolder) attachmentView.getTag();
        }

        Attachment item = getItem(position);

        holder.name.setText(item.name);
        // The size in bytes is shown in a readable form through StringUtils.bytesToHumanReadable.
        holder.size.setText(StringUtils.bytesToHumanReadable(item.size()));


        // The listener is set again each time a row is bound, so a recycled view always reports
        // the attachment at its current position.
        attachmentView.setOnClickListener(view -> {
            listener.attachmentClicked(getItem(position), context);
        });

        return attachmentView;
    }


    @Override
    public void addAll(final Attachment[] atts) {
        for (Attachment att : atts) {
            add(att);
        }
    }

    public interface OnAttachmentClickedListener {
        void attachmentClicked(Attachment attachment, Context context);
    }

    /**
     * Caches a row's child views so findViewById runs only once for each inflated row.
     */
    public class AttachmentHolder {
        ImageView mime;
        TextView name;
        TextView size;

        private AttachmentHolder() {}
    }
}
