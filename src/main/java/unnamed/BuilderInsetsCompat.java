package unnamed;

import android.view.WindowInsets;

public class BuilderInsetsCompat extends BuilderBase {
   public final WindowInsets.Builder builder;

   public BuilderInsetsCompat() {
      this.builder = InsetsBuilderApi.newBuilder();
   }

   /**
    * Starts from the source's platform insets when they exist, otherwise from an empty builder.
    * The base class receives the source too.
    */
   public BuilderInsetsCompat(WindowInsetsCompat insetsCompat) {
      super(insetsCompat);
      WindowInsets insets = insetsCompat.toWindowInsets();
      WindowInsets.Builder created;
      if(insets != null) {
         created = InsetsBuilderApi.newBuilder(insets);
      } else {
         created = InsetsBuilderApi.newBuilder();
      }

      this.builder = created;
   }

   @Override
   public WindowInsetsCompat build() {
      // applyInsetTypes must run first so the per-type insets reach the platform builder before
      // build(). The overridden, root view and stable data are then copied onto the result, and
      // the root window insets are cleared.
      this.applyInsetTypes();
      WindowInsetsCompat result = WindowInsetsCompat.toWindowInsetsCompat(this.builder.build(), null);
      result.impl.setOverriddenInsets(this.typeInsets);
      result.impl.setRootWindowInsets(null);
      result.impl.setRootViewData(this.rootViewData);
      result.impl.setStableData(this.stableData);
      return result;
   }

   @Override
   public void setMandatorySystemGestureInsets(Insets insets) {
      InsetsBuilderApi.setMandatorySystemGestureInsets(this.builder, insets.toPlatformInsets());
   }

   @Override
   public void setStableInsets(Insets insets) {
      StableInsetsApi.setStableInsets(this.builder, insets.toPlatformInsets());
   }

   @Override
   public void setSystemGestureInsets(Insets insets) {
      InsetsBuilderApi.setSystemGestureInsets(this.builder, insets.toPlatformInsets());
   }

   @Override
   public void setSystemWindowInsets(Insets insets) {
      InsetsBuilderApi.setSystemWindowInsets(this.builder, insets.toPlatformInsets());
   }

   @Override
   public void setTappableElementInsets(Insets insets) {
      InsetsBuilderApi.setTappableElementInsets(this.builder, insets.toPlatformInsets());
   }
}
