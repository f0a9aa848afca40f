/*
 * Draw modifier node that runs the content function on the draw scope first, then draws the node's
 * own content on top of it.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.DrawModifierNode;
import kotlin.jvm.functions.Function1;

public final class ContentWrapper extends Modifier.Node implements DrawModifierNode {
   public Function1 content;

   @Override
   public final void draw(ContentDrawScope scope) {
      this.content.invoke(scope);
      scope.drawContent();
   }
}
