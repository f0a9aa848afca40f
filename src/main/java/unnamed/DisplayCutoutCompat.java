/*
 * Wraps a platform DisplayCutout, giving its waterfall insets as androidx Insets and taking
 * equality, hash code and text from the wrapped cutout.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;
import androidx.core.graphics.Insets;

public final class DisplayCutoutCompat {
   public final DisplayCutout cutout;

   public DisplayCutoutCompat(DisplayCutout cutout) {
      this.cutout = cutout;
   }

   public final Insets getWaterfallInsets() {
      Insets insets;
      // Below API 30 the waterfall insets are always Insets.NONE, whatever the cutout holds.
      if(Build.VERSION.SDK_INT >= 30) {
         insets = Insets.toCompatInsets(this.cutout.getWaterfallInsets());
      } else {
         insets = Insets.NONE;
      }

      return insets;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(other != null) {
         Class otherClass = other.getClass();
         // Only another DisplayCutoutCompat can be equal, and only when its wrapped cutout is
         // equal by the cutout's own equals; so wrappers of equal cutouts compare equal and hash
         // alike.
         if(DisplayCutoutCompat.class == otherClass) {
            DisplayCutoutCompat otherCutout = (DisplayCutoutCompat)other;
            return this.cutout.equals(otherCutout.cutout);
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.cutout.hashCode();
   }

   @Override
   public final String toString() {
      return "DisplayCutoutCompat{" + this.cutout + "}";
   }
}
