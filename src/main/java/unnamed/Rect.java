/*
 * A mutable rectangle of short x, y, width and height, all zero until set assigns them.
 */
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

   public void set(short x, short y, short width, short height) {
      this.width = width;
      this.x = x;
      this.y = y;
      this.height = height;
   }

}
