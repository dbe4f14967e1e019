package lv.inbox.mailapp.sync.calendar.caldav.xml.sax;

public class Prop {

  public String calendardata;

  public String getetag;

  /**
   * Calendar collection properties, read when calendars are listed.
   */
  public String displayname;

  public String getctag;

  public String calendarcolor;

  /**
   * True when the resourcetype holds a calendar element.
   */
  public boolean calendar;


  public Prop() {
    // Both fields start empty, so a response lacking calendar-data or getetag leaves "" rather
    // than null.
    calendardata = "";
    getetag = "";
  }
}
