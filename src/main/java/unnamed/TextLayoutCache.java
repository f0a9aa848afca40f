/*
 * Lazily computes and caches measurements for one text with a given paint and direction:
 * boring-layout metrics, a copy of the text without non-metric spans, and the desired single-line
 * width. Each getter computes its value once and then returns the cached result. getDesiredWidth
 * uses the boring metrics width when there is one and otherwise measures the stripped text. Cached
 * values reflect the paint as it was at first use.
 */
package unnamed;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import androidx.compose.ui.text.android.SpannedExtensions_androidKt;
import androidx.compose.ui.text.android.TextLayout_androidKt;
import androidx.compose.ui.text.android.style.LetterSpacingSpanEm;
import androidx.compose.ui.text.android.style.LetterSpacingSpanPx;

public final class TextLayoutCache {
    public final CharSequence text;
    public final TextPaint paint;
    public final int textDirection;
    public BoringLayout.Metrics metrics;
    /**
     * A separate flag is needed because metrics can be null when the text is not boring, and null
     * alone could not tell that apart from not yet computed.
     */
    public boolean metricsComputed;
    public CharSequence strippedText;
    /**
     * NaN marks a width as not yet computed, since any real width, including 0, is a valid result.
     */
    public float cachedWidth;
    public float cachedIntrinsicWidth;

    public TextLayoutCache(CharSequence text, TextPaint paint, int textDirection) {
        this.text = text;
        this.paint = paint;
        this.textDirection = textDirection;
        float notComputed = Float.NaN;

        cachedWidth = notComputed;
        cachedIntrinsicWidth = notComputed;
    }

    public final BoringLayout.Metrics getMetrics() {
        if (!metricsComputed) {
            TextDirectionHeuristic heuristic = TextLayout_androidKt.getTextDirectionHeuristic(textDirection);
            // From API 33, the direction heuristic is passed to isBoring. On earlier versions,
            // text the heuristic reads as right-to-left is never treated as boring, so metrics
            // stays null.
            metrics = Build.VERSION.SDK_INT >= 33?
                    BoringLayout.isBoring(text, paint, heuristic, false, null) :
                    !heuristic.isRtl(text, 0, text.length()) ? BoringLayout.isBoring(text, paint, null) : null;
            metricsComputed = true;
        }
        return metrics;
    }

    public final CharSequence getStrippedText() {
        CharSequence current = strippedText;
        if (current == null) {
            current = text;
            // Only Spanned text with CharacterStyle spans is copied; plain text is cached as the
            // same object.
            if (current instanceof Spanned) {
                if (SpannedExtensions_androidKt.hasSpan((Spanned) current, CharacterStyle.class)) {
                    int end = current.length();
                    Object[] spans = (((Spanned) current).getSpans(0, end, CharacterStyle.class));
                    if (spans != null && spans.length != 0) {
                        SpannableString spannable = null;
                        for (Object span : spans) {
                            CharacterStyle currentStyle = (CharacterStyle) span;
                            // Metric-affecting spans are kept because they change the width, and
                            // only the other spans are removed. The copy is made at most once, and
                            // only when a span needs removing.
                            if (!(currentStyle instanceof MetricAffectingSpan)) {
                                if (spannable == null) {
                                    spannable = new SpannableString(current);
                                }
                                spannable.removeSpan(currentStyle);
                            }
                        }

                        // If every span affects metrics, no copy exists and the original text is
                        // cached.
                        if (spannable != null) {
                            current = spannable;
                        }
                    }
                }
            }
            strippedText = current;
            return current;
        } else {
            return current;
        }
    }

    public final float getDesiredWidth() {
        if (!Float.isNaN(cachedWidth)) {
            return cachedWidth;
        }

        BoringLayout.Metrics metricsInstance = getMetrics();
        // -1 stands for no boring metrics and sends the method to the full measurement below.
        float metricsWidth = metricsInstance != null ? (metricsInstance).width : -1F;
        if (metricsWidth < 0) {
            int strippedLength = this.getStrippedText().length();
            // Rounds up, so a measured width of 10.2 becomes 11.0.
            metricsWidth = (float) Math.ceil(Layout.getDesiredWidth(this.getStrippedText(), 0, strippedLength, this.paint));
        }

        // A nonzero width gains 0.5 when LetterSpacingSpanPx or LetterSpacingSpanEm spans exist or letter spacing is set, so 10.0
        // becomes 10.5. A zero width is cached unchanged.
        if (metricsWidth != 0F) {
            if (text instanceof Spanned) {
                // Either span type returns at once with 0.5 added, so paint letter spacing is not
                // counted as well and the extra 0.5 is added at most once.
                if (SpannedExtensions_androidKt.hasSpan((Spanned) text, LetterSpacingSpanPx.class) || SpannedExtensions_androidKt.hasSpan((Spanned) text, LetterSpacingSpanEm.class)) {
                    metricsWidth += 0.5F;
                    cachedWidth = metricsWidth;
                    return metricsWidth;
                }
            }

            float spacing = this.paint.getLetterSpacing();
            if (spacing != 0F) {
                metricsWidth += 0.5F;
            }
        }

        cachedWidth = metricsWidth;
        return metricsWidth;
    }
}
