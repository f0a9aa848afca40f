package unnamed;

import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EvCallbackLambda extends Lambda implements Function0 {
  public final int kind;
  public final EventOwner owner;

  public EvCallbackLambda(EventOwner eventOwner, int kind) {
    super(0);
    this.kind = kind;
    this.owner = eventOwner;
  }

  @Override
  public final Object invoke() {
    int kind = this.kind;
    Unit unit = Unit.INSTANCE;
    EventOwner eventOwner = this.owner;
    // Kind 0 delivers the pending event to the owner's receiver. Any other kind refreshes the
    // parent, if there is one.
    switch (kind) {
      case 0:
        Canvas event = eventOwner.pendingEvent;
        // getClass() throws NullPointerException here when no event is pending, before deliver
        // runs.
        event.getClass();
        eventOwner.deliver(event, eventOwner.receiver);
        return unit;
      default:
        EventOwner parent = eventOwner.parent;
        if (parent != null) {
          parent.refresh();
        }
        return unit;
    }
  }

  // Stands in for NodeCoordinator, whose drawBlockCanvas, drawBlockParentLayer and
  // drawContainedDrawModifiers are private.
  static class EventOwner {
    Canvas pendingEvent;
    GraphicsLayer receiver;
    EventOwner parent;

    void deliver(Canvas event, GraphicsLayer receiver) {}

    void refresh() {}
  }
}
