/*
 * Holds one outbox entry in final fields: the queued action, the owning account name, the
 * MessageData payload, envelope recipients and sender, retry bookkeeping and the scheduled send
 * time. OutboxHelper builds instances from cursor rows. toContentValues goes the other way for
 * OutboxDataSource.add, serialising the payload and address arrays to JSON with the instance's own
 * Gson and turning dates into epoch milliseconds.
 */
package lv.inbox.mailapp.dal.outbox;

import android.accounts.Account;
import android.content.ContentValues;

import com.google.gson.Gson;

import java.util.Date;

import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.activity.outbox.service.MessageQueueingTask;
import lv.inbox.mailapp.util.AppConf;

import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ACCOUNT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ACTION;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_DATETIME;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ENV_SUBJECT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ENV_TO;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_FOLDER;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_FROM_EMAIL;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_HAS_ATTACHMENT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_MSGUID;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_PAYLOAD;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_SEND_ON;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_STATUS;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_TRIES_COUNT;

public class OutboxItem {

	/**
	 * Used only by toContentValues to serialise payload, tos and fromEmail; OutboxHelper decodes
	 * with whatever Gson its caller passes, so both must treat these types the same way.
	 */
	Gson gson = new Gson();

	private final long id;
	private final String accountName;
	private final MessageQueueingTask.MessageData payload;
	private final String subject;
	private final InternetAddress[] tos;
	/**
	 * Stored in last_try_datetime, the column that the list queries in OutboxDataSource sort by,
	 * newest first.
	 */
	private final Date lastTry;
	private final int tryCount;
	private final int status;
	private final String lastError;
	private final Date sendOn;
	private final String folder;
	private final long msguid;
	private final int action;
	private final int attachmentDataNetwork;
	private final boolean hasAttachment;
	private final InternetAddress[] fromEmail;

	/**
	 * Stores every argument as given; the arrays and Date objects are kept by reference, not
	 * copied.
	 */
	public OutboxItem(long id,
					  int action,
					  String accountName,
					  MessageQueueingTask.MessageData payload,
					  String subject, InternetAddress[] tos,
					  Date lastTry, int tryCount, int status,
					  String lastError,
					  Date sendOn,
					  String folder,
					  long msguid,
					  int attachmentDataNetwork,
					  boolean hasAttachment,
					  InternetAddress[] from_email) {
		this.id = id;
		this.action = action;
		this.accountName = accountName;
		this.payload = payload;
		this.subject = subject;
		this.tos = tos;
		this.lastTry = lastTry;
		this.tryCount = tryCount;
		this.status = status;
		this.lastError = lastError;
		this.sendOn = sendOn;
		this.folder = folder;
		this.msguid = msguid;
		this.attachmentDataNetwork = attachmentDataNetwork;
		this.hasAttachment = hasAttachment;
		this.fromEmail = from_email;
	}

	/**
	 * Omits _id, so an insert lets the database assign a new key. lastTry and sendOn must be
	 * non-null because getTime() is called on them, and the schema declares both columns not null.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ACTION, getAction());
		values.put(COLUMN_ACCOUNT, accountName);
		values.put(COLUMN_PAYLOAD, gson.toJson(getPayload()));
		values.put(COLUMN_ENV_SUBJECT, getSubject());
		values.put(COLUMN_ENV_TO, gson.toJson(getTos()));
		values.put(COLUMN_DATETIME, getLastTry().getTime());
		values.put(COLUMN_TRIES_COUNT, getTryCount());
		values.put(COLUMN_STATUS, getStatus());
		values.put(COLUMN_SEND_ON, getSendOn().getTime());
		values.put(COLUMN_FOLDER, getFolder());
		values.put(COLUMN_MSGUID, getMsguid());
		// Put as a Boolean; OutboxHelper reads the column back with getInt and treats 1 as true.
		values.put(COLUMN_HAS_ATTACHMENT, hasAttachment());
		values.put(COLUMN_FROM_EMAIL, gson.toJson(getFromEmail()));
		return values;
	}

	public int getAction() {
		return action;
	}

	public long getId() {
		return id;
	}

	public String getAccount() {
		return accountName;
	}

	/**
	 * Rebuilds an Android Account from the stored name plus the account type configured in
	 * AppConf, since only the name is persisted.
	 */
	public Account getAccount(AppConf appConf) {
		return new Account(accountName, appConf.getAccountType());
	}

	public MessageQueueingTask.MessageData getPayload() {
		return payload;
	}

	public String getSubject() {
		return subject;
	}

	public InternetAddress[] getTos() {
		return tos;
	}

	public InternetAddress[] getFromEmail() {
		return fromEmail;
	}

	public Date getLastTry() {
		return lastTry;
	}

	public int getTryCount() {
		return tryCount;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Known values of the status column, written through OutboxDataSource.updateStatus.
	 */
	public final static int STATUS_QUEUED = 1;
	public final static int STATUS_PROCESSING = 2;
	public final static int STATUS_FAILED = 3;

	public Date getSendOn() {
		return sendOn;
	}

	public long getMsguid() {
		return msguid;
	}

	public String getFolder() {
		return folder;
	}

	public String getLastError() {
		return lastError;
	}

	public boolean hasAttachment() {
		return hasAttachment;
	}
}
