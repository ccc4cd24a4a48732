package unnamed;

public class Rect {

   public short x;

   public short y;

   public short width;

   public short height;

   public Rect() {
      x = 0;
      width = 0;
      height = 0;
      y = 0;
   }

   /**
    * Argument order is width, x, y, height, not x, y, width, height.
    */
   public void set(short width, short x, short y, short height) {
      this.width = width;
      this.x = x;
      this.y = y;
      this.height = height;
   }

}
