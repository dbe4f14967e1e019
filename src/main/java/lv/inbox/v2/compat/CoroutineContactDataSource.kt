/*
 * Exposes the contact data source's expire call as a suspend function run on the IO dispatcher.
 */
package lv.inbox.v2.compat

import lv.inbox.mailapp.dal.contact.ContactDataSource

class CoroutineContactDataSource(val ds: ContactDataSource) {

    suspend fun expire() {
        Util.runIO {
            ds.expire()
        }
    }
}
