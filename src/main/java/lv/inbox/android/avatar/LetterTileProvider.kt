/*
 * Builds round avatar tiles from a display name, or from a key when the name is blank. letters
 * picks the initials, and pickColor maps the key to one of the fixed COLORS. The same key
 * therefore always gets the same tile color.
 */
package lv.inbox.android.avatar

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.amulyakhare.textdrawable.TextDrawable
import java.util.Locale

class LetterTileProvider {

    /**
     * Splits on spaces and strips each word to letters and digits, dropping words left empty. The
     * first characters of up to two words are taken, so "john smith" gives "JS". A blank or
     * symbol-only name yields "".
     */
    fun letters(display: String): String {
        val words = display
            .split(' ')
            .map { it.filter(Char::isLetterOrDigit) }
            .filter { it.isNotEmpty() }
        val letters = words
            .map { it.first() }
            .take(2)
            .toCharArray()
            .let { String(it) }
            .toUpperCase()
        // A single word gives its first two characters instead, so "john" gives "JO" and "J" stays
        // "J".
        return if (letters.length == 1)
            words.joinToString().take(2).toUpperCase()
        else
            letters
    }

    fun getLetterTile(displayName: String, key: String): Drawable {
        val letters = this.letters(displayName)
        // A blank name has no initials, so the first two characters of the key are shown instead.
        return if (displayName.trim().isEmpty()) {
            TextDrawable.builder().buildRound(key.take(2).toUpperCase(Locale.ROOT), pickColor(key))
        } else {
            TextDrawable.builder().buildRound(letters, pickColor(key))
        }
    }

    fun pickColor(key: String): Int {
        // Taking the remainder first keeps the index non-negative even for Int.MIN_VALUE hashes
        return COLORS[Math.abs(key.hashCode() % NUM_OF_TILE_COLORS)]
    }

    companion object {

        @JvmField
        val COLORS = intArrayOf(
                Color.parseColor("#66CC66"), Color.parseColor("#66CCFF"), Color.parseColor("#FFCC00"), Color.parseColor("#FF6666"), Color.parseColor("#999999"), Color.parseColor("#CC66FF"), Color.parseColor("#40BFB6"), Color.parseColor("#D9E021"), Color.parseColor("#FBB03B"), Color.parseColor("#FF7BAC"), Color.parseColor("#9798C9"), Color.parseColor("#B396C8"), Color.parseColor("#FCE600"), Color.parseColor("#67ADA9"), Color.parseColor("#39BCED"))

        @JvmField
        val NUM_OF_TILE_COLORS = COLORS.size

    }

}
