/*
 * Events for recipient fields: add or remove a chip for an EmailType, or ask for suggestions
 * matching a typed query.
 */
package lv.inbox.v2.compose.data

sealed class EmailContactEvents {
    data class addEmailChip(val emailModel: ContactChipData, val emailType: EmailType) : EmailContactEvents()
    data class removeEmailChip(val emailModel: ContactChipData?, val emailType: EmailType) : EmailContactEvents()
    data class searchSuggestion(val query: String) : EmailContactEvents()
}
