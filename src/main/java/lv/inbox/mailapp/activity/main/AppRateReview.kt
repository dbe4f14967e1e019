/*
 * Asks Google Play for an in-app review flow and launches it on the given activity. The request
 * and the launch are chained through completion listeners, so the current time is saved in private
 * preferences only after the request succeeds and the launched flow completes.
 */
package lv.inbox.mailapp.activity.main

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class AppRateReview {
    companion object {
        private lateinit var reviewManager: ReviewManager
        const val REVIEW_MANAGER = "REVIEW_MANAGER"

        fun showRateApp(context: Context, activity: Activity) {
            val sharedPreferences = context.getSharedPreferences(REVIEW_MANAGER, Context.MODE_PRIVATE)
            // A new manager is created on each call and stored in the shared companion field,
            // which the nested listener then reads back.
            reviewManager = ReviewManagerFactory.create(context)
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result
                    val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener {
                        // The timestamp goes under the same REVIEW_MANAGER key that names the
                        // preferences file.
                        sharedPreferences.edit().putLong(REVIEW_MANAGER, System.currentTimeMillis()).apply()
                        request.result
                    }
                }
            }
        }
    }
}
