/*
 * Gives each attachment kind a tile colour and an icon, so a view that draws an attachment needs
 * only its kind. The enum holds no matching rules: the kind is chosen elsewhere and then looked up
 * here.
 */
package lv.inbox.v2.compose.data

import androidx.annotation.DrawableRes
import lv.inbox.mailapp.R

/**
 * File kinds told apart by FileExtension.getFileExtension: each has the tile colour (ARGB) and the
 * icon drawn for an attachment of that kind.
 */
enum class FileExtensions(val color: Int, @DrawableRes private val resource: Int) {
    /**
     * Colours are written as 0xAARRGGBB Long literals. toInt keeps the low 32 bits, so with alpha
     * FF each value becomes negative but still encodes the same opaque colour.
     */
    DATABASE(0xFFA4373A.toInt(), R.drawable.database_icon),
    SVG(0xFFFFB13B.toInt(), R.drawable.svg_file_icon),
    OCTET_STREAM(0xFF5F6B7A.toInt(), R.drawable.file_icone_xtension),
    EXCEL(0xFF1D6F42.toInt(), R.drawable.excel_icon),
    DOCUMENT(0xFF2B579A.toInt(), R.drawable.document_icon),
    PROJECT(0xFF31752F.toInt(), R.drawable.project_icon),
    PDF(0xFFE2574C.toInt(), R.drawable.pdf_file_icon),
    POWER_POINT(0xFFD24726.toInt(), R.drawable.presentation_icon),
    XML(0xFF8E6BBF.toInt(), R.drawable.xml_file_icon),
    ZIP(0xFFF2B705.toInt(), R.drawable.archive_icon),
    HTML(0xFFE44D26.toInt(), R.drawable.web_page_icon),
    TXT(0xFF607D8B.toInt(), R.drawable.text_code_icon),
    AUDIO(0xFF8E24AA.toInt(), R.drawable.audio_file_icon),
    VIDEO(0xFF3949AB.toInt(), R.drawable.video_file_icon),
    IMG(0xFF26A69A.toInt(), R.drawable.image_icon),
    OTHER(0xFF9E9E9E.toInt(), R.drawable.file_icon);

    @DrawableRes
    fun getResource(): Int = resource
}
