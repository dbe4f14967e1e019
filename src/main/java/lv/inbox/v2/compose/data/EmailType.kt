/*
 * Tells which recipient list, To, Cc or Bcc, a chip or a recipient row works on.
 */
package lv.inbox.v2.compose.data

/**
 * Recipient field a chip belongs to.
 */
enum class EmailType {
    TO,
    CC,
    BCC
}
