package unnamed

/**
 * Follows the tracked pointer until all pointers are released, an event is consumed or leaves the bounds,
 * or an event of kind 2 arrives; [chosen] ends up holding the last matching change.
 */
class SelectionUpdater(
    private val flaggedPress: MutableFlag,
    private val selected: MutableRef,
    private val chosen: MutableRef,
) {
    suspend fun run(scope: TouchScope) {
        var finished = false
        while (!finished) {
            val event = scope.awaitEvent(TouchPass.Main)
            // Setting finished does not leave the loop early: the final pass is still awaited and
            // the selection still updated for this event.
            if (event.changes.all { TouchChanges.isReleased(it) }) {
                finished = true
            }
            if (event.changes.any {
                    it.isConsumed() || TouchChanges.isOutOfBounds(it, scope.node.size, scope.touchPadding())
                }
            ) {
                finished = true
            }
            if (event.kind == 2) {
                flaggedPress.value = true
                finished = true
            }

            // The final pass shows whether a later handler consumed the same event.
            val finalEvent = scope.awaitEvent(TouchPass.Final)
            if (finalEvent.changes.any { it.isConsumed() }) {
                finished = true
            }

            // The cast throws if the selected value is not a TouchChange.
            if (TouchEvents.isPointerUp(event, (selected.value as TouchChange).id)) {
                // The tracked pointer went up: continue with another pressed one, if any.
                val pressed = event.changes.firstOrNull { it.pressed }
                if (pressed != null) {
                    selected.value = pressed
                    chosen.value = pressed
                } else {
                    finished = true
                }
            } else {
                // Becomes null when the tracked pointer is absent from this event.
                chosen.value = event.changes.firstOrNull { it.id == (selected.value as TouchChange).id }
            }
        }
    }
}
