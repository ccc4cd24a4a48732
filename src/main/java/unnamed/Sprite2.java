package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 {
    /** Define the image that we use as the sprite */
    private Image           aImage;
    /** Define the boundary rectangle of the sprite */
    private Rect  aBounds;
    public int flipMode=0;

    /**
     * Construct the Sprite from a Image object.
     */
    public void init(Image aImage, short sx, short sy, short sw, short sh) {
            this.aImage = aImage;
           this.aBounds = new Rect();
           this.aBounds.set(sx, sy, sw, sh);
    }
    public static Sprite2 create(Image aImage, short sx, short sy,short sw,short sh)
    {
      Sprite2 sp= new Sprite2();
      sp.init(aImage, sx,sy,sw,sh);
      return sp;
    }

    /**
     * Draw the sprite on the graphics object at specified point
     */
    public void draw(Graphics g, int sx, int sy) {
        int aClipX      = g.getClipX();
        int aClipY      = g.getClipY();
        int aClipHeight = g.getClipHeight();
        int aClipWidth  = g.getClipWidth();

        // The clip limits drawing to one frame's width and height. The whole sheet is then shifted
        // so the frame's source offset lands at (sx, sy).
        g.setClip(sx, sy, aBounds.width, aBounds.height);
        g.drawImage(aImage, sx-aBounds.x, sy-aBounds.y, Graphics.TOP|Graphics.LEFT);
        // The caller's clip is restored so later drawing is not cut to this frame.
        g.setClip(aClipX, aClipY, aClipWidth, aClipHeight);
    }

    /**
     * Draw the sprite at the point, applying the current flip mode
     */
    public void drawAt(Graphics g, Point p)
    {
        int aClipX      = g.getClipX();
        int aClipY      = g.getClipY();
        int aClipHeight = g.getClipHeight();
        int aClipWidth  = g.getClipWidth();
        short oldOffX=aBounds.x;
        if(flipMode==DirectGraphics.FLIP_HORIZONTAL)
           aBounds.x=(short)(aImage.getWidth()-aBounds.x-aBounds.width); 
        g.setClip(p.x, p.y, aBounds.width, aBounds.height);
        DirectUtils.getDirectGraphics(g).drawImage(aImage, p.x-aBounds.x, p.y-aBounds.y, Graphics.TOP|Graphics.LEFT, flipMode);
        // The offset is put back because the bounds belong to this sprite and are used on every
        // draw.
        if(flipMode==DirectGraphics.FLIP_HORIZONTAL)
           aBounds.x=oldOffX;
        g.setClip(aClipX, aClipY, aClipWidth, aClipHeight);
    }

    public Image getImage()
    {
        return aImage;
    }
}
