/*
 * Plays waves on the stepping game, starting each test in play after the start picture and the
 * wave goal. Tests place ninjas, move the cursor and throw by key presses, then step either the
 * player alone or whole frames. They check wave sizes and kind caps, hits and scoring, win and
 * game-over states, the smoke-bomb ninja's reversed controls, the special move, where ninjas
 * finish, and the digit strip used for numbers.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3 to 6: a wave, throws and hits, wave ends, the smoke-bomb ninja and the special move. */
public class PlayTest {

    /**
     * -5 throws a knife at the cursor; -7, the right soft key, spends a charge of the special
     * move.
     */
    static final int FIRE = -5, RIGHT_SOFT = -7;

    GameCanvas2 game;

    /** From the cover's 开始 through the start picture and the wave goal into play. */
    @Before
    public void playTheFirstWave() throws Exception {
        // State 11 is the start picture and 6 the wave goal; 81 paints later the goal has given
        // way to play, state 1.
        game = Phone.onTheCover();
        Phone.key(FIRE);
        Phone.frames(1);
        assertEquals(11, game.state);
        Phone.key(FIRE);
        Phone.frames(1);
        assertEquals(6, game.state);
        Phone.paint(81);
        assertEquals(1, game.state);
    }

    /** A ninja of the kind standing still at x, y. */
    Projectile ninja(int kind, int x, int y) {
        // Only kind 3 starts active. Giving the ninja the first fly frame and adding it to
        // effects.enemies puts it in the field that throws are tested against.
        Projectile p = new Projectile(game);
        p.kind = (byte) kind;
        p.active = kind == 3;
        p.setImage(game.effects.flyFrames[0]);
        p.position.setPosition((short) x, (short) y);
        game.effects.enemies.addElement(p);
        return p;
    }

    /**
     * After the throw only the player is updated, up to 20 times, until its knives are gone; a
     * knife still flying after that fails the test.
     */
    void throwAt(int x, int y, int key) {
        game.player.cursorPos.setPosition((short) x, (short) y);
        game.keyPressed(key);
        game.keyReleased(key);
        for (int i = 0; i < 20 && game.player.knives.size() > 0; i++)
            game.player.update();
        assertEquals(0, game.player.knives.size());
    }

    @Test
    public void wavesGrowWithinTheirCapsAndTenEndTheGame() {
        // Before the waves are checked, the first spawned ninja must have moved within 30 frames.
        Projectile first = (Projectile) game.effects.enemies.elementAt(0);
        int x = first.position.x, y = first.position.y;
        Phone.frames(30);
        assertTrue("ninjas fly", first.position.x != x || first.position.y != y);

        // These are the ninja counts for waves 1 to 10. Speed must be 2 for waves 1 to 3 and 3
        // from wave 4, and no kind may exceed its cap in Level.waveWeights.
        int[] sizes = {20, 30, 45, 50, 60, 80, 100, 120, 150, 200};
        game.effects.reset();
        for (int wave = 1; wave <= 10; wave++) {
            // An empty field in state 1 with spawning cleared makes the next frame start the next
            // wave, in state 6.
            game.effects.enemies.removeAllElements();
            game.effects.spawning = false;
            game.state = 1;
            Phone.frames(1); // the next wave starts
            assertEquals(6, game.state);
            assertEquals(sizes[wave - 1], game.effects.enemies.size());
            assertEquals(wave < 4 ? 2 : 3, game.effects.speed);
            int[] kinds = new int[4];
            for (int i = 0; i < sizes[wave - 1]; i++)
                kinds[((Projectile) game.effects.enemies.elementAt(i)).kind]++;
            for (int k = 0; k < 4; k++)
                assertTrue(kinds[k] <= Level.waveWeights[wave - 1][k]);
        }
        // After wave 10, an empty field with spawning set ends the game in state 4, the final win.
        game.effects.enemies.removeAllElements();
        game.state = 1;
        game.effects.spawning = true;
        Phone.frames(1);
        assertEquals(4, game.state);
        // Painting over black and reading the pixel at 22, 64 tells the two win boxes apart.
        Phone.g.setColor(0);
        Phone.g.fillRect(0, 0, 128, 128);
        Phone.paint(1);
        int[] pixel = new int[1];
        Phone.screen.getRGB(pixel, 0, 1, 22, 64, 1, 1);
        assertEquals("恭喜通关's narrow box, not 胜利's", 0, pixel[0] & 0xffffff);
        // 201 paints take state 4 to 12, and 151 more reach 13, the game over that opens the login
        // form.
        Phone.paint(201);
        assertEquals(12, game.state);
        Phone.paint(151);
        assertEquals(13, game.state);
    }

