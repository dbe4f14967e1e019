/*
 * Hosts WebView-based rich-text editors in Compose through AndroidView for the message body, the
 * quoted reply and the signature, plus the button that expands or collapses the conversation. Each
 * editor is built once in its factory, where CSS, padding, the access token and theme colours are
 * applied, while its update block re-registers a text-change listener. Edited HTML flows back by
 * emitting into ComposeViewModel's mutable flows, so the view model rather than the views holds
 * the text. Focus and content resets are posted with a delay after update runs.
 */
package lv.inbox.v2.compose.ui

import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import jp.wasabeef.richeditor.RichEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.compose.InboxRichEditor
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.v2.compose.data.ComposeAction
import lv.inbox.v2.compose.data.ComposeViewModel

/**
 * MessageTextEditor.
 *
 * Inbox rich editor.
 */
@Composable
fun MessageTextEditor(
    composeViewModel: ComposeViewModel
) {
    val context = LocalContext.current
    // Read once for the factory's initial HTML; because the factory runs only when the view is
    // first created, later changes to messageText do not overwrite what the user is typing.
    val message = composeViewModel.messageText.collectAsState().value
    // True for either reply mode; a plain compose or any other action value leaves isReply false
    // and disables auto-focus.
    val isReply = composeViewModel._composeAction.collectAsState().value == ComposeAction.REPLY.action ||
            composeViewModel._composeAction.collectAsState().value == ComposeAction.REPLY_ALL.action
    // Focus is requested only when both conditions hold; the flag is cleared after focusing, so
    // the next recomposition sees false and does not refocus.
    val doFocus = isReply && composeViewModel.replyFocusEnable.collectAsState().value
    // Compared against "dark" below to pick the editor font colour, and also passed to
    // AndroidUtils for the WebView settings.
    val themeResourceName = LocalAppCustomResources.current.themeResourceName
    // Tied to this composition, so emits launched from it are cancelled once the editor leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()


    // The factory builds the view a single time; update runs after it and again whenever
    // recomposition changes the state it depends on.
    AndroidView(
        factory = { _ ->
            // The editor is built on the composition's context, not the factory's one
            val editor = InboxRichEditor(context).apply {
                setEditorHeight(60)
                setPadding(10, 10, 10, 10)
                loadCSS("file:///android_asset/style.css")
                setToken(composeViewModel.accessToken.value)
                // Passes the editor's WebView settings, the theme name and the context to
                // AndroidUtils for dark-theme handling.
                AndroidUtils.addDarkThemeWebView(this.getSettings(), themeResourceName, context)

                // On API 30 and above the background is made transparent and, in the dark theme,
                // text is white; on older versions the editor keeps its own defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    setEditorBackgroundColor(Color.Transparent.toArgb())
                    if (themeResourceName == "dark") setEditorFontColor(Color.White.toArgb())
                }

                // Two trailing line breaks are added after the stored text, for example "Hi" loads
                // as "Hi<br><br>".
                setHtml(message + "<br><br>")

            }
            editor
        },
        update = { editor ->
            if (doFocus) {
                // Focus waits 300 ms after update, letting the posted work run once the view is on
                // screen.
                editor.postDelayed({
                    editor.focusEditor()
                    // Runs in its own IO scope rather than the composition scope, so clearing the
                    // flag is not cancelled if the composable leaves first.
                    CoroutineScope(Dispatchers.IO).launch {
                        composeViewModel._replyFocusEnable.emit(false)
                    }
                }, 300)
            }

            editor.setOnTextChangeListener { text ->
                coroutineScope.launch {
                    // Every text change pushes the editor's full HTML into _messageText; the
                    // listener is set again on each update.
                    composeViewModel._messageText.emit(text)
                }
            }
        }
    )
}

/**
 * Quoted-reply editor: loads replyHtmlText at creation, then 300 ms after each update attaches the
 * change listener and reloads the stored reply with two leading line breaks, for example "Quote"
 * becomes "<br><br>Quote".
 */
