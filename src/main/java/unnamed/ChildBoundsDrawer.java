package unnamed;

public final class ChildBoundsDrawer extends ChildBounds {
   public static final ChildBoundsDrawer DEFAULT = new ChildBoundsDrawer(0, 1, 1);

   public ChildBoundsDrawer(int first, int second, int third) {
      super(first, second, third);
   }

   @Override
   public final void draw(Canvas canvas, Paint paint, Layout layout, Region region, DrawState state) {
      Node node = (Node)canvas.argument(0);
      // Throws NullPointerException when argument 0 is null, before layout is touched.
      node.getClass();
      layout.place(layout.locate(node));
   }
}
