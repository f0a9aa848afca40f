package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.jvm.functions.Function1;

/**
 * Mirrors ui-text's PlatformTextInputService. reset, onStart, onStop and onRelease are its
 * no-argument startInput, stopInput, showSoftwareKeyboard and hideSoftwareKeyboard, not
 * necessarily in that order.
 */
public interface NodeCallbacks {
    void startInput(TextFieldValue value, ImeOptions imeOptions, Function1 onEditCommand, Function1 onImeActionPerformed);

    void updateTextLayoutResult(TextFieldValue textFieldValue, OffsetMapping offsetMapping, TextLayoutResult textLayoutResult, Function1 textFieldToRootTransform, Rect innerTextFieldBounds, Rect decorationBoxBounds);

    void reset();

    void updateState(TextFieldValue oldValue, TextFieldValue newValue);

    void onStart();

    void onStop();

    void onRelease();

    void notifyFocusedRect(Rect rect);
}
