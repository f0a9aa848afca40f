package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.gapbuffer.GapAnchor;
import androidx.compose.runtime.composer.gapbuffer.SlotWriter;
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext;

public final class ChildBoundsDrawer extends ChildBounds {
   public static final ChildBoundsDrawer INSTANCE = new ChildBoundsDrawer(0, 1, 1);

   public ChildBoundsDrawer(int ints, int objects, int mask) {
      super(ints, objects, mask);
   }

   @Override
   public final void execute(OperationArgContainer arguments, Applier applier, SlotWriter slots, RememberManager rememberManager, OperationErrorContext errorContext) {
      GapAnchor anchor = (GapAnchor)arguments.getObject(0);
      // Throws NullPointerException when argument 0 is null, before slots is touched.
      anchor.getClass();
      slots.ensureStarted(slots.anchorIndex(anchor));
   }
}

// Stands in for Operation, which Java cannot extend (its constructors are private or synthetic).
// The nested OperationArgContainer stands in for the real one, whose getObject is mangled.
abstract class ChildBounds {
   ChildBounds(int ints, int objects, int mask) {
   }

   public abstract void execute(OperationArgContainer arguments, Applier applier, SlotWriter slots, RememberManager rememberManager, OperationErrorContext errorContext);

   interface OperationArgContainer {
      Object getObject(int index);
   }
}
