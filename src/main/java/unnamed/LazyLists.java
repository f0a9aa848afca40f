/*
 * Adapts the screens' calls to foundation's LazyColumn by putting their arguments into
 * LazyColumn's order. The changed and defaults masks pass through as given, so the callers' bits
 * still decide which parameters take LazyColumn's defaults.
 */
package unnamed;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

/** foundation's LazyColumn in the argument order the screens use; the masks are LazyColumn's own. */
public final class LazyLists {
    /**
     * No instances; only the static method is used.
     */
    private LazyLists() {
    }

    public static void column(int changed, int defaults, LazyListState state, Arrangement.Vertical verticalArrangement,
            Alignment.Horizontal horizontalAlignment, FlingBehavior flingBehavior, Function1 content, Composer composer,
            PaddingValues contentPadding, Modifier modifier, OverscrollEffect overscrollEffect, boolean reverseLayout) {
        // userScrollEnabled is fixed at true here, so lists built through this method scroll by
        // touch.
        LazyDslKt.LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment,
                flingBehavior, true, overscrollEffect, content, composer, changed, defaults);
    }
}
