/*
 * Wraps one long value, stored in the final field seq.
 */
package lv.inbox.mailapp.sync.contacts.entity;

public class Seq {
    public final long seq;

    public Seq(long id) {
        this.seq = id;
    }
}
