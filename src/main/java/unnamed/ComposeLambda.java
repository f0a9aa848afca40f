package unnamed;

/**
 * switchId selects the body, and alsoCaptured is cast to that case's type, so the two must match.
 */
public final class ComposeLambda implements m60 {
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
    public final Object g(Object obj, Object obj2, Object obj3) {
        int i = this.switchId;
        sh empty = ho.a;
        nv1 unit = nv1.a;
        Object captured = this.alsoCaptured;
        switch (i) {
            case 0:
                n target = (n) captured;
                Throwable cause = (Throwable) obj;
                rr context = (rr) obj3;
                // Forwards the Throwable to target.j; the context argument is unused.
                target.j(cause);
                return unit;
            case 1:
                nr field = (nr) captured;
                int start = ((Integer) obj).intValue();
                int end = ((Integer) obj2).intValue();
                Boolean alreadyMapped = (Boolean) obj3;
                // Positions that are not already mapped pass through field.z.j first.
                if (!alreadyMapped.booleanValue()) {
                    start = field.z.j(start);
                }
                if (!alreadyMapped.booleanValue()) {
                    end = field.z.j(end);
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
                            manager.q(d90.None);
                        } else {
                            // Mapped input or a collapsed range calls t(false) and q(None).
                            // Otherwise field.A.h(true) is called.
                            if (alreadyMapped.booleanValue() || start == end) {
                                vp1 manager2 = field.A;
                                manager2.t(false);
                                manager2.q(d90.None);
                            } else {
                                field.A.h(true);
                            }
                            // Keeps the text and applies start..end, which may be reversed.
                            field.w.v.j(new eq1(field.v.a, xl0.b(start, end), null));
                            changed = true;
                        }
                    }
                }
                return Boolean.valueOf(changed);
            case 2:
                y2 screen = (y2) captured;
                ob1 rowScope = (ob1) obj;
                f70 composer2 = (f70) obj2;
                int flags2 = ((Integer) obj3).intValue();
                // Bit 1 of flags and the (flags & 17) != 16 test feed O. When O returns false, R
                // skips the group.
                if (composer2.O(flags2 & 1, (flags2 & 17) != 16)) {
                    gc0.a(lq0.c0(), null, null, 0L, composer2, 48, 12);
                    bk0.d(composer2, xh1.f(hr0.a, 7.0f));
                    // Shows Decline when screen.D is set, otherwise End.
                    pq1.b(screen.D ? "Decline" : "End", null, 0L, 0L, d50.j, 0L, 0L, 0, false, 0, 0, null, composer2, 1572864, 0, 262078);
                } else {
                    composer2.R();
                }
                return unit;
            case 3:
                String label = (String) captured;
                ak0 scope3 = (ak0) obj;
                f70 composer3 = (f70) obj2;
                int flags3 = ((Integer) obj3).intValue();
                if (composer3.O(flags3 & 1, (flags3 & 17) != 16)) {
                    pq1.b(label, null, ((jl) composer3.j(ll.a)).w, jm0.m(12), null, 0L, 0L, 0, false, 0, 0, null, composer3, 24576, 0, 262122);
                } else {
                    composer3.R();
                }
                return unit;
            case 4:
                q3 teamHandler = (q3) captured;
                vl paddingScope = (vl) obj;
                f70 composer4 = (f70) obj2;
                int flags4 = ((Integer) obj3).intValue();
                if ((flags4 & 6) == 0) {
                    // If the mask 6 bits are unset, they are filled with 4 when composer.f reports
                    // a change and 2 when it does not.
                    flags4 |= composer4.f(paddingScope) ? 4 : 2;
                }
                if (composer4.O(flags4 & 1, (flags4 & 19) != 18)) {
                    lq0.q("Team unavailable", "This team is no longer assigned to your account.", composer4, 54);
                    bk0.d(composer4, vl.a(paddingScope));
                    boolean handlerChanged = composer4.h(teamHandler);
                    Object remembered = composer4.L();
                    // hv is rebuilt only when teamHandler changed or nothing is remembered yet, so
                    // one instance survives recomposition.
                    if (handlerChanged || remembered == empty) {
                        remembered = new hv(teamHandler, 10);
                        composer4.g0(remembered);
                    }
                    lq0.A("Choose team", false, false, null, (w50) remembered, composer4, 6, 14);
                } else {
                    composer4.R();
                }
                return unit;
            case 5:
                ls1 teams = (ls1) captured;
                ak0 scope5 = (ak0) obj;
                f70 composer5 = (f70) obj2;
                int flags5 = ((Integer) obj3).intValue();
                if (composer5.O(flags5 & 1, (flags5 & 17) != 16)) {
                    // For example, three entries in teams.a show as Available (3).
                    lq0.D("Available (" + teams.a.size() + ")", composer5, 0);
                } else {
                    composer5.R();
                }
                return unit;
            case 6:
                zo0 gesture = (zo0) captured;
                p41 previous = (p41) obj;
                p41 current = (p41) obj2;
                lw0 change = (lw0) obj3;
                // Only current.c is forwarded; previous and change are ignored.
                gesture.f.a(current.c, eu0.r);
                return unit;
            case 7:
                du0 lock = (du0) captured;
                Throwable cause7 = (Throwable) obj;
                nv1 value7 = (nv1) obj2;
                rr context7 = (rr) obj3;
                // Clears du0.i on lock before calling lock.h(null).
                du0.i.set(lock, null);
                lock.h(null);
                return unit;
            case 8:
                zf1 semaphore = (zf1) captured;
                Throwable cause8 = (Throwable) obj;
                nv1 value8 = (nv1) obj2;
                rr context8 = (rr) obj3;
                // Calls semaphore.b() whatever the Throwable is.
                semaphore.b();
                return unit;
            case 9:
                w50 heightProvider = (w50) captured;
                uq0 measureScope = (uq0) obj;
                nq0 measurable = (nq0) obj2;
                qp constraints = (qp) obj3;
                float requested = ((tx) heightProvider.a()).e;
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
                kr0 modifier = (kr0) obj;
                f70 composer10 = (f70) obj2;
                ((Integer) obj3).intValue();
                // The group opened by W must be closed by p(false) before returning.
                composer10.W(1980580247);
                su density = (su) composer10.j(vo.h);
                Object stateHolder = composer10.L();
                // positionState is created once, starting at ef0(0L), and then reused.
                if (stateHolder == empty) {
                    stateHolder = xl0.y(new ef0(0L));
                    composer10.g0(stateHolder);
                }
                st0 positionState = (st0) stateHolder;
                boolean managerChanged = composer10.h(selectionManager);
                Object remembered2 = composer10.L();
                // The remembered providers are rebuilt only when selectionManager or density
                // change.
                if (managerChanged || remembered2 == empty) {
                    remembered2 = new e9(17, selectionManager, positionState);
                    composer10.g0(remembered2);
                }
                w50 positionProvider = (w50) remembered2;
                boolean densityChanged = composer10.f(density);
                Object remembered3 = composer10.L();
                if (densityChanged || remembered3 == empty) {
                    remembered3 = new yp1(density, positionState, 0);
                    composer10.g0(remembered3);
                }
                h60 sizeCallback = (h60) remembered3;
                na marker = ff1.a;
                kr0 result = in1.l(modifier, new iw(2, positionProvider, sizeCallback));
                composer10.p(false);
                return result;
        }
    }
}
