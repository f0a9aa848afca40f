package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.gapbuffer.GapAnchor;
import androidx.compose.runtime.composer.gapbuffer.SlotWriter;
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext;

public final class ChildBoundsDrawer extends ChildBounds {
   public static final ChildBoundsDrawer DEFAULT = new ChildBoundsDrawer(0, 1, 1);

   public ChildBoundsDrawer(int first, int second, int third) {
      super(first, second, third);
   }

   @Override
   public final void draw(Canvas canvas, Applier paint, SlotWriter layout, RememberManager region, OperationErrorContext state) {
      GapAnchor node = (GapAnchor)canvas.argument(0);
      // Throws NullPointerException when argument 0 is null, before layout is touched.
      node.getClass();
      layout.ensureStarted(layout.anchorIndex(node));
   }
}

// Stands in for Operation, which Java cannot extend (its constructors are private or synthetic).
// Canvas stands in for OperationArgContainer, whose getObject is mangled.
abstract class ChildBounds {
   ChildBounds(int ints, int objects, int mask) {
   }

   public abstract void draw(Canvas canvas, Applier paint, SlotWriter layout, RememberManager region, OperationErrorContext state);

   interface Canvas {
      Object argument(int index);
   }
}
