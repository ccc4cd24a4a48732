/*
 * Shows a three-image splash sequence on a full-screen canvas, then hands the display to the game.
 * The thread started by startThread repaints on each pass and steps fade, while paint chooses the
 * image from stage. In each stage, fade counts down from 255 by 18 until it drops below -holdTime,
 * then counts up from 0 by 18 until it reaches 200, and then stage advances. When the blank stage
 * 3 ends, run shows the static gameScreen, stops its loop, drops the images and calls startGame.
 */
package unnamed;

import Tcommon.TanYYMIDlet;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

   /**
    * run keeps looping only while this field still refers to the running thread. volatile makes a
    * cleared value visible to that thread.
    */
   public volatile Thread thread;

   public static GameScreen gameScreen;

   public static TanYYMIDlet midlet;

   private Image asionImage;

   private Image splashImage;

   private Image logoImage;

   private short fadeStep;

   private int fade;

   /**
    * Selects what paint draws: 0 is splashImage, 1 is asionImage, 2 is logoImage on white.
    */
   private short stage;

   public long startTime;

   /**
    * How far below zero fade must fall before it starts counting up. It is 1200 for the first two
    * stages and 400 from stage 2 on.
    */
   private int holdTime;

   public GameCanvas(TanYYMIDlet midlet, GameScreen gameScreen) {
      thread = null;
      holdTime = 1200;
      stage = 0;

      GameCanvas.midlet = midlet;
      GameCanvas.gameScreen = gameScreen;
      fade = 255;
      fadeStep = -18;
      try {
         // The images load here, so they exist before any thread can be started to paint them.
         loadImages();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void loadImages() {
      try {
         asionImage = Image.createImage("/GamePic/asion.png");
         splashImage = Image.createImage("/GamePic/splash.png");
         logoImage = Image.createImage("/GamePic/logo3.png");
      } catch (IOException exception) {
         // Images created before the failing one stay set; the rest stay null.
         System.out.println(exception.toString() + "in create of maindisplay");
      }
   }

   /**
    * Drops the image references and asks for a collection once the splash is over.
    */
   public void releaseImages() {
      asionImage = null;
      splashImage = null;
      logoImage = null;
      System.gc();
   }

   public void paint(Graphics g) {
      // Stage 3 draws nothing.
      if (stage == 0)
         g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (stage == 1)
         g.drawImage(asionImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (stage == 2) {
         g.setColor(255, 255, 255);
         // Fills a fixed 176 by 208 area with white, independent of getWidth and getHeight.
         g.fillRect(0, 0, 176, 208);
         g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
   }

   public void run() {
      Thread thisThread = Thread.currentThread();
      try {
         while (thread == thisThread) {
            long curTime = System.currentTimeMillis();
            // serviceRepaints blocks until paint has run, so each pass shows the stage as it was
            // before this pass updates fade.
            repaint(0, 0, getWidth(), getHeight());
            serviceRepaints();
            fade += fadeStep;
            // With holdTime 1200, fade falls from 255 to -1203 in 81 passes, then climbs from 0 to
            // 216 in 12 more, so stages 0 and 1 last 93 passes each. With 400, stages 2 and 3 last
            // 37 + 12 = 49 passes.
            if (fade < -holdTime) {
               fadeStep = 18;
               fade = 0;
            }
            // stage advances only on the upward count, so the downward count sets how long a stage
            // is held.
            if (fade >= 200 && fadeStep > 0)
               if (stage < 3) {
                  stage++;
                  if (stage == 2)
                     holdTime = 400;
                  fade = 255;
                  fadeStep = -18;
               } else {
                  Display.getDisplay(midlet).setCurrent(gameScreen);
                  // Clearing thread makes the while test fail after this pass, so this branch runs
                  // once.
                  stopThread();
                  releaseImages();
                  gameScreen.startGame();
               }
            // A pass that took under 1 ms waits 1 ms on this object's monitor and skips the yield.
            // Longer passes only yield.
            if (System.currentTimeMillis() - curTime < 1L)
               synchronized (this) {
                  wait(1L);
                  continue;
               }
            Thread.yield();
         }

         return;
      } catch (InterruptedException ex) {
      }
   }

   /**
    * Calling this again replaces thread, so any earlier loop sees a different thread and stops.
    */
   public synchronized void startThread() {
      startTime = System.currentTimeMillis();
      thread = new Thread(this);
      thread.start();
   }

   public synchronized void stopThread() {
      thread = null;
   }

}
