/*
 * Declares one id constant, _all with value 0, which DataBinderMapperImpl.InnerBrLookup turns back
 * into the string "_all".
 */
package lv.inbox.mailapp;

public class BR {
  public static final int _all = 0;
}
