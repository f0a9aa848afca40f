package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;

/**
 * Extends MutableState with getState returning its SnapshotMutationPolicy.
 */
public interface StateProvider extends MutableState {
    SnapshotMutationPolicy getState();
}
