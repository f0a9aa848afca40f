package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.HandleState;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.InspectableValueKt;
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
 * switchId selects the body, and alsoCaptured is cast to that case's type, so the two must match.
 */
public final class ComposeLambda implements Function3 {
    public final int switchId;
    public final Object alsoCaptured;

    public ComposeLambda(int switchId, Object captured) {
        this.switchId = switchId;
        this.alsoCaptured = captured;
    }

    /**
     * This constructor always selects case 7 and ignores extra.
     */
    public ComposeLambda(du0 lock, cu0 extra) {
        this.switchId = 7;
        this.alsoCaptured = lock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.switchId;
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object captured = this.alsoCaptured;
        switch (i) {
            case 0:
                Function1 target = (Function1) captured;
                Throwable cause = (Throwable) obj;
                CoroutineContext context = (CoroutineContext) obj3;
                // Forwards the Throwable to target.invoke; the context argument is unused.
                target.invoke(cause);
                return unit;
            case 1:
                nr field = (nr) captured;
                int start = ((Integer) obj).intValue();
                int end = ((Integer) obj2).intValue();
                Boolean alreadyMapped = (Boolean) obj3;
                // Positions that are not already mapped pass through field.z.transformedToOriginal first.
                if (!alreadyMapped.booleanValue()) {
                    start = field.z.transformedToOriginal(start);
                }
                if (!alreadyMapped.booleanValue()) {
                    end = field.z.transformedToOriginal(end);
                }
                boolean changed = false;
                if (field.x) {
                    long selection = field.v.b;
                    int ignored = zq1.c;
                    // Acts only when field.x is set and the range differs from the current
                    // selection, which holds start in the high 32 bits and end in the low 32.
                    if (start != ((int) (selection >> 32)) || end != ((int) (selection & 4294967295L))) {
                        int min = Math.min(start, end);
                        int max = Math.max(start, end);
                        // An out-of-range min or max resets the manager and leaves the value
                        // unchanged, so the result stays false.
                        if (min < 0 || max > field.v.a.f.length()) {
                            vp1 manager = field.A;
                            manager.t(false);
                            manager.q(HandleState.None);
                        } else {
                            // Mapped input or a collapsed range calls t(false) and q(None).
                            // Otherwise field.A.h(true) is called.
                            if (alreadyMapped.booleanValue() || start == end) {
                                vp1 manager2 = field.A;
                                manager2.t(false);
                                manager2.q(HandleState.None);
                            } else {
                                field.A.h(true);
                            }
                            // Keeps the text and applies start..end, which may be reversed.
                            field.w.v.invoke(new eq1(field.v.a, TextRangeKt.TextRange(start, end), null));
                            changed = true;
                        }
                    }
                }
                return Boolean.valueOf(changed);
            case 2:
                AgentUiState screen = (AgentUiState) captured;
                RowScope rowScope = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                int flags2 = ((Integer) obj3).intValue();
                // Bit 1 of flags and the (flags & 17) != 16 test feed shouldExecute. When it returns
                // false, skipToGroupEnd skips the group.
                if (composer2.shouldExecute((flags2 & 17) != 16, flags2 & 1)) {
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
                LazyItemScope scope3 = (LazyItemScope) obj;
                Composer composer3 = (Composer) obj2;
                int flags3 = ((Integer) obj3).intValue();
                if (composer3.shouldExecute((flags3 & 17) != 16, flags3 & 1)) {
                    TextViews.text(label, null, Themes.error((ColorScheme) composer3.consume(ColorSchemeKt.getLocalColorScheme())), TextUnitKt.getSp(12), null, 0L, 0L, 0, false, 0, 0, null, composer3, 24576, 0, 262122);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            case 4:
                PbxViewModel teamHandler = (PbxViewModel) captured;
                ColumnScope paddingScope = (ColumnScope) obj;
                Composer composer4 = (Composer) obj2;
                int flags4 = ((Integer) obj3).intValue();
                if ((flags4 & 6) == 0) {
                    // If the mask 6 bits are unset, they are filled with 4 when composer.changed reports
                    // a change and 2 when it does not.
                    flags4 |= composer4.changed(paddingScope) ? 4 : 2;
                }
                if (composer4.shouldExecute((flags4 & 19) != 18, flags4 & 1)) {
                    PhoneScreens.screenHeader("Team unavailable", "This team is no longer assigned to your account.", composer4, 54);
                    Spacers.spacer(composer4, paddingScope.weight(Modifier.Companion, 1.0f, true));
                    boolean handlerChanged = composer4.changedInstance(teamHandler);
                    Object remembered = composer4.rememberedValue();
                    // ViewModelCommand is rebuilt only when teamHandler changed or nothing is remembered yet, so
                    // one instance survives recomposition.
                    if (handlerChanged || remembered == empty) {
                        remembered = new ViewModelCommand(teamHandler, 10);
                        composer4.updateRememberedValue(remembered);
                    }
                    PhoneScreens.primaryButton("Choose team", false, false, null, (Function0) remembered, composer4, 6, 14);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            case 5:
                AgentListState teams = (AgentListState) captured;
                LazyItemScope scope5 = (LazyItemScope) obj;
                Composer composer5 = (Composer) obj2;
                int flags5 = ((Integer) obj3).intValue();
                if (composer5.shouldExecute((flags5 & 17) != 16, flags5 & 1)) {
                    // For example, three entries in teams.available show as Available (3).
                    PhoneScreens.sectionHeader("Available (" + teams.available.size() + ")", composer5, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
            case 6:
                zo0 gesture = (zo0) captured;
                p41 previous = (p41) obj;
                p41 current = (p41) obj2;
                Offset change = (Offset) obj3;
                // Only current.c is forwarded; previous and change are ignored.
                gesture.f.a(current.c, eu0.r);
                return unit;
            case 7:
                du0 lock = (du0) captured;
                Throwable cause7 = (Throwable) obj;
                Unit value7 = (Unit) obj2;
                CoroutineContext context7 = (CoroutineContext) obj3;
                // Clears du0.i on lock before calling lock.h(null).
                du0.i.set(lock, null);
                lock.h(null);
                return unit;
            case 8:
                SemaphoreAndMutexImpl semaphore = (SemaphoreAndMutexImpl) captured;
                Throwable cause8 = (Throwable) obj;
                Unit value8 = (Unit) obj2;
                CoroutineContext context8 = (CoroutineContext) obj3;
                // Calls semaphore.release() whatever the Throwable is.
                semaphore.release();
                return unit;
            case 9:
                Function0 heightProvider = (Function0) captured;
                uq0 measureScope = (uq0) obj;
                nq0 measurable = (nq0) obj2;
                qp constraints = (qp) obj3;
                float requested = ((tx) heightProvider.invoke()).e;
                // When tx.b matches NaN, 0 is used instead of measureScope.Q(requested) as the
                // minimum for rp.f.
                int minHeight = rp.f(constraints.a, !tx.b(requested, Float.NaN) ? measureScope.Q(requested) : 0);
                h31 placeable = measurable.e(qp.a(constraints.a, 0, 0, minHeight, 0, 11));
                int width = placeable.e;
                int height = placeable.f;
                m20 placementBlock = new m20(placeable, 5);
                // The layout takes the measured width and height of the placeable.
                return measureScope.e0(width, height, g10.e, placementBlock);
            default:
                vp1 selectionManager = (vp1) captured;
                Modifier modifier = (Modifier) obj;
                Composer composer10 = (Composer) obj2;
                ((Integer) obj3).intValue();
                // The group opened by startReplaceGroup must be closed by endReplaceGroup() before returning.
                composer10.startReplaceGroup(1980580247);
                Density density = (Density) composer10.consume(CompositionLocalsKt.getLocalDensity());
                Object stateHolder = composer10.rememberedValue();
                // positionState is created once, starting at ef0(0L), and then reused.
                if (stateHolder == empty) {
                    stateHolder = SnapshotStateKt.mutableStateOf(new ef0(0L), SnapshotStateKt.structuralEqualityPolicy());
                    composer10.updateRememberedValue(stateHolder);
                }
                MutableState positionState = (MutableState) stateHolder;
                boolean managerChanged = composer10.changedInstance(selectionManager);
                Object remembered2 = composer10.rememberedValue();
                // The remembered providers are rebuilt only when selectionManager or density
                // change.
                if (managerChanged || remembered2 == empty) {
                    remembered2 = new e9(17, selectionManager, positionState);
                    composer10.updateRememberedValue(remembered2);
                }
                Function0 positionProvider = (Function0) remembered2;
                boolean densityChanged = composer10.changed(density);
                Object remembered3 = composer10.rememberedValue();
                if (densityChanged || remembered3 == empty) {
                    remembered3 = new yp1(density, positionState, 0);
                    composer10.updateRememberedValue(remembered3);
                }
                Function1 sizeCallback = (Function1) remembered3;
                Function1 marker = InspectableValueKt.getNoInspectorInfo();
                Modifier result = ComposedModifierKt.composed(modifier, marker, new iw(2, positionProvider, sizeCallback));
                composer10.endReplaceGroup();
                return result;
        }
    }

    // Stand-ins for the library members these copies reach that are private, mangled or take
    // value classes, with only the members used.

    /** foundation's CoreTextFieldSemanticsModifierNode (case 1) and what it holds. */
    static final class nr {
        OffsetMapping z;
        boolean x;
        eq1 v;
        TextFieldState w;
        vp1 A;
    }

    static final class TextFieldState {
        Function1 v;
    }

    /** TextFieldValue: text and packed selection. */
    static final class eq1 {
        final Text a;
        final long b;

        eq1(Text a, long b, Object composition) {
            this.a = a;
            this.b = b;
        }
    }

    static final class Text {
        String f;
    }

    /** TextFieldSelectionManager's private toolbar and handle setters. */
    static final class vp1 {
        void t(boolean show) {
        }

        void q(HandleState state) {
        }

        void h(boolean showFloatingToolbar) {
        }
    }

    static final class zq1 {
        static int c;
    }

    /** The drag observer of case 6 and the pointer change whose position it takes. */
    static final class zo0 {
        Observer f;
    }

    static final class Observer {
        void a(long position, eu0 type) {
        }
    }

    static final class eu0 {
        static eu0 r;
    }

    static final class p41 {
        long c;
    }

    /** kotlinx MutexImpl with its private owner updater (case 7). */
    static final class du0 {
        static final AtomicReferenceFieldUpdater<du0, Object> i = AtomicReferenceFieldUpdater.newUpdater(du0.class, Object.class, "owner");
        volatile Object owner;

        void h(Object owner) {
        }
    }

    static final class cu0 {
    }

    /** The measure-block types of case 9, whose members are mangled. */
    static final class uq0 {
        int Q(float dp) {
            return Math.round(dp);
        }

        Object e0(int width, int height, Map lines, m20 placement) {
            return null;
        }
    }

    static final class nq0 {
        h31 e(long constraints) {
            return new h31();
        }
    }

    static final class qp {
        long a;

        static long a(long constraints, int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
            return constraints;
        }
    }

    static final class tx {
        float e;

        static boolean b(float a, float b) {
            return Float.compare(a, b) == 0;
        }
    }

    static final class rp {
        static int f(long constraints, int height) {
            return height;
        }
    }

    static final class h31 {
        int e;
        int f;
    }

    static final class m20 {
        m20(h31 placeable, int kind) {
        }
    }

    static final class g10 {
        static final Map e = Collections.emptyMap();
    }

    /** The magnifier's remembered IntSize and lambdas (default case). */
    static final class ef0 {
        ef0(long packed) {
        }
    }

    static final class e9 implements Function0 {
        e9(int kind, vp1 manager, MutableState state) {
        }

        @Override
        public Object invoke() {
            return null;
        }
    }

    static final class yp1 implements Function1 {
        yp1(Density density, MutableState state, int kind) {
        }

        @Override
        public Object invoke(Object center) {
            return Modifier.Companion;
        }
    }

    static final class iw implements Function3 {
        iw(int kind, Function0 center, Function1 magnifier) {
        }

        @Override
        public Object invoke(Object modifier, Object composer, Object changed) {
            return modifier;
        }
    }
}
