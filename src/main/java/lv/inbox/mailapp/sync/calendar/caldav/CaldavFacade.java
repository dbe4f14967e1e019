/*
 * Two-way CalDAV sync between the server and the Android calendar provider for one account.
 * getCalendarList reads the calendar collections with PROPFIND. syncCalendars matches them by href
 * against local calendar rows, pushes dirty local events through uploadChanges and, when a
 * calendar's ctag changed, pulls its events with a REPORT in syncEvents. parseEvent and buildEvent
 * convert between iCalendar text and event columns. Every request goes through send, which adds
 * the bearer token.
 */
package lv.inbox.mailapp.sync.calendar.caldav;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.MailAppModule;
import lv.inbox.mailapp.sync.calendar.CalendarColors;
import lv.inbox.mailapp.sync.calendar.caldav.xml.sax.MultiStatus;
import lv.inbox.mailapp.sync.calendar.caldav.xml.sax.MultiStatusHandler;
import lv.inbox.mailapp.sync.calendar.caldav.xml.sax.Prop;
import lv.inbox.mailapp.sync.calendar.caldav.xml.sax.Response;
import lv.inbox.mailapp.util.AppConf;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.xml.sax.SAXException;

/**
 * CalDAV over OkHttp. The account's calendars live under the calendar endpoint in a folder named
 * after the account; requests carry the account's OAuth2 token. Events created, changed or deleted
 * on the device are sent to the server first, then the server's changes come in.
 */
public class CaldavFacade implements CaldavFacadeInterface {

    /**
     * Request body types: XML for PROPFIND and REPORT, and iCalendar text for PUT.
     */
    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");
    private static final MediaType ICS = MediaType.parse("text/calendar; charset=utf-8");

    /**
     * Asks for the name, resource type, ctag and color; getCalendarList keeps only the responses
     * whose resource type sets prop.calendar.
     */
    private static final String PROPFIND_CALENDARS = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\" xmlns:cs=\"http://calendarserver.org/ns/\" xmlns:ic=\"http://apple.com/ns/ical/\">"
            + "<d:prop><d:displayname/><d:resourcetype/><cs:getctag/><ic:calendar-color/></d:prop>"
            + "</d:propfind>";

    /**
     * A calendar-query whose filter matches every VEVENT in the collection and returns each
     * event's etag with its full iCalendar data, so one REPORT downloads the whole calendar.
     */
    private static final String REPORT_EVENTS = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<c:calendar-query xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:caldav\">"
            + "<d:prop><d:getetag/><c:calendar-data/></d:prop>"
            + "<c:filter><c:comp-filter name=\"VCALENDAR\"><c:comp-filter name=\"VEVENT\"/></c:comp-filter></c:filter>"
            + "</c:calendar-query>";

    private final Account account;
    private final ContentProviderClient provider;
    private final AppConf appConf;
    private final AuthenticationHelper authenticationHelper;
    /**
     * Ends in a slash, so URI.resolve keeps the account folder: with home E/user/, a relative href
     * work/ becomes E/user/work/, while an absolute path from the server replaces the whole path.
     */
    private final URI home;
    private final OkHttpClient client;

    public CaldavFacade(Context context, AppConf appConf, AuthenticationHelper authenticationHelper,
                        Account account, ContentProviderClient provider) throws URISyntaxException {
        this.account = account;
        this.provider = provider;
        this.appConf = appConf;
        this.authenticationHelper = authenticationHelper;
        this.home = new URI(appConf.getCalendarEndPoint() + "/" + account.name + "/");
        this.client = MailAppModule.okHttpClientBuilder().build();
    }

