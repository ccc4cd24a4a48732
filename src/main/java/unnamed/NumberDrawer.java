/*
 * Draws a non-negative number from a strip of 7-pixel digit cells, one clipped drawImage per
 * digit, and restores the caller's clip at the end. Digits are stored least significant first as
 * (d + 9) % 10, so digit 0 uses the last cell and digit d uses cell d - 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberDrawer {

    public Image digitImage;

    public NumberDrawer(Image di) {
        digitImage = di;
    }

    public void drawNumber(Graphics g, short startX, short startY, long number, boolean ori, int length) {

                long tempNum = number;
                int slot = 0;
                byte[] explodeNum = new byte[15];
                while (tempNum >= 10) {
                    // For example, 42 stores 1 and then 3 (digits 2 and 4 each moved down one
                    // cell). With a length of 5, three 9s follow and the number is drawn as 00042.
                    explodeNum[slot++] = (byte) ((tempNum + 9) % 10);
                    tempNum /= 10;
                }

                explodeNum[slot] = (byte) ((tempNum + 9) % 10);

                // pad with leading zeros up to the requested length
                while (slot < length - 1)
                    explodeNum[++slot] = (byte) 9;

                int tw=7;
                int aClipX      = g.getClipX();
                int aClipY      = g.getClipY();
                int aClipHeight = g.getClipHeight();
                int aClipWidth  = g.getClipWidth();
                if (ori)
                {
                    for (int i = slot; i >= 0; i--) {
                        g.setClip(startX-i-(tw*(i+1)), startY, tw, tw);

                        g.drawImage(digitImage,
                                startX-i+(-explodeNum[i]-i-1)*tw,
                                startY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else
                {
                    for (int i = 0; i <=slot; i++) {

                        // In left-to-right mode, digit i sits at startX + 8i (7 pixels plus a
                        // 1-pixel gap). The image is shifted so that cell explodeNum[slot - i]
                        // falls inside the clip, which puts the most significant digit first.
                        g.setClip(startX+i+ i*(tw), startY, tw, tw);
                        g.drawImage(digitImage, startX+i+(i-explodeNum[slot-i])*(tw), startY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                g.setClip(aClipX, aClipY, aClipWidth, aClipHeight);
    }
}
