package unnamed

import android.view.ViewConfiguration
import androidx.compose.foundation.interaction.MutableInteractionSource as ConnectionConfig
import androidx.compose.foundation.interaction.PressInteraction.Press as PressEvent
import kotlinx.coroutines.delay

internal class StateSyncTask(
    private val source: ConnectionConfig,
    private val state: PressEvent,
    private val target: ClickState,
) {
    suspend fun sync() {
        // Cancellation during this delay means the press is neither emitted nor recorded.
        delay(PressTimings.indicationDelay)
        source.emit(state)
        target.primaryPress = state
    }

    suspend fun syncSecondary() {
        delay(PressTimings.indicationDelay)
        source.emit(state)
        target.secondaryPress = state
    }

    // Stands in for AbstractClickableNode, which is Kotlin-internal and keeps these private.
    class ClickState {
        var source: ConnectionConfig? = null
        var primaryPress: PressEvent? = null
        var secondaryPress: PressEvent? = null
    }

    // Stands in for TapIndicationDelay in Clickable.android.kt, which is Kotlin-internal.
    object PressTimings {
        val indicationDelay: Long = ViewConfiguration.getTapTimeout().toLong()
    }
}
