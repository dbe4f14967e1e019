/*
 * Search request that matches one label name across all folders.
 */
package lv.inbox.v2.labels.data

class LabelAdvancedSearch(labelName: String) {
    val type = "advancedSearch"
    val folders: Array<String> = arrayOf("ALL")
    val label = labelName
}
