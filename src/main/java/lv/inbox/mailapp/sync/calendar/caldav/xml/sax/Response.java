/*
 * Pairs an href, empty by default, with a PropStat left null.
 */
package lv.inbox.mailapp.sync.calendar.caldav.xml.sax;

public class Response {

  public String href;

  public PropStat propstat;


  public Response() {
    href = "";
  }
}
