/*
 * Holds the list of responses parsed from a reply; the list starts empty.
 */
package lv.inbox.mailapp.sync.calendar.caldav.xml.sax;

import java.util.ArrayList;

/**
 * XML payload of propfind.
 */
public class MultiStatus {

  public ArrayList<Response> responseList;

  public MultiStatus() {
    responseList = new ArrayList<>();
  }
}