    @Override
    public CalendarList getCalendarList(Context context) throws IOException, AuthenticatorException, OperationCanceledException {
        List<ServerCalendar> calendars = new ArrayList<>();
        // Depth 1 makes the PROPFIND list the home folder and its direct children; entries with no
        // propstat, or not marked as a calendar, are skipped.
        for (Response response : request("PROPFIND", home.toString(), PROPFIND_CALENDARS).responseList) {
            if (response.propstat == null || !response.propstat.prop.calendar) {
                continue;
            }
            Prop prop = response.propstat.prop;
            // The href is resolved against home and cut down to its raw path, so a full URL and a
            // bare path from the server give the same key, which syncCalendars matches against
            // _SYNC_ID.
            String href = home.resolve(response.href).getRawPath();
            String name = prop.displayname != null && !prop.displayname.isEmpty() ? prop.displayname : account.name;
            calendars.add(new ServerCalendar(href, name, prop.getctag, parseColor(prop.calendarcolor)));
        }
        return new CalendarList(calendars);
    }

    @Override
    public void syncCalendars(Context context, SyncResult syncResult)
            throws IOException, AuthenticatorException, OperationCanceledException, RemoteException, OperationApplicationException {
        List<ServerCalendar> server = getCalendarList(context).calendarList;
        // href -> {local id, stored ctag}
        Map<String, String[]> local = new HashMap<>();
        try (Cursor cursor = provider.query(asSyncAdapter(Calendars.CONTENT_URI),
                new String[]{Calendars._ID, Calendars._SYNC_ID, Calendars.CAL_SYNC1},
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=?",
                new String[]{account.name, account.type}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // The map is keyed by _SYNC_ID, so a calendar row whose _SYNC_ID is null lands
                // under the null key; since no server href ever matches it, it is deleted at the
                // end.
                local.put(cursor.getString(1), new String[]{cursor.getString(0), cursor.getString(2)});
            }
        }

        int index = 0;
        for (ServerCalendar calendar : server) {
            // remove takes the matched row out of the map, so whatever is left after the loop
            // exists only locally.
            String[] known = local.remove(calendar.href);
            // Without a server color, the palette entry is picked by position in the server list;
            // index counts every calendar, so the third calendar gets colors[2 % length] when it
            // has no color of its own.
            int color = calendar.color != null ? calendar.color
                    : (int) CalendarColors.colors[index % CalendarColors.colors.length];
            index++;
            ContentValues values = new ContentValues();
            // The display name and color are written on every sync, so local edits to them are
            // overwritten with the server's values.
            values.put(Calendars.CALENDAR_DISPLAY_NAME, calendar.displayName);
            values.put(Calendars.CALENDAR_COLOR, color);
            long calendarId;
            if (known == null) {
                values.put(Calendars.ACCOUNT_NAME, account.name);
                values.put(Calendars.ACCOUNT_TYPE, account.type);
                // The href is stored in both NAME and _SYNC_ID, and _SYNC_ID is the key that the
                // next sync matches on.
                values.put(Calendars.NAME, calendar.href);
                values.put(Calendars._SYNC_ID, calendar.href);
                values.put(Calendars.OWNER_ACCOUNT, account.name);
                values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
                values.put(Calendars.VISIBLE, 1);
                values.put(Calendars.SYNC_EVENTS, 1);
                values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
                Uri uri = provider.insert(asSyncAdapter(Calendars.CONTENT_URI), values);
                // The provider returns the new row's URI, whose last segment is its _ID.
                calendarId = Long.parseLong(uri.getLastPathSegment());
                syncResult.stats.numInserts++;
            } else {
                calendarId = Long.parseLong(known[0]);
                provider.update(asSyncAdapter(Calendars.CONTENT_URI), values,
                        Calendars._ID + "=?", new String[]{known[0]});
                // Local changes are pushed before anything is downloaded; this gives new local
                // events their href and etag, so syncEvents does not mistake them for events gone
                // from the server and delete them.
                uploadChanges(calendarId, calendar.href, syncResult);
            }
            // An unchanged ctag means no event of the calendar changed since the last sync.
            if (known == null || calendar.ctag == null || !calendar.ctag.equals(known[1])) {
                // The server ctag was read before uploadChanges ran, so the ctag stored here may
                // predate this run's uploads, and the next sync then sees a new ctag and rechecks
                // the etags. A server that sends no ctag gets a full event sync every time.
                syncEvents(calendarId, calendar.href, syncResult);
                ContentValues ctag = new ContentValues();
                ctag.put(Calendars.CAL_SYNC1, calendar.ctag);
                provider.update(asSyncAdapter(Calendars.CONTENT_URI), ctag,
                        Calendars._ID + "=?", new String[]{String.valueOf(calendarId)});
            }
        }

        // Calendars gone from the server are removed with their events.
        for (String[] gone : local.values()) {
            // The delete goes through the sync-adapter URI, so the calendar row is removed
            // outright rather than flagged for a later sync.
            provider.delete(asSyncAdapter(Calendars.CONTENT_URI), Calendars._ID + "=?", new String[]{gone[0]});
            syncResult.stats.numDeletes++;
        }
    }

