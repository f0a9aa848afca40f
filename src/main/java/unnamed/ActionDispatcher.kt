/*
 * Emits a press to the owner's interaction source, then a release or cancel that wraps that same
 * press; nothing is emitted while the source is null.
 */
package unnamed

import androidx.compose.foundation.interaction.PressInteraction
import unnamed.StateSyncTask.ClickState

internal class ActionDispatcher(
    private val owner: ClickState,
    private val press: PressInteraction.Press,
) {
    suspend fun dispatch() {
        owner.interactionSource?.emit(press)
    }

    suspend fun dispatchRelease() {
        owner.interactionSource?.emit(PressInteraction.Release(press))
    }

    suspend fun dispatchCancel() {
        owner.interactionSource?.emit(PressInteraction.Cancel(press))
    }
}
