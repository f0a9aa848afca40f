/*
 * Releases the display list recorded in a RenderNode; the node can record a new one afterwards.
 */
package unnamed;

import android.graphics.RenderNode;

public abstract class RenderNodeUtils {
    public static void discard(RenderNode node) {
        node.discardDisplayList();
    }
}
