package unnamed;

import org.microemu.app.Headless;

/** Test helper: starts the real MIDlet once in MicroEmulator's headless mode and waits for the cover. */
public class Phone {

    static GameCanvas2 game;

    static synchronized GameCanvas2 start() throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "TanYY.jad", "Tcommon.TanYYMIDlet"});
            waitFor(() -> GameCanvas.gameCanvas != null && GameCanvas.gameCanvas.loadPercent == 100);
            game = (GameCanvas2) GameCanvas.gameCanvas;
        }
        return game;
    }

    interface Condition { boolean holds() throws Exception; }

    static void waitFor(Condition c) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !c.holds(); Thread.sleep(20))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
    }
}
