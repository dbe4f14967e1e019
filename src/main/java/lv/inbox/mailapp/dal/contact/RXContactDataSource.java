/*
 * Wraps expire in an Observable that runs it on each subscription, then completes with no items.
 */
package lv.inbox.mailapp.dal.contact;

import rx.Observable;

public class RXContactDataSource {
  private final ContactDataSource ds;

  public RXContactDataSource(ContactDataSource ds) {
    this.ds = ds;
  }

  public Observable<Void> expire() {
    return Observable.create(subscriber -> {
      ds.expire();
      subscriber.onCompleted();
    });
  }
}
