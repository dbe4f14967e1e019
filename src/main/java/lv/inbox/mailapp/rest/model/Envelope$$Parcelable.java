/*
 * Converts an Envelope to and from an Android Parcel by writing its fields in a fixed order and
 * reading them back in that same order, and wraps the object so it can go wherever a Parcelable is
 * expected. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and
 * pass it to the static write and read. Every envelope in the stream is preceded by an integer
 * identity key. An envelope already present in the same collection is written as that key alone.
 * Arrays are written as a length followed by their elements, with -1 standing for null. The parcel
 * carries no field names, so any change to the order in write must be mirrored exactly in read.
 */
package lv.inbox.mailapp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Envelope$$Parcelable
    implements Parcelable, ParcelWrapper<Envelope>
{

    /**
     * The wrapped envelope, set by the constructor and handed back unchanged by getParcel.
     */
    private Envelope envelope$$0;
    @SuppressWarnings("unused")
    public final static Parcelable.Creator<Envelope$$Parcelable> CREATOR = new Parcelable.Creator<Envelope$$Parcelable>() {


        public Envelope$$Parcelable createFromParcel(Parcel parcel$$2) {
            // A new IdentityCollection per parcel means identity keys only refer back to objects
            // within the same parcel.
            return new Envelope$$Parcelable(Envelope$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }

        public Envelope$$Parcelable[] newArray(int size) {
            return new Envelope$$Parcelable[size] ;
        }

    }
    ;

    public Envelope$$Parcelable(Envelope envelope$$2) {
        envelope$$0 = envelope$$2;
    }

    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return  0;
    }

    public void writeToParcel(Parcel parcel$$3, int flags) {
        // A fresh identity map per call keeps back-references from reaching across separate
        // writeToParcel calls.
        Envelope$$Parcelable.write(envelope$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first, then the fields only if this envelope has not been written
     * before in identityMap. A repeat writes the key alone, and read then returns the instance it
     * already stored under that key.
     */
    public static void write(Envelope envelope$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
        int identity$$3 = identityMap$$2 .getKey(envelope$$1);
        if (identity$$3 != -1) {
            parcel$$3 .writeInt(identity$$3);
        }  else {
            // The envelope is registered before its fields are written, so any later occurrence of
            // the same object in this parcel becomes a single key.
            identity$$3 = identityMap$$2 .put(envelope$$1);
            parcel$$3 .writeInt(identity$$3);
            // A null array is written as -1 so read can restore null rather than an empty array.
            // An empty array writes 0 and comes back with length zero. A cc array of two addresses
            // writes 2 followed by two serialized entries.
            if (envelope$$1.cc == null) {
                parcel$$3 .writeInt(-1);
            }  else {
                parcel$$3 .writeInt(envelope$$1.cc.length);
                EmailAddress[] array$$2 = envelope$$1.cc;
                for (EmailAddress item$$3 : array$$2) {
                    // Each address goes through Java serialization, so its exact class must be
                    // deserializable on the reading side.
                    parcel$$3 .writeSerializable(item$$3);
                }
            }
            parcel$$3 .writeString(envelope$$1.date);
            if (envelope$$1.bcc == null) {
                parcel$$3 .writeInt(-1);
            }  else {
                parcel$$3 .writeInt(envelope$$1.bcc.length);
                EmailAddress[] array$$3 = envelope$$1.bcc;
                for (EmailAddress item$$4 : array$$3) {
                    parcel$$3 .writeSerializable(item$$4);
                }
            }
            parcel$$3 .writeString(envelope$$1.accountName);
            parcel$$3 .writeString(envelope$$1.subject);
            parcel$$3 .writeString(envelope$$1.accountType);
            parcel$$3 .writeString(envelope$$1.recievedDate);
            if (envelope$$1.flags == null) {
                parcel$$3 .writeInt(-1);
            }  else {
                parcel$$3 .writeInt(envelope$$1.flags.length);
                String[] array$$4 = envelope$$1.flags;
                for (String item$$5 : array$$4) {
                    parcel$$3 .writeString(item$$5);
                }
            }
            parcel$$3 .writeLong(envelope$$1.msguid);
            parcel$$3 .writeInt(envelope$$1.pageId);
            // Booleans travel as ints 1 or 0; read treats only 1 as true.
            parcel$$3 .writeInt(((envelope$$1.internalEmail) ? (1 ): (0 )));
            parcel$$3 .writeString(envelope$$1.datetime);
            parcel$$3 .writeString(envelope$$1.folder);
            parcel$$3 .writeLong(envelope$$1.size);
            parcel$$3 .writeLong(envelope$$1.msgno);
            parcel$$3 .writeString(envelope$$1.recievedDateTime);
            if (envelope$$1.replyTo == null) {
                parcel$$3 .writeInt(-1);
            }  else {
                parcel$$3 .writeInt(envelope$$1.replyTo.length);
                EmailAddress[] array$$5 = envelope$$1.replyTo;
                for (EmailAddress item$$6 : array$$5) {
                    parcel$$3 .writeSerializable(item$$6);
                }
            }
            if (envelope$$1.from == null) {
                parcel$$3 .writeInt(-1);
            }  else {
                parcel$$3 .writeInt(envelope$$1.from.length);
                EmailAddress[] array$$6 = envelope$$1.from;
                for (EmailAddress item$$7 : array$$6) {
                    parcel$$3 .writeSerializable(item$$7);
                }
            }
            if (envelope$$1.to == null) {
                parcel$$3 .writeInt(-1);
            }  else {
                parcel$$3 .writeInt(envelope$$1.to.length);
                EmailAddress[] array$$7 = envelope$$1.to;
                for (EmailAddress item$$8 : array$$7) {
                    parcel$$3 .writeSerializable(item$$8);
                }
            }
            parcel$$3 .writeString(envelope$$1.href);
            parcel$$3 .writeInt(envelope$$1.bitflag);
            parcel$$3 .writeInt(((envelope$$1.hasAttachments) ? (1 ): (0 )));
            parcel$$3 .writeInt(((envelope$$1.authFail) ? (1 ): (0 )));
            parcel$$3 .writeSerializable(envelope$$1.promotion);
        }
    }

    public Envelope getParcel() {
        return envelope$$0;
    }

    /**
     * Rebuilds one envelope by consuming values in exactly the order write produced them. If the
     * leading key was seen earlier in this parcel, it returns that earlier instance without
     * reading any fields.
     */
    public static Envelope read(Parcel parcel$$4, IdentityCollection identityMap$$3) {
        int identity$$4 = parcel$$4 .readInt();
        if (identityMap$$3 .containsKey(identity$$4)) {
            // A key that is known but still reserved belongs to an object whose fields are not
            // finished yet. Following it would recurse without end, so reading stops with an
            // exception.
            if (identityMap$$3 .isReserved(identity$$4)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Envelope) identityMap$$3 .get(identity$$4);
        }
        int reservation$$1 = identityMap$$3 .reserve();
        // The no-arg constructor supplies defaults, but every field below is overwritten from the
        // parcel, including bitflag and the address arrays.
        Envelope realEnvelope$$1 = new Envelope();
        identityMap$$3 .put(reservation$$1, realEnvelope$$1);
        // The count written by write: -1 restores null, and any other value sizes the array that
        // is then filled element by element.
        int expected$$37 = parcel$$4 .readInt();
        EmailAddress[] output$$38;
        if (expected$$37 < 0) {
            output$$38 = null;
        }  else {
            output$$38 = new EmailAddress[expected$$37] ;
            for (int i$$2 = 0 ; i$$2 < expected$$37; i$$2 ++) {
                output$$38 [i$$2] = ((EmailAddress) parcel$$4 .readSerializable());
            }
        }
        realEnvelope$$1 .cc = output$$38;
        realEnvelope$$1 .date = parcel$$4 .readString();
        int expected$$38 = parcel$$4 .readInt();
        EmailAddress[] output$$39;
        if (expected$$38 < 0) {
            output$$39 = null;
        }  else {
            output$$39 = new EmailAddress[expected$$38] ;
            for (int i$$3 = 0 ; i$$3 < expected$$38; i$$3 ++) {
                output$$39 [i$$3] = ((EmailAddress) parcel$$4 .readSerializable());
            }
        }
        realEnvelope$$1 .bcc = output$$39;
        realEnvelope$$1 .accountName = parcel$$4 .readString();
        realEnvelope$$1 .subject = parcel$$4 .readString();
        realEnvelope$$1 .accountType = parcel$$4 .readString();
        realEnvelope$$1 .recievedDate = parcel$$4 .readString();
        int expected$$39 = parcel$$4 .readInt();
        String[] output$$40;
        if (expected$$39 < 0) {
            output$$40 = null;
        }  else {
            output$$40 = new String[expected$$39] ;
            for (int i$$4 = 0 ; i$$4 < expected$$39; i$$4 ++) {
                output$$40 [i$$4] = parcel$$4 .readString();
            }
        }
        realEnvelope$$1 .flags = output$$40;
        realEnvelope$$1 .msguid = parcel$$4 .readLong();
        realEnvelope$$1 .pageId = parcel$$4 .readInt();
        // Only the exact value 1 becomes true; 0 or any other int reads as false.
        realEnvelope$$1 .internalEmail = (parcel$$4 .readInt() == 1);
        realEnvelope$$1 .datetime = parcel$$4 .readString();
        realEnvelope$$1 .folder = parcel$$4 .readString();
        realEnvelope$$1 .size = parcel$$4 .readLong();
        realEnvelope$$1 .msgno = parcel$$4 .readLong();
        realEnvelope$$1 .recievedDateTime = parcel$$4 .readString();
        int expected$$40 = parcel$$4 .readInt();
        EmailAddress[] output$$41;
        if (expected$$40 < 0) {
            output$$41 = null;
        }  else {
            output$$41 = new EmailAddress[expected$$40] ;
            for (int i$$5 = 0 ; i$$5 < expected$$40; i$$5 ++) {
                output$$41 [i$$5] = ((EmailAddress) parcel$$4 .readSerializable());
            }
        }
        realEnvelope$$1 .replyTo = output$$41;
        int expected$$41 = parcel$$4 .readInt();
        EmailAddress[] output$$42;
        if (expected$$41 < 0) {
            output$$42 = null;
        }  else {
            output$$42 = new EmailAddress[expected$$41] ;
            for (int i$$6 = 0 ; i$$6 < expected$$41; i$$6 ++) {
                output$$42 [i$$6] = ((EmailAddress) parcel$$4 .readSerializable());
            }
        }
        realEnvelope$$1 .from = output$$42;
        int expected$$42 = parcel$$4 .readInt();
        EmailAddress[] output$$43;
        if (expected$$42 < 0) {
            output$$43 = null;
        }  else {
            output$$43 = new EmailAddress[expected$$42] ;
            for (int i$$7 = 0 ; i$$7 < expected$$42; i$$7 ++) {
                output$$43 [i$$7] = ((EmailAddress) parcel$$4 .readSerializable());
            }
        }
        realEnvelope$$1 .to = output$$43;
        realEnvelope$$1 .href = parcel$$4 .readString();
        // The mask is restored as stored, so an uncomputed -1 stays -1 and getFlags later derives
        // it from flags.
        realEnvelope$$1 .bitflag = parcel$$4 .readInt();
        realEnvelope$$1 .hasAttachments = (parcel$$4 .readInt() == 1);
        realEnvelope$$1 .authFail = (parcel$$4 .readInt() == 1);
        realEnvelope$$1 .promotion = ((Promotion) parcel$$4 .readSerializable());
        Envelope envelope$$3 = realEnvelope$$1;
        // Storing the finished envelope under the parcel's own key lets later back-references with
        // that key resolve to this same instance.
        identityMap$$3 .put(identity$$4, envelope$$3);
        return envelope$$3;
    }

}
