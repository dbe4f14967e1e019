/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package lv.inbox.mailapp.activity.message;

public final class MessageUtils$$ExternalSyntheticApiModelOutline1 {
}
