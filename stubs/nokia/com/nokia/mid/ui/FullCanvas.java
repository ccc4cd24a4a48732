/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that takes the
 * whole screen. As on a Nokia phone, the number keys 2, 4, 6, 8 and 5 give the game actions UP,
 * LEFT, RIGHT, DOWN and FIRE. Only what the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Allows addCommand, which Nokia's FullCanvas rejects.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }

    public int getGameAction(int keyCode) {
        switch (keyCode) {
        case KEY_NUM2: return UP;
        case KEY_NUM4: return LEFT;
        case KEY_NUM6: return RIGHT;
        case KEY_NUM8: return DOWN;
        case KEY_NUM5: return FIRE;
        default: return super.getGameAction(keyCode);
        }
    }
}
