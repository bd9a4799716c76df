/**
 * Holds fixed integer codes as static constants plus a set of plain int instance fields that start
 * at zero; the constructor does nothing beyond wrapping any runtime exception with a fixed label.
 */
final public class ConfigConstants {

   public static final int MAX_CODE = 249;
   public static final int BASE_CODE = 202;
   public static final int TYPE_CODE = 46;
   static final int ENTRY_CODE = 88;
   static final int DEFAULT_CODE = 55;
   static final int CHECK_CODE = 103;
   int alpha;

   ConfigConstants() {
      try {
      } catch (RuntimeException e) {
	 throw ExceptionWrapper
		  .wrapException(e,
				 new StringBuilder().append("dw.<init>(")
				     .append(')').toString());
      }
   }
   int beta;
   int gamma;
   int delta;
   int epsilon;
   int zeta;
   int eta;
   int theta;
   int iota;
   int kappa;
   int lambda;
   int mu;
   int nu;
   int xi;
   int omicron;
   int pi;
   int rho;
   int sigma;
}
