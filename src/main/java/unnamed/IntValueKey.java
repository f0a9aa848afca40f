package unnamed;

public final class IntValueKey extends BaseKey {
    public final int value;

    public IntValueKey(int value) {
        super(0);
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on value. The argument passed to super plays no part.
        return (obj instanceof IntValueKey) && ((IntValueKey) obj).value == this.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value) * 31;
    }
}

// Own stand-in for the base class; only its int constructor is used.
abstract class BaseKey {
    BaseKey(int unused) {
    }
}
