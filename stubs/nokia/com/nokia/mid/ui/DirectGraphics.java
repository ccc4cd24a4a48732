/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image, mirrored
 * left to right for FLIP_HORIZONTAL, through MIDP 2.0's drawRegion. Only what the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 0x2000;

    /** javax.microedition.lcdui.game.Sprite.TRANS_MIRROR */
    private static final int TRANS_MIRROR = 2;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // Only horizontal flips; Nokia's also rotates, flips vertically.
        if ((manipulation & FLIP_HORIZONTAL) != 0)
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANS_MIRROR, x, y, anchor);
        else
            g.drawImage(img, x, y, anchor);
    }
}
