package unnamed

import androidx.compose.foundation.interaction.PressInteraction.Cancel as PressCancel
import androidx.compose.foundation.interaction.PressInteraction.Press as PressEvent
import androidx.compose.foundation.interaction.PressInteraction.Release as PressRelease
import unnamed.StateSyncTask.ClickState

internal class ActionDispatcher(
    private val owner: ClickState,
    private val state: PressEvent,
) {
    suspend fun dispatch() {
        // Does nothing when the owner has no source.
        owner.source?.emit(state)
    }

    suspend fun dispatchRelease() {
        // Release and cancel wrap the original press event.
        owner.source?.emit(PressRelease(state))
    }

    suspend fun dispatchCancel() {
        owner.source?.emit(PressCancel(state))
    }
}
