package unnamed

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect as HandlerInput
import androidx.compose.ui.node.DelegatableNode as ChainHandler
import androidx.compose.ui.relocation.bringIntoView as runHandler

class tHandlerChain {

    val handlers = mutableVectorOf<ChainHandler>()

    // Runs the handlers registered when the call starts, one after another.
    suspend fun runHandlers(input: HandlerInput) {
        val content = handlers.asMutableList()
        val size = handlers.size
        for (index in 0 until size) {
            // Each handler gets its own callback wrapping the same input and runs sequentially.
            (content[index] as ChainHandler).runHandler { input }
        }
    }

}
