/*
 * Builds a WindowInsetsCompat through the platform WindowInsets.Builder. Each setter converts
 * androidx Insets to platform insets and hands them to the builder. build then creates the
 * platform insets and wraps them, and passes the overridden type insets, root view data and stable
 * data kept in the base class to the wrapped result. Setters must be called before build, since
 * build reads the builder only once.
 */
package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class BuilderInsetsCompat extends BuilderBase {
   public final WindowInsets.Builder builder;

   public BuilderInsetsCompat() {
      this.builder = new WindowInsets.Builder();
   }

   /**
    * Seeds the builder from the given insets in platform form, or starts an empty builder when
    * toWindowInsets returns null.
    */
   public BuilderInsetsCompat(WindowInsetsCompat insetsCompat) {
      super(insetsCompat);
      WindowInsets insets = insetsCompat.toWindowInsets();
      WindowInsets.Builder created;
      if(insets != null) {
         created = new WindowInsets.Builder(insets);
      } else {
         created = new WindowInsets.Builder();
      }

      this.builder = created;
   }

   @Override
   public WindowInsetsCompat build() {
      // Runs before the platform builder is built, so anything it applies to the builder is
      // included in the result.
      this.applyInsetTypes();
      WindowInsetsCompat result = WindowInsetsCompat.toWindowInsetsCompat(this.builder.build(), null);
      // The values go to the object impl returns for the result, in this order: overridden insets,
      // root window insets cleared to null, root view data, then stable data.
      impl(result).setOverriddenInsets(this.typeInsets);
      impl(result).setRootWindowInsets(null);
      impl(result).setRootViewData(this.rootViewData);
      impl(result).setStableData(this.stableData);
      return result;
   }

   @Override
   public void setMandatorySystemGestureInsets(Insets insets) {
      this.builder.setMandatorySystemGestureInsets(insets.toPlatformInsets());
   }

   @Override
   public void setStableInsets(Insets insets) {
      this.builder.setStableInsets(insets.toPlatformInsets());
   }

   @Override
   public void setSystemGestureInsets(Insets insets) {
      this.builder.setSystemGestureInsets(insets.toPlatformInsets());
   }

   @Override
   public void setSystemWindowInsets(Insets insets) {
      this.builder.setSystemWindowInsets(insets.toPlatformInsets());
   }

   @Override
   public void setTappableElementInsets(Insets insets) {
      this.builder.setTappableElementInsets(insets.toPlatformInsets());
   }
}

// Own stand-in for core's WindowInsetsCompat.BuilderImpl, which is package-private; impl() stands
// for the compat's package-private mImpl, whose setters Java outside androidx.core cannot reach.
abstract class BuilderBase {
   Insets[] typeInsets;
   Insets rootViewData;
   Insets stableData;

   BuilderBase() {
   }

   BuilderBase(WindowInsetsCompat insetsCompat) {
   }

   void applyInsetTypes() {
   }

   abstract WindowInsetsCompat build();

   abstract void setMandatorySystemGestureInsets(Insets insets);

   abstract void setStableInsets(Insets insets);

   abstract void setSystemGestureInsets(Insets insets);

   abstract void setSystemWindowInsets(Insets insets);

   abstract void setTappableElementInsets(Insets insets);

   static Impl impl(WindowInsetsCompat insetsCompat) {
      return new Impl();
   }

   static final class Impl {
      void setOverriddenInsets(Insets[] insets) {
      }

      void setRootWindowInsets(WindowInsetsCompat insets) {
      }

      void setRootViewData(Insets insets) {
      }

      void setStableData(Insets insets) {
      }
   }
}
