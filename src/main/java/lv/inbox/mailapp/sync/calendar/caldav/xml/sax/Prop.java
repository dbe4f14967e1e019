package lv.inbox.mailapp.sync.calendar.caldav.xml.sax;

public class Prop {

  public String calendardata;

  public String getetag;


  public Prop() {
    // Both fields start empty, so a response lacking calendar-data or getetag leaves "" rather
    // than null.
    calendardata = "";
    getetag = "";
  }
}
