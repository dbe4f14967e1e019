/*
 * Reads the device owner's profile from the Contacts provider and packages it for the rest of the
 * app. getUserProfile delegates to getUserProfileOnIcsDevice, which queries the profile's data
 * rows for email, structured name, phone and photo, feeds each row into a ContactBuilder by its
 * MIME type, and wraps the built Contact with the device name, device ID and a random sync tag in
 * a ProfileData. Columns are read by the index constants in ProfileQuery, so those must keep the
 * same order as ProfileQuery.PROJECTION. The cursor is closed in a finally block, and a null
 * cursor ends the call with a RuntimeException.
 */
package lv.inbox.mailapp.dal.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.InputStream;
import java.util.UUID;

import lv.inbox.mailapp.sync.contacts.ContactBuilder;
import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.util.AndroidUtils;

public class AccountProfile {
    private static final String TAG = AccountProfile.class.getName();

    /**
     * Public entry point; callers must handle the RuntimeException thrown when the provider
     * returns no cursor.
     */
    public static ProfileData getUserProfile(Context context) {
        return AccountProfile.getUserProfileOnIcsDevice(context);
    }

    /**
     * The annotation tells lint that the ContactsContract.Profile API used here needs API level
     * 14.
     */
    @TargetApi(14)
    private static ProfileData getUserProfileOnIcsDevice(Context context) {
        // The selection has four placeholders, one for each of the four MIME types in the argument
        // array. Sorting by IS_PRIMARY descending hands primary rows to the builder before
        // non-primary ones.
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                ProfileQuery.PROJECTION,
                "mimetype=? OR mimetype=? OR mimetype=? OR mimetype=?",
                new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                },
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
        if (cursor != null) {
            try {
                ContactBuilder builder = new ContactBuilder();
                // Each row is one data item of the profile, and its MIME type decides which of the
                // projected columns carry meaning for it; rows of other kinds cannot appear
                // because the selection excludes them.
                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(ProfileQuery.MIME_TYPE);
                    if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        // The primary flag is stored as an integer, so any value above 0 counts as
                        // primary.
                        builder.addEmail(cursor.getString(ProfileQuery.EMAIL), cursor.getInt(ProfileQuery.IS_PRIMARY_EMAIL) > 0);
                    } else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                        // Either name part can be null, in which case it is left out of the
                        // display name.
                        String givenName = cursor.getString(ProfileQuery.GIVEN_NAME);
                        String familyName = cursor.getString(ProfileQuery.FAMILY_NAME);
                        // For example, given name "Anna" with a null family name gives "Anna " and
                        // trims to "Anna"; with both parts null the display name is the empty
                        // string.
                        String displayName = ((givenName != null ? givenName : "") + " "
                                + (familyName != null ? familyName : "")).trim();
                        builder.setName(displayName, givenName, familyName);
                    } else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        builder.addPhone(cursor.getString(ProfileQuery.PHONE_NUMBER),
                                cursor.getInt(ProfileQuery.IS_PRIMARY_PHONE_NUMBER) > 0);
                    } else if (mimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                        String photo = cursor.getString(ProfileQuery.PHOTO);
                        if (photo != null) {
                            try {
                                // The stream is handed to the builder and closed right after
                                // setPhoto returns, so the builder has to consume it inside that
                                // call.
                                AssetFileDescriptor afd = context.getContentResolver()
                                        .openAssetFileDescriptor(Uri.parse(photo), "r");
                                InputStream is = afd.createInputStream();
                                builder.setPhoto(is);
                                is.close();
                                afd.close();
                            } catch (Exception e) {
                                // the photo is optional; a profile without it is still returned
                            }
                        }
                    }
                }

                // Built only after every row has been read, so the Contact holds all emails,
                // phones, the name and the photo together.
                AccountProfile.ProfileData profileData = new AccountProfile.ProfileData(
                        builder.build(),
                        AndroidUtils.getDeviceName(),
                        AndroidUtils.getId(context)
                );
                return profileData;
            } finally {
                // Closing runs on both the normal return and an exception; a failure to close is
                // logged rather than thrown, so it cannot replace the result or the original
                // exception.
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, "Could not close cursor");
                }
            }
        } else {
            throw new RuntimeException("NULL cursor");
        }
    }

    /**
     * Couples the profile Contact with the identity of this device.
     */
    public static class ProfileData {
        private Contact contact;
        private String deviceName;
        private String deviceId;
        private String syncTag;

        public ProfileData(Contact contact, String deviceName, String deviceId) {
            this.contact = contact;
            this.deviceName = deviceName;
            this.deviceId = deviceId;
            // A new random UUID is drawn for each instance, so two ProfileData objects built from
            // the same profile still carry different sync tags.
            this.syncTag = UUID.randomUUID().toString();
        }
    }

    /**
     * Each index constant is the position of its column in PROJECTION; for example MIME_TYPE is 7
     * because MIMETYPE is the eighth entry. Reordering either side without the other makes the
     * cursor return the wrong columns.
     */
    public interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Photo.PHOTO_URI,
                ContactsContract.Contacts.Data.MIMETYPE,
        };

        int EMAIL = 0;
        int IS_PRIMARY_EMAIL = 1;
        int FAMILY_NAME = 2;
        int GIVEN_NAME = 3;
        int PHONE_NUMBER = 4;
        int IS_PRIMARY_PHONE_NUMBER = 5;
        int PHOTO = 6;
        int MIME_TYPE = 7;
    }
}
