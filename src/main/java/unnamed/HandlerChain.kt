package unnamed

class tHandlerChain {

    val handlers = ObjectVector(arrayOfNulls<ChainHandler>(16))

    // Runs the handlers registered when the call starts, one after another.
    suspend fun runHandlers(input: HandlerInput) {
        val content = handlers.content
        val size = handlers.size
        for (index in 0 until size) {
            // Each handler gets its own callback wrapping the same input and runs sequentially.
            runHandler(content[index] as ChainHandler, HandlerCallback(3, input))
        }
    }

}
