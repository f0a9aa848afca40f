package unnamed

import kotlinx.coroutines.CoroutineScope

internal fun toggleLambda(enabled: Boolean): suspend ToggleTarget.() -> Unit = {
    setEnabled(enabled)
}

internal fun clipboardCopyLambda(tone: CallTones, copy: Boolean): suspend CoroutineScope.() -> Unit = {
    val clipEntry = if (!Dtmf.isBlank(tone.label.range) && tone.result !is ErrorResult) {
        val entry = ClipFactory.create(tone.label)
        // Collapses the range to its end and stops the current mode after copying.
        if (copy) {
            val keyCode = Dtmf.toneCode(tone.label.range)
            // Both ends of the pair are the same tone code, which gives an empty range.
            tone.output.post(CallTones.toneEvent(tone.label.text, Numbers.pair(keyCode, keyCode)))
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
            ?.setPrimaryClip(ClipConverter.toRequest(entry).clip)
    }
}
