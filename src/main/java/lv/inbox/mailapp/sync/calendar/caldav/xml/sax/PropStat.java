/*
 * Pairs a status string, empty by default, with a Prop left null.
 */
package lv.inbox.mailapp.sync.calendar.caldav.xml.sax;

public class PropStat {

  public String status;

  public Prop prop;


  public PropStat() {
    status = "";
  }
}
