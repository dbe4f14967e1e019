/*
 * Maps contacts and contact groups between the in-memory Contact and ContactGroup entities and the
 * Android contacts provider for one sync account, using table URIs and column names supplied by a
 * ContactResolver. Reads query the provider right away, building a Contact from its raw contact
 * row and then one query per data kind. Most writes are not applied at once: they are queued as
 * ContentProviderOperations in one shared list and sent together by commit, which then empties the
 * list. A new contact's data rows point back to the batch index of its raw contact insert, while
 * an update deletes and re-inserts every data row of the existing raw contact. Remote-name
 * updates, group removal and group creation during data-row building write to the provider
 * immediately, and groupAdd, groupUpdateByRemoteName and deleteAll commit the whole queue
 * themselves.
 */
package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.sync.contacts.entity.Address;
import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.entity.ContactGroup;
import lv.inbox.mailapp.sync.contacts.entity.Email;
import lv.inbox.mailapp.sync.contacts.entity.Event;
import lv.inbox.mailapp.sync.contacts.entity.Impp;
import lv.inbox.mailapp.sync.contacts.entity.Job;
import lv.inbox.mailapp.sync.contacts.entity.PhoneNumber;
import lv.inbox.mailapp.sync.contacts.entity.SipAddress;
import lv.inbox.mailapp.sync.contacts.entity.StructuredName;
import lv.inbox.mailapp.util.StringUtils;

public class DefaultLocalAddressBook implements LocalAddressBook {

    private static final String TAG = DefaultLocalAddressBook.class.getName();
    /**
     * Account whose name and type are stamped on every inserted or updated raw contact and group
     * row, and which limits the email lookup in emailExists.
     */
    private Account account;
    /**
     * Provider connection used for all queries, for the writes that bypass the queue, and for
     * applying the queued batch in commit.
     */
    private ContentProviderClient providerClient;
    /**
     * Supplies the entry, data, group and sync-adapter URIs and the column names for remote name,
     * sync tag, dirty, deleted, parent ID and others, so the table layout comes from here rather
     * than being spelled out in this class beyond the ContactsContract constants.
     */
    private final ContactResolver resolver;
    /**
     * Operations waiting for commit, kept in call order; that order matters because data-row
     * inserts for a new contact refer to the raw contact insert by its position in this list. It
     * is shared by every queuing method and emptied only by commit.
     */
    private ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<>();

    public DefaultLocalAddressBook(Account account, ContentProviderClient providerClient, ContactResolver resolver) {
        this.account = account;
        this.providerClient = providerClient;
        this.resolver = resolver;
    }

    /**
     * Returns an empty Contact with no local ID or provider data; nothing is read or queued.
     */
    @Override
    public Contact newResource() {
        return new Contact();
    }

    /**
     * Queues, without applying, one delete over the entries table that removes every local entry
     * whose remote name is not among the given contacts' remote names; commit must follow for it
     * to take effect.
     */
    @Override
    public void deleteAllExceptRemoteNames(Contact[] remoteResources) {
        String selection;
        // With no remote contacts the selection becomes IS NOT NULL, which removes every entry
        // that has a remote name. In both branches rows whose remote name is NULL survive, because
        // SQL's NOT IN never matches NULL, so entries that have not yet received a remote name are
        // kept.
        if (remoteResources.length != 0) {
            List<String> sqlFileNames = new LinkedList<>();
            for (Contact resource : remoteResources) {
                // escape remoteName for usage in SQL statement
                sqlFileNames.add(DatabaseUtils.sqlEscapeString(resource.getRemoteName()));
            }
            // Example: remote names a and b, quoted to 'a' and 'b', give "<remote-name column> NOT
            // IN ('a','b')", so a local entry named c is deleted and entries named a or b are
            // left.
            selection = resolver.entryColumnRemoteName()
                    + " NOT IN (" + StringUtils.join(sqlFileNames, ",") + ")";
        } else
            selection = resolver.entryColumnRemoteName() + " IS NOT NULL";
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newDelete(resolver.entriesURI())
                        .withSelection(selection, null);
        // Yield is allowed at this operation, so the provider may let other work run between it
        // and the following operations of a long batch.
        pendingOperations.add(builder.withYieldAllowed(true).build());
    }


    /**
     * Fills an existing Contact from the provider; the contact's local ID must already be set, and
     * its parent ID too, because visibility is looked up by parent ID. The raw contact row gives
     * remote name and starred flag, then each populate helper runs its own query and adds to the
     * contact. List-valued fields are appended to, not replaced, so populating the same object
     * twice yields duplicated entries. A RemoteException from any step is wrapped in
     * LocalStorageException.
     */
    @Override
    public void populate(Contact c) throws LocalStorageException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(
                    ContentUris.withAppendedId(resolver.entriesURI(), c.getLocalID()),
                    new String[]{resolver.entryColumnRemoteName(), ContactsContract.RawContacts.STARRED}, null, null, null);
            // A null cursor or an empty result, for example a local ID whose row has been removed,
            // ends the call with RecordNotFoundException before any field of the contact is
            // changed.
            if (cursor == null || !cursor.moveToNext()) {
                throw new RecordNotFoundException();
            }

