/*
 * A Parcelable wrapper that writes an Attachment's fields to an Android Parcel and rebuilds them
 * from it. It uses a Parceler IdentityCollection, so the same instance written twice in one parcel
 * is read back as one object. write and read must keep the same order: identity key, then size,
 * mime, name, href and id. CREATOR starts a fresh identity map for each parcel it reads.
 */
package lv.inbox.mailapp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Attachment$$Parcelable implements Parcelable, ParcelWrapper<Attachment>
{
    private Attachment attachment;
    public static final Creator<Attachment$$Parcelable> CREATOR = new Creator<Attachment$$Parcelable>()
    {
        public Attachment$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Attachment$$Parcelable(Attachment$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Attachment$$Parcelable[] newArray(int size)
        {
            return new Attachment$$Parcelable[size];
        }
    };

    public Attachment$$Parcelable(Attachment attachment)
    {
        this.attachment = attachment;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(attachment, parcel, flags, new IdentityCollection());
    }

    public static void write(Attachment attachment, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // An instance already in the map is written as its key alone. A new instance is added to
        // the map, and its key is written ahead of its five fields, so a reader sees a key
        // followed by either nothing or the fields.
        int _entryIdentityID = identityMap.getKey(attachment);
        if (_entryIdentityID != -1)
        {
            parcel.writeInt(_entryIdentityID);
        }
        else
        {
            parcel.writeInt(identityMap.put(attachment));
            parcel.writeLong(attachment.size);
            parcel.writeString(attachment.mime);
            parcel.writeString(attachment.name);
            parcel.writeString(attachment.href);
            parcel.writeInt(attachment.id);
        }
    }

    public Attachment getParcel()
    {
        return attachment;
    }

    public static Attachment read(Parcel parcel, IdentityCollection identityMap)
    {
        int _entryID = parcel.readInt();
        // A key already in the map refers to an object read earlier in this parcel. If that slot
        // is still only reserved, the object is still being built, which indicates a reference
        // cycle, so reading stops with an exception.
        if (identityMap.containsKey(_entryID))
        {
            if (identityMap.isReserved(_entryID))
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Attachment) identityMap.get(_entryID);
        }
        // The new object is stored in a reserved slot before its fields are read, and afterwards
        // under the key read from the parcel, so later occurrences of that key return this same
        // instance.
        int _reservationID = identityMap.reserve();
        Attachment attachment = new Attachment();
        identityMap.put(_reservationID, attachment);
       
        attachment.size = parcel.readLong();   
        attachment.mime = parcel.readString();
        attachment.name = parcel.readString();
        attachment.href = parcel.readString();
        attachment.id = parcel.readInt();
        identityMap.put(_entryID, attachment);
        return attachment;
    }

    public int describeContents()
    {
        return 0;
    }
}
