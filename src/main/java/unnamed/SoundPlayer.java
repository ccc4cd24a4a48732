/*
 * Plays tone sequences from embedded byte arrays with the Nokia Sound API, only while
 * game.settings[0] is 1. A single Sound object is reused. A request starts at once when nothing is
 * playing, and it interrupts the current sound only when its priority is strictly higher.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

public class SoundPlayer
{
  public GameScreen game;
  private Sound player = null;
  /**
   * Priority of the sound last started; it stays as it was after that sound ends, because the
   * playing-state check in play decides first.
   */
  private volatile int currentPriority = 0;
  private static final byte[] explodeData =
  {
     (byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)0, (byte)33, (byte)30,
     (byte)-126, (byte)-83, (byte)33, (byte)2, (byte)-83, (byte)33, (byte)2, (byte)20,
     (byte)49, (byte)18, (byte)16, (byte)33, (byte)67, (byte)17, (byte)33, (byte)3,
     (byte)12, (byte)35, (byte)2, (byte)12, (byte)34, (byte)-48, (byte)0
  };
  private static final byte[] winData =
  {
     (byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)0, (byte)21, (byte)32,
     (byte)-125, (byte)16, (byte)53, (byte)4, (byte)-111, (byte)-119, (byte)10, (byte)17,
     (byte)-119, (byte)10, (byte)17, (byte)-128, (byte)0
  };

  private static final byte[] bgmData =
  {
     (byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)0, (byte)17, (byte)28,
     (byte)-126, (byte)52, (byte)37, (byte)66, (byte)116, (byte)41, (byte)66, (byte)-76,
     (byte)45, (byte)64, (byte)0
  };
  private static final byte[] loseData =
  {
     (byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)0, (byte)15, (byte)32,
     (byte)70, (byte)5, (byte)32, (byte)94, (byte)8, (byte)57, (byte)2, (byte)-16,
     (byte)0
  };
  private static final byte[] powerupData =
  {
     (byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)0, (byte)7, (byte)34,
     (byte)-125, (byte)16, (byte)0
  };
  private static final byte[] hitData =
  {
     (byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)0, (byte)7, (byte)32,
     (byte)-125, (byte)8, (byte)0
  };

  public SoundPlayer(GameScreen game) {
    this.game = game;
  }

  public void playHit() {
    // Priority 3, below the wave-end sounds' 4, so it cannot cut one of them off.
    play(3, hitData);
  }

  public void playWaveEnd(boolean won) {
    if(won)
    play(4, winData);
    else
    play(4, loseData);
  }

  public void play(int aPriority, byte[] aSongData) {
    System.out.println("Play Sound "+game.settings[0]);
    if (game.settings[0] == 1) {
      try {
        // With nothing playing, any priority starts, and a new Sound object replaces the old one.
        if (player == null || player.getState() != Sound.SOUND_PLAYING) {
          player = new Sound(aSongData, Sound.FORMAT_TONE);
          // 255 is the top of the API's gain range.
          player.setGain(255);
          // The argument 1 plays the sequence once.
          player.play(1);
          currentPriority = aPriority;
        }
        else if (aPriority > currentPriority) {
          player.stop();
          player.init(aSongData, Sound.FORMAT_TONE);
          player.setGain(255);
          player.play(1);
          currentPriority = aPriority;
        }
      }
      catch (Exception e) {
        // Resetting lets the next request interrupt whatever may still be playing.
        currentPriority = 0;
      }
    }
  }
}
