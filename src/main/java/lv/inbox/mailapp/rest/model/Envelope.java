/*
 * Holds the header data of one mail message, including addresses, subject, date strings, size,
 * folder and owning account. Its mail flags are kept in two forms: a String[] of flag names and an
 * int bitmask. The mask starts at -1, meaning not yet computed, and getFlags fills it from the
 * names on first use through stringFlagToBitFlag. Every flag query and mutation calls getFlags
 * first, so the mask is resolved before it is read or changed. flagmaps maps names to bits for
 * mark and unMark, and flagbitsToString maps bits back to names. serialize and unserialize
 * round-trip the whole object through a Parcel byte array using the Parceler wrapper.
 */
package lv.inbox.mailapp.rest.model;

import android.accounts.Account;
import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Envelope implements Serializable {

	/**
	 * Each constant is a distinct power of two, so several can be OR-ed into one int. UNSEEN never
	 * comes from a flag name; stringFlagToBitFlag adds it whenever SEEN is absent.
	 */
	public static final int BIT_FLAG_UNSEEN = 1;
	public static final int BIT_FLAG_SEEN = 2;
	public static final int BIT_FLAG_FLAGGED = 4;
	public static final int BIT_FLAG_ANSWERED = 8;
	public static final int BIT_FLAG_FORWARDED = 16;
	public static final int BIT_FLAG_FORWARDED_ON_SEND = 32;
    public static final int BIT_FLAG_ONE = 64;
    public static final int BIT_FLAG_TWO = 128;
    public static final int BIT_FLAG_THREE = 256;
    public static final int BIT_FLAG_FOUR = 512;
    public static final int BIT_FLAG_FIVE = 1024;
    public static final int BIT_FLAG_SIX = 2048;
    public static final int BIT_FLAG_SEVEN = 4096;
    public static final int BIT_FLAG_EIGHT = 8192;
    public static final int BIT_FLAG_NINE = 16384;
    public static final int BIT_FLAG_TEN = 32768;

	public static final String FLAG_SEEN = "SEEN";
	public static final String FLAG_FLAGGED = "FLAGGED";
	public static final String FLAG_ANSWERED = "ANSWERED";
	/**
	 * FLAG_FORWARDED and FLAG_FORWARDED_ON_SEND are separate names with separate bits, and
	 * isForwarded accepts either one.
	 */
	public static final String FLAG_FORWARDED = "$Forwarded";
	public static final String FLAG_FORWARDED_ON_SEND = "FORWARDED";
    /**
     * Label names are LABEL followed by a number, for example LABEL plus "10". getLabelsIdList
     * strips LABEL to recover that number.
     */
    public static final String LABEL = "LABEL";
    public static final String FLAG_ONE = LABEL + "1";
    public static final String FLAG_TWO = LABEL + "2";
    public static final String FLAG_THREE = LABEL + "3";
    public static final String FLAG_FOUR = LABEL + "4";
    public static final String FLAG_FIVE = LABEL + "5";
    public static final String FLAG_SIX = LABEL + "6";
    public static final String FLAG_SEVEN = LABEL + "7";
    public static final String FLAG_EIGHT = LABEL + "8";
    public static final String FLAG_NINE = LABEL + "9";
    public static final String FLAG_TEN = LABEL + "10";


	/**
	 * mark and unMark look names up here with an exact, case-sensitive key. A name that is not a
	 * key returns null, and unboxing that null throws. UNSEEN has no entry, so it cannot be set by
	 * name.
	 */
	public static Map<String, Integer> flagmaps = new HashMap<>();
	static {
		flagmaps.put(FLAG_SEEN, BIT_FLAG_SEEN);
		flagmaps.put(FLAG_FLAGGED, BIT_FLAG_FLAGGED);
		flagmaps.put(FLAG_ANSWERED, BIT_FLAG_ANSWERED);
		flagmaps.put(FLAG_FORWARDED, BIT_FLAG_FORWARDED);
		flagmaps.put(FLAG_FORWARDED_ON_SEND, BIT_FLAG_FORWARDED_ON_SEND);
        flagmaps.put(FLAG_ONE, BIT_FLAG_ONE);
        flagmaps.put(FLAG_TWO, BIT_FLAG_TWO);
        flagmaps.put(FLAG_THREE, BIT_FLAG_THREE);
        flagmaps.put(FLAG_FOUR, BIT_FLAG_FOUR);
        flagmaps.put(FLAG_FIVE, BIT_FLAG_FIVE);
        flagmaps.put(FLAG_SIX, BIT_FLAG_SIX);
        flagmaps.put(FLAG_SEVEN, BIT_FLAG_SEVEN);
        flagmaps.put(FLAG_EIGHT, BIT_FLAG_EIGHT);
        flagmaps.put(FLAG_NINE, BIT_FLAG_NINE);
        flagmaps.put(FLAG_TEN, BIT_FLAG_TEN);
	}

	/**
	 * Holds the same pairs as flagmaps in the reverse direction, and likewise has no entry for
	 * BIT_FLAG_UNSEEN.
	 */
	public static Map<Integer, String> flagbitsToString = new HashMap<>();
	static {
		flagbitsToString.put(BIT_FLAG_SEEN, FLAG_SEEN);
		flagbitsToString.put(BIT_FLAG_FLAGGED, FLAG_FLAGGED);
		flagbitsToString.put(BIT_FLAG_ANSWERED, FLAG_ANSWERED);
		flagbitsToString.put(BIT_FLAG_FORWARDED, FLAG_FORWARDED);
		flagbitsToString.put(BIT_FLAG_FORWARDED_ON_SEND, FLAG_FORWARDED_ON_SEND);
        flagbitsToString.put(BIT_FLAG_ONE, FLAG_ONE);
        flagbitsToString.put(BIT_FLAG_TWO, FLAG_TWO);
        flagbitsToString.put(BIT_FLAG_THREE, FLAG_THREE);
        flagbitsToString.put(BIT_FLAG_FOUR, FLAG_FOUR);
        flagbitsToString.put(BIT_FLAG_FIVE, FLAG_FIVE);
        flagbitsToString.put(BIT_FLAG_SIX, FLAG_SIX);
        flagbitsToString.put(BIT_FLAG_SEVEN, FLAG_SEVEN);
        flagbitsToString.put(BIT_FLAG_EIGHT, FLAG_EIGHT);
        flagbitsToString.put(BIT_FLAG_NINE, FLAG_NINE);
        flagbitsToString.put(BIT_FLAG_TEN, FLAG_TEN);
	}

	private static final String TAG = Envelope.class.getName();

	/**
	 * The fields are package-private so that Envelope$$Parcelable in the same package can read and
	 * assign them directly.
	 */
	long msgno;
	long msguid;
	EmailAddress[] from;
	EmailAddress[] to;
	EmailAddress[] replyTo;
	EmailAddress[] cc;
    EmailAddress[] bcc;
	String subject;
	String date;
	String datetime;
	String recievedDate;
	String recievedDateTime;
	long size;
	/**
	 * -1 marks the mask as not yet computed; getFlags replaces it on first use.
	 */
	int bitflag = -1;
	String folder;
	boolean hasAttachments;
	String href;
    /**
     * The flag names the mask is derived from. mark, unMark and markAsRead change only bitflag, so
     * once the mask is set, it rather than this array decides every flag query.
     */
    String[] flags;
	boolean internalEmail;
	Promotion promotion;
	boolean authFail;

	String accountType;
	String accountName;
    int pageId;

	/**
	 * Computes the mask immediately from the given names. The flags array itself is not stored,
	 * and pageId and the account fields are left at their defaults.
	 */
	public Envelope (
			long msgno, 
			long msguid, 
			EmailAddress[] from, 
			EmailAddress[] to,
            EmailAddress[] replyTo,
            EmailAddress[] cc,
            EmailAddress[] bcc,
			String subject,
			String date, 
			String datetime,
			String recievedDate, 
			String recievedDateTime,
			long size, 
			String[] flags, 
			String folder, 
			boolean hasAttachments,
			String href,
			boolean authFail,
			Promotion promotion,
			boolean internalEmail) {

		this.msgno = msgno;
		this.msguid = msguid;
		this.from = from;
		this.to = to;
		this.subject = subject;
        this.cc = cc;
        this.bcc = bcc;
		this.date = date;
		this.datetime = datetime;
		this.recievedDate = recievedDate;
		this.recievedDateTime = recievedDateTime;
		this.size = size;
		// The flags argument must be non-null, because stringFlagToBitFlag iterates over it
		// directly.
		this.bitflag = stringFlagToBitFlag(flags);
		this.folder = folder;
		this.hasAttachments = hasAttachments;
		this.internalEmail = internalEmail;
		this.href = href;
		this.replyTo = replyTo;
		this.authFail = authFail;
		this.promotion = promotion;
	}

	/**
	 * Passes -1 as the mask, so it stays uncomputed. The flags field is null here, so getFlags on
	 * such an instance needs flags assigned first, as Parceler's read does.
	 */
	public Envelope() {
		this(0, new EmailAddress[]{}, new EmailAddress[]{}, new EmailAddress[]{}, new EmailAddress[]{}, new EmailAddress[]{}, null, null, null, null, null,
                0, -1, null, false, false, new Promotion(), false);
	}

	/**
	 * Takes an already-computed mask instead of names. It copies msguid into msgno as well and
	 * leaves href null.
	 */
	public Envelope(long msguid, 
			EmailAddress[] from, 
			EmailAddress[] to,
            EmailAddress[] replyTo,
			EmailAddress[] cc,
            EmailAddress[] bcc,
			String subject,
			String date, 
			String datetime,
			String recievedDate, 
			String recievedDateTime,
			long size, 
			int flags, 
			String folder, 
			boolean hasAttachments,
			boolean authFail,
			Promotion promotion,
			boolean internalEmail) {

		this.msgno = msguid;
		this.msguid = msguid;
		this.from = from;
		this.to = to;
		this.subject = subject;
        this.cc = cc;
        this.bcc = bcc;
		this.date = date;
		this.datetime = datetime;
		this.recievedDate = recievedDate;
		this.recievedDateTime = recievedDateTime;
		this.size = size;
		this.bitflag = flags;
		this.folder = folder;
		this.hasAttachments = hasAttachments;
		this.internalEmail = internalEmail;
		this.href = null;
		this.replyTo = replyTo;
		this.authFail = authFail;
		this.promotion = promotion;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * Requires from to be non-null; an empty array yields null. getFroms handles a null array
	 * instead.
	 */
	public EmailAddress getFirstAddress() {
		if (from.length > 0) {
			return from[0];
		}

		return null;
	}

	public String getFromAddress() {
		if (from.length > 0) {
			return from[0].getAddress();
		}

		return null;
	}

	public String toMailPrintableAddress() {
		if (from.length > 0) {
			return from[0].toMailPrintableAddress();
		}

		return null;
	}

    public String getRecievedDateAsIs() {
        return recievedDateTime;
    }

    public boolean isInternalEmail() {
		return internalEmail;
	}

    /**
     * Parses a string laid out as day name, day, English month abbreviation, four-digit year,
     * 24-hour time and numeric zone offset. Any failure, including a null string, is logged and
     * returns the current time. On success the result is read from the formatter's calendar, which
     * parse has set to the parsed instant.
     */
    public Date getRecievedDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        try {
            sdf.parse(recievedDateTime.trim());
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return new Date();
        }

        return sdf.getCalendar().getTime();
    }


	public Date getDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		try {
			sdf.parse(datetime.trim());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return new Date();
		}

		return sdf.getCalendar().getTime();
	}

    public String getRecievedDateTimeAsIs() {
        return recievedDateTime;
    }

	/**
	 * Returns the raw string and substitutes "" for null, unlike getRecievedDateTimeAsIs.
	 */
	public String getDateTimeAsIs() {

		if (datetime == null) {
			return "";
		}

		return datetime;
	}

	/**
	 * Like every is* query, this goes through getFlags, so a -1 mask is computed before the bit is
	 * tested.
	 */
	public boolean isUnseen() {
		return (getFlags() & BIT_FLAG_UNSEEN) == BIT_FLAG_UNSEEN;
	}

    public boolean isONE() {
        return (getFlags() & BIT_FLAG_ONE) == BIT_FLAG_ONE;
    }

    public boolean isTWO() {
        return (getFlags() & BIT_FLAG_TWO) == BIT_FLAG_TWO;
    }

    public boolean isTHREE() {
        return (getFlags() & BIT_FLAG_THREE) == BIT_FLAG_THREE;
    }

    public boolean isFOUR() {
        return (getFlags() & BIT_FLAG_FOUR) == BIT_FLAG_FOUR;
    }

    public boolean isTEN() {
        return (getFlags() & BIT_FLAG_TEN) == BIT_FLAG_TEN;
    }

    public boolean isNINE() {
        return (getFlags() & BIT_FLAG_NINE) == BIT_FLAG_NINE;
    }

    public boolean isEIGHT() {
        return (getFlags() & BIT_FLAG_EIGHT) == BIT_FLAG_EIGHT;
    }

    public boolean isSEVEN() {
        return (getFlags() & BIT_FLAG_SEVEN) == BIT_FLAG_SEVEN;
    }

    public boolean isFIVE() {
        return (getFlags() & BIT_FLAG_FIVE) == BIT_FLAG_FIVE;
    }

    public boolean isSIX() {
        return (getFlags() & BIT_FLAG_SIX) == BIT_FLAG_SIX;
    }

	public boolean isSeen() {
		return (getFlags() & BIT_FLAG_SEEN) == BIT_FLAG_SEEN;
	}

	public boolean isImportant() {
		return (getFlags() & BIT_FLAG_FLAGGED) == BIT_FLAG_FLAGGED;
	}

	public boolean isAnswered() {
		return (getFlags() & BIT_FLAG_ANSWERED) == BIT_FLAG_ANSWERED;
	}

	public boolean isForwarded() {
		return (getFlags() & BIT_FLAG_FORWARDED) == BIT_FLAG_FORWARDED || (getFlags() & BIT_FLAG_FORWARDED_ON_SEND) == BIT_FLAG_FORWARDED_ON_SEND  ;
	}

	/**
	 * Sets or clears the bit for one flag name. The name must be a key in flagmaps.
	 */
	public void flag(String flag, boolean set) {
		if (set) {
			mark(flag);
		} else {
			unMark(flag);
		}
	}

	/**
	 * getFlags runs first only for its side effect of resolving a -1 mask. Without it, -1 | 2
	 * stays -1, and & ~1 gives -2, so every label bit would then read as set.
	 */
	public void markAsRead() {
		getFlags();

		bitflag = (bitflag | BIT_FLAG_SEEN) & ~BIT_FLAG_UNSEEN;
	}

	/**
	 * ORs in the named bit after the mask is resolved. Marking a bit that is already set leaves
	 * the mask unchanged.
	 */
	private void mark(String flag) {
		getFlags();

		bitflag = bitflag | flagmaps.get(flag);
	}

	/**
	 * Clears the named bit with AND NOT. A bit that is already clear stays clear.
	 */
	private void unMark(String flag) {
		getFlags();

		bitflag = bitflag & ~(flagmaps.get(flag));
	}

	@Override
	public String toString() {
		return String.valueOf(msguid) + ": " + this.subject;
	}

	public String getHref() {
		return this.href;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public String getFolder() {
		return folder;
	}

	public EmailAddress[] getTo() {
		if (this.to != null) {
			return this.to;
		}

		return new EmailAddress[]{};
	}

    /**
     * A null or zero-length replyTo both yield a new empty array.
     */
    public EmailAddress[] getReplyTo() {
        if (this.replyTo != null && this.replyTo.length > 0) {
            return this.replyTo;
        }

        return new EmailAddress[]{};
    }

	public EmailAddress[] getFroms() {
		if (this.from != null) {
			return this.from;
		}

		return new EmailAddress[]{};
	}

    public EmailAddress[] getCCs() {
        if (this.cc != null) {
            return this.cc;
        }

        return new EmailAddress[]{};
    }

    public EmailAddress[] getBCCs() {
        if (this.bcc != null) {
            return this.bcc;
        }

        return new EmailAddress[]{};
    }

	public String getSubject() {
		return subject;
	}

	/**
	 * Falls back to defaultSubj for a null subject and for an empty one.
	 */
	public String getSubjectWithDefault(String defaultSubj) {
		String subject = getSubject();

		if (subject == null || this.subject.equals("")) {
			return defaultSubj;
		}

		return subject;
	}

	public long getMsguid() {
		return msguid;
	}

	public String getDateAsIs() {
		if (date == null) {
			return "";
		}
		return date;
	}

	/**
	 * Computes the mask lazily and caches it in bitflag, so later changes to flags no longer
	 * affect it.
	 */
	public int getFlags() {

		if (bitflag < 0) {
			bitflag = stringFlagToBitFlag(flags);
		}

		return bitflag;
	}

	/**
	 * ORs one bit for each recognised name, compared case-insensitively. Label names are also
	 * accepted with a leading "$". Unknown names are ignored, and a null array throws. For
	 * example, {"seen", "$label3"} gives 2 | 256 = 258, while {"flagged"} gives 4 | 1 = 5 because
	 * SEEN is missing.
	 */
	public static int stringFlagToBitFlag(String[] flags) {
		int bitflag = 0;

		for (String flag : flags) {
			if (flag.equalsIgnoreCase(FLAG_SEEN)) {
				bitflag = bitflag | Envelope.BIT_FLAG_SEEN;
			} else if (flag.equalsIgnoreCase(FLAG_FLAGGED)) {
				bitflag = bitflag | Envelope.BIT_FLAG_FLAGGED;
			} else if (flag.equalsIgnoreCase(FLAG_ANSWERED)) {
				bitflag = bitflag | Envelope.BIT_FLAG_ANSWERED;
			} else if (flag.equalsIgnoreCase(FLAG_FORWARDED)) {
				bitflag = bitflag | Envelope.BIT_FLAG_FORWARDED;
			} else if (flag.equalsIgnoreCase(FLAG_FORWARDED_ON_SEND)) {
				bitflag = bitflag | Envelope.BIT_FLAG_FORWARDED_ON_SEND;
			} else if (flag.equalsIgnoreCase("$"+FLAG_ONE) || flag.equalsIgnoreCase(FLAG_ONE)) {
                bitflag = bitflag | Envelope.BIT_FLAG_ONE;
            } else if (flag.equalsIgnoreCase("$"+FLAG_TWO) || flag.equalsIgnoreCase(FLAG_TWO)) {
                bitflag = bitflag | Envelope.BIT_FLAG_TWO;
            } else if (flag.equalsIgnoreCase("$"+FLAG_THREE) || flag.equalsIgnoreCase(FLAG_THREE)) {
                bitflag = bitflag | Envelope.BIT_FLAG_THREE;
            } else if (flag.equalsIgnoreCase("$"+FLAG_FOUR) || flag.equalsIgnoreCase(FLAG_FOUR)) {
                bitflag = bitflag | Envelope.BIT_FLAG_FOUR;
            } else if (flag.equalsIgnoreCase("$"+FLAG_FIVE) || flag.equalsIgnoreCase(FLAG_FIVE)) {
                bitflag = bitflag | Envelope.BIT_FLAG_FIVE;
            } else if (flag.equalsIgnoreCase("$"+FLAG_SIX) || flag.equalsIgnoreCase(FLAG_SIX)) {
                bitflag = bitflag | Envelope.BIT_FLAG_SIX;
            } else if (flag.equalsIgnoreCase("$"+FLAG_SEVEN) || flag.equalsIgnoreCase(FLAG_SEVEN)) {
                bitflag = bitflag | Envelope.BIT_FLAG_SEVEN;
            } else if (flag.equalsIgnoreCase("$"+FLAG_EIGHT) || flag.equalsIgnoreCase(FLAG_EIGHT)) {
                bitflag = bitflag | Envelope.BIT_FLAG_EIGHT;
            } else if (flag.equalsIgnoreCase("$"+FLAG_NINE) || flag.equalsIgnoreCase(FLAG_NINE)) {
                bitflag = bitflag | Envelope.BIT_FLAG_NINE;
            } else if (flag.equalsIgnoreCase("$"+FLAG_TEN) || flag.equalsIgnoreCase(FLAG_TEN)) {
                bitflag = bitflag | Envelope.BIT_FLAG_TEN;
            }
		}

		// anything not marked as seen counts as unseen
		if ((bitflag & Envelope.BIT_FLAG_SEEN) != Envelope.BIT_FLAG_SEEN) {
			bitflag = bitflag | Envelope.BIT_FLAG_UNSEEN;
		}

		return bitflag;
	}

	/**
	 * Lists the numbers of the label bits that are set, in ascending order from 1 to 10. A mask
	 * with bits 64 and 512 set yields [1, 4].
	 */
	public List<Integer> getLabelsIdList() {

		List<Integer> labelIdList = new ArrayList<Integer>();

        if (isONE()) {
            labelIdList.add(Integer.parseInt(FLAG_ONE.replace(LABEL, "")));
        }

        if (isTWO()) {
            labelIdList.add(Integer.parseInt(FLAG_TWO.replace(LABEL, "")));
        }

        if (isTHREE()) {
            labelIdList.add(Integer.parseInt(FLAG_THREE.replace(LABEL, "")));
        }

        if (isFOUR()) {
            labelIdList.add(Integer.parseInt(FLAG_FOUR.replace(LABEL, "")));
        }

        if (isFIVE()) {
            labelIdList.add(Integer.parseInt(FLAG_FIVE.replace(LABEL, "")));
        }

        if (isSIX()) {
            labelIdList.add(Integer.parseInt(FLAG_SIX.replace(LABEL, "")));
        }

        if (isSEVEN()) {
            labelIdList.add(Integer.parseInt(FLAG_SEVEN.replace(LABEL, "")));
        }

        if (isEIGHT()) {
            labelIdList.add(Integer.parseInt(FLAG_EIGHT.replace(LABEL, "")));
        }

        if (isNINE()) {
            labelIdList.add(Integer.parseInt(FLAG_NINE.replace(LABEL, "")));
        }

        if (isTEN()) {
            labelIdList.add(Integer.parseInt(FLAG_TEN.replace(LABEL, "")));
        }


		return labelIdList;
	}

	public long getSize() {
		return size;
	}

	public Account getAccount() {
		return new Account(accountName, accountType);
	}

	/**
	 * Copies the account's name and type, which getAccount later combines into a new Account.
	 */
	public void setAccount(Account account) {
		accountName = account.name;
		accountType = account.type;
	}

	/**
	 * writeParcelable records the wrapper's class name before its fields, which unserialize relies
	 * on to find the matching creator. The finally block returns the pooled parcel even if
	 * marshalling fails.
	 */
	public byte[] serialize() {

		android.os.Parcel parcel = android.os.Parcel.obtain();

		try {
			parcel.writeParcelable(Parcels.wrap(this), 0);
			return parcel.marshall();
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * unmarshall leaves the read position at the end of the data, so it is reset to 0 before
	 * reading. Envelope's class loader is passed so the wrapper class named in the bytes can be
	 * resolved.
	 */
	public static Envelope unserialize(byte[] data) {

		android.os.Parcel parcel = android.os.Parcel.obtain();
		try {
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			return Parcels.unwrap(parcel.readParcelable(Envelope.class.getClassLoader()));
		} finally {
			parcel.recycle();
		}
	}

	public boolean hasAuthFail() {
		return authFail;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}
}
