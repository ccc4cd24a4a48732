/*
 * Runs the game screen on top of GameScreen. loadResources loads images and builds the player,
 * Level and SoundPlayer while raising loadPercent. drawGame paints the background, counters,
 * enemies, queued animations and player. update steps a state number through reset, play, wave end
 * and score upload. The key handlers check the same state and mode, and pass keys to Player only
 * while state is 1. Enemies that finish during update leave a two-frame disappear animation in the
 * Level's spawnQueue, which update advances and drops once it is finished.
 */
package unnamed;

import Tcommon.TanYYMIDlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2 extends GameScreen {
    public Image zhunxingImage;
    public Image heroImage;
    public int overlayFrame = 0;

    public NumberDrawer numberDrawer;

    public Random random = new Random(System.currentTimeMillis());

    public Level effects;

    public Player player;

    public GameCanvas2(TanYYMIDlet pmidlet, Displayable n) {
        // The player is built before the try, so it exists even if building the Level throws and
        // the exception is caught.
        player = new Player(this);
        try {
            this.midlet = pmidlet;
            displayable = this;
            System.out.println("4");
            effects = new Level(this);
        } catch (Exception e) {
            System.out.println("Maindisplay" + e.toString());
        }
    }

    public void loadResources() throws IOException {
      
        // State 5 marks loading; both key handlers ignore input while it is set.
        state = 5;
        try {
            // Each refresh between loads lets the loading screen show the newly raised
            // loadPercent.
            refresh();
            score = 0;

            numberDrawer = new NumberDrawer(Image.createImage("/GamePic/num.png"));
            loadPercent = 10;
            refresh();
            coverImage = Image.createImage("/GamePic/cover.png");
            loadPercent = 20;
            refresh();
            iconImage = Image.createImage("/GamePic/lmenu.png");
            loadPercent = 30;
            refresh();
            backgroundImage = Image.createImage("/GamePic/background.png");
            loadPercent = 40;
            refresh();
            zhunxingImage = Image.createImage("/GamePic/zhunxing.png");
            loadPercent = 60;
            refresh();
            heroImage = Image.createImage("/GamePic/zhujiao.png");
            player.create(heroImage);
            effects.loadImages();
            // Only a load with no exception reaches state 8; if any image fails to load, the catch
            // leaves state at 5.
            state = 8;
            loadPercent = 100;
            refresh();
            soundPlayer = new SoundPlayer(this);
        } catch (Exception e) {
            System.out.println(e.toString() + " in create of maindisplay");
        }
        System.gc();
    }

    public void drawGame(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        // The score is drawn as five zero-padded digits at (14, 4), and the bonus charges as one
        // digit at (109, 4).
        numberDrawer.drawNumber(g, (short) 14, (short) 4, score, false, 5);
        numberDrawer.drawNumber(g, (short) 109, (short) 4, player.bonusCharges, false, 1);
        try {

            if (effects.enemies.size() != 0) {
                // Only the first effects.speed enemies are drawn, the same count that update moves
                // each frame.
                for (int i = 0; i < Math.min(effects.enemies.size(), effects.speed); i++) {
                    Projectile enemy = (Projectile) effects.enemies.elementAt(i);
                    enemy.draw(g);
                }
            }
            if (effects.spawnQueue.size() > 0) {
                for (int k = 0; k < effects.spawnQueue.size(); k++) {
                    Animation ani2 = (Animation) effects.spawnQueue.elementAt(k);
                    ani2.draw(g, ani2.position);
                }
            }
            player.draw(g);
        } catch (Exception e) {
            System.out.println("Paint Err " + e.toString());
        }
        // While the player is in state 2, each paint draws a fixed overlay of knife sprites and
        // update returns early. After 40 paints the overlay counter resets and the player goes
        // back to state 0.
        if (player.state == 2) {
            overlayFrame++;
            int animWidth = player.knifeImages[0].getWidth();
            int animHeight = player.knifeImages[0].getHeight();
            // The margin is a third of the knife image width and sets the spacing between the
            // sprites drawn.
            int margin = animWidth / 3;

            int a1=0,a2=0;
            // Both sprites cut the 18x20 region at x 36 of their knife image.
            Sprite2 sp1 = Sprite2.create(player.knifeImages[0], (short) 36, (short) 0, (short) 18, (short) 20);
            Sprite2 sp3 = Sprite2.create(player.knifeImages[1], (short) 36, (short) 0, (short) 18, (short) 20);
            // Of the six passes, i = 2 and i = 3 each draw one sprite on the row at y 45. Every
            // other pass draws a pair on two mirrored diagonals plus one sprite on that row, and
            // from i = 4 on the diagonals shift by 10 across and 5 down.
            for (int i = 0; i < 6; i++) {
                if (i != 2 && i != 3) {
                    if (i > 3)
                    {
                        a1 = 10;
                        a2 = 5;
                    }

                    // For example, with a margin of 6 and i = 4, sp3 lands at x 31 + 10 + 12 = 53
                    // and sp1 at x 84 - 10 - 12 = 62.
                    sp3.draw(g, 31 + a1 + (i * margin) / 2, 15 + a2 + (i * animHeight) / 2);
                    sp1.draw(g, 84 - a1 - (i * margin) / 2, 15 + a2 + (i * animHeight) / 2);

                    sp1.draw(g, 21 + i * margin, 45);
                }

                if (i == 2)
                {
                    sp3.draw(g, 15 + i * margin, 45);
                }

                if (i == 3)
                {
                    sp1.draw(g, 15 + i * margin, 45);
                }
            }
            if (overlayFrame >= 40) {
                sp1 = null;
                sp3 = null;
                System.gc();
                overlayFrame = 0;
                player.state = 0;
            }
        }
    }

    /**
     * Both fields are left null after their reset; the state 0 branch of update rebuilds them when
     * it sees null.
     */
    public void resetGame() {
        this.effects.reset();
        this.player.reset();
        effects = null;
        player = null;
        System.gc();
    }

    public void addDisappearEffect(Point r, Projectile m) {
        // A delay of 8 gives each of the two frames 9 updates. Since the animation does not loop,
        // it is finished after 18 updates, when the index wraps to 0.
        Animation ani = new Animation((byte) 8);
        try {
            ani.position.setPosition(r.x, r.y);
            // The two frames are the 23x37 regions at x 23 and x 46 of the enemy's sprite image.
            ani.addFrame(Sprite2.create(m.sprite.getImage(), (short) 23, (short) 0, (short) 23, (short) 37));
            ani.addFrame(Sprite2.create(m.sprite.getImage(), (short) 46, (short) 0, (short) 23, (short) 37));
        } catch (Exception e6) {
            System.out.println(e6.toString() + " in create of addDisappearAni");
        }
        this.effects.spawnQueue.addElement(ani);
    }

    /**
     * Always true, so every active enemy that finishes gets a disappear animation.
     */
    public boolean canTrigger(Projectile m) {
        return true;
    }

    public void keyPressed(int keyCode) {
        System.out.println("keyCode=" + keyCode);
        int action = 0;

        // Key presses are ignored while loading (5), on screens 11 and 12, in state 8, and while a
        // mode is open (mode other than -1).
        if (state == 5) {
            return;
        }
        if (state == 12 || state == 11) {
            return;
        }
        try {
            action = getGameAction(keyCode);
        } catch (Exception e) {
            System.out.println(e.toString() + "in MainDisplay's keypressed");
        }
        if (8 == state) {
            return;
        }
        if (mode != -1) {
            return;
        }
        // Key code -11 during play switches to state 2, so that press is no longer passed to the
        // player.
        if (keyCode == -11 && state == 1) {
            state = 2;
        }
        if (state == 1) {
            this.player.onKeyPressed(action, keyCode);
        }
        System.out.println("KeyCode= " + keyCode);
    }

    public void keyReleased(int keyCode) {
        int action = 0;
        // handleKey receives releases in every state except 12, 11, 10 and 5.
        if (state != 12 && state != 11 && state != 10 && state != 5) {
            handleKey(keyCode);
        }
        try {
            action = getGameAction(keyCode);
        } catch (Exception e) {
            System.out.println(e.toString() + "in MainDisplay's keypressed");
        }
        if (state == 5) {
            return;
        }
        // FIRE in state 11 frees the start, end and cover images and begins play in state 1 with
        // frameTick 0; FIRE in state 12 only returns. Other actions, and FIRE in other states,
        // reach the play check below.
        switch (getGameAction(keyCode)) {
            case FIRE:

                switch (this.state) {
                    case 12:
                    case 11:
                        if (this.state == 11) {
                            this.startImage = null;
                            this.endImage = null;
                            this.coverImage = null;
                            System.gc();
                            this.state = 1;
                            this.frameTick = 0;
                        }
                        return;
                }
        }
        if (this.state != 1) {
            return;
        } else {
            this.player.onKeyReleased(action, keyCode);
            return;
        }
    }

    public void update() {
        try {
            // While the player is in state 2, the whole update is skipped, network work included.
            if (this.player != null && this.player.state == 2) {
                return;
            }

            // Mode 3 creates the ranking form once and polls it on each update. When handleCommand
            // returns false, the form is released and mode becomes 2.
            if (mode == 3) {
                System.out.println("Menu Top5.....");
                if (popup == null) {
                    popup = new RankingForm(midlet.endpointFor(""), 3, -1);
                    popup.onStart();
                    System.out.println("New.....");
                }
                if (!popup.handleCommand()) {
                    popup.releaseScreen(true);
                    popup = null;
                    System.gc();
                    mode = 2;
                }
                System.out.println("Net.....");
                return;
            }
            // State 13 starts one NetLoader with the current score and polls it on each update.
            // When process returns false, the loader is released and state becomes 8.
            if (this.state == 13) {
                System.out.println("Net.....");

                if (this.netLoader == null) {
                    this.netLoader = new NetLoader(midlet.endpointFor(""), 3, (int) this.score);
                    this.netLoader.start();
                }
                if (!this.netLoader.process()) {
                    this.netLoader.release(true);
                    this.netLoader = null;
                    System.gc();
                    this.state = 8;
                    System.out.println("MEnu.....");
                }
                return;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        // State 0 rebuilds the player and Level if resetGame cleared them, resets both with the
        // kill count, and moves to screen 11.
        if (this.state == 0) {
            this.killCount = 0;
            if (this.player == null) {
                this.player = new Player(this);
                this.player.create(this.heroImage);
            }
            if (this.effects == null) {
                this.effects = new Level(this);
                this.effects.loadImages();
            }
            this.player.reset();
            this.effects.reset();
            this.state = 11;
            return;
        }
        if (this.state == 1) {
            if (this.effects.enemies.size() == 0) {
                // A wave is judged only after every queued animation, knife and popup is gone;
                // until then only the player is updated.
                if (this.effects.spawnQueue.size() == 0 && this.player.knives.size() == 0 && this.player.popups.size() == 0) {
                    if (this.effects.spawning) {
                        // Ten waves end the game. Otherwise the kill count is compared with
                        // waveGoals[wave - 1], so wave must be at least 1 here.
                        if (this.effects.wave >= 10) {
                            this.state = 4; //Game end
                            System.out.println("Game End");
                        } else if (this.killCount >= Level.waveGoals[this.effects.wave - 1]) {
                            // Meeting the current wave's goal plays the win sound and moves to
                            // state 3; falling short plays the other sound and moves to state 10.
                            this.soundPlayer.playWaveEnd(true);
                            this.state = 3;
                        } else {
                            this.soundPlayer.playWaveEnd(false);
                            this.state = 10;
                        }
                        this.effects.spawning = false;
                        return;
                    }
                    // No wave is spawning yet: start the next one with the kill count reset and 3
                    // bomb charges.
                    this.state = 6;
                    this.effects.spawnWave();
                    this.killCount = 0;
                    this.player.bonusCharges = 3;
                    this.level = (short) (this.effects.wave - 1);
                    return;
                }
                this.player.update();
                return;
            }
            player.update();
            // The bound is re-read on every pass, so removals shrink it. With 5 enemies and speed
            // 3, if the enemy at index 1 finishes, j steps back to 0 and then 1 handles the old
            // index 2. The bound becomes min(4, 3) = 3, so j = 2 then handles the old index 3.
            for (int j = 0; j < Math.min(effects.enemies.size(), effects.speed); j++) {
                Projectile enemy = (Projectile) effects.enemies.elementAt(j);
                enemy.update();
                if (enemy.isFinished()) {
                    // Only active enemies leave a disappear animation; inactive ones are removed
                    // without one.
                    if (enemy.active) {
                        if (canTrigger(enemy)) {
                            addDisappearEffect(enemy.position, enemy);
                        }
                    }
                    effects.enemies.removeElementAt(j);
                    // Returning when the list empties also skips the spawnQueue update for this
                    // frame.
                    if (effects.enemies.size() == 0) {
                        return;
                    }
                    // Steps back so the enemy that slid into slot j is updated this frame.
                    j -= 1;
                }
            }

            if (effects.spawnQueue.size() > 0) {
                for (int l = 0; l < effects.spawnQueue.size(); l++) {
                    Animation ani = (Animation) effects.spawnQueue.elementAt(l);
                    ani.update();
                    if (ani.finished) {
                        // l is not stepped back here, so the animation that slides into slot l is
                        // next advanced on the following update.
                        effects.spawnQueue.removeElementAt(l);
                    }
                }

            }
        }
    }
}
