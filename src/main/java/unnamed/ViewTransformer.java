package unnamed;

import android.view.View;

/**
 * A transformer for views.
 */
public interface ViewTransformer {

  /**
   * A method for transforming a View.
   *
   * @param view The View to transform.
   * @param matrix The transformation matrix.
   */
  void transform(View view, float[] matrix);

}
