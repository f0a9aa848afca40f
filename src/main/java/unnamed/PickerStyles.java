package unnamed;

import androidx.compose.ui.text.font.FontWeight;

/**
 * Holds aliases of the TextStyle title, body and label constants.
 */
public abstract class PickerStyles {
    public static final FontWeight titleStyle = FontWeight.Companion.getBold();
    public static final FontWeight bodyStyle = FontWeight.Companion.getMedium();
    public static final FontWeight labelStyle = FontWeight.Companion.getNormal();
}