    @Override
    public void resetLocalCalendars() throws RemoteException {
        // Deletes every calendar row of this account; the next syncCalendars then recreates them
        // from the server as new calendars with full event downloads.
        provider.delete(asSyncAdapter(Calendars.CONTENT_URI),
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=?",
                new String[]{account.name, account.type});
    }

    private void syncEvents(long calendarId, String href, SyncResult syncResult)
            throws IOException, AuthenticatorException, OperationCanceledException, RemoteException, OperationApplicationException {
        // Unlike calendar hrefs in getCalendarList, event hrefs are used exactly as the server
        // returns them, so they must match the form of the _SYNC_ID that uploadChanges stores.
        MultiStatus events = request("REPORT", home.resolve(href).toString(), REPORT_EVENTS);

        // event href -> {local id, stored etag}
        Map<String, String[]> local = new HashMap<>();
        try (Cursor cursor = provider.query(asSyncAdapter(Events.CONTENT_URI),
                new String[]{Events._ID, Events._SYNC_ID, Events.SYNC_DATA1},
                Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                local.put(cursor.getString(1), new String[]{cursor.getString(0), cursor.getString(2)});
            }
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Response response : events.responseList) {
            // An entry without calendar data is skipped before it is taken out of the map, so a
            // local copy with that href is deleted below.
            if (response.propstat == null || response.propstat.prop.calendardata.isEmpty()) {
                continue;
            }
            String etag = response.propstat.prop.getetag;
            String[] known = local.remove(response.href);
            // A matching etag means the server copy is unchanged; the row is already out of the
            // map, so it is kept as it is.
            if (known != null && etag.equals(known[1])) {
                continue;
            }
            ContentValues values = parseEvent(response.propstat.prop.calendardata);
            // An event that parseEvent cannot read, such as one without DTSTART, is counted as
            // skipped; its local copy is already out of the map, so it stays untouched.
            if (values == null) {
                syncResult.stats.numSkippedEntries++;
                continue;
            }
            values.put(Events.CALENDAR_ID, calendarId);
            // The href and etag are stored with the row so the next sync can match the event and
            // tell whether it changed.
            values.put(Events._SYNC_ID, response.href);
            values.put(Events.SYNC_DATA1, etag);
            if (known == null) {
                operations.add(ContentProviderOperation.newInsert(asSyncAdapter(Events.CONTENT_URI))
                        .withValues(values).build());
                // The counters rise as operations are queued, before applyBatch runs.
                syncResult.stats.numInserts++;
            } else {
                operations.add(ContentProviderOperation.newUpdate(asSyncAdapter(Events.CONTENT_URI))
                        .withSelection(Events._ID + "=?", new String[]{known[0]})
                        .withValues(values).build());
                syncResult.stats.numUpdates++;
            }
        }
        // Local events that the REPORT no longer returned are deleted, including any row with an
        // href the server did not list.
        for (String[] gone : local.values()) {
            operations.add(ContentProviderOperation.newDelete(asSyncAdapter(Events.CONTENT_URI))
                    .withSelection(Events._ID + "=?", new String[]{gone[0]}).build());
            syncResult.stats.numDeletes++;
        }
        if (!operations.isEmpty()) {
            // All inserts, updates and deletes for the calendar go to the provider in one batch,
            // and an empty batch is not sent.
            provider.applyBatch(operations);
        }
    }

