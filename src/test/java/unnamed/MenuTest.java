/*
 * Drives the cover and pause menus by key presses on the stepping game that Phone puts on the
 * cover before each test. It checks that the selection wraps, that the soft keys close and open
 * menus, that help and about open an info form, and that leaving a game returns to the cover with
 * no player.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2, 9 and 14: the menus, help and about, back to the cover. */
public class MenuTest {

    /**
     * Directions, fire and the soft keys are negative key codes; number keys are sent by their
     * character codes, as 56 for 8.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    GameCanvas2 game;

    @Before
    public void onTheCoverWithTheMenuOpen() throws Exception {
        game = Phone.onTheCover();
    }

    @Test
    public void menusWrapAndPauseMenuResumes() throws Exception {
        // From index 0, UP wraps to the last of six items (index 5), and 8, read as down, wraps
        // back to 0.
        Phone.key(UP);
        assertEquals(5, game.selectedIndex);
        Phone.key(56); // 8
        assertEquals(0, game.selectedIndex);
        Phone.key(RIGHT_SOFT); // closes the menu on the cover
        assertEquals(-1, game.mode);
        Phone.key(LEFT_SOFT);
        assertEquals(2, game.mode);

        // Fire on 开始 and one frame reach the start picture; a second fire starts play (state 1),
        // and the left soft key pauses it (state 2).
        Phone.key(FIRE); // 开始
        Phone.frames(1);
        Phone.key(FIRE);
        assertEquals(1, game.state);
        Phone.key(LEFT_SOFT);
        assertEquals(2, game.state);
        // currentMenu is checked only after a paint has run in the paused state.
        Phone.paint(1);
        assertSame(game.menuItems[2], game.currentMenu);
        Phone.key(RIGHT_SOFT); // confirms 继续
        assertEquals(1, game.state);
        assertEquals(-1, game.mode);
    }

    @Test
    public void helpAndAboutOpenAnInfoFormAndBackReturns() throws Exception {
        Display display = Display.getDisplay(GameScreen.midlet);
        // From index 1, each DOWN and FIRE opens the next item: 帮助 at 2, then 关于 at 3, since back
        // leaves the index where it was.
        game.selectedIndex = 1;
        for (String title : new String[] {"帮助", "关于"}) {
            Phone.key(DOWN);
            Phone.key(FIRE);
            // waitFor polls every 20 ms for up to 20 seconds rather than asserting the display at
            // once.
            Phone.waitFor(() -> display.getCurrent() instanceof InfoForm);
            InfoForm info = (InfoForm) display.getCurrent();
            assertEquals(title, info.getTitle());
            info.commandAction(info.backCommand, info);
            Phone.waitFor(() -> display.getCurrent() == game);
        }
    }

    @Test
    public void backToTheMainMenuEndsTheGame() throws Exception {
        Phone.key(FIRE); // 开始
        Phone.frames(1);
        Phone.key(FIRE);
        Phone.frames(1);
        Phone.key(LEFT_SOFT);
        // In the pause menu, UP moves to 回主菜单; confirming it gives the cover (state 8) with no
        // menu open and the player dropped.
        Phone.key(UP);
        Phone.key(FIRE); // 回主菜单
        assertEquals(8, game.state);
        assertEquals(-1, game.mode);
        assertNull(game.player);
    }
}
