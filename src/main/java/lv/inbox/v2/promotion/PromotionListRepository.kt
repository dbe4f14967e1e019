/*
 * Sits between callers and the promotion DAO, keeping a single stored promotion response and
 * exposing it as LiveData to observe.
 */
package lv.inbox.v2.promotion

import androidx.lifecycle.LiveData
import lv.inbox.v2.promotion.data.PromotionListDao
import lv.inbox.v2.promotion.data.PromotionListResponse

class PromotionListRepository(private val promotionDao: PromotionListDao) {

    // Only the latest response is kept: the table is emptied before inserting.
    fun insert(promotionListResponse: PromotionListResponse) {
        promotionDao.cleanTable()
        promotionDao.insert(promotionListResponse)
    }

    /**
     * Room pushes a new value after each change to the table, and null while it holds no row.
     */
    fun getAllPromotions(): LiveData<PromotionListResponse> {
        return promotionDao.getAllPromotions()
    }
}
