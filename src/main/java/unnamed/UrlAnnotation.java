/*
 * Text annotation carrying a URL string, compared, hashed and printed by that string alone.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedString.Annotation;

public final class UrlAnnotation implements Annotation {
   public final String url;

   public UrlAnnotation(String url) {
      this.url = url;
   }

   @Override
   public final boolean equals(Object other) {
      // The same instance matches at once; otherwise only another UrlAnnotation with an equal url
      // string matches, and anything else, null included, does not.
      if(this != other) {
         if(other instanceof UrlAnnotation) {
            String otherUrl = ((UrlAnnotation)other).url;
            if(this.url.equals(otherUrl)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return this.url.hashCode();
   }

   @Override
   public final String toString() {
      return "UrlAnnotation(url=" + this.url + ")";
   }
}
