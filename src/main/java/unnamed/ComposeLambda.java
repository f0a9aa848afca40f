/*
 * Combines several unrelated three-argument callbacks in one Function3: switchId chooses the body
 * and captured supplies its state. Three bodies are coroutine handlers that forward a cause,
 * unlock a mutex or release a semaphore. Others apply a requested text-field selection, draw call,
 * team and error rows, start a drag, and run a measure block that enforces a minimum height. The
 * default body builds a magnifier modifier. The composable bodies follow the composer protocol:
 * they check flags, skip when nothing needs to run, and cache objects through rememberedValue and
 * updateRememberedValue. The nested types carry the fields and calls these bodies reach.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.HandleState;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * switchId selects the body, and captured is cast to that case's type, so the two must match.
 */
public final class ComposeLambda implements Function3 {
    /**
     * Values 0 through 9 pick their numbered case in invoke. Any other value runs the default
     * magnifier body.
     */
    public final int switchId;
    /**
     * invoke casts this to the type its case expects, so a mismatch fails with ClassCastException
     * when invoke runs, not at construction.
     */
    public final Object captured;

    public ComposeLambda(int switchId, Object captured) {
        this.switchId = switchId;
        this.captured = captured;
    }

    /**
     * Fixes switchId at 7, so invoke clears and unlocks the given mutex. Only lock is kept.
     */
    public ComposeLambda(MutexImpl lock, CancellableContinuationWithOwner extra) {
        this.switchId = 7;
        this.captured = lock;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int caseId = this.switchId;
        // The composer's sentinel for an empty slot: a rememberedValue equal to it means nothing
        // has been cached there yet.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        switch (caseId) {
            case 0:
                Function1 target = (Function1) captured;
                Throwable cause = (Throwable) p1;
                CoroutineContext context = (CoroutineContext) p3;
                // Forwards the Throwable to target.invoke; the context argument is unused.
                target.invoke(cause);
                return unit;
            case 1:
                CoreTextFieldSemanticsModifierNode field = (CoreTextFieldSemanticsModifierNode) captured;
                // The positions arrive boxed as Integer and the flag as Boolean. A null in any of
                // them throws NullPointerException on unboxing.
                int start = ((Integer) p1).intValue();
                int end = ((Integer) p2).intValue();
                Boolean alreadyMapped = (Boolean) p3;
                // Positions that are not already mapped pass through field.offsetMapping.transformedToOriginal first.
                if (!alreadyMapped.booleanValue()) {
                    start = field.offsetMapping.transformedToOriginal(start);
                }
                if (!alreadyMapped.booleanValue()) {
                    end = field.offsetMapping.transformedToOriginal(end);
                }
                // Stays false when the field is disabled, when the range equals the current
                // selection, or when the range lies outside the text.
                boolean changed = false;
                if (field.enabled) {
                    long selection = field.value.selection;
                    int ignored = TextRange.classInit;
                    // Acts only when field.enabled is set and the range differs from the current
                    // selection, which holds start in the high 32 bits and end in the low 32.
                    if (start != ((int) (selection >> 32)) || end != ((int) (selection & 4294967295L))) {
                        // Using min and max makes the bounds check ignore direction, so a reversed
                        // range such as 4 to 1 is tested as 1 to 4.
                        int min = Math.min(start, end);
                        int max = Math.max(start, end);
                        // Rejects ranges that leave the text. With a text length of 5, start 2 and
                        // end 7 give max 7 > 5, so the toolbar and handles are hidden and no new
                        // value is sent.
                        if (min < 0 || max > field.value.annotatedString.getText().length()) {
                            TextFieldSelectionManager manager = field.manager;
                            manager.updateFloatingToolbar(false);
                            manager.setHandleState(HandleState.None);
                        } else {
                            // Mapped input or a collapsed range calls updateFloatingToolbar(false) and setHandleState(None).
                            // Otherwise field.manager.enterSelectionMode(true) is called.
                            if (alreadyMapped.booleanValue() || start == end) {
                                TextFieldSelectionManager collapsedManager = field.manager;
                                collapsedManager.updateFloatingToolbar(false);
                                collapsedManager.setHandleState(HandleState.None);
                            } else {
                                field.manager.enterSelectionMode(true);
                            }
                            // The new value keeps the same text and takes the selection in the
                            // order start, end, so a reversed range stays reversed. The
                            // composition is passed as null.
                            field.state.onValueChange.invoke(new TextFieldValue(field.value.annotatedString, TextRangeKt.TextRange(start, end), null));
                            changed = true;
                        }
                    }
                }
                return Boolean.valueOf(changed);
            case 2:
                AgentUiState screen = (AgentUiState) captured;
                RowScope rowScope = (RowScope) p1;
                Composer composer2 = (Composer) p2;
                int flags2 = ((Integer) p3).intValue();
                // Bit 1 of flags and the (flags & 17) != 16 test feed shouldExecute. When it returns
                // false, skipToGroupEnd skips the group.
                if (composer2.shouldExecute((flags2 & 17) != 16, flags2 & 1)) {
                    // Draws the call-end icon, then a spacer of width 7, then the semibold label.
                    Icons.icon(PhoneScreens.callEndIcon(), null, null, 0L, composer2, 48, 12);
                    Spacers.spacer(composer2, Sizes.width(Modifier.Companion, 7.0f));
                    // Shows Decline when screen.incomingCall is set, otherwise End.
                    TextViews.text(screen.incomingCall ? "Decline" : "End", null, 0L, 0L, FontWeight.Companion.getSemiBold(), 0L, 0L, 0, false, 0, 0, null, composer2, 1572864, 0, 262078);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 3:
                String label = (String) captured;
                LazyItemScope scope3 = (LazyItemScope) p1;
                Composer composer3 = (Composer) p2;
                int flags3 = ((Integer) p3).intValue();
                if (composer3.shouldExecute((flags3 & 17) != 16, flags3 & 1)) {
                    // Shows label at 12 sp in the colour that Themes.error derives from the color
                    // scheme read from the composition.
                    TextViews.text(label, null, Themes.error(composer3.consume(ColorSchemeKt.getLocalColorScheme())), TextUnitKt.getSp(12), null, 0L, 0L, 0, false, 0, 0, null, composer3, 24576, 0, 262122);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            case 4:
                PbxViewModel teamHandler = (PbxViewModel) captured;
                ColumnScope paddingScope = (ColumnScope) p1;
                Composer composer4 = (Composer) p2;
                int flags4 = ((Integer) p3).intValue();
                if ((flags4 & 6) == 0) {
                    // If the mask 6 bits are unset, they are filled with 4 when composer.changed reports
                    // a change and 2 when it does not.
                    flags4 |= composer4.changed(paddingScope) ? 4 : 2;
                }
                // Unlike cases 2, 3 and 5, mask 19 brings bit 2 into the test passed to
                // shouldExecute; bit 2 is set above when paddingScope is unchanged.
                if (composer4.shouldExecute((flags4 & 19) != 18, flags4 & 1)) {
                    PhoneScreens.screenHeader("Team unavailable", "This team is no longer assigned to your account.", composer4, 54);
                    // Weight 1 with fill true gives the spacer the free height of the column, so
                    // the button composed after it sits below that space.
                    Spacers.spacer(composer4, paddingScope.weight(Modifier.Companion, 1.0f, true));
                    boolean handlerChanged = composer4.changedInstance(teamHandler);
                    Object remembered = composer4.rememberedValue();
                    // ViewModelCommand is rebuilt only when teamHandler changed or nothing is remembered yet, so
                    // one instance survives recomposition.
                    if (handlerChanged || remembered == empty) {
                        remembered = new ViewModelCommand(teamHandler, 10);
                        composer4.updateRememberedValue(remembered);
                    }
                    // The remembered ViewModelCommand serves as the button's click handler, so the
                    // same handler is reused across recompositions.
                    PhoneScreens.primaryButton("Choose team", false, false, null, (Function0) remembered, composer4, 6, 14);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            case 5:
                AgentListState teams = (AgentListState) captured;
                LazyItemScope scope5 = (LazyItemScope) p1;
                Composer composer5 = (Composer) p2;
                int flags5 = ((Integer) p3).intValue();
                if (composer5.shouldExecute((flags5 & 17) != 16, flags5 & 1)) {
                    // For example, three entries in teams.available show as Available (3).
                    PhoneScreens.sectionHeader("Available (" + teams.available.size() + ")", composer5, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
            case 6:
                DragStartLambda gesture = (DragStartLambda) captured;
                // previous and change are cast but not used; a value of the wrong type in them
                // still throws here.
                PointerInputChange previous = (PointerInputChange) p1;
                PointerInputChange current = (PointerInputChange) p2;
                Offset change = (Offset) p3;
                // Only current.position is forwarded; previous and change are ignored.
                gesture.observer.onStart(current.position, SelectionAdjustment.Companion.getNone());
                return unit;
            case 7:
                MutexImpl lock = (MutexImpl) captured;
                Throwable cause7 = (Throwable) p1;
                Unit value7 = (Unit) p2;
                CoroutineContext context7 = (CoroutineContext) p3;
                // Clears the lock's owner before calling lock.unlock(null).
                MutexImpl.ownerUpdater.set(lock, null);
                lock.unlock(null);
                return unit;
            case 8:
                SemaphoreAndMutexImpl semaphore = (SemaphoreAndMutexImpl) captured;
                Throwable cause8 = (Throwable) p1;
                Unit value8 = (Unit) p2;
                CoroutineContext context8 = (CoroutineContext) p3;
                // Calls semaphore.release() whatever the Throwable is.
                semaphore.release();
                return unit;
            case 9:
                Function0 heightProvider = (Function0) captured;
                MeasureScope measureScope = (MeasureScope) p1;
                Measurable measurable = (Measurable) p2;
                Constraints constraints = (Constraints) p3;
                // The height is fetched from heightProvider on every measure pass, so a new value
                // takes effect on the next measurement.
                float requested = ((Dp) heightProvider.invoke()).value;
                // When Dp.equals matches NaN, 0 is used instead of measureScope.roundToPx(requested) as the
                // minimum for ConstraintsKt.constrainHeight.
                int minHeight = ConstraintsKt.constrainHeight(constraints.value, !Dp.equals(requested, Float.NaN) ? measureScope.roundToPx(requested) : 0);
                // Measures the child once, with constraints that Constraints.copy builds from the
                // incoming value and minHeight.
                Placeable placeable = measurable.measure(Constraints.copy(constraints.value, 0, 0, minHeight, 0, 11));
                int width = placeable.getWidth();
                int height = placeable.getHeight();
                PlacementLambda placementBlock = new PlacementLambda(placeable, 5);
                // The layout takes the child's own measured width and height and passes no
                // alignment lines. placementBlock, built around placeable, is the placement
                // callback handed to layout.
                return measureScope.layout(width, height, EmptyMap.INSTANCE, placementBlock);
            default:
                TextFieldSelectionManager selectionManager = (TextFieldSelectionManager) captured;
                Modifier modifier = (Modifier) p1;
                Composer composer10 = (Composer) p2;
                ((Integer) p3).intValue();
                // The group opened by startReplaceGroup must be closed by endReplaceGroup() before returning.
                composer10.startReplaceGroup(1980580247);
                // Reading density through the composer makes this group depend on it, which feeds
                // the densityChanged check below.
                Density density = composer10.consume(CompositionLocalsKt.getLocalDensity());
                Object stateHolder = composer10.rememberedValue();
                // positionState is created once, starting at IntSize(0L), and then reused.
                if (stateHolder == empty) {
                    // The same positionState is passed to both MagnifierCenter and
                    // PlatformMagnifier below, which links the two.
                    stateHolder = SnapshotStateKt.mutableStateOf(new IntSize(0L), SnapshotStateKt.structuralEqualityPolicy());
                    composer10.updateRememberedValue(stateHolder);
                }
                MutableState positionState = (MutableState) stateHolder;
                boolean managerChanged = composer10.changedInstance(selectionManager);
                Object rememberedCenter = composer10.rememberedValue();
                // The centre lambda is cached per selectionManager instance, and a different
                // manager replaces it.
                if (managerChanged || rememberedCenter == empty) {
                    rememberedCenter = new MagnifierCenter(17, selectionManager, positionState);
                    composer10.updateRememberedValue(rememberedCenter);
                }
                Function0 positionProvider = (Function0) rememberedCenter;
                boolean densityChanged = composer10.changed(density);
                Object rememberedMagnifier = composer10.rememberedValue();
                // The magnifier callback is keyed only on density. positionState is itself
                // remembered once, so it stays the same object across recompositions.
                if (densityChanged || rememberedMagnifier == empty) {
                    rememberedMagnifier = new PlatformMagnifier(density, positionState, 0);
                    composer10.updateRememberedValue(rememberedMagnifier);
                }
                Function1 sizeCallback = (Function1) rememberedMagnifier;
                Function1 marker = InspectableValueKt.getNoInspectorInfo();
                // Wraps modifier with composed, passing no inspector info and a factory that
                // receives the cached centre and magnifier functions.
                Modifier result = ComposedModifierKt.composed(modifier, marker, new AnimatedSelectionMagnifier(2, positionProvider, sizeCallback));
                composer10.endReplaceGroup();
                return result;
        }
    }

    // Stand-ins for the library members these copies reach that are private, mangled or take
    // value classes, with only the members used.

    /** foundation's CoreTextFieldSemanticsModifierNode (case 1) and what it holds. */
    static final class CoreTextFieldSemanticsModifierNode {
        /**
         * Case 1 converts requested positions back to original-text positions through this unless
         * the caller marks them as already mapped.
         */
        OffsetMapping offsetMapping;
        /**
         * When false, case 1 leaves the selection untouched and returns false.
         */
        boolean enabled;
        /**
         * Holds the current text and selection that case 1 compares against the requested range.
         */
        TextFieldValue value;
        LegacyTextFieldState state;
        TextFieldSelectionManager manager;
    }

    static final class LegacyTextFieldState {
        /**
         * Receives the new TextFieldValue built in case 1.
         */
        Function1 onValueChange;
    }

    /** TextFieldValue: text and packed selection. */
    static final class TextFieldValue {
        final AnnotatedString annotatedString;
        final long selection;

        /**
         * composition is accepted but not stored.
         */
        TextFieldValue(AnnotatedString annotatedString, long selection, Object composition) {
            this.annotatedString = annotatedString;
            this.selection = selection;
        }
    }

    /** TextFieldSelectionManager's private toolbar and handle setters. */
    static final class TextFieldSelectionManager {
        void updateFloatingToolbar(boolean show) {
        }

        void setHandleState(HandleState state) {
        }

        void enterSelectionMode(boolean showFloatingToolbar) {
        }
    }

    /** The static that TextRange's class initialisation is read through. */
    static final class TextRange {
        static int classInit;
    }

    /**
     * The onDragStart lambda of text selection's detectDragGesturesWithObserver (case 6), which
     * starts its TextDragObserver with SelectionAdjustment.None, and the pointer change whose
     * position it takes.
     */
    static final class DragStartLambda {
        TextDragObserver observer;
    }

    static final class TextDragObserver {
        void onStart(long startPoint, SelectionAdjustment adjustment) {
        }
    }

    static final class PointerInputChange {
        /**
         * A packed offset, passed as the drag start point in case 6.
         */
        long position;
    }

    /** kotlinx MutexImpl with its private owner updater (case 7). */
    static final class MutexImpl {
        /**
         * Updates the owner field by name, so that field must stay volatile, keep the name owner
         * and stay a reference type, or newUpdater throws.
         */
        static final AtomicReferenceFieldUpdater<MutexImpl, Object> ownerUpdater = AtomicReferenceFieldUpdater.newUpdater(MutexImpl.class, Object.class, "owner");
        volatile Object owner;

        void unlock(Object owner) {
        }
    }

    static final class CancellableContinuationWithOwner {
    }

    /** The measure-block types of case 9, whose members are mangled. */
    static final class MeasureScope {
        /**
         * Rounds to the nearest integer, so 7.5 gives 8 and 7.4 gives 7.
         */
        int roundToPx(float dp) {
            return Math.round(dp);
        }

        /**
         * Returns null whatever the arguments.
         */
        Object layout(int width, int height, Map lines, PlacementLambda placement) {
            return null;
        }
    }

    static final class Measurable {
        Placeable measure(long constraints) {
            return null;
        }
    }

    static final class Constraints {
        long value;

        /**
         * Returns constraints as given; the other arguments do not affect the result.
         */
        static long copy(long constraints, int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
            return constraints;
        }
    }

    static final class Dp {
        float value;

        /**
         * Uses Float.compare, so NaN equals NaN, unlike with ==. That is what lets case 9 detect a
         * NaN height. It also makes 0.0 and -0.0 unequal.
         */
        static boolean equals(float a, float b) {
            return Float.compare(a, b) == 0;
        }
    }

    static final class ConstraintsKt {
        /**
         * Returns height as given, without applying constraints.
         */
        static int constrainHeight(long constraints, int height) {
            return height;
        }
    }

    static final class PlacementLambda {
        PlacementLambda(Placeable placeable, int kind) {
        }
    }

    static final class EmptyMap {
        /**
         * The shared immutable empty map that case 9 passes as the alignment lines.
         */
        static final Map INSTANCE = Collections.emptyMap();
    }

    /** The magnifier's remembered IntSize and lambdas (default case). */
    static final class IntSize {
        IntSize(long packed) {
        }
    }

    static final class MagnifierCenter implements Function0 {
        MagnifierCenter(int kind, TextFieldSelectionManager manager, MutableState state) {
        }

        @Override
        public Object invoke() {
            return null;
        }
    }

    static final class PlatformMagnifier implements Function1 {
        PlatformMagnifier(Density density, MutableState state, int kind) {
        }

        @Override
        public Object invoke(Object center) {
            // Returns Modifier.Companion whatever the centre argument.
            return Modifier.Companion;
        }
    }

    static final class AnimatedSelectionMagnifier implements Function3 {
        AnimatedSelectionMagnifier(int kind, Function0 center, Function1 magnifier) {
        }

        @Override
        public Object invoke(Object modifier, Object composer, Object changed) {
            // Returns the incoming modifier unchanged.
            return modifier;
        }
    }
}
