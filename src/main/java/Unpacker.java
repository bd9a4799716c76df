/*
 * Inflates gzip-wrapped data into a caller-supplied array. It uses an Inflater created on first
 * use and reset after each attempt, success or failure, so one Unpacker can be reused.
 * decompressGzip checks the two magic bytes at the index derived from src.position, skips the
 * 10-byte fixed header and leaves out the 8-byte trailer, then inflates into dst. Both
 * constructors route to init, whose body is empty.
 */
import java.util.zip.Inflater;

public class Unpacker {
   static StateSnapshot[] sharedArchives;
   Inflater inflater;
   static final int BUFFER_SIZE = 6;

   public void decompressGzip(ByteBuffer src, byte[] dst, byte flag) {
      try {
         // Expects the gzip magic bytes 0x1f 0x8b
         if (src.data[src.position * -1721627141] == 31) {
            // flag must be negative, or the call throws before any inflating.
            if (flag >= 0) {
               throw new IllegalStateException();
            }

            if (-117 == src.data[-1721627141 * src.position + 1]) {
               if (this.inflater == null) {
                  if (flag >= 0) {
                     throw new IllegalStateException();
                  }

                  // nowrap is true because the gzip header and trailer are skipped by index here
                  // rather than parsed by the Inflater.
                  this.inflater = new Inflater(true);
               }

               try {
                  this.inflater.setInput(src.data, -1721627141 * src.position + 10, src.data.length - (-1721627141 * src.position + 10 + 8));
                  // Fills at most dst.length bytes; if the stream yields fewer, the rest of dst
                  // keeps its prior contents.
                  this.inflater.inflate(dst);
               } catch (Exception ex) {
                  this.inflater.reset();
                  throw new RuntimeException("");
               }

               this.inflater.reset();
               return;
            }
         }

         throw new RuntimeException("");
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dq.m(" + ')');
      }
   }

   Unpacker(int cacheFormat, int maxCompressedSize, int maxDecompressedSize) {
      this.init(cacheFormat, maxCompressedSize, maxDecompressedSize);
   }

   public Unpacker() {
      this.initDefaults();
   }

   private void init(int cacheFormat, int maxCompressedSize, int maxDecompressedSize) {
      try {
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dq.<init>(" + ')');
      }
   }

   private void initDefaults() {
      try {
         this.init(-1, 1000000, 1000000);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "dq.<init>(" + ')');
      }
   }
}
