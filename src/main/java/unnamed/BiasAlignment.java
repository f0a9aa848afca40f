/*
 * Places content of a packed size inside a packed space using two biases. For each bias, -1 puts
 * the content at the start edge, 0 centres it and 1 puts it at the end edge. The sizes and the
 * returned offset all hold x in the high 32 bits and y in the low 32 bits.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class BiasAlignment implements Alignment {
    public final float horizontalBias;
    public final float verticalBias;

    public BiasAlignment(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    @Override
    public final long align(long size, long space, LayoutDirection layoutDirection) {
        // centerY is half the vertical free space. For example, a space height of 100 and a size
        // height of 40 give 30, and a vertical bias of 1 then yields y = 2 * 30 = 60.
        float centerY = (((int) (space & 4294967295L)) - ((int) (size & 4294967295L))) / 2.0f;
        // Right-to-left layout negates the horizontal bias, so a bias of -1 lands on the right
        // edge, where reading starts.
        float bias = layoutDirection != LayoutDirection.Ltr ? this.horizontalBias * -1.0f : this.horizontalBias;
        float x = (bias + 1.0f) * ((((int) (space >> 32)) - ((int) (size >> 32))) / 2.0f);
        float y = (1.0f + this.verticalBias) * centerY;
        int roundedX = Math.round(x);
        // Packs the rounded x into the high half and y into the low half. Masking y stops a
        // negative y from sign-extending into the x bits.
        return (((long) roundedX) << 32) | (((long) Math.round(y)) & 4294967295L);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BiasAlignment)) {
            return false;
        }
        BiasAlignment biasAlignment = (BiasAlignment) obj;
        if (Float.compare(this.horizontalBias, biasAlignment.horizontalBias) != 0) {
            return false;
        }
        return Float.compare(this.verticalBias, biasAlignment.verticalBias) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.verticalBias) + (Float.hashCode(this.horizontalBias) * 31);
    }

    public final String toString() {
        return "BiasAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=" + this.verticalBias + ')';
    }
}

// Own stand-in for androidx.compose.ui.Alignment: its align-KFBX0sM is hyphen-mangled, so Java
// cannot implement it, and a class cannot implement its own nested type.
interface Alignment {
    long align(long size, long space, LayoutDirection layoutDirection);
}
