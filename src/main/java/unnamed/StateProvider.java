package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;

/**
 * Extends st0 with getState returning an eu0.
 */
public interface StateProvider extends MutableState {
    SnapshotMutationPolicy getState();
}
