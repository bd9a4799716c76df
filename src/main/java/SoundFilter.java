/**
 * Reads a filter with up to four stages per channel on two channels, each stage having start and
 * end frequency and amplitude values, and turns it into polynomial coefficients at an
 * interpolation point progress. A readFilter variant fills the instance arrays from a ByteBuffer.
 * computeCoefficients then interpolates between the start and end values, multiplies one
 * second-order factor per stage into coefficientBuffer, and converts the result to 16.16 fixed
 * point in coefficients. coefficients, coefficientBuffer, gainFactor and globalGain are static, so
 * every instance shares them, and each call overwrites them for that channel.
 */
public class SoundFilter
   {

   /**
    * Gives 32.703197·2^octave·π/11025; for example, octave 0 gives about 0.00932 and each added
    * octave doubles it.
    */
   static float octaveToRadians(float octave)
      {
      return 32.703197F * (float) Math.pow(2.0D, (double) octave) * 3.1415927F / 11025.0F;
      }

   /**
    * Interpolates the raw amplitude linearly from its start [0] to its end [1] value, scales it by
    * 0.0015258789, and returns 1 − 10^(−a/20); for example, raw 13107 gives a ≈ 20 and a result of
    * about 0.9, while raw 0 gives 0.
    */
   float stageGain(int channel, int stage, float progress)
      {
      float amplitude = (float) amplitudes[channel][0][stage]
            + (float) (amplitudes[channel][1][stage] - amplitudes[channel][0][stage]) * progress;
      return 1.0F - (float) Math.pow(10.0D, -(amplitude * 0.0015258789F) / 20.0F);
      }

   /**
    * The raw frequency is interpolated, then scaled by 0.00012207031 into octaves; for example,
    * raw 8192 gives octave 1, about 0.01864.
    */
   float angularFrequency(int channel, int stage, float progress)
      {
      float frequency = (float) frequencies[channel][0][stage]
            + (float) (frequencies[channel][1][stage] - frequencies[channel][0][stage]) * progress;
      return octaveToRadians(frequency * 0.00012207031F);
      }

   /**
    * For channel 0 it first refreshes gainFactor and globalGain from the interpolated levels, even
    * when there are no stages. It then multiplies factors 1 + c·z⁻¹ + g²·z⁻², with c = −2g·cos ω,
    * storing the coefficients without the leading 1. It returns twice the stage count; for
    * example, one stage with g 0.5 and cos ω 0 gives [0, 0.25], which becomes the ints 0 and
    * 16384.
    */
   int computeCoefficients(int channel, float progress)
      {
      if (channel == 0)
         {
         gainFactor = (float) Math.pow(0.1D,
               (levels[0] + (levels[1] - levels[0]) * progress) * 0.0030517578F / 20.0F);
         globalGain = (int) (gainFactor * 65536.0F);
         }

      if (stageCounts[channel] == 0)
         {
         return 0;
         }
      else
         {
         float firstGain = stageGain(channel, 0, progress);
         coefficientBuffer[channel][0] = -2.0F * firstGain * (float) Math.cos(angularFrequency(channel, 0, progress));
         coefficientBuffer[channel][1] = firstGain * firstGain;

         for (int stage = 1; stage < stageCounts[channel]; ++stage)
            {
            float gain = stageGain(channel, stage, progress);
            float cosTerm = -2.0F * gain * (float) Math.cos(angularFrequency(channel, stage, progress));
            float gainSquared = gain * gain;
            // The two new top terms are set first, and the middle terms are then updated from the
            // top down, so each update reads lower terms that still hold the previous product.
            coefficientBuffer[channel][stage * 2 + 1] = coefficientBuffer[channel][stage * 2 - 1] * gainSquared;
            coefficientBuffer[channel][stage * 2] = coefficientBuffer[channel][stage * 2 - 1] * cosTerm
                  + coefficientBuffer[channel][stage * 2 - 2] * gainSquared;

            for (int term = stage * 2 - 1; term >= 2; --term)
               {
               coefficientBuffer[channel][term] += coefficientBuffer[channel][term - 1] * cosTerm
                     + coefficientBuffer[channel][term - 2] * gainSquared;
               }

            // Terms 1 and 0 also take in the implicit leading 1 of the previous product.
            coefficientBuffer[channel][1] += coefficientBuffer[channel][0] * cosTerm + gainSquared;
            coefficientBuffer[channel][0] += cosTerm;
            }

         int index;
         // Only channel 0 is scaled by the overall level gain.
         if (channel == 0)
            {
            for (index = 0; index < stageCounts[0] * 2; ++index)
               {
               coefficientBuffer[0][index] *= gainFactor;
               }
            }

         for (index = 0; index < stageCounts[channel] * 2; ++index)
            {
            // Converts to 16.16 fixed point, with the cast truncating toward zero.
            coefficients[channel][index] = (int) (coefficientBuffer[channel][index] * 65536.0F);
            }

         return stageCounts[channel] * 2;
         }
      }

   final void readFilter(ByteBuffer buffer, EnvelopeSynth envelope)
      {
      // The high nibble of the first byte is channel 0's stage count and the low nibble is channel
      // 1's; for example, 0x21 gives 2 and 1. A zero byte zeroes both levels and reads nothing
      // more.
      int packedCounts = buffer.getUnsignedByte(-1887157526);
      stageCounts[0] = packedCounts >> 4;
      stageCounts[1] = packedCounts & 0xf;
      if (0 != packedCounts)
         {
         levels[0] = buffer.getUnsignedShortChecked(1675466938);
         levels[1] = buffer.getUnsignedShortChecked(709048805);
         int interpolationMask = buffer.getUnsignedByte(111981048);

         int channel;
         int stage;
         for (channel = 0; channel < 2; ++channel)
            {
            for (stage = 0; stage < stageCounts[channel]; ++stage)
               {
               frequencies[channel][0][stage] = buffer.getUnsignedShortChecked(-207748271);
               amplitudes[channel][0][stage] = buffer.getUnsignedShortChecked(1977929058);
               }
            }

         for (channel = 0; channel < 2; ++channel)
            {
            for (stage = 0; stage < stageCounts[channel]; ++stage)
               {
               // Multiplication binds tighter than shift, so this tests bit channel*4 + stage; for
               // example, channel 1, stage 2 tests bit 6. A clear bit copies the start values into
               // the end values.
               if ((interpolationMask & 1 << channel * 4 << stage) != 0)
                  {
                  frequencies[channel][1][stage] = buffer.getUnsignedShortChecked(-229178087);
                  amplitudes[channel][1][stage] = buffer.getUnsignedShortChecked(-378199683);
                  }
               else
                  {
                  frequencies[channel][1][stage] = frequencies[channel][0][stage];
                  amplitudes[channel][1][stage] = amplitudes[channel][0][stage];
                  }
               }
            }

         // Envelope points follow only when some value changes over time.
         if (interpolationMask != 0 || levels[1] != levels[0])
            {
            envelope.readPoints(buffer);
            }
         }
      else
         {
         levels[1] = 0;
         levels[0] = 0;
         }
      }

   /**
    * Same byte layout and rules as readFilter.
    */
   final void readFilterAlt(ByteBuffer buffer, EnvelopeSynth envelope)
      {
      int packedCounts = buffer.getUnsignedByte(-1771751401);
      stageCounts[0] = packedCounts >> 4;
      stageCounts[1] = packedCounts & 0xf;
      if (0 != packedCounts)
         {
         levels[0] = buffer.getUnsignedShortChecked(-3575288);
         levels[1] = buffer.getUnsignedShortChecked(-960023940);
         int interpolationMask = buffer.getUnsignedByte(1182595158);

         int channel;
         int stage;
         for (channel = 0; channel < 2; ++channel)
            {
            for (stage = 0; stage < stageCounts[channel]; ++stage)
               {
               frequencies[channel][0][stage] = buffer.getUnsignedShortChecked(-1709535915);
               amplitudes[channel][0][stage] = buffer.getUnsignedShortChecked(84481254);
               }
            }

         for (channel = 0; channel < 2; ++channel)
            {
            for (stage = 0; stage < stageCounts[channel]; ++stage)
               {
               if ((interpolationMask & 1 << channel * 4 << stage) != 0)
                  {
                  frequencies[channel][1][stage] = buffer.getUnsignedShortChecked(886564515);
                  amplitudes[channel][1][stage] = buffer.getUnsignedShortChecked(-445032101);
                  }
               else
                  {
                  frequencies[channel][1][stage] = frequencies[channel][0][stage];
                  amplitudes[channel][1][stage] = amplitudes[channel][0][stage];
                  }
               }
            }

         if (interpolationMask != 0 || levels[1] != levels[0])
            {
            envelope.readPoints(buffer);
            }
         }
      else
         {
         levels[1] = 0;
         levels[0] = 0;
         }
      }

   SoundFilter()
      {
      // Sized for two channels, start and end values, and four stages each.
      stageCounts = new int[2];
      frequencies = new int[2][2][4];
      amplitudes = new int[2][2][4];
      levels = new int[2];
      }

   int[] stageCounts;
   int[][][] frequencies;
   int[][][] amplitudes;
   int[] levels;
   static int[][] coefficients = new int[2][8];
   static float gainFactor;
   static int globalGain;
   static float[][] coefficientBuffer = new float[2][8];
   static final int MAX_STAGES = 4;
   static final float DEPTH_SCALE = 100.0F;
   static final float QUALITY_SCALE = 8.0F;
   static final float BASE_FREQ = 32.703197F;

   /**
    * Same computation as angularFrequency.
    */
   float frequencyAt(int channel, int stage, float progress)
      {
      float frequency = (float) frequencies[channel][0][stage]
            + (float) (frequencies[channel][1][stage] - frequencies[channel][0][stage]) * progress;
      return octaveToRadians(frequency * 0.00012207031F);
      }

   static float octaveToOmega(float octave)
      {
      return octaveToRadians(octave);
      }

   float stageGainFromTable(int channel, int stage, float progress)
      {
      return stageGain(channel, stage, progress);
      }

   float stageGainScaled(int channel, int stage, float progress)
      {
      return stageGain(channel, stage, progress);
      }

   float frequencyAtScaled(int channel, int stage, float progress)
      {
      return frequencyAt(channel, stage, progress);
      }

   float stageGainLegacy(int channel, int stage, float progress)
      {
      return stageGain(channel, stage, progress);
      }

   float frequencyAtBase(int channel, int stage, float progress)
      {
      return frequencyAt(channel, stage, progress);
      }

   /**
    * Same byte layout and rules as readFilter.
    */
   final void readFilterLegacy(ByteBuffer buffer, EnvelopeSynth envelope)
      {
      int packedCounts = buffer.getUnsignedByte(-166825538);
      stageCounts[0] = packedCounts >> 4;
      stageCounts[1] = packedCounts & 0xf;
      if (0 != packedCounts)
         {
         levels[0] = buffer.getUnsignedShortChecked(508023046);
         levels[1] = buffer.getUnsignedShortChecked(-283327413);
         int interpolationMask = buffer.getUnsignedByte(1414406470);

         int channel;
         int stage;
         for (channel = 0; channel < 2; ++channel)
            {
            for (stage = 0; stage < stageCounts[channel]; ++stage)
               {
               frequencies[channel][0][stage] = buffer.getUnsignedShortChecked(547957979);
               amplitudes[channel][0][stage] = buffer.getUnsignedShortChecked(1481576634);
               }
            }

         for (channel = 0; channel < 2; ++channel)
            {
            for (stage = 0; stage < stageCounts[channel]; ++stage)
               {
               if ((interpolationMask & 1 << channel * 4 << stage) != 0)
                  {
                  frequencies[channel][1][stage] = buffer.getUnsignedShortChecked(-1838690402);
                  amplitudes[channel][1][stage] = buffer.getUnsignedShortChecked(-430988147);
                  }
               else
                  {
                  frequencies[channel][1][stage] = frequencies[channel][0][stage];
                  amplitudes[channel][1][stage] = amplitudes[channel][0][stage];
                  }
               }
            }

         if (interpolationMask != 0 || levels[1] != levels[0])
            {
            envelope.readPoints(buffer);
            }
         }
      else
         {
         levels[1] = 0;
         levels[0] = 0;
         }
      }

   int computeCoefficientsCached(int channel, float progress)
      {
      return computeCoefficients(channel, progress);
      }
   }
