package unnamed;

import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface Factory {
   /**
    * Builds a zj0 from packed constraints, layout direction and density.
    */
   Outline create(long constraints, LayoutDirection layoutDirection, Density density);
}