    @Test
    public void aKnifeHitsTheNinjaUnderTheCursorCentreOnly() {
        game.effects.enemies.removeAllElements();
        // The strip is red only in its last 18 columns. The real frame is put back right after the
        // throw, yet the drawn knife is still red, so a thrown knife keeps the image it was given
        // at throw time.
        Image knife = game.player.knifeImages[1], strip = Image.createImage(54, 20); // frame 1 in red
        Graphics s = strip.getGraphics();
        s.setColor(0xff0000);
        s.fillRect(36, 0, 18, 20);
        game.player.knifeImages[1] = strip;
        game.player.cursorPos.setPosition((short) 100, (short) 10);
        Phone.key(FIRE);
        game.player.knifeImages[1] = knife;
        Phone.g.setColor(0);
        Phone.g.fillRect(0, 0, 176, 208);
        game.player.draw(Phone.g);
        int[] pixel = new int[1];
        Phone.screen.getRGB(pixel, 0, 1, 62, 52, 1, 1); // the knife starts at 60, 50, cut from x 36
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        throwAt(100, 10, FIRE);

        // A throw at 10, 60 misses a ninja at 100, 10: the ninja stays and no popup appears.
        ninja(1, 100, 10);
        throwAt(10, 60, FIRE);
        assertEquals(1, game.effects.enemies.size());
        assertEquals(0, game.player.popups.size());

        // Right after the hit the ninja is still in enemies and one popup marks it; the two
        // updates that follow let the score and kill count change.
        ninja(1, 52, 40);
        throwAt(45, 30, 53); // 5; centre 57, 42 lies in the ninja's 28x35 box
        assertEquals(1, game.effects.enemies.size());
        assertEquals(1, game.player.popups.size());
        game.player.update();
        game.player.update();
        assertEquals(50 + 150, game.score); // (kind+1)*25, and 150 at the target centre
        assertEquals(1, game.killCount);
    }

    @Test
    public void aWaveEndsInAWinAtItsGoalOrElseInGameOver() {
        // With the field empty, 15 kills win wave 1 (state 3). After 101 paints and a frame, wave
        // 2 starts with 30 ninjas; 19 kills in wave 2 instead give state 10, and 201 paints later
        // state 13.
        game.effects.enemies.removeAllElements();
        game.killCount = 15;
        Phone.frames(1);
        assertEquals(3, game.state);
        Phone.paint(101);
        Phone.frames(1);
        assertEquals(6, game.state);
        assertEquals(2, game.effects.wave);
        assertEquals(30, game.effects.enemies.size());

        Phone.paint(81);
        game.effects.enemies.removeAllElements();
        game.killCount = 19;
        Phone.frames(1);
        assertEquals(10, game.state);
        Phone.paint(201);
        assertEquals(13, game.state);
    }

    @Test
    public void theSmokeBombNinjaReversesTheCursorWhileTheHeroIsAngry() {
        // With an active kind-3 ninja on the field, the hero turns angry within ten updates even
        // though the throw misses it.
        game.effects.enemies.removeAllElements();
        ninja(3, 100, 10);
        throwAt(10, 60, FIRE);
        for (int i = 0; i < 10 && !game.player.angry; i++)
            game.player.update();
        assertTrue(game.player.angry);
        // While angry, directions are mirrored: up gives 4 instead of 3, and up-left gives
        // up-right. After 100 updates the anger is over and up gives 3 again.
        game.keyPressed(-1); // up
        assertEquals(4, game.player.direction); // moves down
        game.keyReleased(-1);
        game.keyPressed(49); // 1: up-left
        assertEquals(6, game.player.direction); // up-right
        game.keyReleased(49);
        for (int i = 0; i < 100; i++)
            game.player.update();
        assertFalse(game.player.angry);
        game.keyPressed(-1);
        assertEquals(3, game.player.direction);
        game.keyReleased(-1);

        Projectile p = ninja(3, 138, 40);
        p.stopAtEdge = true;
        p.speed = 2;
        // Removing the first ninja leaves p alone, so the exit and the one spawnQueue entry can
        // only come from p.
        game.effects.enemies.removeElementAt(0);
        Phone.frames(5);
        assertFalse(game.effects.enemies.contains(p));
        assertEquals(1, game.effects.spawnQueue.size()); // the two-frame vanishing effect
    }

