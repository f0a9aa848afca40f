package unnamed

import android.view.MotionEvent
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as TouchScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass as TouchPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange as TouchChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.isOutOfBounds
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef as MutableFlag

// MutableRef is the compiler's Ref.ObjectRef for the captured pointer changes.
private typealias MutableRef = Ref.ObjectRef<Any?>

/**
 * Follows the tracked pointer until all pointers are released, an event is consumed or leaves the bounds,
 * or an event of kind 2 arrives; [chosen] ends up holding the last matching change.
 */
class SelectionUpdater(
    private val flaggedPress: MutableFlag,
    private val selected: MutableRef,
    private val chosen: MutableRef,
) {
    suspend fun TouchScope.run() {
        var finished = false
        while (!finished) {
            val event = awaitPointerEvent(TouchPass.Main)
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
                flaggedPress.element = true
                finished = true
            }

            // The final pass shows whether a later handler consumed the same event.
            val finalEvent = awaitPointerEvent(TouchPass.Final)
            if (finalEvent.changes.any { it.isConsumed }) {
                finished = true
            }

            // The cast throws if the selected value is not a TouchChange.
            if (TouchEvents.isPointerUp(event, (selected.element as TouchChange).id)) {
                // The tracked pointer went up: continue with another pressed one, if any.
                val pressed = event.changes.firstOrNull { it.pressed }
                if (pressed != null) {
                    selected.element = pressed
                    chosen.element = pressed
                } else {
                    finished = true
                }
            } else {
                // Becomes null when the tracked pointer is absent from this event.
                chosen.element = event.changes.firstOrNull { it.id == (selected.element as TouchChange).id }
            }
        }
    }

    // Own stand-in for the private DragGestureDetectorKt.isPointerUp-DmW0f2w.
    private object TouchEvents {
        fun isPointerUp(event: PointerEvent, pointerId: PointerId): Boolean =
            event.changes.any { it.id == pointerId && !it.pressed }
    }
}
