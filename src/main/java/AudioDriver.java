/*
 * Declares an audio output contract with per-channel pan, gain, rate, delay, parameters and start,
 * stop, pause and resume. It has four ways to attach output to an AWT Component, one of them
 * taking a latency argument, and methods that read, mix into or write int sample arrays. No
 * implementation appears here, so implementers set the call order.
 */
import java.awt.Component;

public abstract interface AudioDriver {

   /**
    * Fixed at two for every implementer; the channel arguments below carry no range of their own.
    */
   public static final int CHANNEL_COUNT = 2;


   public abstract void setVolume(int volume);
   public abstract void setPan(int channel, int value);
   public abstract void setGain(int channel, int value);
   public abstract void attachPrimary(Component component, int value, boolean flag) throws Exception;
   public abstract void attachSecondary(Component component, int value, boolean flag) throws Exception;
   public abstract void attachTertiary(Component component, int value, boolean flag) throws Exception;
   public abstract void setRate(int channel, int value) throws Exception;
   public abstract void setDelay(int channel, int value) throws Exception;
   public abstract void readMixed(int count, int[] samples);
   public abstract void mixInto(int count, int[] samples);
   public abstract void start(int channel);
   public abstract void stop(int channel);
   public abstract void pause(int channel);
   public abstract void resume(int channel);
   public abstract int getLevel(int channel, int value);
   public abstract void attachWithLatency(Component component, int value, boolean flag, int latency) throws Exception;
   public abstract void writeMixed(int position, int[] samples, int count);
   public abstract void setParameters(int channel, int first, int second) throws Exception;

}
