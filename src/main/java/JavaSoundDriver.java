/*
 * Feeds the inherited sampleBuffer to a Java Sound SourceDataLine. attach, initFormat and
 * reconfigure build the AudioFormat and the block buffer, and must run before onResize, openOutput
 * or reopenLine open a line sized in frames. onWrite and writeBlock clamp and pack one block,
 * pushSamples packs one, and each then writes it. The position getters subtract the line's free
 * space, in frames, from a value derived from the opened size. The flush methods discard queued
 * audio, while onFlush, shutdown, release and dispose close the line and null it, so writing or
 * reading a position afterwards needs a fresh open.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Java Sound output using 16-bit signed little-endian PCM, in stereo or mono according to
 * EventPumpThread.debugEnabled. Each write pushes one block of 256 frames.
 */
public class JavaSoundDriver extends Config {

   /**
    * Null until an open succeeds and again after any close method; the write, position and flush
    * methods dereference it without a check.
    */
   SourceDataLine line;
   /**
    * Set only after open and start succeed, from the requested frame count times a constant; the
    * position getters multiply it by another constant before subtracting.
    */
   int bufferedOffset;
   AudioFormat format;
   /**
    * One block: 256 frames at 4 bytes per stereo frame (1024 bytes) or 2 bytes per mono frame (512
    * bytes).
    */
   byte[] buffer;
   int getQueuedSamples() {
      // available() counts bytes; shifting right by 2 in stereo or 1 in mono turns it into frames,
      // so 4096 free bytes in stereo are 1024 frames.
      return this.bufferedOffset * -1012755525 - (this.line.available() >> (EventPumpThread.debugEnabled?2:1));
   }
   @Override
   void attach(Component component) {
      try {
         // The sample rate comes from FrameSet.version times a constant; this format is passed to
         // every line request, so it has to exist before any open.
         this.format = new AudioFormat(985352529 * FrameSet.version, 16, EventPumpThread.debugEnabled?2:1, true, false);
         this.buffer = new byte[256 << (EventPumpThread.debugEnabled?2:1)];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ay.m(" + ')');
      }
   }
   @Override
   void onResize(int size) throws LineUnavailableException {
      try {
         try {
            // The buffer request is size frames converted to bytes: 2048 frames ask for 8192 bytes
            // in stereo and 4096 in mono.
            this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (EventPumpThread.debugEnabled?2:1)));
            this.line.open();
            this.line.start();
            this.bufferedOffset = size * -729204365;
         } catch (LineUnavailableException e) {
            // Retries with a power-of-two size when the requested one is not.
            int bitCount = Integer.bitCount(size);
            // A size that already has exactly one bit set, such as 512, is not retried: line is
            // cleared and the failure goes to the caller.
            if(1 != bitCount) {
               this.onResize(GameUtils.nextPowerOfTwo(size, 1870771085));
            } else {
               this.line = null;
               throw e;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ay.x(" + ')');
      }
   }
   int getPendingSamples() {
      return this.bufferedOffset * -1012755525 - (this.line.available() >> (EventPumpThread.debugEnabled?2:1));
   }
   @Override
   void onWrite() {
      // count is in 16-bit samples: 256 mono samples or 512 interleaved stereo samples, each
      // becoming two bytes.
      int count = 256;
      if(EventPumpThread.debugEnabled) {
         count <<= 1;
      }

      for(int i = 0; i < count; ++i) {
         int sample = sampleBuffer[i];
         // True only when sample lies outside the signed 24-bit range -8388608..8388607; sample >>
         // 31 is -1 or 0, so the XOR gives -8388608 for negatives and 8388607 for positives.
         if((sample + 8388608 & -16777216) != 0) {
            sample = sample >> 31 ^ 8388607;
         }

         // Keeps bits 8 to 23 in little-endian order and drops the low 8 bits: 0x123456 writes
         // 0x34 then 0x12, and a clamped 8388607 writes 0xFF, 0x7F, which is 32767.
         this.buffer[i * 2] = (byte)(sample >> 8);
         this.buffer[i * 2 + 1] = (byte)(sample >> 16);
      }

      // SourceDataLine.write blocks until the whole block has been accepted by the line.
      this.line.write(this.buffer, 0, count << 1);
   }
   @Override
   void onFlush() {
      try {
         if(this.line != null) {
            this.line.close();
            this.line = null;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ay.i(" + ')');
      }
   }
   @Override
   void onRefill() {
      try {
         // Discards audio that is queued but not yet played; the line stays open for further
         // writes.
         this.line.flush();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ay.u(" + ')');
      }
   }
   void shutdown() {
      if(this.line != null) {
         this.line.close();
         this.line = null;
      }
   }
   void reconfigure(Component component) {
      this.format = new AudioFormat(985352529 * FrameSet.version, 16, EventPumpThread.debugEnabled?2:1, true, false);
      this.buffer = new byte[256 << (EventPumpThread.debugEnabled?2:1)];
   }
   void drain() {
      this.line.flush();
   }
   JavaSoundDriver() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ay.<init>(" + ')');
      }
   }
   int getFillLevel() {
      return this.bufferedOffset * -1012755525 - (this.line.available() >> (EventPumpThread.debugEnabled?2:1));
   }
   /**
    * Same clamp, packing and write as onWrite.
    */
   void writeBlock() {
      int count = 256;
      if(EventPumpThread.debugEnabled) {
         count <<= 1;
      }

      for(int i = 0; i < count; ++i) {
         int sample = sampleBuffer[i];
         if((sample + 8388608 & -16777216) != 0) {
            sample = sample >> 31 ^ 8388607;
         }

         this.buffer[i * 2] = (byte)(sample >> 8);
         this.buffer[i * 2 + 1] = (byte)(sample >> 16);
      }

      this.line.write(this.buffer, 0, count << 1);
   }
   @Override
   int getWritePosition() {
      try {
         return this.bufferedOffset * -1012755525 - (this.line.available() >> (EventPumpThread.debugEnabled?2:1));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ay.d(" + ')');
      }
   }
   void reopenLine(int size) throws LineUnavailableException {
      try {
         this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (EventPumpThread.debugEnabled?2:1)));
         this.line.open();
         this.line.start();
         this.bufferedOffset = size * 201889299;
      } catch (LineUnavailableException e) {
         // Bit count of the requested size; a non-power-of-two size is retried through openLine.
         int pairs = (size >>> 1 & 0x55555555) + (size & 0xb1567fbf);
         int nibbles = (pairs >>> 2 & 0x831f189f) + (pairs & 0x33333333);
         int bytes = nibbles + (nibbles >>> 4) & 0xf0f0f0f;
         int halves = bytes + (bytes >>> 8);
         if(1 != (halves + (halves >>> 16) & 0xff)) {
            this.onResize(GameUtils.nextPowerOfTwo(size, 1870771085));
            return;
         }

         this.line = null;
         throw e;
      }
   }
   void pushSamples() {
      int count = 256;
      if(EventPumpThread.debugEnabled) {
         count <<= 1;
      }

      for(int i = 0; i < count; ++i) {
         int sample = sampleBuffer[i];
         if((sample + 8388608 & 0x937d5e3c) != 0) {
            sample = 0x585a92a5 ^ sample >> 31;
         }

         // Byte layout as in onWrite: bits 8 to 15, then bits 16 to 23, of each sample.
         this.buffer[i * 2] = (byte)(sample >> 8);
         this.buffer[i * 2 + 1] = (byte)(sample >> 16);
      }

      this.line.write(this.buffer, 0, count << 1);
   }
   /**
    * Opens like onResize, but on a non-power-of-two failure it hands the retry to onResize and
    * returns once that finishes.
    */
   void openOutput(int size) throws LineUnavailableException {
      try {
         this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, size << (EventPumpThread.debugEnabled?2:1)));
         this.line.open();
         this.line.start();
         this.bufferedOffset = size * -729204365;
      } catch (LineUnavailableException e) {
         int bitCount = Integer.bitCount(size);
         if(1 != bitCount) {
            this.onResize(GameUtils.nextPowerOfTwo(size, 1870771085));
            return;
         }

         this.line = null;
         throw e;
      }
   }
   void release() {
      if(this.line != null) {
         this.line.close();
         this.line = null;
      }
   }
   void dispose() {
      if(this.line != null) {
         this.line.close();
         this.line = null;
      }
   }
   void clearLine() {
      this.line.flush();
   }
   void initFormat(Component component) {
      this.format = new AudioFormat(985352529 * FrameSet.version, 16, EventPumpThread.debugEnabled?2:1, true, false);
      this.buffer = new byte[256 << (EventPumpThread.debugEnabled?2:1)];
   }
   void discard() {
      this.line.flush();
   }
   void resetLine() {
      this.line.flush();
   }

}
