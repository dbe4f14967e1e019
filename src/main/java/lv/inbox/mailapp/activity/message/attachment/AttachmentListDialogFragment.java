/*
 * Shows a message's attachments as a cancelable list dialog and passes each attachment action back
 * to the fragment that opened it. The static factory packs the attachments and the opener's
 * fragment id into the arguments. onCreate unpacks them, looks up the opener once and builds the
 * list adapter. onCreateDialog, which the framework calls after onCreate, hands that adapter to
 * the dialog.
 */
package lv.inbox.mailapp.activity.message.attachment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.message.MessageFragment;
import lv.inbox.mailapp.rest.model.Attachment;

public class AttachmentListDialogFragment extends DialogFragment {
    @SuppressWarnings("unused")
    private final String TAG = AttachmentListDialogFragment.class.getName();

    private final static String ARG_ATTACHMENTS = "attachments";
    private final static String ARG_PARENT_FRAGMENT_ID = "parent_frag_id";

    private AttachmentListAdapter attachmentListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the bundle written by create, since both keys are read from it without a
        // fallback.
        Bundle bundle = getArguments();
        Parcelable[] serialized = bundle.getParcelableArray(ARG_ATTACHMENTS);
        final Attachment[] attachments = Attachment.unserialize(serialized);
        int parentFragmentId = bundle.getInt(ARG_PARENT_FRAGMENT_ID);
        // The opener is found by its id in the same fragment manager. If it is gone or is not a
        // MessageFragment, the callback below does nothing, because instanceof is false for null.
        final Fragment frag = getParentFragmentManager().findFragmentById(parentFragmentId);

        attachmentListAdapter = new AttachmentListAdapter(
                getActivity(),
                R.layout.message_view_attachment_item,
                (attachment, context) -> {
                    if (frag instanceof MessageFragment) {
                        ((MessageFragment) frag).onAttachAction(attachment, context);
                    }
                }
        );

        attachmentListAdapter.addAll(attachments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.attachments)
                .setCancelable(true);

        if (attachmentListAdapter != null) {
            // Item actions are handled by the adapter's own listener
            builder.setAdapter(attachmentListAdapter, (dialog, position) -> {
            });
        }

        return builder.create();
    }

    /**
     * Attachments travel as a Parcelable array in the arguments, so they are still there when the
     * fragment is re-created.
     */
    public static AttachmentListDialogFragment create(final Attachment[] attachments, final int parentFragmentId) {
        AttachmentListDialogFragment fragment = new AttachmentListDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArray(ARG_ATTACHMENTS, Attachment.serialize(attachments));
        bundle.putInt(ARG_PARENT_FRAGMENT_ID, parentFragmentId);

        fragment.setArguments(bundle);

        return fragment;
    }
}
