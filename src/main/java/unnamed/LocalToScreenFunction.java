package unnamed;

/**
 * Applies the input matrix to the service's current layout coordinates.
 */
public final class LocalToScreenFunction extends FunctionReferenceBase implements OneArgFunction {
    public final TextInputNode service;

    public LocalToScreenFunction(TextInputNode service) {
        super(1, FlowBuilder.class, "localToScreen", "startInput$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter$LegacyPlatformTextInputNode;[F)V", 0);
        this.service = service;
    }

    @Override
    public final Object invoke(Object input) {
        float[] matrix = ((MatrixValue) input).values;
        TimelineNode node = (TimelineNode) service.layoutCoordinates.getValue();
        if (node != null) {
            // The matrix is left untouched when the coordinates are absent or incomplete.
            if (!node.isComplete()) {
                node = null;
            }
            if (node != null) {
                node.applyMatrix(matrix);
            }
        }
        return Unit.INSTANCE;
    }
}
