/*
 * After waiting the platform tap timeout, emits a press to the interaction source and then records
 * it on the click state as the primary or secondary press. A release or cancel can later refer to
 * the recorded press. If the wait is cancelled, nothing is emitted and the state stays unchanged.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.delay

internal class StateSyncTask(
    private val interactionSource: MutableInteractionSource,
    private val press: PressInteraction.Press,
    private val target: ClickState,
) {
    suspend fun sync() {
        delay(PressTimings.indicationDelay)
        interactionSource.emit(press)
        target.primaryPress = press
    }

    suspend fun syncSecondary() {
        delay(PressTimings.indicationDelay)
        interactionSource.emit(press)
        target.secondaryPress = press
    }

    // Stands in for AbstractClickableNode, which is Kotlin-internal and keeps these private.
    class ClickState {
        var interactionSource: MutableInteractionSource? = null
        var primaryPress: PressInteraction.Press? = null
        var secondaryPress: PressInteraction.Press? = null
    }

    // Stands in for TapIndicationDelay in Clickable.android.kt, which is Kotlin-internal.
    object PressTimings {
        /**
         * Read once, when PressTimings is first used.
         */
        val indicationDelay: Long = ViewConfiguration.getTapTimeout().toLong()
    }
}
