package unnamed;

import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface Factory {
   /**
    * Builds an Outline from packed size, layout direction and density.
    */
   Outline create(long size, LayoutDirection layoutDirection, Density density);
}