    /**
     * Sends the events of a calendar that the device marked dirty: deleted ones are removed on the
     * server (and then locally), the others are stored there as iCalendar objects named after their
     * UID and marked clean with their href and new etag.
     */
    private void uploadChanges(long calendarId, String href, SyncResult syncResult)
            throws IOException, AuthenticatorException, OperationCanceledException, RemoteException {
        // The projection order is fixed: buildEvent reads title, description, location, all-day,
        // start, end, duration, rule and status at positions 4 to 12, so reordering these columns
        // requires changing it too.
        try (Cursor cursor = provider.query(asSyncAdapter(Events.CONTENT_URI), new String[]{Events._ID, Events._SYNC_ID,
                        Events.DELETED, Events.UID_2445, Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION, Events.ALL_DAY,
                        Events.DTSTART, Events.DTEND, Events.DURATION, Events.RRULE, Events.STATUS},
                Events.CALENDAR_ID + "=? AND " + Events.DIRTY + "=1", new String[]{String.valueOf(calendarId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                String eventHref = cursor.getString(1);
                // An event that was never uploaded has no href and is only removed locally, and a
                // 404 from the server counts as already deleted.
                if (cursor.getInt(2) == 1) {
                    if (eventHref != null) {
                        try (okhttp3.Response response = send("DELETE", home.resolve(eventHref).toString(), null)) {
                            if (!response.isSuccessful() && response.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                                throw new IOException("DELETE " + eventHref + " failed: HTTP " + response.code());
                            }
                        }
                    }
                    // Deleting through the sync-adapter URI removes the row for good instead of
                    // flagging it again.
                    provider.delete(asSyncAdapter(Events.CONTENT_URI), Events._ID + "=?", new String[]{id});
                    syncResult.stats.numDeletes++;
                    continue;
                }
                // An event without a UID gets a random one, which is stored back below so that
                // later uploads reuse the same resource name.
                String uid = cursor.isNull(3) ? UUID.randomUUID().toString() : cursor.getString(3);
                if (eventHref == null) {
                    // New events are named after their UID inside the calendar folder: with href
                    // /cal/user/work/ and UID abc, the resource is /cal/user/work/abc.ics.
                    eventHref = href + uid + ".ics";
                }
                ContentValues values = new ContentValues();
                try (okhttp3.Response response = send("PUT", home.resolve(eventHref).toString(),
                        RequestBody.create(buildEvent(cursor, uid), ICS))) {
                    if (!response.isSuccessful()) {
                        // A failed PUT throws and aborts the rest of the sync, while events
                        // already sent in this loop stay marked clean.
                        throw new IOException("PUT " + eventHref + " failed: HTTP " + response.code());
                    }
                    // If the server sends no ETag header, null is stored, and the next syncEvents
                    // then treats the server copy as changed and rewrites the row.
                    values.put(Events.SYNC_DATA1, response.header("ETag"));
                }
                values.put(Events._SYNC_ID, eventHref);
                values.put(Events.UID_2445, uid);
                // Clearing DIRTY through the sync-adapter URI keeps this write from marking the
                // row dirty again.
                values.put(Events.DIRTY, 0);
                provider.update(asSyncAdapter(Events.CONTENT_URI), values, Events._ID + "=?", new String[]{id});
                syncResult.stats.numUpdates++;
            }
        }
    }

    /**
     * An iCalendar object of one VEVENT from the event columns of the cursor (as uploadChanges reads them),
     * times in UTC, all-day events as dates.
     */
    static String buildEvent(Cursor event, String uid) {
        boolean allDay = event.getInt(7) == 1;
        // Timed events are written in UTC with a Z suffix, and all-day events as plain dates taken
        // in UTC, where the provider keeps all-day starts at midnight.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat time = allDay ? date : utc;
        String value = allDay ? ";VALUE=DATE:" : ":";
        // Lines end in CRLF as iCalendar requires, and DTSTAMP is always the current time in UTC.
        StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//lv.inbox.mailapp//EN\r\nBEGIN:VEVENT\r\n")
                .append("UID:").append(uid).append("\r\nDTSTAMP:").append(utc.format(new Date()))
                .append("\r\nDTSTART").append(value).append(time.format(new Date(event.getLong(8)))).append("\r\n");
        // DTEND wins when both are present; DURATION is used only when there is no end time.
        if (!event.isNull(9)) {
            ics.append("DTEND").append(value).append(time.format(new Date(event.getLong(9)))).append("\r\n");
        } else if (!event.isNull(10)) {
            // The provider's duration form P3600S lacks the T that iCalendar needs before seconds,
            // so a pure-seconds value becomes PT3600S, and -P90S becomes -PT90S; other forms such
            // as P1D pass through unchanged.
            ics.append("DURATION:").append(event.getString(10).replaceFirst("^([+-]?P)(\\d+S)$", "$1T$2")).append("\r\n");
        }
        if (!event.isNull(11)) {
            // The recurrence rule is copied as stored, without escaping.
            ics.append("RRULE:").append(event.getString(11)).append("\r\n");
        }
        String[] texts = {"SUMMARY", "DESCRIPTION", "LOCATION"};
        // SUMMARY, DESCRIPTION and LOCATION come from cursor positions 4, 5 and 6 and are escaped,
        // and null columns are left out.
        for (int i = 0; i < texts.length; i++) {
            if (!event.isNull(4 + i)) {
                ics.append(texts[i]).append(':').append(escape(event.getString(4 + i))).append("\r\n");
            }
        }
        if (!event.isNull(12)) {
            int status = event.getInt(12);
            // Any status other than canceled or tentative is sent as CONFIRMED.
            ics.append("STATUS:").append(status == Events.STATUS_CANCELED ? "CANCELLED"
                    : status == Events.STATUS_TENTATIVE ? "TENTATIVE" : "CONFIRMED").append("\r\n");
        }
        return ics.append("END:VEVENT\r\nEND:VCALENDAR\r\n").toString();
    }

    /**
     * Sends a request with the account's token and depth 1; a refused token is invalidated.
     */
    private okhttp3.Response send(String method, String url, RequestBody body)
            throws IOException, AuthenticatorException, OperationCanceledException {
        // A token is fetched for every request, so a token invalidated after a 401 is replaced on
        // the next call.
        String token = authenticationHelper.accountManager.blockingGetAuthToken(account, appConf.getAccountType(), true);
        if (token == null) {
            throw new AuthenticatorException("No access token for " + account.name);
        }
        // Depth 1 is sent with every method, PUT and DELETE included.
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .header("Depth", "1")
                .method(method, body)
                .build();
        okhttp3.Response response = client.newCall(request).execute();
        // On a 401 the response is closed here because the caller never receives it; every other
        // response must be closed by the caller, as the try-with-resources blocks do.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            response.close();
            authenticationHelper.invalidateAccessToken(token);
            throw new AuthenticatorException("CalDAV server refused the token for " + account.name);
        }
        return response;
    }

    /**
     * Sends a WebDAV request with depth 1 and reads the multistatus answer.
     */
    private MultiStatus request(String method, String url, String body)
            throws IOException, AuthenticatorException, OperationCanceledException {
        try (okhttp3.Response response = send(method, url, RequestBody.create(body, XML))) {
            // Any non-2xx code fails, while the 207 Multi-Status reply to PROPFIND and REPORT
            // counts as success.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException(method + " " + url + " failed: HTTP " + response.code());
            }
            MultiStatusHandler handler = new MultiStatusHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the handler see namespace URIs and local names, so DAV
            // elements are recognized whatever prefixes the server chooses.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(response.body().byteStream(), handler);
            return handler.multiStatus;
        } catch (ParserConfigurationException | SAXException e) {
            // Parser failures become IOException, so callers handle an unreadable reply the same
            // way as a network error.
            throw new IOException("Cannot read the answer of " + method + " " + url, e);
        }
    }

