package unnamed;

import androidx.compose.ui.text.font.FontWeight;

/**
 * Holds the bold, medium and regular font weights of material3's TypefaceTokens.
 */
public abstract class PickerStyles {
    public static final FontWeight weightBold = FontWeight.Companion.getBold();
    public static final FontWeight weightMedium = FontWeight.Companion.getMedium();
    public static final FontWeight weightRegular = FontWeight.Companion.getNormal();
}
