package unnamed;

public final class BooleanResultAction extends BaseLambda implements SingleArgFunction {
    public final MutableRef $result;
    public final int $index;

    public BooleanResultAction(int index, MutableRef result) {
        super(1);
        this.$result = result;
        this.$index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        // The flag is stored in the shared ref and also returned, so the caller can read it either
        // way.
        Boolean boolValue = ((IndexedFlags) obj).flagAt(this.$index);
        this.$result.value = boolValue;
        return boolValue;
    }
}
