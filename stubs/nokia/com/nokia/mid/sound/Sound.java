/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. A phone's speaker is not
 * rebuilt: play prints the length of the tone sequence it was given, and the sound reports
 * SOUND_PLAYING until it is stopped or its time is up (50 ms a byte of the sequence). Only what the
 * game calls.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;
    public static final int FORMAT_TONE = 1;

    private byte[] data;
    private long endTime;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        endTime = 0;
    }

    /**
     * Ignores the gain, unlike Nokia's Sound, which sets the volume.
     */
    public void setGain(int gain) {
    }

    public void play(int loop) {
        System.out.println("Sound.play " + data.length + " bytes, type 1 tone sequence");
        endTime = System.currentTimeMillis() + 50L * data.length * loop;
    }

    public void stop() {
        endTime = 0;
    }

    public int getState() {
        return System.currentTimeMillis() < endTime ? SOUND_PLAYING : SOUND_STOPPED;
    }
}
