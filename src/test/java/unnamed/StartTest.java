package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashStagesLeadToTheCoverWithTheMainMenu() throws Exception {
        GameCanvas2 game = Phone.start();
        assertSame(game, Display.getDisplay(GameScreen.midlet).getCurrent());
        assertEquals(8, game.state);
        assertEquals(2, game.mode);
        assertEquals(0, game.selectedIndex);
        assertSame(game.menuItems[0], game.currentMenu);
    }
}
