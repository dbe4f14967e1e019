/*
 * Declares an empty final class that holds no fields or methods.
 */
package lv.inbox.mailapp.util;

public final class AndroidUtils$$ExternalSyntheticApiModelOutline0 {
}
