package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// Library calls Java cannot make as written (Dp, Color and other value classes in their
// signatures, shortened parameter lists), each under the name the Java callers use.

object TextViews {
    /**
     * material3 Text without fontStyle, fontFamily, textDecoration, textAlign and onTextLayout. The
     * masks the callers pass are Text's own: only the parameters whose bit every caller sets
     * (modifier, color and the trailing five) take defaults here; the placeholders passed for the
     * others read as unspecified.
     */
    @JvmStatic
    @JvmName("text")
    @Composable
    fun text(
        text: String,
        modifier: Modifier? = null,
        color: Color = Color.Unspecified,
        fontSize: TextUnit,
        fontWeight: FontWeight?,
        letterSpacing: TextUnit,
        lineHeight: TextUnit,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        style: TextStyle? = null,
    ) {
        Text(
            text, modifier ?: Modifier, color, fontSize = fontSize, fontWeight = fontWeight,
            letterSpacing = letterSpacing, lineHeight = lineHeight, softWrap = softWrap,
            maxLines = maxLines, minLines = minLines, style = style ?: LocalTextStyle.current,
        )
    }
}

object Sizes {
    @JvmField
    val FILL_WIDTH: Modifier = Modifier.fillMaxWidth()

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** NaN is Dp.Unspecified: no bound on that side. */
    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float): Modifier = modifier.heightIn(min.dp, max.dp)
}

object Shapes {
    @JvmStatic
    fun rounded(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}

object Paddings {
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** The defaulted sides (mask bits start, top, end, bottom) come in as 0, padding's default. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
}

object Borders {
    @JvmStatic
    @JvmName("border")
    fun border(modifier: Modifier, width: Float, color: Color, shape: Shape): Modifier = modifier.border(width.dp, color, shape)
}

object Backgrounds {
    @JvmStatic
    @JvmName("background")
    fun background(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)
}

object Modifiers {
    /** foundation clickable: mask bit 0 defaults enabled to true. */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, label: Any?, onClick: () -> Unit, mask: Int): Modifier =
        modifier.clickable(enabled = enabled || mask and 1 != 0, onClick = onClick)
}

object Arrangements {
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}

object Themes {
    @JvmStatic
    @JvmName("error")
    fun error(scheme: ColorScheme): Color = scheme.error
}

object Icons {
    @JvmStatic
    @JvmName("icon")
    @Composable
    fun icon(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier? = null,
        tint: Color = LocalContentColor.current,
    ) {
        Icon(imageVector, contentDescription, modifier ?: Modifier, tint)
    }
}

object Brushes {
    @JvmStatic
    @JvmName("fieldColors")
    @Composable
    fun fieldColors(focusedContainer: Color, unfocusedContainer: Color, focusedBorder: Color, unfocusedBorder: Color): TextFieldColors =
        OutlinedTextFieldDefaults.colors(
            focusedContainerColor = focusedContainer,
            unfocusedContainerColor = unfocusedContainer,
            focusedBorderColor = focusedBorder,
            unfocusedBorderColor = unfocusedBorder,
        )
}

/** The node updates of an inlined Layout (runtime's Updater, a value class Java cannot call). */
object Updaters {
    @JvmStatic
    fun <N, V> set(block: N.(V) -> Unit, composer: Composer, value: V) = Updater<N>(composer).set(value, block)

    @JvmStatic
    fun <N> apply(composer: Composer, block: N.() -> Unit) = Updater<N>(composer).reconcile(block)
}

object NodeHelpers {
    @JvmStatic
    fun <N> updateKeyHash(hash: Int, composer: Composer, setKeyHash: N.(Int) -> Unit, same: Composer, attach: N.() -> Unit) {
        Updater<N>(composer).set(hash, setKeyHash)
        Updater<N>(same).reconcile(attach)
    }
}

/** ImageVector.Builder for the icons the screens draw: its constructor takes Dp. */
class IconBuilder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int,
) {
    private val builder = ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    fun build(): ImageVector = builder.build()

    companion object {
        @JvmField
        val BLACK = SolidColor(Color.Black)

        @JvmStatic
        fun addPath(builder: IconBuilder, nodes: List<PathNode>, fill: Brush) {
            builder.builder.addPath(nodes, fill = fill)
        }
    }
}
