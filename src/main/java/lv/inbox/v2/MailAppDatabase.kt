/*
 * Defines the app's Room database with tables for folders, imported contacts, promotion lists and
 * user labels. It exposes one DAO per table and hands out one shared instance per process, built
 * on first request. The two type converters are registered for the whole database, so any DAO or
 * entity can use them.
 */
package lv.inbox.v2

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.folders.data.FolderDao
import lv.inbox.v2.labels.data.UserLabel
import lv.inbox.v2.labels.data.UserLabelsDao
import lv.inbox.v2.labels.data.UserLabelsRoomTypeConverter
import lv.inbox.v2.promotion.data.PromotionListDao
import lv.inbox.v2.promotion.data.PromotionListResponse
import lv.inbox.v2.promotion.data.PromotionRoomTypeConverter
import lv.inbox.v2.sync.contacts.data.ImportedContact
import lv.inbox.v2.sync.contacts.data.ImportedContactDao

/**
 * When the schema changes, this version must be raised. Because destructive fallback is enabled, a
 * version without a matching Migration drops all stored data.
 */
@Database(entities = [
    Folder::class,
    ImportedContact::class,
    PromotionListResponse::class,
    UserLabel::class
], version = 5)
@TypeConverters (
    PromotionRoomTypeConverter::class,
    UserLabelsRoomTypeConverter::class
)
abstract class MailAppDatabase : RoomDatabase() {
    abstract fun folderDao() : FolderDao
    abstract fun importedContactDao() : ImportedContactDao
    abstract fun promotionListDao(): PromotionListDao
    abstract fun userLabelDao(): UserLabelsDao

    companion object {
        /**
         * Volatile makes an instance written inside the synchronized block visible to threads
         * reading it without the lock.
         */
        @Volatile
        private var INSTANCE: MailAppDatabase? = null

        fun getDatabase(context: Context): MailAppDatabase {
            // When an instance already exists it is returned without locking; otherwise one is
            // built while holding the companion's lock.
            return INSTANCE ?: synchronized(this) {
                // The application context is used so the long-lived instance never keeps an
                // Activity or other short-lived context alive.
                Room.databaseBuilder(context.applicationContext,
                        MailAppDatabase::class.java,
                        "mailapp_v2")
                        // Wipes and rebuilds instead of migrating if no Migration object.
                        .fallbackToDestructiveMigration()
                        .build()
                        .also { INSTANCE = it }
            }
        }

    }
}
