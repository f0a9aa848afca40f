package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.jvm.functions.Function1;

/**
 * Hooks called for nodes across attach, measure, swap, detach, reset and the start, stop and
 * release lifecycle.
 */
public interface NodeCallbacks {
    void attachNode(TextFieldValue node, ImeOptions parent, Function1 owner, Function1 context);

    void measureNode(TextFieldValue node, OffsetMapping constraints, TextLayoutResult measurable, Function1 owner, Rect first, Rect second);

    void reset();

    void swapNodes(TextFieldValue first, TextFieldValue second);

    void onStart();

    void onStop();

    void onRelease();

    void detachNode(Rect node);
}
