/*
 * Runs a bound method reference as a direct call on its PbxViewModel, choosing the method by the
 * reference's name. The constructor hands the receiver and name to FunctionReferenceImpl. Each
 * invoke reads them back with getBoundReceiver and getName, and returns Unit, as Function0 and
 * Function1 callers expect.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The screens' bound references to view-model methods (viewModel::name), of no or one argument;
 * id numbers the call site and plays no part.
 */
public final class BoundAction extends FunctionReferenceImpl implements Function0, Function1 {
    public BoundAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int id) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        // A receiver other than a PbxViewModel fails this cast.
        PbxViewModel viewModel = (PbxViewModel) getBoundReceiver();
        switch (getName()) {
            case "retrySessionRestore":
                viewModel.retrySessionRestore();
                break;
            case "discardStoredSession":
                viewModel.discardStoredSession();
                break;
            case "inspectJoinCode":
                viewModel.inspectJoinCode();
                break;
            case "placeOutboundCall":
                viewModel.placeOutboundCall();
                break;
            case "refreshTransferPicker":
                viewModel.refreshTransferPicker();
                break;
            // Every name not listed above lands here, not only closeTransferPicker.
            default:
                viewModel.closeTransferPicker();
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object value) {
        PbxViewModel viewModel = (PbxViewModel) getBoundReceiver();
        // The argument must be a String; anything else fails this cast before any method runs.
        String text = (String) value;
        switch (getName()) {
            case "updateWorkspace":
                viewModel.updateWorkspace(text);
                break;
            case "updateJoinCode":
                viewModel.updateJoinCode(text);
                break;
            // Every other name updates the outbound number.
            default:
                viewModel.updateOutboundNumber(text);
                break;
        }
        return Unit.INSTANCE;
    }
}
