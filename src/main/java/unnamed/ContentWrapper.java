package unnamed;

public final class ContentWrapper extends ContentBase implements ContentHost {
   public Function1 content;

   @Override
   public final void drawContent(DrawScope scope) {
      // Own content draws first and the children after it, so children paint on top. content must
      // be set before drawing.
      this.content.invoke(scope);
      scope.drawChildren();
   }
}