@Composable
fun ReplyTextEditor(
    composeViewModel: ComposeViewModel
) {
    val themeResourceName = LocalAppCustomResources.current.themeResourceName
    val coroutineScope = rememberCoroutineScope()

    AndroidView(
        factory = { context ->
            val editor = InboxRichEditor(context).apply {
                setPadding(10, 10, 10, 10)
                loadCSS("file:///android_asset/style.css")
                AndroidUtils.addDarkThemeWebView(this.getSettings(), themeResourceName, context)
                setToken(composeViewModel.accessToken.value)
                // Initial content without the line-break prefix; the delayed block in update
                // replaces it with the prefixed version.
                setHtml(composeViewModel.replyHtmlText.value)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    setEditorBackgroundColor(Color.Transparent.toArgb())
                    if (themeResourceName == "dark") setEditorFontColor(Color.White.toArgb())
                }
            }
            editor
        },
        update = { editor ->

            editor.postDelayed({
                // Edits are written to _replyHtmlText, the same flow whose value the delayed
                // setHtml below reads back.
                editor.setOnTextChangeListener { text ->
                    coroutineScope.launch {
                        composeViewModel._replyHtmlText.emit(text)
                    }
                }

                // Two line breaks are prefixed to the stored reply text; an existing prefix is
                // dropped first, so repeated updates keep exactly one pair at the top.
                editor.setHtml("<br><br>" + composeViewModel.replyHtmlText.value.removePrefix("<br><br>"))

            }, 300)

        }
    )
}

/**
 * SignatureEditor.
 *
 * Inbox signature editor.
 */
@Composable
fun SignatureEditor(
    composeViewModel: ComposeViewModel
) {
    val coroutineScope = rememberCoroutineScope()
    // Collected as state, so a new signature value triggers recomposition and the update block
    // reloads it into the editor.
    val signatureUpdated = composeViewModel._signature.collectAsState().value
    val themeResourceName = LocalAppCustomResources.current.themeResourceName

    // wrapContentHeight lets the signature editor take the height of its content.
    AndroidView(
        modifier = Modifier.wrapContentHeight(),
        factory = { ctx ->
            val editor = RichEditor(ctx).apply {
                loadCSS("file:///android_asset/style.css")
                setPadding(10, 10, 10, 10)
                AndroidUtils.addDarkThemeWebView(this.getSettings(), themeResourceName, ctx)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    setEditorBackgroundColor(Color.Transparent.toArgb())
                    if (themeResourceName == "dark") setEditorFontColor(Color.White.toArgb())
                }
            }

            editor
        },
        update = { editor ->
            editor.postDelayed({
                // Replaces the editor content with the collected signature after 100 ms on each
                // update.
                editor.setHtml(signatureUpdated)
                editor.setOnTextChangeListener { text ->
                    coroutineScope.launch {
                        // Edits go to _signatureEditable, a separate flow from _signature, so
                        // typing does not change signatureUpdated.
                        composeViewModel._signatureEditable.emit(text)
                    }
                }
            }, 100)

        }
    )
}

/**
 * UI reply button. 'Show full/hide the conversation'
 */
@Composable
fun ReplyTextEditorButton(extend : Boolean, onFullReplyShow : () -> Unit){

    // The two dividers each take weight 1, splitting the leftover width equally so the button sits
    // centred between two lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .height(40.dp),
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Divider(
            modifier = Modifier.height(1.dp).weight(1F),
            color = Color(LocalAppCustomResources.current.lightModeSeparatorSecondary),
        )

        OutlinedButton(
            onClick = { onFullReplyShow() },
            modifier = Modifier
                .height(50.dp),
            shape = RoundedCornerShape(32),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
            ),
            border = BorderStroke(
                1.dp,
                color = Color(LocalAppCustomResources.current.lightModeSeparatorSecondary),
            ),
            contentPadding = PaddingValues(1.dp)
        ) {

            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.wrapContentSize()
            ) {


                Row(
                    horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterStart)
                ) {

                    Spacer(Modifier.width(8.dp))

                    Text(
                        text = stringResource(if (extend) R.string.hide_conversation else R.string.show_conversation).uppercase(),
                        modifier = Modifier.wrapContentSize(),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                            fontSize = 11.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = FontFamily.Default,
                            letterSpacing = 0.03.sp,
                            lineHeight = 13.sp
                        )
                    )

                    Spacer(Modifier.width(8.dp))

                    // Arrow points up when the conversation is expanded and down when collapsed,
                    // matching the label above.
                    Icon(
                        painter = painterResource(
                            if (extend) R.drawable.keyboard_arrow_up else R.drawable.keyboard_arrow_down
                        ),
                        contentDescription = "drawable_icons",
                        modifier = Modifier.size(18.dp),
                        tint = colorResource(R.color.inbox_company_red)
                    )

                    Spacer(Modifier.width(8.dp))
                }

            }
        }

        Divider(
            modifier = Modifier.height(1.dp).weight(1F),
            color = Color(LocalAppCustomResources.current.lightModeSeparatorSecondary)
        )
    }

}

/**
 * Previews the collapsed state with a no-op click handler.
 */
@Preview
@Composable
fun ReplyTextEditorPreview(){
    ReplyTextEditorButton(extend = false, onFullReplyShow = {})
}
