/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric does not have:
 * calendars and their events with the columns the app reads and writes; events are read with their calendar's
 * account. A calendar deleted for real takes its events with it.
 */
package lv.inbox.stubdevice;

import java.util.List;

public class CalendarProvider extends SqlProvider {
    @Override
    String[] schema() {
        // Only calendars and events exist in this stub, so a reminders, attendees or instances uri
        // finds no table, whereas the device's calendar provider serves all three.
        return new String[]{
                "CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name, account_type, name, _sync_id, "
                        + "cal_sync1, calendar_displayName, calendar_color INTEGER, ownerAccount, calendar_access_level INTEGER, "
                        + "visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 0, calendar_timezone, dirty INTEGER DEFAULT 0, "
                        + "deleted INTEGER DEFAULT 0)",
                "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, _sync_id, sync_data1, title, "
                        + "description, eventLocation, uid2445, allDay INTEGER DEFAULT 0, eventTimezone, dtstart INTEGER, "
                        + "dtend INTEGER, duration, rrule, eventStatus INTEGER, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
                "CREATE VIEW events_view AS SELECT events.*, c.account_name, c.account_type "
                        + "FROM events JOIN calendars c ON events.calendar_id = c._id",
        };
    }

    @Override
    String view(String table) {
        return table.equals("events") ? "events_view" : table;
    }

    @Override
    boolean tracked(String table) {
        return true;
    }

    @Override
    void deleting(String table, List<Long> ids) {
        if (!table.equals("calendars")) return;
        for (long id : ids) db.delete("events", "calendar_id = ?", new String[]{String.valueOf(id)});
    }
}
