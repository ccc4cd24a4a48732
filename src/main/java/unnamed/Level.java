/*
 * Generates and tracks enemy waves. spawnWave advances the wave counter, sets the context state to
 * 4 once ten waves are done, and otherwise builds waveSizes[wave-1] Projectiles. Each kind comes
 * from pickType under per-wave caps, and each enemy gets a speed, a direction and an image before
 * going into enemies. typeCounts is shared by spawnWave and pickType and zeroed at the start of
 * each wave. loadImages has to run before spawnWave because enemy images come from its arrays.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Level {

  /**
   * One row per wave and one column per kind, giving the most enemies of that kind in the wave.
   * Each row sums exactly to the matching waveSizes entry, for example 20+20+8+2 = 50 for wave 4,
   * so a wave fills every slot and pickType can always find a kind under its cap.
   */
  public static final short[][] waveWeights = {
    { 20,  0,  0,  0 },
    { 20, 10,  0,  0 },
    { 20, 15, 10,  0 },
    { 20, 20,  8,  2 },
    { 20, 25, 10,  5 },
    { 25, 30, 15, 10 },
    { 30, 30, 30, 10 },
    { 15, 40, 50, 15 },
    { 30, 30, 70, 20 },
    { 40, 40, 90, 30 }
  };
  private static final short[] waveSizes = { 20, 30, 45, 50, 60, 80, 100, 120, 150, 200 };
  /**
   * Indexed by kind; spawnWave maps kind 4 to the same entry as kind 2.
   */
  private static final byte[] typeSpeeds = { 1, 2, 1, 2 };
  /**
   * Kills needed to pass each wave, in the same order as waveSizes.
   */
  public static final short[] waveGoals = { 15, 20, 35, 35, 45, 55, 70, 80, 90, 140 };

  public boolean spawning;
  public short wave;
  public short speed;
  public GameCanvas2 context;
  public Vector spawnQueue, enemies;

  public short[] typeCounts;
  public Image[] flyFrames = new Image[4],
                 specialFrames = new Image[2],
                 hitFrames = new Image[4];

  private Random random = new Random();

  public Level(GameCanvas2 aContext) {
    spawning = false;
    enemies = new Vector();
    spawnQueue = new Vector();
    typeCounts = new short[] { 0, 0, 0, 0 };
    context = aContext;
    wave = 0;
  }

  public void loadImages() {
    try {
      // Files 1 to 3 fill slots 0 to 2, so the fourth slot of each array stays null.
      for (byte i = 1; i <= 3; i++) {
        flyFrames[i-1] = Image.createImage("/GamePic/fly"+i+"f.png" );
		hitFrames[i-1]=Image.createImage("/GamePic/hitted"+i+".png");
      }
      specialFrames[0] = Image.createImage("/GamePic/sexyflyf.png");
      specialFrames[1]=null;
    }
    catch (Exception e) {
      System.out.println(e.toString() + " in Stage create()");
    }
  }

  public void spawnWave() {
    Projectile[] newSpawns;
    System.gc();
    wave++;
    // all waves cleared
    if (wave > 10) {
      context.state = 4;
      return;
    }
    // wave now runs 1 to 10, so it is used minus one as the table index.
    short enemyCount = waveSizes[wave - 1];
    // Waves 1 to 3 use speed 2 and later waves use 3.
    if (wave < 4)
      speed = 2;
    else if (wave >= 4)
      speed = 3;

    spawning = true;
    enemies.removeAllElements();
    context.player.knives.removeAllElements();
    newSpawns = new Projectile[enemyCount];
    for (short i = 0; i < typeCounts.length; i++)
      typeCounts[i] = 0;
    for (short i = 0; i < enemyCount; i++) {
      newSpawns[i] = new Projectile(context);
      newSpawns[i].kind = pickType((short)4, (short)(wave - 1));
      newSpawns[i].active = false;
      if (newSpawns[i].kind == 0)
        newSpawns[i].speed = typeSpeeds[0];
      else if (newSpawns[i].kind == 1)
        newSpawns[i].speed = typeSpeeds[1];
      else if (newSpawns[i].kind == 2 || newSpawns[i].kind == 4)
        newSpawns[i].speed = typeSpeeds[2];
      else if (newSpawns[i].kind == 3)
        newSpawns[i].speed = typeSpeeds[3];

      // Kind 3 takes a 23x27 region of the special image and is marked active, so it skips the
      // plain-image branch below; only its direction is random.
      if (newSpawns[i].kind == 3) {
        if (Math.abs(random.nextInt()%2) == 0) {
            newSpawns[i].setFrame(specialFrames[0],0,0,23,27);
            newSpawns[i].reverse = false;
            newSpawns[i].active = true;
            newSpawns[i].stopAtEdge = true;
          }
          else {
            newSpawns[i].setFrame(specialFrames[0],0,0,23,27);
            newSpawns[i].reverse = true;
            newSpawns[i].active = true;
            newSpawns[i].stopAtEdge = true;
          }
      }

      if (!newSpawns[i].active) {
        if (Math.abs(random.nextInt()%2) == 0) {
          newSpawns[i].reverse = false;
          // Only kinds 0 to 2 reach here, matching the three images loadImages fills.
          newSpawns[i].setImage(flyFrames[newSpawns[i].kind]);
        }
        else {
          newSpawns[i].reverse = true;
          newSpawns[i].setImage(flyFrames[newSpawns[i].kind]);
        }
      }
      newSpawns[i].randomizeStart();

      enemies.addElement(newSpawns[i]);
    }
    System.gc();
  }

  public byte pickType(short enemyTypeCount, short weightSetIndex) {
    byte typeIndex;
    do {
      // The remainder magnitude is below enemyTypeCount, so the index is 0 to 3. A kind already at
      // its cap is redrawn; in wave 1 only kind 0 has room (cap 20), so draws repeat until they
      // land on 0.
      typeIndex = (byte)Math.abs(random.nextInt()%enemyTypeCount);
    } while (typeCounts[typeIndex] >= waveWeights[weightSetIndex][typeIndex]);
    typeCounts[typeIndex]++;
    return typeIndex;
  }

  public void reset() {
    enemies.removeAllElements();
    spawnQueue.removeAllElements();
    wave = 0;
    spawning = false;
    System.gc();
  }
}
