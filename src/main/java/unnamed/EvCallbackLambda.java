package unnamed;

import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EvCallbackLambda extends Lambda implements Function0 {
  public final int kind;
  public final NodeCoordinator coordinator;

  public EvCallbackLambda(NodeCoordinator coordinator, int kind) {
    super(0);
    this.kind = kind;
    this.coordinator = coordinator;
  }

  @Override
  public final Object invoke() {
    int kind = this.kind;
    Unit unit = Unit.INSTANCE;
    NodeCoordinator coordinator = this.coordinator;
    // Kind 0 draws the contained draw modifiers on the pending canvas. Any other kind invalidates
    // the layer of the wrapping coordinator, if there is one.
    switch (kind) {
      case 0:
        Canvas canvas = coordinator.drawBlockCanvas;
        // getClass() throws NullPointerException here when no canvas is pending, before drawing
        // runs.
        canvas.getClass();
        coordinator.drawContainedDrawModifiers(canvas, coordinator.drawBlockParentLayer);
        return unit;
      default:
        NodeCoordinator wrappedBy = coordinator.wrappedBy;
        if (wrappedBy != null) {
          wrappedBy.invalidateLayer();
        }
        return unit;
    }
  }

  // Stands in for NodeCoordinator, whose drawBlockCanvas, drawBlockParentLayer and
  // drawContainedDrawModifiers are private.
  static class NodeCoordinator {
    Canvas drawBlockCanvas;
    GraphicsLayer drawBlockParentLayer;
    NodeCoordinator wrappedBy;

    void drawContainedDrawModifiers(Canvas canvas, GraphicsLayer parentLayer) {}

    void invalidateLayer() {}
  }
}
