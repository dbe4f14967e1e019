/*
 * Builds a MultiStatus from SAX events during a parse, so multiStatus is complete only after the
 * parse returns. A stack of open element names gives each end event its parent, and one text
 * buffer, cleared at every tag, collects character data. The current Response and PropStat are the
 * shared state: property values go into the PropStat's Prop, a closed PropStat is attached to its
 * Response, and a closed Response is appended to the list.
 */
package lv.inbox.mailapp.sync.calendar.caldav.xml.sax;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a WebDAV multistatus (PROPFIND or REPORT answer) into a MultiStatus. The parser must be
 * namespace aware, elements are matched by local name. Of several propstat elements of a response
 * the one with status 200 is kept.
 */
public class MultiStatusHandler extends DefaultHandler {

  public final MultiStatus multiStatus = new MultiStatus();

  /**
   * Local names of open elements, innermost first; peek in startElement gives the parent because
   * the push comes after the switch.
   */
  private final Deque<String> elements = new ArrayDeque<>();
  /**
   * Cleared at every start and end tag, so it holds only text written since the last tag; for leaf
   * elements that is exactly their content.
   */
  private final StringBuilder text = new StringBuilder();
  private Response response;
  private PropStat propStat;

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    switch (localName) {
      case "response":
        response = new Response();
        break;
      case "propstat":
        propStat = new PropStat();
        propStat.prop = new Prop();
        break;
      case "calendar":
        // calendar counts only as a direct child of resourcetype, which tells calendar collections
        // apart from plain ones.
        if (propStat != null && "resourcetype".equals(elements.peek())) {
          propStat.prop.calendar = true;
        }
        break;
    }
    elements.push(localName);
    text.setLength(0);
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    text.append(ch, start, length);
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    // Popping first makes the following peek return the parent of the closing element.
    elements.pop();
    String value = text.toString().trim();
    String parent = elements.peek();
    // Elements outside any response, such as the root multistatus, are ignored.
    if (response == null) {
      return;
    }
    switch (localName) {
      case "href":
        // Only the href directly under response is the resource path; href elements nested inside
        // properties are skipped.
        if ("response".equals(parent)) {
          response.href = value;
        }
        break;
      case "status":
        if (propStat != null && "propstat".equals(parent)) {
          propStat.status = value;
        }
        break;
      case "calendar-data":
        if (propStat != null) {
          // Calendar data keeps its line structure, so it is not trimmed.
          propStat.prop.calendardata = text.toString();
        }
        break;
      case "getetag":
        if (propStat != null) {
          propStat.prop.getetag = value;
        }
        break;
      case "displayname":
        if (propStat != null) {
          propStat.prop.displayname = value;
        }
        break;
      case "getctag":
        if (propStat != null) {
          propStat.prop.getctag = value;
        }
        break;
      case "calendar-color":
        if (propStat != null) {
          propStat.prop.calendarcolor = value;
        }
        break;
      case "propstat":
        // The first propstat is always kept as a fallback, and a later one replaces it only if its
        // status contains " 200": a 404 propstat followed by "HTTP/1.1 200 OK" leaves the 200 one,
        // while 200 followed by 404 keeps the 200.
        if (response.propstat == null || propStat.status.contains(" 200")) {
          response.propstat = propStat;
        }
        // Cleared so that property elements after this propstat no longer write into it.
        propStat = null;
        break;
      case "response":
        multiStatus.responseList.add(response);
        response = null;
        break;
    }
    text.setLength(0);
  }
}
