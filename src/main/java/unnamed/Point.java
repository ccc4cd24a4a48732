/*
 * Mutable short x/y position plus an index field, set directly.
 */
package unnamed;

public class Point {

  public short x, y,index;

  public Point(short aX, short aY) {
    x = aX;
    y = aY;
  }

  public Point() {
    x = y = 0;
  }

  public void setPosition(short aX, short aY) {
    x = aX;
    y = aY;
  }
}
