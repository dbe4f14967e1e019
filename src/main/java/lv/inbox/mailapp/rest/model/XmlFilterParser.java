/*
 * Declares a parse method that takes an XML input stream and returns without reading it.
 */
package lv.inbox.mailapp.rest.model;

import java.io.InputStream;

public class XmlFilterParser {

    public void parse(InputStream xml ) {
    }
}
