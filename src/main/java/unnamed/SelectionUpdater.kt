package unnamed

import android.view.MotionEvent
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.isOutOfBounds
import kotlin.jvm.internal.Ref

/**
 * Follows the tracked pointer until all pointers are released, an event is consumed or leaves the bounds,
 * or a deep press arrives; [longPress] ends up holding the last matching change.
 */
class SelectionUpdater(
    private val deepPress: Ref.BooleanRef,
    private val currentDown: Ref.ObjectRef<Any?>,
    private val longPress: Ref.ObjectRef<Any?>,
) {
    suspend fun AwaitPointerEventScope.run() {
        var finished = false
        while (!finished) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // Setting finished does not leave the loop early: the final pass is still awaited and
            // the selection still updated for this event.
            if (event.changes.all { it.changedToUpIgnoreConsumed() }) {
                finished = true
            }
            if (event.changes.any {
                    it.isConsumed || it.isOutOfBounds(size, extendedTouchPadding)
                }
            ) {
                finished = true
            }
            if (event.classification == MotionEvent.CLASSIFICATION_DEEP_PRESS) {
                deepPress.element = true
                finished = true
            }

            // The final pass shows whether a later handler consumed the same event.
            val finalEvent = awaitPointerEvent(PointerEventPass.Final)
            if (finalEvent.changes.any { it.isConsumed }) {
                finished = true
            }

            // The cast throws if the current down is not a PointerInputChange.
            if (TouchEvents.isPointerUp(event, (currentDown.element as PointerInputChange).id)) {
                // The tracked pointer went up: continue with another pressed one, if any.
                val pressed = event.changes.firstOrNull { it.pressed }
                if (pressed != null) {
                    currentDown.element = pressed
                    longPress.element = pressed
                } else {
                    finished = true
                }
            } else {
                // Becomes null when the tracked pointer is absent from this event.
                longPress.element = event.changes.firstOrNull { it.id == (currentDown.element as PointerInputChange).id }
            }
        }
    }

    // Own stand-in for the private DragGestureDetectorKt.isPointerUp-DmW0f2w.
    private object TouchEvents {
        fun isPointerUp(event: PointerEvent, pointerId: PointerId): Boolean =
            event.changes.any { it.id == pointerId && !it.pressed }
    }
}
