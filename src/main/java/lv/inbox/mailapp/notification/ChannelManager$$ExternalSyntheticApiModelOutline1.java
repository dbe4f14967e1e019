/*
 * Declares an empty public final class that has no fields or methods.
 */
package lv.inbox.mailapp.notification;

public final class ChannelManager$$ExternalSyntheticApiModelOutline1 {
}