    private Uri asSyncAdapter(Uri uri) {
        // CALLER_IS_SYNCADAPTER, together with the account name and type, lets these writes touch
        // sync columns and keeps them from setting DIRTY, so server data written here is not
        // uploaded back.
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, account.type)
                .build();
    }

    /**
     * Apple's calendar-color is "#RRGGBB" or "#RRGGBBAA".
     */
    private static Integer parseColor(String value) {
        // Only the first seven characters are parsed, so the alpha of #RRGGBBAA is dropped:
        // #FF000080 becomes opaque #FF0000.
        if (value == null || !value.startsWith("#") || (value.length() != 7 && value.length() != 9)) {
            return null;
        }
        try {
            return Color.parseColor(value.substring(0, 7));
        } catch (IllegalArgumentException e) {
            // Non-hex digits make parseColor throw, and the null returned here lets syncCalendars
            // pick a palette color instead.
            return null;
        }
    }

    /**
     * Maps the first VEVENT of an iCalendar object to event columns; null when it has no start.
     * Recurring events get a DURATION instead of DTEND, as the calendar provider requires.
     */
    static ContentValues parseEvent(String ics) {
        // Unfold continuation lines (a line break followed by a space or tab).
        String[] lines = ics.replaceAll("\r?\n[ \t]", "").split("\r?\n");
        // Lines before BEGIN:VEVENT, such as a VTIMEZONE block, are ignored, and END:VEVENT stops
        // the scan, so only the first event of the object is read.
        boolean inEvent = false;
        Map<String, String> values = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        int nested = 0;
        for (String line : lines) {
            if (line.equals("BEGIN:VEVENT")) {
                inEvent = true;
                continue;
            }
            if (line.equals("END:VEVENT")) {
                break;
            }
            // Components nested inside the event, such as VALARM, are skipped by counting their
            // BEGIN and END lines.
            if (inEvent && line.startsWith("BEGIN:")) {
                nested++;
                continue;
            }
            if (nested > 0) {
                if (line.startsWith("END:")) {
                    nested--;
                }
                continue;
            }
            int colon = line.indexOf(':');
            if (!inEvent || colon < 0) {
                continue;
            }
            // The line is split at the first colon only, so DTSTART;TZID=Europe/Riga:V gives the
            // name DTSTART, the parameters TZID=Europe/Riga and the value V.
            String[] nameAndParams = line.substring(0, colon).split(";", 2);
            String name = nameAndParams[0].toUpperCase(Locale.US);
            // The first occurrence of a property wins, and later repeats are ignored.
            if (!values.containsKey(name)) {
                values.put(name, line.substring(colon + 1));
                params.put(name, nameAndParams.length > 1 ? nameAndParams[1] : "");
            }
        }
        if (!values.containsKey("DTSTART")) {
            return null;
        }

        ContentValues event = new ContentValues();
        // An event is all-day when DTSTART is a bare eight-digit date or carries VALUE=DATE, and
        // all-day times are then read in UTC.
        boolean allDay = values.get("DTSTART").length() == 8 || params.get("DTSTART").contains("VALUE=DATE");
        // A timed start without a TZID gets a null zone, which means the device zone both for
        // parsing and for EVENT_TIMEZONE.
        String timeZone = allDay ? "UTC" : tzid(params.get("DTSTART"));
        long start;
        Long end = null;
        try {
            start = parseDate(values.get("DTSTART"), timeZone);
            if (values.containsKey("DTEND")) {
                end = parseDate(values.get("DTEND"), allDay ? "UTC" : tzid(params.get("DTEND")));
            }
        } catch (ParseException e) {
            // An unreadable start or end rejects the whole event, which syncEvents counts as
            // skipped.
            return null;
        }
        // The length comes from DTEND, otherwise from DURATION, otherwise it is one day for
        // all-day events and zero for timed ones.
        long length;
        if (end != null) {
            length = end - start;
        } else if (values.containsKey("DURATION")) {
            length = parseDuration(values.get("DURATION"));
        } else {
            length = allDay ? 24 * 60 * 60 * 1000L : 0;
        }

        event.put(Events.TITLE, unescape(values.get("SUMMARY")));
        event.put(Events.DESCRIPTION, unescape(values.get("DESCRIPTION")));
        event.put(Events.EVENT_LOCATION, unescape(values.get("LOCATION")));
        event.put(Events.UID_2445, values.get("UID"));
        event.put(Events.ALL_DAY, allDay ? 1 : 0);
        // A time with a Z suffix is parsed in UTC, but EVENT_TIMEZONE still comes from the TZID or
        // the device zone.
        event.put(Events.EVENT_TIMEZONE, timeZone != null ? timeZone : TimeZone.getDefault().getID());
        event.put(Events.DTSTART, start);
        // STATUS is compared exactly, including case, and anything else, or no STATUS at all,
        // gives confirmed.
        if ("CANCELLED".equals(values.get("STATUS"))) {
            event.put(Events.STATUS, Events.STATUS_CANCELED);
        } else if ("TENTATIVE".equals(values.get("STATUS"))) {
            event.put(Events.STATUS, Events.STATUS_TENTATIVE);
        } else {
            event.put(Events.STATUS, Events.STATUS_CONFIRMED);
        }
        if (values.containsKey("RRULE")) {
            event.put(Events.RRULE, values.get("RRULE"));
            event.putNull(Events.DTEND);
            // Recurring events store a duration: a timed 90-minute event gives 5400000 ms and
            // P5400S, an all-day event spanning two days gives P2D, and an all-day event shorter
            // than a day still gets P1D.
            event.put(Events.DURATION, allDay
                    ? "P" + Math.max(1, length / (24 * 60 * 60 * 1000L)) + "D"
                    : "P" + length / 1000 + "S");
        } else {
            // Explicit nulls clear any DURATION and RRULE left over from an earlier recurring
            // version when the row is updated.
            event.put(Events.DTEND, start + length);
            event.putNull(Events.DURATION);
            event.putNull(Events.RRULE);
        }
        return event;
    }

    private static String tzid(String params) {
        // Reads the TZID parameter with or without quotes, so TZID="America/New_York" and
        // TZID=America/New_York both give America/New_York, and no TZID gives null.
        Matcher m = Pattern.compile("TZID=\"?([^\";:]+)\"?").matcher(params == null ? "" : params);
        return m.find() ? m.group(1) : null;
    }

    /**
     * "yyyyMMdd" (a date), "yyyyMMdd'T'HHmmss'Z'" (UTC) or "yyyyMMdd'T'HHmmss" in the given zone,
     * the device zone when none is given.
     */
    private static long parseDate(String value, String timeZone) throws ParseException {
        SimpleDateFormat format;
        if (value.length() == 8) {
            format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else if (value.endsWith("Z")) {
            format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
            // TimeZone.getTimeZone returns GMT for an ID it does not know, so an unknown TZID
            // makes floating times be read as GMT.
            format.setTimeZone(timeZone != null ? TimeZone.getTimeZone(timeZone) : TimeZone.getDefault());
        }
        return format.parse(value).getTime();
    }

    /**
     * An RFC 5545 duration such as "PT1H30M", "P1D" or "P2W", in milliseconds.
     */
    private static long parseDuration(String value) {
        // Groups 2 to 6 are weeks, days, hours, minutes and seconds, matched in that order to the
        // unit array; PT1H30M gives 3600 + 1800 = 5400 s, which is 5400000 ms.
        Matcher m = Pattern.compile("([+-])?P(?:(\\d+)W)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?").matcher(value);
        if (!m.matches()) {
            // Text that does not match the pattern gives a length of zero.
            return 0;
        }
        long seconds = 0;
        long[] unit = {7 * 24 * 3600, 24 * 3600, 3600, 60, 1};
        for (int i = 0; i < unit.length; i++) {
            if (m.group(i + 2) != null) {
                seconds += Long.parseLong(m.group(i + 2)) * unit[i];
            }
        }
        // A leading minus negates the total, so -P1D gives -86400000.
        return ("-".equals(m.group(1)) ? -seconds : seconds) * 1000;
    }

    private static String escape(String text) {
        // Backslashes are escaped first so the backslashes added for semicolons, commas and
        // newlines are not doubled; a,b;c becomes a\,b\;c.
        return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    private static String unescape(String text) {
        // A missing property stays null, so its column is written as null.
        if (text == null) {
            return null;
        }
        return text.replace("\\n", "\n").replace("\\N", "\n").replace("\\,", ",")
                .replace("\\;", ";").replace("\\\\", "\\");
    }
}
