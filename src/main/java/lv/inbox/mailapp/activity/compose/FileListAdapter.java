/*
 * ArrayAdapter that renders each compose attachment as a row showing its name and human-readable
 * size, caching the row's subviews in an AttachmentHolder stored as the view tag. Rows whose
 * display name starts with "voice_message_" also get a play button. That button opens the
 * recording in another app, preferring a cached local file and otherwise using the attachment's
 * href.
 */
package lv.inbox.mailapp.activity.compose;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.rest.model.ComposeAttachment;
import lv.inbox.mailapp.util.StringUtils;

public class FileListAdapter extends ArrayAdapter<ComposeAttachment> {

  private final String TAG = this.getClass().getName();

  private Context context;
  /**
   * Row layout inflated in getView; it must contain the attachment item ids and play_record that
   * are looked up there.
   */
  private int layoutResourceId;

  public FileListAdapter(Context context, int textViewResourceId) {
    super(context, textViewResourceId);
    this.context = context;
    this.layoutResourceId = textViewResourceId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    AttachmentHolder attachmentHolder = null;

    if (convertView == null) {
      // The context is cast to Activity, so this adapter must be created with an Activity context.
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();

      convertView = inflater.inflate(layoutResourceId, parent, false);
      attachmentHolder = new AttachmentHolder();
      attachmentHolder.mime = (ImageView) convertView
          .findViewById(R.id.message_view_attachment_item_mime_image);
      attachmentHolder.name = (TextView) convertView
          .findViewById(R.id.message_view_attachment_item_name);
      attachmentHolder.size = (TextView) convertView
          .findViewById(R.id.message_view_attachment_item_size);
      attachmentHolder.play = (ImageView) convertView
          .findViewById(R.id.play_record);
      // The holder is stored once per inflated view and read back for recycled ones, so each row
      // looks up its subviews only once.
      convertView.setTag(attachmentHolder);
    } else {
      attachmentHolder = (AttachmentHolder) convertView.getTag();
    }

    final ComposeAttachment att = getItem(position);
    attachmentHolder.name.setText(att.getDisplayName());

    // Hidden first because a recycled row may still show the button from an earlier voice message.
    convertView.findViewById(R.id.play_record).setVisibility(View.GONE);

    if (attachmentHolder.name.getText().toString().startsWith("voice_message_")) {

      convertView.findViewById(R.id.play_record).setVisibility(View.VISIBLE);
      // The listener is replaced on every bind, so the button always plays the attachment
      // currently shown in this row.
      attachmentHolder.play.setOnClickListener(view -> playRecord(att));
    }

    attachmentHolder.size.setText(StringUtils.bytesToHumanReadable(att.getSize()));

    return convertView;
  }

  public class AttachmentHolder {
    ImageView mime;
    TextView name;
    TextView size;
    ImageView play;

    private AttachmentHolder() {}
  }

  private void playRecord(ComposeAttachment composeAttachment) {

    try {
      // Looks for the recording in the external cache under its attachment name, or in the
      // internal one when external storage is unavailable, as the recorder writes it.
      File cacheDir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
      // The file is found by getName, while the row label and the prefix test use getDisplayName.
      File file = new File(cacheDir.getAbsolutePath() + "/" + composeAttachment.getName());

      Intent intent = new Intent();
      intent.setAction(android.content.Intent.ACTION_VIEW);
      // Lets the receiving app read the content URI that FileProvider produces.
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      Uri uri;
      if (file.exists()) {

        // The authority comes from the file_provider string resource and must match a FileProvider
        // registered for the app, or this call throws.
        uri = FileProvider.getUriForFile(context,
            context.getString(R.string.file_provider),
            file);


      } else {
        uri = Uri.parse(composeAttachment.getHref());
      }

      intent.setDataAndType(uri, "video/3gpp");
      context.startActivity(intent);

    } catch (ActivityNotFoundException e) {
      new AlertDialog.Builder(context).
          setMessage(context.
              getString(R.string.attachment_handler_not_found_for_type) + ": " +
              composeAttachment.getMime().toLowerCase()).
          setNeutralButton(R.string.ok, (dialog, i) -> {
              }
          ).
          show();
    }
  }

}
