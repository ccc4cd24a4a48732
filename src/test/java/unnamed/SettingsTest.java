/*
 * Checks that the sound setting changed in the settings menu is saved: a new GameCanvas2 reads it
 * back. It also checks that a player update plays a sound, seen as the Sound stub's printed line,
 * only when settings[0] is 1.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 7 and 8: the sound setting survives in the record store and decides whether hits play. */
public class SettingsTest {

    static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    @Test
    public void theSoundToggleIsSavedAndReadBackByANewGameScreen() throws Exception {
        GameCanvas2 game = Phone.stepping();
        // DOWN and FIRE open settings (mode 4); RIGHT switches sound off, and FIRE saves and
        // returns to mode 2.
        Phone.key(DOWN);
        Phone.key(FIRE); // 设置
        assertEquals(4, game.mode);
        assertEquals(1, game.settings[0]); // on in a new store
        Phone.key(RIGHT);
        assertEquals(0, game.settings[0]);
        Phone.key(FIRE);
        assertEquals(2, game.mode);
        assertEquals(0, new GameCanvas2(GameScreen.midlet, null).settings[0]);

        // FIRE reopens settings at the same index, LEFT switches sound back on, and FIRE saves
        // again.
        Phone.key(FIRE);
        Phone.key(LEFT);
        Phone.key(FIRE);
        assertEquals(1, new GameCanvas2(GameScreen.midlet, null).settings[0]);
    }

    @Test
    public void aHitPlaysOnlyWithSoundOn() throws Exception {
        GameCanvas2 game = Phone.stepping();
        for (byte on = 1; on >= 0; on--) {
            game.settings[0] = on;
            Sprite popup = new Sprite(game);
            popup.loadFrames((byte) 0);
            popup.tick = 1;
            game.player.popups.addElement(popup);
            String printed = Phone.printed(game.player::update);
            assertEquals(on == 1, printed.contains("Sound.play"));
        }
    }
}
