/*
 * Lets Java screens call material3 OutlinedTextField with only the parameters they use, filling
 * the rest positionally.
 */
package unnamed;

import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * material3 OutlinedTextField with 16 of its parameters; the masks are its own, so the others
 * (all defaulted there) go in as null or false.
 */
public final class TextField {
    /**
     * Holds only the static render method and is never instantiated.
     */
    private TextField() {
    }

    public static void render(String value, Function1 onValueChange, Modifier modifier, boolean enabled, TextStyle textStyle,
            Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon, Function2 prefix, Function2 suffix,
            Function2 supportingText, boolean singleLine, int maxLines, int minLines, Shape shape, TextFieldColors colors,
            Composer composer, int changed, int defaults) {
        // changed and defaults pass through as the caller computed them. Each slot that render
        // does not take goes in as null, false or 0 in OutlinedTextField's own order, so adding a
        // parameter means changing those positions and masks together.
        OutlinedTextFieldKt.OutlinedTextField(value, onValueChange, modifier, enabled, false, textStyle, null, placeholder,
                leadingIcon, trailingIcon, prefix, suffix, supportingText, false, null, null, null, singleLine, maxLines,
                minLines, null, shape, colors, composer, changed, 0, 0, defaults);
    }
}
