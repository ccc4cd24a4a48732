/*
 * Plays a list of Sprite2 frames: update moves to the next frame once its tick counter passes
 * frameDelay, and draw paints the current frame at a point with this animation's flip mode.
 * Without looping, finished becomes true when the index wraps back to frame 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Animation {
        public Point position;
        public boolean finished;
        private Vector frames;
        private byte frameDelay = 10;
        private boolean loop;
        private byte frameIndex;
        private byte tick;
        public int flip;
        public int slot;

        public Animation(byte d) {

            position = new Point();
            finished = false;
            frames = new Vector();
            frameIndex = 0;
            tick = 0;
            this.frameDelay = d;
            this.loop = false;
        }

        public void draw(Graphics g, Point r) {
            try {
                Sprite2 tmp = (Sprite2) frames.elementAt(frameIndex);
                if (tmp == null) {
                    return;
                }
                int flipToSet = tmp.flipMode;
                // The frame's own flip mode is swapped out only for this draw and put back
                // afterwards, so a Sprite2 shared with other code keeps its mode.
                tmp.flipMode = flip;
                tmp.drawAt(g,r) ;
                tmp.flipMode = flipToSet;
            } catch (Exception e2) {
                System.out.println(e2.toString() + "in animate.draw(g)" + frames.size() + ":" + frameIndex);
            }
        }

        public void setLoop(boolean l) {
            this.loop = l;
        }

        public void addFrame(Sprite2 s2) {
            frames.addElement(s2);
        }

        public void setFrame(int i) {
            if (i < frames.size()) {
                frameIndex = (byte) i;
            }
        }

        public void update() {
            // The post-increment test passes on the call where tick was already frameDelay, so
            // with the default 10 each frame lasts 11 updates. At least one frame must be added
            // before update runs, because the modulo by a size of zero throws.
            if (tick++ >= frameDelay) {
                tick = (byte) 0;
                frameIndex++;
                frameIndex %= frames.size();
                if (frameIndex == 0 && !loop) {
                    finished = true;
                }
            }
        }
    }
