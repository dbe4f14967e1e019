/*
 * Declares the CalDAV operations the calendar sync uses for one account, a Factory that binds an
 * implementation to an account and a calendar provider client, and two value holders for server
 * listings. CalendarSyncAdapter builds a new instance through the Factory on every sync and calls
 * only syncCalendars; getCalendarList returns the server collections wrapped as ServerCalendar
 * values in a CalendarList. Both holders are set once in their constructors and have no setters.
 */
package lv.inbox.mailapp.sync.calendar.caldav;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.RemoteException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

/**
 * CalDAV access for one account: lists the server calendars and copies them with their events
 * into the Android calendar provider, or removes the local copies.
 */
public interface CaldavFacadeInterface {

    /**
     * The calendars found in the account's calendar home on the server.
     */
    CalendarList getCalendarList(Context context) throws IOException, AuthenticatorException, OperationCanceledException;

    /**
     * Brings the local calendars of the account in line with the server: new calendars are
     * added, missing ones removed, and the events of calendars whose ctag changed are refreshed.
     * Events created, changed or deleted on the device are sent to the server first.
     */
    void syncCalendars(Context context, SyncResult syncResult)
            throws IOException, AuthenticatorException, OperationCanceledException, RemoteException, OperationApplicationException;

    /**
     * Deletes every local calendar of the account, with its events.
     */
    void resetLocalCalendars() throws RemoteException;

    /**
     * create may throw URISyntaxException when a URI cannot be built; CalendarSyncAdapter's
     * general Exception handler reports that as a database error.
     */
    interface Factory {
        CaldavFacadeInterface create(Account account, ContentProviderClient provider) throws URISyntaxException;
    }

    /**
     * Stores the list reference as given, so only the reference is final; the list itself can
     * still change.
     */
    class CalendarList {
        public final List<ServerCalendar> calendarList;

        public CalendarList(List<ServerCalendar> calendarList) {
            this.calendarList = calendarList;
        }
    }

    /**
     * A calendar collection on the server; href is its path, ctag changes whenever any of its
     * events change, color is the server color or null.
     */
    class ServerCalendar {
        public final String href;
        public final String displayName;
        public final String ctag;
        /**
         * Boxed Integer so that a calendar without a server color can hold null.
         */
        public final Integer color;

        public ServerCalendar(String href, String displayName, String ctag, Integer color) {
            this.href = href;
            this.displayName = displayName;
            this.ctag = ctag;
            this.color = color;
        }
    }
}
