package unnamed;

/**
 * Holds aliases of the TextStyle title, body and label constants.
 */
public abstract class PickerStyles {
    public static final TextStyle titleStyle = TextStyle.TITLE;
    public static final TextStyle bodyStyle = TextStyle.BODY;
    public static final TextStyle labelStyle = TextStyle.LABEL;
}
