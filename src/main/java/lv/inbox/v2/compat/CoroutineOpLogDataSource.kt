/*
 * Adapts an op-log data source to coroutines: each suspend method runs the blocking data-source
 * calls on the IO dispatcher through Util.runIO and waits for them. The nested factory builds an
 * instance for a given Android account.
 */
package lv.inbox.v2.compat

import android.accounts.Account
import lv.inbox.mailapp.dal.oplog.OpLogDataSource
import lv.inbox.mailapp.rest.model.EnvelopeKey

class CoroutineOpLogDataSource(
    val ds: OpLogDataSource,
) {

    interface Factory {
        fun create(account: Account): CoroutineOpLogDataSource
    }

    suspend fun deleteMessagesByFolder(folder: String, msguids: LongArray) {
        Util.runIO {
            ds.deleteMessagesByFolder(folder, msguids)
        }
    }

    suspend fun purgeAll(folder: String) {
        Util.runIO {
            ds.purgeAll(folder)
        }
    }

    suspend fun deleteMessage(envelopes: Array<EnvelopeKey>) {
        Util.runIO {
            // Gets the envelopes as a map keyed by folder; each entry's values are then deleted as
            // uids from that folder, one folder at a time.
            val flagged = ds.getMessagesByFolder(
                envelopes
            )

            // A null map throws here, inside the IO block.
            flagged!!.forEach {
                ds.deleteMessagesByFolder(
                    it.key,
                    it.value.toLongArray()
                )
            }
        }
    }

    suspend fun flagMessage(
        envelopes: Array<EnvelopeKey>,
        flag: Int,
        set: Boolean
    ): Array<EnvelopeKey> {
        return Util.runIO {
            ds.flagMessage(
                envelopes,
                flag,
                set
            )

            // Returns the same envelopes it was given, once the flag call has finished.
            envelopes
        }
    }

    suspend fun moveMessage(
        fromFolder: String,
        toFolder: String,
        msguids: LongArray
    ) {
        Util.runIO {
            ds.moveMessage(
                fromFolder,
                toFolder,
                msguids
            )
        }
    }
}