    @Test
    public void theSpecialMoveClearsTheScreenOncePerCharge() {
        // Each right soft key leaves one charge fewer, 2 and then 1. The fanned-knife state 2
        // removes two ninjas and adds two popups, and it returns to state 0 within 40 paints.
        for (int charge = 2; charge >= 1; charge--) {
            int before = game.effects.enemies.size();
            game.player.cursorPos.setPosition((short) 10, (short) 10);
            Phone.key(RIGHT_SOFT);
            assertEquals(charge, game.player.bonusCharges);
            for (int i = 0; i < 20 && game.player.state != 2; i++)
                game.player.update();
            assertEquals(2, game.player.state); // the fanned-knife overlay
            assertEquals(before - 2, game.effects.enemies.size());
            assertEquals(2, game.player.popups.size());
            Phone.paint(40);
            assertEquals(0, game.player.state);
            // Clearing the popups lets the next round again expect exactly two.
            game.player.popups.removeAllElements();
        }
    }

    @Test
    public void ninjasFinishOffScreenOnEitherSideOrAtTheirEdge() {
        // Each of the four mixes of reverse and stopAtEdge flies from a random start for at most
        // 2000 updates. Reversed ninjas must end left of x 0, or at x 21 to 25 when they stop at
        // the edge; the rest end right of x 126.
        for (boolean reverse : new boolean[] {false, true})
            for (boolean stopAtEdge : new boolean[] {false, true}) {
                Projectile p = new Projectile(game);
                p.reverse = reverse;
                p.stopAtEdge = stopAtEdge;
                p.speed = 2;
                p.setImage(game.effects.flyFrames[0]);
                p.randomizeStart();
                for (int i = 0; i < 2000 && !p.isFinished(); i++)
                    p.update();
                assertTrue(p.isFinished());
                int x = p.position.x;
                if (reverse)
                    assertTrue(stopAtEdge ? x <= 25 && x > 20 : x < 0);
                else
                    assertTrue(x > 126); // past the 128-wide play area, before x 140

            }
    }

    @Test
    public void scoresAreDrawnFromTheDigitStripWithLeadingZeros() {
        Image strip = Image.createImage(70, 7); // cell c in red (c + 1) * 10
        Graphics s = strip.getGraphics();
        for (int c = 0; c < 10; c++) {
            s.setColor((c + 1) * 10, 0, 0);
            s.fillRect(c * 7, 0, 7, 7);
        }
        Image out = Image.createImage(40, 7);
        Graphics g = out.getGraphics();
        // 305 drawn in five places must give 0 0 3 0 5; digit i is sampled at x i*8+3, so digits
        // are drawn 8 apart although cells are 7 wide.
        new NumberDrawer(strip).drawNumber(g, (short) 0, (short) 0, 305, false, 5);
        int[] digits = {0, 0, 3, 0, 5};
        int[] pixel = new int[1];
        for (int i = 0; i < 5; i++) {
            out.getRGB(pixel, 0, 1, i * 8 + 3, 3, 1, 1);
            // Cell c has red (c+1)*10, so red/10-1 gives back the cell, and the cell holds digit
            // (c+1)%10. Digit d is therefore expected in cell (d+9)%10: 0 comes from cell 9 and 3
            // from cell 2.
            assertEquals((digits[i] + 9) % 10, ((pixel[0] >> 16) & 0xff) / 10 - 1);
        }
    }
}
