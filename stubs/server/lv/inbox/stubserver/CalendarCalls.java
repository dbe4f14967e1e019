/*
 * The stand-in server's CalDAV endpoint (calendar host, /dav/cal/<user>/): each user's calendar home holds calendars
 * (a first one, "personal", exists from the start), each a collection of iCalendar events by file name. PROPFIND on
 * the home lists the calendars with their ctag, which changes with every change of an event; REPORT on a calendar
 * gives its events with their etags; PUT and DELETE store and remove one event.
 */
package lv.inbox.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CalendarCalls {
    static final class Calendar {
        final String displayName;
        long ctag = 1;
        final Map<String, String[]> events = new LinkedHashMap<>(); // file name -> {ics, etag}

        Calendar(String displayName) {
            this.displayName = displayName;
        }
    }

    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<d:multistatus xmlns:d=\"DAV:\" "
            + "xmlns:c=\"urn:ietf:params:xml:ns:caldav\" xmlns:cs=\"http://calendarserver.org/ns/\" "
            + "xmlns:ic=\"http://apple.com/ns/ical/\">\n";
    private static final String OK = "<d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>\n";

    private final StubServer server;
    private final Map<String, Map<String, Calendar>> homes = new HashMap<>(); // by lower-case e-mail
    private long etags;

    CalendarCalls(StubServer server) {
        this.server = server;
        // The Depth header and the requested properties are ignored in this stub: the home and all
        // its calendars always come back with the same fixed set, one color included, whereas a
        // WebDAV server answers what the PROPFIND asks for.
        server.route("PROPFIND", "/dav/cal/([^/]+)/", c -> {
            StringBuilder xml = new StringBuilder(HEAD);
            String home = "/dav/cal/" + c.group(1) + "/";
            xml.append("<d:response><d:href>").append(home).append("</d:href><d:propstat><d:prop><d:resourcetype>")
                    .append("<d:collection/></d:resourcetype></d:prop>").append(OK);
            home(c).forEach((name, cal) -> xml.append("<d:response><d:href>").append(home).append(name)
                    .append("/</d:href><d:propstat><d:prop><d:displayname>").append(esc(cal.displayName))
                    .append("</d:displayname><d:resourcetype><d:collection/><c:calendar/></d:resourcetype><cs:getctag>")
                    .append(cal.ctag).append("</cs:getctag><ic:calendar-color>#3366CCFF</ic:calendar-color></d:prop>")
                    .append(OK));
            multistatus(c, xml);
        });
        // The request body is not read in this stub, so every event of the calendar comes back,
        // whereas a CalDAV server applies a calendar-query's filters or a calendar-multiget's
        // hrefs.
        server.route("REPORT", "/dav/cal/([^/]+)/([^/]+)/", c -> {
            StringBuilder xml = new StringBuilder(HEAD);
            calendar(c).events.forEach((file, event) -> xml.append("<d:response><d:href>/dav/cal/").append(c.group(1))
                    .append('/').append(c.group(2)).append('/').append(file).append("</d:href><d:propstat><d:prop><d:getetag>")
                    .append(esc(event[1])).append("</d:getetag><c:calendar-data>").append(esc(event[0]))
                    .append("</c:calendar-data></d:prop>").append(OK));
            multistatus(c, xml);
        });
        // If-Match and If-None-Match are not checked in this stub, so a stale etag still
        // overwrites, whereas a WebDAV server answers a failed conditional PUT with 412.
        server.route("PUT", "/dav/cal/([^/]+)/([^/]+)/([^/]+\\.ics)", c -> {
            boolean created = store(calendar(c), c.group(3), new String(c.body, StandardCharsets.UTF_8)) == null;
            c.ex.getResponseHeaders().set("ETag", calendar(c).events.get(c.group(3))[1]);
            server.send(c, created ? 201 : 204, "text/plain", new byte[0]);
        });
        server.route("DELETE", "/dav/cal/([^/]+)/([^/]+)/([^/]+\\.ics)", c -> {
            Calendar cal = calendar(c);
            if (cal.events.remove(c.group(3)) == null) throw new StubServer.Fail(404, "not_found");
            cal.ctag++;
            server.send(c, 204, "text/plain", new byte[0]);
        });
    }

    private Map<String, Calendar> home(String email) {
        return homes.computeIfAbsent(email.toLowerCase(), e -> {
            Map<String, Calendar> home = new LinkedHashMap<>();
            home.put("personal", new Calendar("Personal"));
            return home;
        });
    }

    /** The caller's own calendar home. */
    private Map<String, Calendar> home(StubServer.Call c) {
        String email = c.user().email;
        if (!email.equalsIgnoreCase(c.group(1))) throw new StubServer.Fail(403, "forbidden");
        return home(email);
    }

    private Calendar calendar(StubServer.Call c) {
        Calendar cal = home(c).get(c.group(2));
        if (cal == null) throw new StubServer.Fail(404, "not_found");
        return cal;
    }

    private String[] store(Calendar cal, String file, String ics) {
        cal.ctag++;
        return cal.events.put(file, new String[]{ics, "\"e" + ++etags + "\""});
    }

    private void multistatus(StubServer.Call c, StringBuilder xml) throws java.io.IOException {
        server.send(c, 207, "application/xml; charset=utf-8", xml.append("</d:multistatus>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- for tests ----

    /** Stores a one-hour event in the user's "personal" calendar, starting at a UTC time like 20261215T100000Z. */
    public void addEvent(String email, String uid, String summary, String startUtc) {
        synchronized (server) {
            String end = startUtc.substring(0, 9) + String.format("%02d", Integer.parseInt(startUtc.substring(9, 11)) + 1) + startUtc.substring(11);
            store(home(email).get("personal"), uid + ".ics", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//stand-in//EN\r\nBEGIN:VEVENT\r\n"
                    + "UID:" + uid + "\r\nDTSTAMP:" + startUtc + "\r\nDTSTART:" + startUtc + "\r\nDTEND:" + end + "\r\nSUMMARY:" + summary
                    + "\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n");
        }
    }

    /** The events of the user's "personal" calendar: file name to iCalendar text. */
    public Map<String, String> events(String email) {
        synchronized (server) {
            Map<String, String> events = new LinkedHashMap<>();
            home(email).get("personal").events.forEach((file, event) -> events.put(file, event[0]));
            return events;
        }
    }

    public void removeEvent(String email, String uid) {
        synchronized (server) {
            Calendar cal = home(email).get("personal");
            cal.events.remove(uid + ".ics");
            cal.ctag++;
        }
    }
}
