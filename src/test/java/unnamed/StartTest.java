package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1 and 14: the start reaches the cover with its menu; 退出游戏 ends the MIDlet. */
public class StartTest {

    @Test
    public void splashStagesLeadToTheCoverAndExitEndsTheMidlet() throws Exception {
        GameCanvas2 game = Phone.start();
        assertSame(game, Display.getDisplay(GameScreen.midlet).getCurrent());
        assertEquals(8, game.state);
        assertEquals(2, game.mode);
        assertEquals(0, game.selectedIndex);
        assertSame(game.menuItems[0], game.currentMenu);

        Phone.key(-1); // up wraps to 退出游戏
        Phone.key(-5);
        // Exit stops the frame loop at once; the MIDlet context goes away later, hence the wait.
        assertNull(game.thread);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(GameScreen.midlet) == null);
    }
}
