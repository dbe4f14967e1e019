/*
 * Assembles the multipart form for sending or saving a message. A caller creates the builder,
 * calls prepareMessage, optionally adds flag, reference and attachment-reference parts, then calls
 * build. Every method appends to the same MultipartBody.Builder, so each call adds parts and never
 * replaces earlier ones.
 */
package lv.inbox.mailapp.rest.retrofit;

import javax.mail.inbox.Address;
import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.rest.model.ComposeAttachment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MailerRequestBuilder {
    private static String TAG = MailerRequestBuilder.class.getSimpleName();
    MultipartBody.Builder builder;

    public MailerRequestBuilder() {
        builder = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"));
    }

    /**
     * to, cc, bcc and attachments must be non-null because their lengths are read directly;
     * emailFrom and personalFrom may be null and are then left out. Address arrays become indexed
     * parts, so two recipients yield to[0] and to[1].
     */
    public MailerRequestBuilder prepareMessage(String personalFrom, InternetAddress[] to,
                                               InternetAddress[] cc, InternetAddress[] bcc,
                                               String subject, String message,
                                               ComposeAttachment[] attachments, InternetAddress[] emailFrom) {

        for (int i = 0; i < to.length; ++i) {
            builder.addFormDataPart("to[" + i + "]", to[i].toEncodedString());
        }
        for (int i = 0; i < cc.length; ++i) {
            builder.addFormDataPart("cc[" + i + "]", cc[i].toEncodedString());
        }
        for (int i = 0; i < bcc.length; ++i) {
            builder.addFormDataPart("bcc[" + i + "]", bcc[i].toEncodedString());
        }
        builder.addFormDataPart("subject", subject);
        // A null body is sent as an empty message part, and the text type is marked HTML in every
        // case.
        if (null == message) {
            message = "";
        }
        builder.addFormDataPart("message", message);
        builder.addFormDataPart("texttype", "HTML");

        if (personalFrom != null) {
            builder.addFormDataPart("personal-from", personalFrom);
        }

        // Only local attachments are uploaded here, as file parts named after the attachment, with
        // bytes read from its stream when the body is written. The rest are sent by reference
        // through withAttachRefs.
        for (ComposeAttachment attachment : attachments) {
            if (attachment.isLocal()) {
                new StringBuilder().append("adding ATTACHMENTS to body part: ").append(attachment.getName());
                RequestBody body = new InputStreamRequestBodyPart(attachment.in(),
                        attachment.getName(),
                        attachment.getMime(),
                        attachment.getSize());

                builder.addFormDataPart(attachment.getName(), attachment.getName(), body);
            }
        }
        if (emailFrom != null) {
            // Each sender address is added under the same email-from name, so several addresses
            // produce repeated parts.
            for (Address email : emailFrom) {
                builder.addFormDataPart("email-from", email.getAddress());
            }
        }

        return this;
    }

    public MailerRequestBuilder withFlagIfProvided(String flag) {
        if (flag != null) {
            builder.addFormDataPart("flag", flag);
        }

        return this;
    }

    public MailerRequestBuilder withMessageRef(String refFolder, long refMsguid) {
        // Both reference parts are added only when a folder and a nonzero uid are both given.
        if (refFolder != null && refMsguid != 0) {
            builder.addFormDataPart("ref-message.folder", refFolder);
            builder.addFormDataPart("ref-message.msguid", Long.toString(refMsguid));
        }
        return this;
    }

    public MailerRequestBuilder withAttachRefs(ComposeAttachment[] attachRefs) {
        // The index is the attachment's position in the whole array, so local entries leave gaps:
        // for [local, remote] only ref-message.attachment-refs[1] is written.
        for (int i = 0; i < attachRefs.length; ++i) {
            if (!attachRefs[i].isLocal()) {
                builder.addFormDataPart("ref-message.attachment-refs[" + i + "]", Integer.toString(attachRefs[i].getId()));
            }
        }
        return this;
    }

    public RequestBody build() {

        return builder.build();
    }
}
