/*
 * Function reference that maps a matrix from the text input node's layout coordinates to screen
 * coordinates. invoke passes the Matrix's backing float array to transformToScreen, so any change
 * made there lands in the caller's Matrix; Unit is returned either way.
 */
package unnamed;

import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode;
import androidx.compose.ui.graphics.Matrix;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class LocalToScreenFunction extends FunctionReferenceImpl implements Function1 {
    public final LegacyPlatformTextInputNode service;

    public LocalToScreenFunction(LegacyPlatformTextInputNode service) {
        // Arity 1; the name and signature are reflection metadata for the referenced function.
        super(1, Intrinsics.Kotlin.class, "localToScreen", "startInput$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter$LegacyPlatformTextInputNode;[F)V", 0);
        this.service = service;
    }

    @Override
    public final Object invoke(Object input) {
        float[] matrix = ((Matrix) input).getValues();
        TimelineNode coordinates = (TimelineNode) service.getLayoutCoordinates();
        if (coordinates != null) {
            // The matrix is left untouched when the coordinates are absent or detached.
            if (!coordinates.isAttached()) {
                coordinates = null;
            }
            if (coordinates != null) {
                coordinates.transformToScreen(matrix);
            }
        }
        return Unit.INSTANCE;
    }
}
