package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet once a JVM in MicroEmulator's headless mode, with the game's
 * JAD properties, and waits for the cover; then lets a test drive the game frame by frame.
 */
public class Phone {

    /**
     * One game per JVM: the MIDlet is started once and every test class shares it.
     */
    static GameCanvas2 game;
    static Image screen;
    static Graphics g;

    static GameCanvas2 start() throws Exception {
        return start("TanYY.jad");
    }

    /**
     * Only the first call in a JVM starts the MIDlet, so its jad is the one used; later calls
     * return the running game.
     */
    static synchronized GameCanvas2 start(String jad) throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad, "Tcommon.TanYYMIDlet"});
            waitFor(() -> GameCanvas.gameScreen != null && GameCanvas.gameScreen.loadPercent == 100);
            game = (GameCanvas2) GameCanvas.gameScreen;
            // Off-screen image that frames and paint draw into, so tests can read pixels back.
            screen = Image.createImage(176, 208);
            g = screen.getGraphics();
        }
        return game;
    }

    /** The started game with its frame loop stopped, so that a test runs its frames. */
    static GameCanvas2 stepping() throws Exception {
        start().stopGame();
        // The pause gives the running loop time to notice that it was stopped.
        Thread.sleep(100);
        return game;
    }

    /** The stepping game on the cover with its menu open at 开始. */
    static GameCanvas2 onTheCover() throws Exception {
        stepping();
        game.state = 8;
        game.mode = 2;
        game.selectedIndex = 0;
        return game;
    }

    /**
     * paint also moves timed screens on (81 paints take the wave goal into play), so a frame runs
     * both.
     */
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

    /**
     * Pressed and released at once, so no key stays held between steps.
     */
    static void key(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    interface Condition { boolean holds() throws Exception; }

    static void waitFor(Condition c) throws Exception {
        // Polls every 20 ms for up to 20 s; an exception from the condition ends the wait at once.
        for (long end = System.currentTimeMillis() + 20000; !c.holds(); Thread.sleep(20))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
    }

    interface Step { void run() throws Exception; }

    /** What the game prints to System.out while run runs. */
    static String printed(Step run) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is global, so output from other threads during run is captured too.
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    /** A form's own command, as its listener would hand it on. */
    static Command command(Class<?> form, String name) throws Exception {
        java.lang.reflect.Field f = form.getDeclaredField(name);
        f.setAccessible(true);
        // get(null) needs a static field declared in that very class; inherited fields are not
        // found.
        return (Command) f.get(null);
    }

    /** The text of every alert shown from now on. */
    static List<String> alerts() {
        // Vector, since the watcher thread adds while a test reads.
        List<String> seen = new Vector<>();
        Thread watch = new Thread(() -> {
            // Polls every 5 ms, so an alert gone sooner may be missed; the same alert counts again
            // only if another screen came between.
            for (Object last = null;; ) {
                Object now = Display.getDisplay(GameScreen.midlet).getCurrent();
                if (now != last && now instanceof Alert)
                    seen.add(((Alert) now).getString());
                last = now;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Daemon, so it does not keep the JVM alive; each call starts another watcher.
        watch.setDaemon(true);
        watch.start();
        return seen;
    }
}
