package unnamed

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.relocation.bringIntoView

class HandlerChain {

    val nodes = mutableVectorOf<DelegatableNode>()

    // Asks the nodes registered when the call starts, one after another.
    suspend fun bringIntoView(rect: Rect) {
        val content = nodes.asMutableList()
        val size = nodes.size
        for (index in 0 until size) {
            // Each node gets its own callback wrapping the same rect and runs sequentially.
            (content[index] as DelegatableNode).bringIntoView { rect }
        }
    }

}
