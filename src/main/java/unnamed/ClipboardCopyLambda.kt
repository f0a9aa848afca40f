package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation as ErrorResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.getSelectedText
import kotlinx.coroutines.CoroutineScope
import unnamed.ClipboardCopyStandIns.AndroidClipboard
import unnamed.ClipboardCopyStandIns.CallTones
import unnamed.ClipboardCopyStandIns.ClipFactory
import unnamed.ClipboardCopyStandIns.ToggleTarget
import unnamed.ClipboardCopyStandIns.ToneEndMode

internal fun toggleLambda(enabled: Boolean): suspend ToggleTarget.() -> Unit = {
    setEnabled(enabled)
}

internal fun clipboardCopyLambda(tone: CallTones, copy: Boolean): suspend CoroutineScope.() -> Unit = {
    val clipEntry = if (!tone.label.selection.collapsed && tone.result !is ErrorResult) {
        val entry = ClipFactory.create(tone.label)
        // Collapses the range to its end and stops the current mode after copying.
        if (copy) {
            val keyCode = tone.label.selection.max
            // Both ends of the pair are the same tone code, which gives an empty range.
            tone.output.post(CallTones.toneEvent(tone.label.annotatedString, TextRange(keyCode, keyCode)))
            tone.stop(ToneEndMode.None)
        }
        entry
    } else {
        null
    }

    clipEntry?.let { entry ->
        (tone.clipboard as AndroidClipboard?)
            ?.uiElement
            ?.clipboard()
            ?.setPrimaryClip(entry.clipData)
    }
}

// Own stand-ins for foundation's TextFieldSelectionManager, HandleState and toClipEntry and ui's
// AndroidClipboard, which are Kotlin-internal, and for the receiver of toggleLambda, which no library here names. They sit in
// one holder so that their names, which other files use for other things, stay out of the package.
internal object ClipboardCopyStandIns {
    interface ToggleTarget {
        fun setEnabled(enabled: Boolean)
    }

    interface CallTones {
        val label: TextFieldValue
        val result: VisualTransformation
        val output: Output
        val clipboard: Clipboard?

        fun stop(mode: ToneEndMode)

        interface Output {
            fun post(value: TextFieldValue)
        }

        companion object {
            fun toneEvent(text: AnnotatedString, range: TextRange) = TextFieldValue(text, range)
        }
    }

    enum class ToneEndMode { None }

    interface AndroidClipboard : Clipboard {
        val uiElement: UiElement?

        interface UiElement {
            fun clipboard(): ClipboardManager?
        }
    }

    object ClipFactory {
        fun create(value: TextFieldValue) = ClipEntry(ClipData.newPlainText("plain text", value.getSelectedText()))
    }
}
