package unnamed;

public interface Factory {
   /**
    * Builds a zj0 from packed constraints, layout direction and density.
    */
   zj0 create(long constraints, pi0 layoutDirection, su density);
}
