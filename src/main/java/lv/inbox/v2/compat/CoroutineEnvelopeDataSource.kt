/*
 * Lets coroutine code call a blocking EnvelopeDataSource by running each call through Util.runIO
 * and returning its result unchanged. Nearly every method forwards one call with the same
 * arguments. deleteByRowids is the exception: it deletes row by row and signals a change once
 * afterwards. Instances are built per account name through Factory.
 */
package lv.inbox.v2.compat

import android.database.Cursor

import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource
import lv.inbox.mailapp.rest.model.Envelope
import lv.inbox.mailapp.rest.model.EnvelopeKey

class CoroutineEnvelopeDataSource(val ds: EnvelopeDataSource) {
    /**
     * Builds one wrapper per account name; which data source backs it is up to the implementation.
     */
    interface Factory {
        fun create(accountName: String): CoroutineEnvelopeDataSource
    }

    suspend fun getAllMaguidsInFolder(folder: String): LongArray =
        Util.runIO { ds.getAllMaguidsInFolder(folder) }

    suspend fun getEnvelopeKeysByRowIds(rowIds: LongArray): Array<EnvelopeKey> =
        Util.runIO { ds.getEnvelopeKeysByRowIds(rowIds) }

    suspend fun getEnvelopesByRowIds(rowIds: LongArray): Array<Envelope> = Util.runIO { ds.getEnvelopesByRowIds(rowIds) }

    /**
     * Each id gets its own deleteRowById call, in order, and the counts are summed; for example,
     * ids [4, 9] returning 1 and 0 give 1. notifyChange runs only for a positive total, on the
     * caller's context rather than through Util.runIO. Because reduce throws on an empty array, at
     * least one id is required.
     */
    suspend fun deleteByRowids(rowIds: LongArray): Int = rowIds.map { deleteRowById(it) }.reduce { acc, x ->
        acc + x
    }.also { if (it > 0) ds.notifyChange() }

    suspend fun setEnvelopeState(ids: LongArray, state: Int): Int = Util.runIO { ds.setEnvelopeState(ids, state) }

    suspend fun setEnvelopeState(id: Long, state: Int): Int = Util.runIO { ds.setEnvelopeState(id, state) }

    suspend fun idsForState(folder: String, state: Int): LongArray = Util.runIO { ds.idsForState(folder, state) }

    suspend fun removeFlag(rowIds: LongArray, flag: Int): Int = Util.runIO { ds.removeFlag(rowIds, flag) }

    suspend fun addFlag(rowIds: LongArray, flag: Int): Int = Util.runIO { ds.addFlag(rowIds, flag) }

    suspend fun getCursorForEnvelopesByFolderFlagAndQuery(folder: String, flag: Int, query: String?): Cursor =
        Util.runIO { ds.getCursorForEnvelopesByFolderFlagAndQuery(folder, flag, query) }

    suspend fun getSingleEnvelopeCursor(id: Long): Cursor = Util.runIO { ds.getSingleEnvelopeCursor(id) }

    suspend fun getEnvelopeByRowId(id: Long): Envelope = Util.runIO { ds.getEnvelopeByRowId(id) }

    suspend fun getEmptyMsgUids(folder: String, limit: Int): LongArray = Util.runIO { ds.getEmptyMsgUids(folder, limit) }

    suspend fun deleteByMsgUids(folder: String, msguids: LongArray): Int = Util.runIO { ds.deleteByMsgUids(folder, msguids) }

    suspend fun getMsgUidsByRowIds(rowIds: LongArray): LongArray = Util.runIO { ds.getMsgUidsByRowIds(rowIds) }

    suspend fun deleteRowById(id: Long): Int = Util.runIO { ds.deleteRowById(id) }

    suspend fun getCursorForRowIds(rowIds: LongArray, flag: Int): Cursor = Util.runIO { ds.getCursorForRowIds(rowIds, flag) }

    /**
     * Forwards to getAllUnreadEnvelopeKeysKeysInFolder and yields EnvelopeKey values, not the
     * LongArray that getAllMaguidsInFolder returns.
     */
    suspend fun getAllUnreadMaguidsInFolder(folder: String): Array<EnvelopeKey> =
        Util.runIO { ds.getAllUnreadEnvelopeKeysKeysInFolder(folder) }

    suspend fun deleteMessageByFolder(folder: String): Int = Util.runIO { ds.deleteMessageByFolder(folder) }
}
