/**
 * Produces a piecewise-linear envelope one sample at a time from a list of (time, level) points
 * read from a buffer. A header read stores three mode values and then the points. nextSample walks
 * the points in order, keeping the current level in 15-bit fixed point and stepping it by a
 * per-sample slope until the next point's time. The playback cursor (samplePosition, segmentIndex,
 * level, slope, segmentEnd) is shared by both sample methods. resetState or clearState zeroes it
 * so the same points can be replayed.
 */
public class EnvelopeSynth {

   /**
    * Sample index at which the current segment ends; when samplePosition reaches it, the next call
    * loads the following point.
    */
   int segmentEnd;
   int[] envelopeTimes;
   int[] envelopeLevels;
   int startMode;
   int samplePosition;
   int releaseMode;
   int decayMode;
   int segmentCount;
   int slope;
   int level;
   int segmentIndex;


   final void readHeaderA(ByteBuffer buffer) {
      // Reads a byte and two ints into the mode fields, then the point list; every header reader
      // here delegates to readPoints, not to its lettered variants.
      this.startMode = buffer.getUnsignedByte(83063244);
      this.decayMode = buffer.getInt(-2018356578);
      this.releaseMode = buffer.getInt(-2018356578);
      this.readPoints(buffer);
   }

   final void readHeaderB(ByteBuffer buffer) {
      this.startMode = buffer.getUnsignedByte(815699788);
      this.decayMode = buffer.getInt(-2018356578);
      this.releaseMode = buffer.getInt(-2018356578);
      this.readPoints(buffer);
   }

   final int nextSample(int duration) {
      if(this.samplePosition >= this.segmentEnd) {
         // Jumps straight to the level of the point just passed, so rounding in the slope never
         // builds up across segments; at least one point must exist or this index fails.
         this.level = this.envelopeLevels[this.segmentIndex++] << 15;
         // Past the final point the index is pinned to the last one, so from then on each call
         // resets level to the last level and returns it, holding the output steady.
         if(this.segmentIndex >= this.segmentCount) {
            this.segmentIndex = this.segmentCount - 1;
         }

         // segment times are fractions of the duration in 1/65536 units
         this.segmentEnd = (int)((double)this.envelopeTimes[this.segmentIndex] / 65536.0 * (double)duration);
         // When the computed end is not ahead of the cursor, slope keeps its previous value
         // instead of dividing by zero.
         if(this.segmentEnd > this.samplePosition) {
            this.slope = ((this.envelopeLevels[this.segmentIndex] << 15) - this.level) / (this.segmentEnd - this.samplePosition);
         }
      }

      this.level += this.slope;
      ++this.samplePosition;
      // Returns the level from before this call's step. Example with the default points and
      // duration 100: the first call sets level 0, segmentEnd 99 and slope 2147450880 / 99, and
      // returns 0; from sample 99 on it returns 65535.
      return this.level - this.slope >> 15;
   }

   /**
    * Rewinds playback but keeps the points; the next sample call starts again from the first point
    * at position 0.
    */
   final void resetState() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.level = 0;
      this.samplePosition = 0;
   }

   final void readPoints(ByteBuffer buffer) {
      // The count comes first, then each point reads a time followed by a level into parallel
      // arrays of that length.
      this.segmentCount = buffer.getUnsignedByte(1490888543);
      this.envelopeTimes = new int[this.segmentCount];
      this.envelopeLevels = new int[this.segmentCount];

      for(int index = 0; index < this.segmentCount; ++index) {
         this.envelopeTimes[index] = buffer.getUnsignedShortChecked(1233421538);
         this.envelopeLevels[index] = buffer.getUnsignedShortChecked(1522938221);
      }

   }

   /**
    * Same stepping as nextSample on the same shared cursor, so calls to the two methods advance a
    * single envelope together.
    */
   final int nextSampleAlt(int duration) {
      if(this.samplePosition >= this.segmentEnd) {
         this.level = this.envelopeLevels[this.segmentIndex++] << 15;
         if(this.segmentIndex >= this.segmentCount) {
            this.segmentIndex = this.segmentCount - 1;
         }

         this.segmentEnd = (int)((double)this.envelopeTimes[this.segmentIndex] / 65536.0 * (double)duration);
         if(this.segmentEnd > this.samplePosition) {
            this.slope = ((this.envelopeLevels[this.segmentIndex] << 15) - this.level) / (this.segmentEnd - this.samplePosition);
         }
      }

      this.level += this.slope;
      ++this.samplePosition;
      return this.level - this.slope >> 15;
   }

   final void readHeaderC(ByteBuffer buffer) {
      this.startMode = buffer.getUnsignedByte(-1549601788);
      this.decayMode = buffer.getInt(-2018356578);
      this.releaseMode = buffer.getInt(-2018356578);
      this.readPoints(buffer);
   }

   final void clearState() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.level = 0;
      this.samplePosition = 0;
   }

   final void readPointsB(ByteBuffer buffer) {
      this.segmentCount = buffer.getUnsignedByte(-733739234);
      this.envelopeTimes = new int[this.segmentCount];
      this.envelopeLevels = new int[this.segmentCount];

      for(int index = 0; index < this.segmentCount; ++index) {
         this.envelopeTimes[index] = buffer.getUnsignedShortChecked(1737872266);
         this.envelopeLevels[index] = buffer.getUnsignedShortChecked(-211792494);
      }

   }

   EnvelopeSynth() {
      // Default envelope is one ramp from level 0 at time 0 to 65535 at the full duration; 65535
      // << 15 is 2147450880, which still fits in an int.
      this.segmentCount = 2;
      this.envelopeTimes = new int[2];
      this.envelopeLevels = new int[2];
      this.envelopeTimes[0] = 0;
      this.envelopeTimes[1] = '\uffff';
      this.envelopeLevels[0] = 0;
      this.envelopeLevels[1] = '\uffff';
   }

   final void readPointsC(ByteBuffer buffer) {
      this.segmentCount = buffer.getUnsignedByte(1344767328);
      this.envelopeTimes = new int[this.segmentCount];
      this.envelopeLevels = new int[this.segmentCount];

      for(int index = 0; index < this.segmentCount; ++index) {
         this.envelopeTimes[index] = buffer.getUnsignedShortChecked(1848784845);
         this.envelopeLevels[index] = buffer.getUnsignedShortChecked(1180650526);
      }

   }

   final void readHeaderD(ByteBuffer buffer) {
      this.startMode = buffer.getUnsignedByte(173947141);
      this.decayMode = buffer.getInt(-2018356578);
      this.releaseMode = buffer.getInt(-2018356578);
      this.readPoints(buffer);
   }

   final void readPointsD(ByteBuffer buffer) {
      this.segmentCount = buffer.getUnsignedByte(-1926825416);
      this.envelopeTimes = new int[this.segmentCount];
      this.envelopeLevels = new int[this.segmentCount];

      for(int index = 0; index < this.segmentCount; ++index) {
         this.envelopeTimes[index] = buffer.getUnsignedShortChecked(1177470189);
         this.envelopeLevels[index] = buffer.getUnsignedShortChecked(-1915855003);
      }

   }
}
