/*
 * Keeps one byte array in a direct ByteBuffer for the Checksum contract. Every store method drops
 * the old buffer, allocates a new direct buffer exactly as long as its input and copies the bytes
 * in. Both readers copy the whole capacity back into a new array, so a read returns what the last
 * store put.
 */
import java.nio.ByteBuffer;

public class ByteBufferStore extends Checksum {

   ByteBuffer buffer;

   ByteBufferStore() {
      try {
      } catch (RuntimeException e) {
	 throw ExceptionWrapper
		  .wrapException(e,
				 new StringBuilder().append("dx.<init>(")
				     .append(')').toString());
      }
   }

   @Override
   byte[] getData(int check) {
      try {
	 // The array is sized from capacity, which equals the last stored length. Before any store the
	 // buffer is null, so this access throws, and the exception is wrapped below.
	 byte[] data = new byte[this.buffer.capacity()];
	 this.buffer.position(0);
	 this.buffer.get(data);
	 return data;
      } catch (RuntimeException e) {
	 throw ExceptionWrapper
		  .wrapException(e,
				 new StringBuilder().append("dx.n(").append(')')
				     .toString());
      }
   }

   @Override
   byte[] getBuffer() {
      byte[] data = new byte[this.buffer.capacity()];
      // Rewinding is needed because put leaves the position at the end, so get would otherwise
      // underflow.
      this.buffer.position(0);
      this.buffer.get(data);
      return data;
   }

   @Override
   void write(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   @Override
   void transform(byte[] data, byte key) {
      try {
	 this.buffer = ByteBuffer.allocateDirect(data.length);
	 this.buffer.position(0);
	 this.buffer.put(data);
      } catch (RuntimeException e) {
	 throw ExceptionWrapper
		  .wrapException(e,
				 new StringBuilder().append("dx.i(").append(')')
				     .toString());
      }
   }

   @Override
   void reset(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   @Override
   void unpack(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   @Override
   void swap(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

}
