/*
 * Holds one message attachment with its account, folder and message uid, and picks the local file
 * to save it to. getDownloadFile creates the save directory set in the preferences if needed.
 * getFileUniq then adds a numeric suffix to the attachment's file system name until that name is
 * free on disk.
 */
package lv.inbox.mailapp.activity.message.attachment;

import android.content.Context;

import java.io.File;

import lv.inbox.mailapp.rest.model.Attachment;
import lv.inbox.mailapp.util.Filename;
import lv.inbox.mailapp.util.Prefs;

public class AttachmentHandler {

    private static final String TAG = AttachmentHandler.class.getSimpleName();
    private final String accountName;
    private final String folderName;
    private final long msguid;
    private final Attachment attachment;
    private final Context context;
    private final Prefs prefs;

    public AttachmentHandler(Attachment attachment, Context context, Prefs prefs, String accountName,
                             String folderName, long msguid) {
        this.accountName = accountName;
        this.folderName = folderName;
        this.msguid = msguid;
        this.attachment = attachment;
        this.context = context;
        this.prefs = prefs;
    }


    public String getMime() {
        // Lower-casing lets callers compare MIME types without regard to letter case.
        return attachment.mime.toLowerCase();
    }

    public File getDownloadFile() {
        File dir = new File(prefs.getSaveAttachmentPath());
        if (!dir.exists()) dir.mkdirs();
        // The name comes from attachment.getNameFs().
        File file = new File(dir, attachment.getNameFs());

        return getFileUniq(file, 0);
    }

    // Appends "(n)" to the file name until no existing file has that name
    private File getFileUniq(File file, long seed) {
        // Worked case: if report.pdf and report(1).pdf both exist, the seed-0 and seed-1 checks
        // fail and seed 2 returns report(2).pdf. Each taken name adds one recursive call.
        Filename pathname = new Filename(file.toString(), '/', '.');
        String ext = pathname.extension();
        // A name without an extension gets no dot; the suffix then goes at the end of the name.
        ext = ext != null ? "." + ext : "";
        String name = null;
        if (seed == 0) {
            name = pathname.path() + "/" + pathname.filename() + ext;
        } else {
            name = pathname.path() + "/" + pathname.filename() + "(" + seed + ")" + ext;
        }

        File fileUniq = new File(name);

        if (fileUniq.exists()) return getFileUniq(file, seed + 1);
        return fileUniq;
    }


}
