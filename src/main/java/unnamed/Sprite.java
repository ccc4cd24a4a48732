/*
 * Holds a sprite's position, its kind and a 10-slot Animation. loadFrames cuts three 21x27 frames,
 * at x = 0, 21 and 42, from one image in context.effects.hitFrames.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Sprite {

  public Point position;
  public Animation frames;
  public GameCanvas2 context;
  public byte kind;
  public short tick = 0;

  public Sprite(GameCanvas2 aContext) {
    position = new Point();
    frames = new Animation((byte)10);
    context = aContext;
  }

  public void loadFrames(byte index) {//帧
    kind = index;
    int spriteWidth = 21;
    int spriteHeight = 27;
    Image frameAsset;
    for (byte i = 0; i < 3; i++) {
      short x = (short)(i * spriteWidth);
      // Kind 3 reuses the image at index 2, while kind keeps the value passed in.
      if (index == 3)
        index = 2;
      frameAsset = context.effects.hitFrames[index];
      frames.addFrame(Sprite2.create(frameAsset, x, (short)0, (short)spriteWidth, (short)spriteHeight));
    }
  }
}