            c.setRemoteName(cursor.getString(0));
            // STARRED is stored as an integer; any non-zero value counts as starred.
            c.setStarred(cursor.getInt(1) != 0);
            populateParentVisibility(c);
            populateStructuredName(c);
            populatePhoneNumbers(c);
            populateEmailAddresses(c);
            populatePhoto(c);
            populateOrganization(c);
            populateIMPPs(c);
            populateNickname(c);
            populateNote(c);
            populatePostalAddresses(c);
            populateURLs(c);
            populateEvents(c);
            populateSipAddress(c);
            populateGroups(c);
            // The cursor is closed once its row has been read; the finally block closes it again
            // on every path, including when a helper throws.
            cursor.close();
            if (c.isMemberOf(null)) {
                String msg = "XXX Contact: " + c;
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads the group-membership data rows of the contact and resolves each GROUP_ROW_ID to a full
     * ContactGroup through a separate query, so a contact in n groups costs n+1 queries.
     */
    private void populateGroups(Contact c) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(), new String[]{
                            ContactsContract.Data._ID, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                    ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                            + ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{String.valueOf(c.getLocalID()), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                ContactGroup group = getGroupById(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)));
                // A membership whose group row no longer exists, so getGroupById returned null, is
                // skipped rather than failing the populate.
                if (group != null)
                    c.addGroup(group);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Looks up one group row by its local _ID and returns it as a ContactGroup, or null when no
     * row matches. Deleted groups are not filtered out here, unlike getGroupByTitle.
     */
    private ContactGroup getGroupById(long localId) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.groupURI(),
                    new String[]{
                            ContactsContract.Groups._ID,
                            resolver.entryColumnRemoteName(),
                            resolver.entryColumnSyncTag(),
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.NOTES},
                    ContactsContract.Groups._ID + "=?",
                    new String[]{String.valueOf(Long.toString(localId))}, null);
            // The ContactGroup constructor takes local ID, remote name, title, notes and sync tag
            // in that order, which differs from the projection order, so each column is fetched by
            // name rather than position.
            if (cursor != null && cursor.moveToNext()) {
                return new ContactGroup(
                        cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID)),
                        cursor.getString(cursor.getColumnIndex(resolver.entryColumnRemoteName())),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.NOTES)),
                        cursor.getString(cursor.getColumnIndex(resolver.entryColumnSyncTag())));
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Same lookup as getGroupById but keyed on the resolver's remote-name column; returns the
     * first matching row or null, without excluding deleted groups. addDataRows and
     * groupHasSyncTagMatch treat the null result as the group being unknown locally.
     */
    private ContactGroup getGroupByRemoteName(String remoteId) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.groupURI(),
                    new String[]{
                            ContactsContract.Groups._ID,
                            resolver.entryColumnRemoteName(),
                            resolver.entryColumnSyncTag(),
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.NOTES},
                    resolver.entryColumnRemoteName() + "=?",
                    new String[]{remoteId}, null);
            if (cursor != null && cursor.moveToNext()) {
                return new ContactGroup(
                        cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID)),
                        cursor.getString(cursor.getColumnIndex(resolver.entryColumnRemoteName())),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.NOTES)),
                        cursor.getString(cursor.getColumnIndex(resolver.entryColumnSyncTag())));
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Finds a group by exact title among rows whose DELETED flag is not 1, returning the first
     * match or null; createGroupIfNotExists uses it to reuse an existing group instead of
     * inserting a second one with the same title.
     */
    private ContactGroup getGroupByTitle(String title) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.groupURI(),
                    new String[]{
                            ContactsContract.Groups._ID,
                            resolver.entryColumnRemoteName(),
                            resolver.entryColumnSyncTag(),
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.NOTES},
                    ContactsContract.Groups.TITLE + "=? AND " + ContactsContract.Groups.DELETED + " <> 1",
                    new String[]{title}, null);
            if (cursor != null && cursor.moveToNext()) {
                return new ContactGroup(
                        cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID)),
                        cursor.getString(cursor.getColumnIndex(resolver.entryColumnRemoteName())),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.NOTES)),
                        cursor.getString(cursor.getColumnIndex(resolver.entryColumnSyncTag())));
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Reads the structured-name data row of the contact; only the first row is used if the
     * provider holds more than one.
     */
    private void populateStructuredName(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(), new String[]{
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME
                    },
                    Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()),
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);
            // When no structured-name row exists, both the contact's display name and its
            // StructuredName stay as they were. Otherwise the display name is set on the contact
            // and also inside the StructuredName, which buildStructuredName later writes back
            // column by column.
            if (cursor != null && cursor.moveToNext()) {
                resource.setDisplayName(cursor.getString(0));
                StructuredName structuredName = new StructuredName();
                structuredName.setDisplayName(cursor.getString(0));
                structuredName.setPrefix(cursor.getString(1));
                structuredName.setGivenName(cursor.getString(2));
                structuredName.setMiddleName(cursor.getString(3));
                structuredName.setFamilyName(cursor.getString(4));
                structuredName.setSuffix(cursor.getString(5));
                structuredName.setPhoneticGivenName(cursor.getString(6));
                structuredName.setPhoneticMiddleName(cursor.getString(7));
                structuredName.setPhoneticFamilyName(cursor.getString(8));
                resource.setStructuredName(structuredName);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Adds one PhoneNumber per phone data row of the contact, in the provider's row order, keeping
     * type, custom label, number and primary flag.
     */
    private void populatePhoneNumbers(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(), new String[]{Phone.TYPE, Phone.LABEL, Phone.NUMBER, Phone.IS_SUPER_PRIMARY},
                    Phone.RAW_CONTACT_ID + "=? AND " + Phone.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), Phone.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                PhoneNumber number = new PhoneNumber();
                number.setType(cursor.getInt(0));
                number.setTypeLabel(cursor.getString(1));
                number.setNumber(cursor.getString(2));
                // Primary is taken from IS_SUPER_PRIMARY; buildPhoneNumber writes the same boolean
                // into both IS_PRIMARY and IS_SUPER_PRIMARY, so a number written as primary reads
                // back as primary.
                number.setPrimary(cursor.getInt(3) != 0);
                resource.getPhoneNumbers().add(number);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Asks the aggregated Contacts table whether the parent contact, identified by the contact's
     * parent ID, is in a visible group. This queries ContactsContract.Contacts.CONTENT_URI
     * directly rather than a resolver URI.
     */
    private void populateParentVisibility(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.IN_VISIBLE_GROUP},
                    ContactsContract.Contacts._ID + " = ?",
                    new String[]{Long.toString(resource.getParenttId())}, null);
            if (cursor != null && cursor.moveToNext()) {
                // Only the value 1 counts as visible. If no aggregate row matches the parent ID,
                // parentVisible is left unchanged.
                resource.setParentVisible(cursor.getInt(0) == 1);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Adds one Email per email data row, mirroring populatePhoneNumbers: type code, address from
     * the DATA column, custom label, and primary from IS_SUPER_PRIMARY.
     */
    private void populateEmailAddresses(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(), new String[]{
                            ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.DATA,
                            ContactsContract.CommonDataKinds.Email.LABEL,
                            ContactsContract.CommonDataKinds.Email.IS_SUPER_PRIMARY},
                    Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()),
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                Email e = new Email();
                e.setTypeCode((cursor.getInt(0)));
                e.setAddress(cursor.getString(1));
                e.setTypeLabel(cursor.getString(2));
                e.setPrimary(cursor.getInt(3) != 0);
                resource.getEmails().add(e);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Opens the raw contact's display-photo file through the provider and passes its stream to the
     * contact. Any failure, including a contact without a photo, is swallowed and leaves the photo
     * untouched.
     */
    private void populatePhoto(Contact resource) throws RemoteException {
        Uri u = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, resource.getLocalID()),
                RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
        try {
            AssetFileDescriptor d = providerClient.openAssetFile(u, "r");
            // The stream and descriptor are closed as soon as setPhoto returns, so the photo data
            // has to be consumed during that call; a stream kept for later reading would already
            // be closed.
            InputStream inputStream = d.createInputStream();
            resource.setPhoto(inputStream);
            inputStream.close();
            d.close();
        } catch (Exception e) {
            // do nothing as there is no image
        }
    }

    /**
     * Reads the organization data row into a Job; only the first row is used, since the loop
     * returns after it. JOB_DESCRIPTION feeds the role, matching buildOrganization.
     */
    private void populateOrganization(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{Organization.COMPANY, Organization.DEPARTMENT,
                            Organization.TITLE, Organization.JOB_DESCRIPTION},
                    Organization.RAW_CONTACT_ID + "=? AND " + Organization.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), ContactsContract
                            .CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                Job j = new Job();
                j.setCompany(cursor.getString(0));
                j.setDepartment(cursor.getString(1));
                j.setTitle(cursor.getString(2));
                j.setRole(cursor.getString(3));
                resource.setJob(j);
                return;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Adds one Impp per instant-messaging data row, with address, type, label, protocol code and
     * custom protocol name.
     */
    private void populateIMPPs(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            ContactsContract.CommonDataKinds.Im.DATA,
                            ContactsContract.CommonDataKinds.Im.TYPE,
                            ContactsContract.CommonDataKinds.Im.LABEL,
                            ContactsContract.CommonDataKinds.Im.PROTOCOL,
                            ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
                    }, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), ContactsContract
                            .CommonDataKinds.Im.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                Impp i = new Impp();
                i.setAddress(cursor.getString(0));
                i.setType(cursor.getInt(1));
                i.setLabel(cursor.getString(2));
                i.setProtocol(cursor.getInt(3));
                i.setProtocolLabel(cursor.getString(4));
                resource.getImpps().add(i);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Sets the nickname from the first nickname data row only; further rows are ignored because
     * the loop returns after one pass. With no row the nickname is left as it was.
     */
    private void populateNickname(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            Nickname.NAME
                    }, Nickname.RAW_CONTACT_ID + "=? AND " + Nickname.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), ContactsContract
                            .CommonDataKinds.Nickname.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                resource.setNickName(cursor.getString(0));
                return;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Same single-row pattern as populateNickname, applied to the note data row.
     */
    private void populateNote(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            ContactsContract.CommonDataKinds.Note.NOTE
                    }, ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID + "=? AND "
                            + ContactsContract.CommonDataKinds.Note.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), ContactsContract
                            .CommonDataKinds.Note.CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                resource.setNote(cursor.getString(0));
                return;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Adds one Address per postal data row; the column order in the projection fixes the indexes
     * used below, so both must change together.
     */
    private void populatePostalAddresses(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            StructuredPostal.FORMATTED_ADDRESS,
                            StructuredPostal.TYPE,
                            StructuredPostal.LABEL,
                            StructuredPostal.STREET,
                            StructuredPostal.POBOX,
                            StructuredPostal.NEIGHBORHOOD,
                            StructuredPostal.CITY,
                            StructuredPostal.REGION,
                            StructuredPostal.POSTCODE,
                            StructuredPostal.COUNTRY,
                    }, StructuredPostal.RAW_CONTACT_ID + "=? AND " +
                            StructuredPostal.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), StructuredPostal
                            .CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                Address a = new Address();
                a.setFormattedAddress(cursor.getString(0));
                a.setType(cursor.getInt(1));
                a.setTypeLabel(cursor.getString(2));
                a.setStreetAddress(cursor.getString(3));
                a.setPoBox(cursor.getString(4));
                // NEIGHBORHOOD is stored as the extended address and CITY as the locality;
                // buildAddress writes them back to the same columns.
                a.setExtendedAddress(cursor.getString(5));
                a.setLocality(cursor.getString(6));
                a.setRegion(cursor.getString(7));
                a.setPostalCode(cursor.getString(8));
                a.setCountry(cursor.getString(9));
                resource.getAddresses().add(a);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Collects every website data row as a plain URL string, without type or label.
     */
    private void populateURLs(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            Website.URL
                    }, Website.RAW_CONTACT_ID + "=? AND " +
                            Website.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), Website
                            .CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                resource.getURLs().add(cursor.getString(0));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads event data rows and keeps only anniversaries and birthdays; the date is kept as the
     * provider's START_DATE string, unparsed.
     */
    private void populateEvents(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            ContactsContract.CommonDataKinds.Event.TYPE,
                            ContactsContract.CommonDataKinds.Event.START_DATE
                    }, Data.RAW_CONTACT_ID + "=? AND " +
                            Data.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), ContactsContract.CommonDataKinds.Event
                            .CONTENT_ITEM_TYPE}, null);
            while (cursor != null && cursor.moveToNext()) {
                Event event = new Event();
                event.setType(cursor.getInt(0));
                event.setDate(cursor.getString(1));
                // Other event types are dropped. If two rows share a type, the later one in cursor
                // order replaces the earlier, so at most one anniversary and one birthday survive.
                switch (event.getType()) {
                    case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
                        resource.setAnniversary(event);
                        break;
                    case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
                        resource.setBirthDay(event);
                        break;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Adds a SipAddress from the first SIP data row only; unlike the phone and email readers this
     * uses an if, so any further SIP rows are ignored.
     */
    private void populateSipAddress(Contact resource) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.dataURI(),
                    new String[]{
                            ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS,
                            ContactsContract.CommonDataKinds.SipAddress.TYPE,
                            ContactsContract.CommonDataKinds.SipAddress.LABEL
                    }, Data.RAW_CONTACT_ID + "=? AND " +
                            ContactsContract.CommonDataKinds.SipAddress.MIMETYPE + "=?",
                    new String[]{String.valueOf(resource.getLocalID()), ContactsContract
                            .CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE}, null);
            if (cursor != null && cursor.moveToNext()) {
                SipAddress s = new SipAddress();
                s.setAddress(cursor.getString(0));
                s.setType(cursor.getInt(1));
                s.setTypeLabel(cursor.getString(2));
                resource.addSip(s);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Sets the raw-contact columns shared by insert and update: account name and type from this
     * address book's account, remote name, and starred flag.
     */
    private ContentProviderOperation.Builder buildEntry(ContentProviderOperation.Builder builder, Contact resource) {
        builder.withValue(RawContacts.ACCOUNT_NAME, account.name)
                .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                .withValue(resolver.entryColumnRemoteName(), resource.getRemoteName())
                .withValue(RawContacts.STARRED, resource.getStarred());
        // A parent ID of -1 means none is known, and the column is then left out; for an update
        // this keeps the existing parent link instead of overwriting it.
        if (resource.getParenttId() != -1) {
            builder.withValue(resolver.entryColumnParentID(), resource.getParenttId());
        }
        return builder;
    }

    /**
     * Sets the group-row columns used for both insert and update: account name and type, remote
     * name, title, notes and sync tag.
     */
    private ContentProviderOperation.Builder buildGroupEntry(ContentProviderOperation.Builder builder, ContactGroup resource) {
        builder.withValue(RawContacts.ACCOUNT_NAME, account.name)
                .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                .withValue(resolver.entryColumnRemoteName(), resource.getRemoteId())
                .withValue(ContactsContract.Groups.TITLE, resource.getTitle())
                .withValue(ContactsContract.Groups.NOTES, resource.getNotes())
                .withValue(resolver.entryColumnSyncTag(), resource.getSyncTag());
        return builder;
    }

    /**
     * Queues an insert for every data kind the contact carries, starting with the structured name.
     * Each insert is tied to its raw contact either by back reference to batch index backrefIdx,
     * for a contact added in this batch, or, when backrefIdx is -1, by the literal localID of an
     * existing contact being rewritten. Lists produce one row per element; single values are
     * skipped when null.
     */
    private void addDataRows(Contact resource, long localID, int backrefIdx) {
        // add name
        pendingOperations.add(buildStructuredName(newDataInsertBuilder(localID, backrefIdx), resource).build());

        //add phone numbers
        for (PhoneNumber phoneNumber : resource.getPhoneNumbers()) {
            // queueOperation builds and appends in order, so these data rows land in the batch
            // after the raw contact insert that their back reference names.
            queueOperation(buildPhoneNumber(newDataInsertBuilder(localID, backrefIdx), phoneNumber));
        }
        //add emails
        for (Email email : resource.getEmails()) {
            queueOperation(buildEmail(newDataInsertBuilder(localID, backrefIdx), email));
        }
        if (resource.getPhoto() != null) {
            queueOperation(buildPhoto(newDataInsertBuilder(localID, backrefIdx), resource.getPhoto()));
        }
        if (resource.getJob() != null) {
            queueOperation(buildOrganization(newDataInsertBuilder(localID, backrefIdx), resource.getJob()));
        }
        for (Impp impp : resource.getImpps()) {
            queueOperation(buildIMPP(newDataInsertBuilder(localID, backrefIdx), impp));
        }
        for (SipAddress address : resource.getSipAddresses()) {
            queueOperation(buildSip(newDataInsertBuilder(localID, backrefIdx), address));
        }
        if (resource.getNickName() != null) {
            queueOperation(buildNickName(newDataInsertBuilder(localID, backrefIdx), resource.getNickName()));
        }
        if (resource.getNote() != null) {
            queueOperation(buildNote(newDataInsertBuilder(localID, backrefIdx), resource.getNote()));
        }
        for (Address address : resource.getAddresses()) {
            queueOperation(buildAddress(newDataInsertBuilder(localID, backrefIdx), address));
        }
        // Group memberships are resolved now, not at commit: each remote group name is looked up
        // in the provider while the operations are being queued.
        for (String g : resource.getGroups()) {
            try {
                ContactGroup group = getGroupByRemoteName(g);
                // A remote group with no local row is logged and skipped, so the contact is
                // written without that membership; createGroupIfNotExists is reached only for
                // groups already found by remote name.
                if (group == null) {
                    Log.e(TAG, "NULL Group found");
                    continue;
                }
                // May insert a group immediately through the provider, outside the queued batch,
                // if no undeleted group with the same title exists.
                createGroupIfNotExists(group);
                // The group is read again by remote name so the membership row gets the local ID
                // stored under that remote name; groupFindByRemoteName throws when no row matches,
                // which the catch below turns into a log entry and a skipped membership.
                ContactGroup refreshedGroup = groupFindByRemoteName(group.getRemoteId());
                queueOperation(buildGroupMembership(newDataInsertBuilder(localID, backrefIdx), refreshedGroup.getLocalID()));
            } catch (Exception e) {
                // A failure while resolving one group only drops that membership; the remaining
                // groups and data rows are still queued.
                Log.e(TAG, e.getMessage(), e);
            }
        }
        for (String url : resource.getURLs()) {
            queueOperation(buildURL(newDataInsertBuilder(localID, backrefIdx), url));
        }
        if (resource.getAnniversary() != null) {
            queueOperation(buildEvent(newDataInsertBuilder(localID, backrefIdx), resource.getAnniversary()));
        }
        if (resource.getBirthDay() != null) {
            queueOperation(buildEvent(newDataInsertBuilder(localID, backrefIdx), resource.getBirthDay()));
        }
    }

    /**
     * Returns the given group with its local ID filled in. If an undeleted group with the same
     * title already exists, its ID is reused and nothing is written; otherwise a visible group is
     * inserted right away, not queued, with the remote ID stored in SOURCE_ID.
     */
    private ContactGroup createGroupIfNotExists(ContactGroup group) throws RemoteException {
        ContactGroup existingGroup = getGroupByTitle(group.getTitle());
        if (existingGroup != null) {
            group.setLocalID(existingGroup.getLocalID());
            return group;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.SOURCE_ID, group.getRemoteId());
        values.put(ContactsContract.Groups.TITLE, group.getTitle());
        values.put(ContactsContract.Groups.NOTES, group.getNotes());
        values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        Uri uri = providerClient.insert(resolver.groupURI(), values);
        // The provider returns the new row's URI, whose last path segment is the numeric row ID;
        // for example a URI ending in /42 sets local ID 42.
        group.setLocalID(Long.parseLong(uri.getLastPathSegment()));
        return group;
    }

    /**
     * Builds a group-membership data row pointing at the group's local row ID. If the builder
     * throws, the error is logged and the builder is returned with whatever values it already had.
     */
    private ContentProviderOperation.Builder buildGroupMembership(ContentProviderOperation.Builder builder, long localGroupId) {
        try {
            return builder.withValue(ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, localGroupId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return builder;
    }


    //data rows have no unique keys, so on update all data rows are removed and then added anew
    private void removeDataRows(Contact resource) {
        // The delete uses the plain data URI and removes every data kind of the raw contact,
        // memberships and photo included, so addDataRows must queue the full set again afterwards
        // in the same batch.
        pendingOperations.add(ContentProviderOperation.newDelete(resolver.dataURI())
                .withSelection(Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(resource.getLocalID())})
                .build());
    }

    /**
     * Builds the structured-name data row. Without a StructuredName only the contact's display
     * name is written; otherwise all nine name columns come from the StructuredName and the
     * contact's own display name is not used.
     */
    private ContentProviderOperation.Builder buildStructuredName(ContentProviderOperation.Builder builder, Contact resource) {
        if (resource.getStructuredName() == null) {
            return builder.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, resource.getDisplayName());
        }
        return builder.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, resource.getStructuredName().getPrefix())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, resource.getStructuredName().getDisplayName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, resource.getStructuredName().getGivenName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, resource.getStructuredName().getMiddleName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, resource.getStructuredName().getFamilyName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, resource.getStructuredName().getSuffix())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, resource.getStructuredName().getPhoneticGivenName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, resource.getStructuredName().getPhoneticMiddleName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, resource.getStructuredName().getPhoneticFamilyName());
    }

    /**
     * Builds a phone data row; the single primary flag sets both IS_PRIMARY and IS_SUPER_PRIMARY
     * to 1 or 0.
     */
    private ContentProviderOperation.Builder buildPhoneNumber(ContentProviderOperation.Builder builder, PhoneNumber phoneNumber) {
        builder = builder.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, phoneNumber.getNumber())
                .withValue(Phone.TYPE, phoneNumber.getType())
                .withValue(Phone.IS_PRIMARY, phoneNumber.isPrimary() ? 1 : 0)
                .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, phoneNumber.isPrimary() ? 1 : 0);
        // LABEL is added only when a custom label exists, so a null label leaves the column unset
        // rather than writing null.
        return phoneNumber.getTypeLabel() != null ? builder.withValue(Phone.LABEL, phoneNumber.getTypeLabel()) : builder;
    }

    /**
     * Builds an email data row the same way as buildPhoneNumber: address into DATA, type code into
     * TYPE, the primary flag into both primary columns, and the label only when not null.
     */
    private ContentProviderOperation.Builder buildEmail(ContentProviderOperation.Builder builder, Email email) {
        builder = builder.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getAddress())
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, email.getTypeCode())
                .withValue(Phone.IS_PRIMARY, email.isPrimary() ? 1 : 0)
                .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, email.isPrimary() ? 1 : 0);
        return email.getTypeLabel() != null
                ? builder.withValue(ContactsContract.CommonDataKinds.Email.LABEL, email.getTypeLabel()) : builder;
    }

    /**
     * Writes the photo bytes into the PHOTO column of a photo data row; addDataRows calls this
     * only when the contact has photo bytes.
     */
    private ContentProviderOperation.Builder buildPhoto(ContentProviderOperation.Builder builder, byte[] imageBytes) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes);
    }

    /**
     * Maps the Job onto one organization row; role goes to JOB_DESCRIPTION, the column
     * populateOrganization reads it back from.
     */
    private ContentProviderOperation.Builder buildOrganization(ContentProviderOperation.Builder builder, Job job) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(Organization.COMPANY, job.getCompany())
                .withValue(Organization.DEPARTMENT, job.getDepartment())
                .withValue(Organization.TITLE, job.getTitle())
                .withValue(Organization.JOB_DESCRIPTION, job.getRole());
    }

    /**
     * Builds an instant-messaging row with address, type, protocol code and custom protocol name
     * written as given, nulls included.
     */
    private ContentProviderOperation.Builder buildIMPP(ContentProviderOperation.Builder builder, Impp impp) {
        builder = builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Im.DATA, impp.getAddress())
                .withValue(ContactsContract.CommonDataKinds.Im.TYPE, impp.getType())
                .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, impp.getProtocol())
                .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, impp.getProtocolLabel());
        return impp.getProtocolLabel() != null
                ? builder.withValue(ContactsContract.CommonDataKinds.Im.LABEL, impp.getProtocolLabel()) : builder;
    }

    /**
     * Builds a SIP row with address, type and label; unlike the phone and email builders the label
     * is written even when null.
     */
    private ContentProviderOperation.Builder buildSip(ContentProviderOperation.Builder builder, SipAddress sipAddress) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, sipAddress.getAddress())
                .withValue(ContactsContract.CommonDataKinds.SipAddress.TYPE, sipAddress.getType())
                .withValue(ContactsContract.CommonDataKinds.SipAddress.LABEL, sipAddress.getTypeLabel());
    }

    /**
     * Builds a nickname row holding just the name; addDataRows calls it only for a non-null
     * nickname.
     */
    private ContentProviderOperation.Builder buildNickName(ContentProviderOperation.Builder builder, String nickName) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                .withValue(Nickname.NAME, nickName);
    }

    /**
     * Builds a note row holding the text; addDataRows calls it only for a non-null note.
     */
    private ContentProviderOperation.Builder buildNote(ContentProviderOperation.Builder builder, String note) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note);
    }

    /**
     * Builds a postal row; all structured fields are written even when null, and LABEL only when a
     * type label exists. Extended address goes to NEIGHBORHOOD and locality to CITY, mirroring
     * populatePostalAddresses.
     */
    private ContentProviderOperation.Builder buildAddress(ContentProviderOperation.Builder builder, Address address) {
        builder = builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(StructuredPostal.FORMATTED_ADDRESS, address.getFormattedAddress())
                .withValue(StructuredPostal.TYPE, address.getType())
                .withValue(StructuredPostal.STREET, address.getStreetAddress())
                .withValue(StructuredPostal.POBOX, address.getPoBox())
                .withValue(StructuredPostal.NEIGHBORHOOD, address.getExtendedAddress())
                .withValue(StructuredPostal.CITY, address.getLocality())
                .withValue(StructuredPostal.REGION, address.getRegion())
                .withValue(StructuredPostal.POSTCODE, address.getPostalCode())
                .withValue(StructuredPostal.COUNTRY, address.getCountry());
        return address.getTypeLabel() != null ? builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, address.getTypeLabel()) : builder;
    }

    /**
     * Builds a website row from a bare URL; no type or label is stored.
     */
    private ContentProviderOperation.Builder buildURL(ContentProviderOperation.Builder builder, String url) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                .withValue(Website.URL, url);
    }

    /**
     * Builds an event row with the type and the date string as START_DATE; addDataRows uses it for
     * the anniversary and the birthday.
     */
    private ContentProviderOperation.Builder buildEvent(ContentProviderOperation.Builder builder, Event e) {
        return builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Event.TYPE, e.getType())
                .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, e.getDate());
    }

    /**
     * Shortcut that always targets the resolver's data URI and links through the RAW_CONTACT_ID
     * column.
     */
    private ContentProviderOperation.Builder newDataInsertBuilder(long rawContactId, Integer backRefIdx) {
        return newDataInsertBuilder(resolver.dataURI(), Data.RAW_CONTACT_ID, rawContactId, backRefIdx);
    }

    /**
     * Returns the IDs of entries whose account type differs from the given one and that are not
     * flagged deleted. A null cursor becomes LocalStorageException, as does a RemoteException.
     */
    @Override
    public long[] findAllNotInAccountType(String accountType) throws LocalStorageException {
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.entriesURI(),
                    new String[]{resolver.entryColumnID()},
                    resolver.entryColumnAccountType() + " <> ? AND " + resolver.entryColumnDeleted() + " <> 1",
                    new String[]{accountType}, null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query new records");
            }
            // The array is sized from the row count and filled in cursor order; for 3 matching
            // rows it has length 3 and index idx holds the row at cursor position idx.
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Returns IDs of undeleted entries in the given account, matched on both type and name. With a
     * null account it instead matches every undeleted entry whose account type equals a fixed
     * string, ignoring the account name.
     */
    @Override
    public long[] findByAccount(Account account) throws LocalStorageException {
        Cursor cursor = null;
        long[] ids;
        try {
            if (account != null) {
                cursor = providerClient.query(resolver.entriesURI(),
                        new String[]{resolver.entryColumnID()},
                        resolver.entryColumnAccountType() + " = ? AND " + resolver.entryColumnAccountName() + " = ? AND " + resolver.entryColumnDeleted() + " <> 1",
                        new String[]{account.type, account.name}, null);
            } else {
                cursor = providerClient.query(resolver.entriesURI(),
                        new String[]{resolver.entryColumnID()},
                        resolver.entryColumnAccountType() + " = ? AND " + resolver.entryColumnDeleted() + " <> 1",
                        new String[]{"vnd.sec.contact.phone"}, null);
            }
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query new records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Returns IDs of entries that have no remote name, whatever their dirty or deleted flags. An
     * entry stops appearing here once updateWithRemoteName gives it a name, and reappears after
     * clearRemoteName is committed.
     */
    @Override
    public long[] findNew() throws LocalStorageException {
        String selection = resolver.entryColumnRemoteName() + " IS NULL";
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.entriesURI(),
                    new String[]{resolver.entryColumnID()}, selection, null, null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query new records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Writes the remote name straight to the provider instead of queuing it, so it takes effect
     * before commit and is not undone if a later batch fails. Compare clearRemoteName, which is
     * queued.
     */
    @Override
    public void updateWithRemoteName(long localId, String remoteName) throws LocalStorageException, RemoteException {
        ContentValues values = new ContentValues(1);
        values.put(resolver.entryColumnRemoteName(), remoteName);
        providerClient.update(ContentUris.withAppendedId(resolver.entriesURI(), localId), values, null, null);
    }

    /**
     * Returns IDs of dirty entries that already have a remote name; dirty entries without one are
     * left to findNew.
     */
    @Override
    public long[] findUpdated() throws LocalStorageException {
        String selection = resolver.entryColumnDirty() + "=1" + " AND " +
                resolver.entryColumnRemoteName() + " IS NOT NULL";
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.entriesURI(),
                    new String[]{resolver.entryColumnID()}, selection, null, null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query dirty records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Returns IDs of entries flagged both dirty and deleted; only column 0, the ID, goes into the
     * result.
     */
    @Override
    public long[] findDeleted() throws LocalStorageException {
        String selection = resolver.entryColumnDirty() + "=1" + " AND " +
                resolver.entryColumnDeleted() + "=1";
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.entriesURI(), new String[]{
                            resolver.entryColumnID(), resolver.entryColumnRemoteName()}, selection,
                    null, null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query dirty records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Reads one entry by local ID, setting local ID, remote name, parent ID and sync tag; with
     * populate it then fills all data through populate. A missing row gives
     * RecordNotFoundException.
     */
    @Override
    public Contact findById(long localID, boolean populate) throws LocalStorageException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(ContentUris.withAppendedId(resolver.entriesURI(), localID),
                    new String[]{resolver.entryColumnRemoteName(), resolver.entryColumnParentID(),
                            resolver.entryColumnSyncTag()}, null, null, null);
            if (cursor == null || !cursor.moveToNext()) {
                throw new RecordNotFoundException();
            }

            Contact contact = new Contact();
            contact.setLocalID(localID);
            contact.setRemoteName(cursor.getString(0));
            // The parent ID must be set before populate runs, because populateParentVisibility
            // looks up the aggregate contact by it.
            contact.setParenttId(cursor.getLong(1));
            contact.setSyncTag(cursor.getString(2));
            if (populate) {
                populate(contact);
            }
            return contact;
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up by remote name without excluding rows marked deleted.
     */
    @Override
    public Contact findByRemoteName(String remoteName, boolean populate) throws LocalStorageException {
        return findByRemoteName(remoteName, populate, false);
    }

    /**
     * Finds the first entry with the given remote name; with excludeDeleted only rows whose
     * deleted flag is 0 count. Only local ID and sync tag are read from the row; the parent ID is
     * not read here.
     */
    @Override
    public Contact findByRemoteName(String remoteName, boolean populate, boolean excludeDeleted) throws LocalStorageException {
        String deletedQueryPart = "";
        if (excludeDeleted) {
            // Example: excludeDeleted true turns the selection into "<remote name>=? AND
            // <deleted>=0", with the remote name bound as an argument.
            deletedQueryPart = " AND " + resolver.entryColumnDeleted() + "=0";
        }
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.entriesURI(),
                    new String[]{resolver.entryColumnID(), resolver.entryColumnSyncTag()},
                    resolver.entryColumnRemoteName() + "=?" + deletedQueryPart, new String[]{remoteName}, null);
            if (cursor == null || !cursor.moveToNext()) {
                throw new RecordNotFoundException();
            }

            Contact contact = new Contact();
            contact.setRemoteName((remoteName));
            contact.setLocalID(cursor.getLong(0));
            contact.setSyncTag(cursor.getString(1));
            if (populate)
                populate(contact);
            return contact;
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks for a local entry whose display name equals the given contact's, returning the first
     * such entry fully populated, or null. A contact without a display name never matches and
     * causes no query.
     */
    @Override
    public Contact getIfContains(Contact contact) throws RemoteException, LocalStorageException {
        Cursor cursor = null;
        try {
            String displayName = contact.getDisplayName();
            if (displayName == null) {
                return null;
            }
            cursor = providerClient.query(resolver.entriesURI(), new String[]{
                            resolver.entryColumnID()},
                    resolver.entryColumnDisplayName() + "=?",
                    new String[]{displayName}, null);
            if (cursor != null && cursor.moveToNext()) {
                // findById with populate true runs a second entry query plus one query per data
                // kind while this cursor is still open.
                return findById(cursor.getLong(0), true);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * True when getIfContains finds a display-name match, so it also pays for a full populate of
     * the match.
     */
    @Override
    public boolean contains(Contact contact) throws RemoteException, LocalStorageException {
        return getIfContains(contact) != null;
    }

    /**
     * Builds and appends in call order; a null builder is ignored.
     */
    private void queueOperation(ContentProviderOperation.Builder builder) {
        if (builder != null)
            pendingOperations.add(builder.build());
    }

    /**
     * Queues the insert of a new raw contact followed by all its data rows. Errors while queuing
     * are logged and swallowed, so the raw contact insert can stay queued with only the data rows
     * queued before the error.
     */
    @Override
    public void add(Contact resource) {
        try {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(resolver.entriesURI());
            ContentProviderOperation operation =
                    buildEntry(builder, resource)
                            .withYieldAllowed(true)
                            .build();
            // The insert's index is recorded before it is appended; for example, with 5 operations
            // already pending the raw contact insert sits at index 5, and each data row takes
            // RAW_CONTACT_ID from the result of operation 5 when the batch is applied.
            int idx = pendingOperations.size();
            pendingOperations.add(operation);
            // The -1 local ID is ignored by newDataInsertBuilder, because a back-reference index
            // other than -1 is given.
            addDataRows(resource, -1, idx);
        } catch (Exception e) {
            Log.e(TAG, "Failed to add contact: " + resource.toString(), e);
        }
    }

    /**
     * Queues an add only if none of the contact's email addresses already exists in this account
     * and no local entry shares its display name; either match logs and returns without queuing
     * anything. Nothing is committed here.
     */
    @Override
    public void addIfNotExists(Contact contact) throws RemoteException, LocalStorageException {
        for (Email email : contact.getEmails()) {
            // The email check runs first and stops at the first address found, so a contact with
            // any known address is skipped even if its name differs.
            if (emailExists(email.getAddress())) {
                Log.e(TAG, "Contact already exists with such email: " + contact.toString());
                return;
            }
        }
        Contact local = getIfContains(contact);
        if (local != null) {
            Log.e(TAG, "getIfContains nulled");
            return;
        } else {
            add(contact);
        }
    }

    /**
     * Counts email data rows in this account, matching account name and type, the exact address
     * and the email MIME type; any match returns true, and a null cursor returns false.
     */
    private boolean emailExists(String email) throws RemoteException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.Data.DATA1},
                    RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ? AND " +
                            ContactsContract.CommonDataKinds.Email.DATA + "=? AND " +
                            ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{this.account.name, this.account.type, email, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null);
            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Rewrites an existing entry with the remote contact's data: one queued update of the raw
     * contact row, a queued delete of all its data rows, then queued inserts for the remote
     * contact's data rows using the literal local ID. If no local entry has that remote name,
     * findByRemoteName throws before anything is queued.
     */
    @Override
    public void updateByRemoteName(Contact remoteResource) throws LocalStorageException {
        Contact local = findByRemoteName(remoteResource.getRemoteName(), false);
        pendingOperations.add(buildEntry(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(resolver.entriesURI(), local.getLocalID())),
                remoteResource).withYieldAllowed(true).build());
        // The delete must be queued before the inserts; in the batch it then runs first and the
        // new rows survive, whereas the reverse order would remove them too.
        removeDataRows(local);
        // backrefIdx -1 makes every data row carry the existing local ID directly, since the raw
        // contact is not inserted in this batch.
        addDataRows(remoteResource, local.getLocalID(), -1);
    }

    /**
     * Queues a delete of the raw contact row by local ID; nothing changes until commit.
     */
    @Override
    public void delete(Contact resource) {
        pendingOperations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(resolver.entriesURI(), resource.getLocalID()))
                .withYieldAllowed(true).build());
    }

    /**
     * Queues dirty = 0 for the raw contact, so after commit it no longer matches findUpdated or
     * findDeleted.
     */
    @Override
    public void clearDirty(Contact resource) {
        pendingOperations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(resolver.entriesURI(), resource.getLocalID()))
                .withValue(resolver.entryColumnDirty(), 0)
                .build());
    }

    /**
     * Applies every queued operation as one batch and wraps any failure in LocalStorageException.
     * With an empty queue nothing is sent.
     */
    @Override
    public void commit() throws LocalStorageException {
        if (!pendingOperations.isEmpty()) {
            try {
                providerClient.applyBatch(pendingOperations);
            } catch (Exception e) {
                throw new LocalStorageException(e);
            } finally {
                // The queue is cleared whether or not the batch succeeded, so operations from a
                // failed batch are dropped, not retried, and back-reference indexes start again
                // from 0 for the next batch.
                pendingOperations.clear();
            }
        }
    }


    /**
     * Starts a data-row insert against the resolver's sync-adapter form of the given URI and links
     * it to its raw contact through refFieldName.
     */
    private ContentProviderOperation.Builder newDataInsertBuilder(Uri dataUri, String refFieldName, long rawContactId,
                                                                  Integer backRefIdx) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(resolver.syncAdapterURI(dataUri));

        // -1 selects the literal rawContactId; any other value is the batch index whose resulting
        // ID fills refFieldName when the batch runs.
        if (backRefIdx != -1)
            return builder.withValueBackReference(refFieldName, backRefIdx);
        else
            return builder.withValue(refFieldName, rawContactId);
    }

    /**
     * Queues deletes of all entries, all data rows and all groups under the resolver's URIs and
     * commits at once; whatever was already queued is committed in the same batch. A failed commit
     * is only logged, and the queue is empty afterwards either way.
     */
    @Override
    public void deleteAll() {
        pendingOperations.add(ContentProviderOperation.newDelete(resolver.entriesURI())
                .build());
        pendingOperations.add(ContentProviderOperation.newDelete(resolver.dataURI())
                .build());
        pendingOperations.add(ContentProviderOperation.newDelete(resolver.groupURI())
                .build());
        try {
            commit();
        } catch (LocalStorageException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void clearRemoteName(long localId) {
        pendingOperations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(resolver.entriesURI(), localId))
                .withValue(resolver.entryColumnRemoteName(), null)
                .build());
    }

    @Override
    public void updateWithSyncTag(long localId, String newSyncTag) {
        pendingOperations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(resolver.entriesURI(), localId))
                .withValue(resolver.entryColumnSyncTag(), newSyncTag)
                .build());
    }

    //checks if local record with requested remoteId contains matching syncTag, true if yes
    @Override
    public boolean hasSyncTagMatch(String remoteId, String syncTag) {
        // A missing record returns false without logging; other storage errors are logged and also
        // give false.
        try {
            Contact local = findByRemoteName(remoteId, false);
            String localSyncTag = local.getSyncTag();
            // A stored null sync tag never matches, even when the given tag is null too.
            return (localSyncTag != null && localSyncTag.equals(syncTag));
        } catch (RecordNotFoundException ignored) {
        } catch (LocalStorageException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Same as deleteAll: clears entries, data and groups and commits immediately.
     */
    @Override
    public void resetLocal() {
        deleteAll();
    }

    /**
     * Returns IDs of dirty groups without a remote name; unlike findNew for contacts this also
     * requires the dirty flag.
     */
    @Override
    public long[] groupsFindNew() throws LocalStorageException {
        String selection = resolver.entryColumnDirty() + "=1" + " AND " +
                resolver.entryColumnRemoteName() + " IS NULL";
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.groupURI(),
                    new String[]{resolver.entryColumnID()},
                    selection, null,
                    null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query new records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Returns IDs of dirty groups that already have a remote name.
     */
    @Override
    public long[] groupsFindUpdated() throws LocalStorageException {
        String selection = resolver.entryColumnDirty() + "=1" + " AND " +
                resolver.entryColumnRemoteName() + " IS NOT NULL";
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.groupURI(),
                    new String[]{resolver.entryColumnID()}, selection, null, null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query dirty records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Returns IDs of groups flagged both dirty and deleted; only the ID column goes into the
     * result.
     */
    @Override
    public long[] groupsFindDeleted() throws LocalStorageException {
        String selection = resolver.entryColumnDirty() + "=1" + " AND " +
                resolver.entryColumnDeleted() + "=1";
        Cursor cursor = null;
        long[] ids;
        try {
            cursor = providerClient.query(resolver.groupURI(), new String[]{
                            resolver.entryColumnID(), resolver.entryColumnRemoteName()}, selection,
                    null, null);
            if (cursor == null) {
                throw new LocalStorageException("Couldn't query dirty records");
            }
            ids = new long[cursor.getCount()];
            for (int idx = 0; cursor.moveToNext(); idx++) {
                ids[idx] = cursor.getLong(0);
            }
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Compares the stored sync tag of the group with this remote name; an unknown group, a null
     * stored tag or a RemoteException, which is logged, all give false.
     */
    @Override
    public boolean groupHasSyncTagMatch(String remoteId, String syncTag) {
        try {
            ContactGroup local = getGroupByRemoteName(remoteId);
            if (local == null)
                return false;
            String localSyncTag = local.getSyncTag();
            return (localSyncTag != null && localSyncTag.equals(syncTag));
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }


    /**
     * Queues the group insert and commits immediately, which also applies any other operations
     * still queued.
     */
    @Override
    public void groupAdd(ContactGroup resource) throws LocalStorageException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(resolver.groupURI());
        ContentProviderOperation operation =
                buildGroupEntry(builder, resource)
                        .withYieldAllowed(true)
                        .build();
        pendingOperations.add(operation);
        commit();
    }

    /**
     * Looks up the local group by remote name, throwing when absent, queues an update of its row
     * with the remote values and commits at once, along with anything else queued.
     */
    @Override
    public void groupUpdateByRemoteName(ContactGroup remoteResource) throws LocalStorageException {
        ContactGroup local = groupFindByRemoteName(remoteResource.getRemoteId());
        pendingOperations.add(buildGroupEntry(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(resolver.groupURI(), local.getLocalID())),
                remoteResource).withYieldAllowed(true).build());
        commit();
    }

    /**
     * Deletes every group row with this remote name directly through the provider, bypassing the
     * queue.
     */
    @Override
    public void groupRemoveByRemoteName(String recordId) throws RemoteException {
        providerClient.delete(resolver.groupURI(), resolver.entryColumnRemoteName() + "=?", new String[]{recordId});
    }

    /**
     * Returns the first group row with this remote name, not excluding deleted rows, and throws
     * RecordNotFoundException when none exists.
     */
    @Override
    public ContactGroup groupFindByRemoteName(String remoteName) throws LocalStorageException {
        Cursor cursor = null;
        try {
            cursor = providerClient.query(resolver.groupURI(),
                    new String[]{
                            resolver.entryColumnID(),
                            resolver.entryColumnSyncTag(),
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.NOTES},
                    resolver.entryColumnRemoteName() + "=?", new String[]{remoteName}, null);
            if (cursor == null || !cursor.moveToNext()) {
                throw new RecordNotFoundException();
            }
            // Columns are read by position, 0 ID, 1 sync tag, 2 title, 3 notes, and passed to the
            // constructor as ID, remote name, title, notes, sync tag, with the remote name taken
            // from the argument.
            return new ContactGroup(cursor.getLong(0), remoteName,
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(1));
        } catch (RemoteException e) {
            throw new LocalStorageException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Like updateWithRemoteName but for a group row: the remote name is written immediately, not
     * queued.
     */
    @Override
    public void groupsUpdateWithRemoteName(long localId, String remoteName) throws LocalStorageException, RemoteException {
        ContentValues values = new ContentValues(1);
        values.put(resolver.entryColumnRemoteName(), remoteName);
        providerClient.update(ContentUris.withAppendedId(resolver.groupURI(), localId), values, null, null);
    }
}
