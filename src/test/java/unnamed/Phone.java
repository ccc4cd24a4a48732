package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet once a JVM in MicroEmulator's headless mode, with the game's
 * JAD properties, and waits for the cover; then lets a test drive the game frame by frame.
 */
public class Phone {

    static GameCanvas2 game;
    static Image screen;
    static Graphics g;

    static GameCanvas2 start() throws Exception {
        return start("TanYY.jad");
    }

    static synchronized GameCanvas2 start(String jad) throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad, "Tcommon.TanYYMIDlet"});
            waitFor(() -> GameCanvas.gameCanvas != null && GameCanvas.gameCanvas.loadPercent == 100);
            game = (GameCanvas2) GameCanvas.gameCanvas;
            screen = Image.createImage(176, 208);
            g = screen.getGraphics();
        }
        return game;
    }

    /** The started game with its frame loop stopped, so that a test runs its frames. */
    static GameCanvas2 stepping() throws Exception {
        start().stopGame();
        Thread.sleep(100);
        return game;
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.update();
            game.paint(g);
        }
    }

    static void paint(int n) {
        for (int i = 0; i < n; i++)
            game.paint(g);
    }

    static void key(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    interface Condition { boolean holds() throws Exception; }

    static void waitFor(Condition c) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !c.holds(); Thread.sleep(20))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
    }

    /** What the game prints to System.out while run runs. */
    static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
