package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.getSelectedText
import kotlinx.coroutines.CoroutineScope
import unnamed.ClipboardCopyStandIns.AndroidClipboard
import unnamed.ClipboardCopyStandIns.ClipFactory
import unnamed.ClipboardCopyStandIns.HandleState
import unnamed.ClipboardCopyStandIns.TextFieldSelectionManager
import unnamed.ClipboardCopyStandIns.ToggleTarget

internal fun toggleLambda(enabled: Boolean): suspend ToggleTarget.() -> Unit = {
    setEnabled(enabled)
}

internal fun clipboardCopyLambda(manager: TextFieldSelectionManager, cancelSelection: Boolean): suspend CoroutineScope.() -> Unit = {
    val clipEntry = if (!manager.value.selection.collapsed && manager.visualTransformation !is PasswordVisualTransformation) {
        val entry = ClipFactory.create(manager.value)
        // Collapses the range to its end and hides the selection handles after copying.
        if (cancelSelection) {
            val newCursorOffset = manager.value.selection.max
            // Both ends of the range are the same offset, which gives an empty range.
            manager.onValueChange.invoke(TextFieldSelectionManager.createTextFieldValue(manager.value.annotatedString, TextRange(newCursorOffset, newCursorOffset)))
            manager.setHandleState(HandleState.None)
        }
        entry
    } else {
        null
    }

    clipEntry?.let { entry ->
        (manager.clipboard as AndroidClipboard?)
            ?.androidClipboardManager
            ?.clipboardManager()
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

    interface TextFieldSelectionManager {
        val value: TextFieldValue
        val visualTransformation: VisualTransformation
        val onValueChange: ValueChangeCallback
        val clipboard: Clipboard?

        fun setHandleState(state: HandleState)

        interface ValueChangeCallback {
            fun invoke(value: TextFieldValue)
        }

        companion object {
            fun createTextFieldValue(annotatedString: AnnotatedString, selection: TextRange) = TextFieldValue(annotatedString, selection)
        }
    }

    enum class HandleState { None }

    interface AndroidClipboard : Clipboard {
        val androidClipboardManager: AndroidClipboardManager?

        interface AndroidClipboardManager {
            fun clipboardManager(): ClipboardManager?
        }
    }

    object ClipFactory {
        fun create(value: TextFieldValue) = ClipEntry(ClipData.newPlainText("plain text", value.getSelectedText()))
    }
}
