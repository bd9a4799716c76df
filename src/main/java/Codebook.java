/**
 * A codebook holds the information needed to decode a stream
 * with Huffman and VQ
 */
public class Codebook
{
	/** The dimensions of the codebook entries, a.k.a. the VQ principal dimension */
	int     dimensions;
	/** The number of entries in the codebook */
	int     entryCount;
	/** Huffman bit lengths of entries */
	int[] codeLengths;
	/**
	 * A binary tree for faster computation
	 */
	int[]           tree;
	/**
	 * Vector quantization value table
	 */
	int[]           valueTable;
	/**
	 * Vector quantization vectors
	 */
	float[][]vectors;

	/**
	 * Create a codebook
	 */
	Codebook()
	{
		// Identification pattern
		BitReader.readBits(24);
		// Fields are read in stream order: 24-bit pattern, 16-bit dimensions, 24-bit entry count.
		dimensions = BitReader.readBits(16);
		entryCount = BitReader.readBits(24);
		codeLengths = new int[entryCount];
		// make a boolean to test whether each length of the codeword is specified sequentially
		boolean ordered = (BitReader.readBit() != 0);
		if (ordered)
		{
			// In ordered mode lengths only grow; each run count uses enough bits for the entries
			// still left.
			int cl = BitReader.readBits(5) + 1;
			for (int i = 0; i < entryCount; ) // cl = current length
			{
				// For example, with 5 entries left the run count is read with ilog(5) bits.
				int    num = BitReader.readBits(ExceptionWrapper.floorLog2(entryCount - i, -159697410));
				for (int j = 0; j < num; j++)
				{
					// A run count larger than the entries left would write past codeLengths.
					codeLengths[i++] = cl;
				}
				cl++;
			}
		}
		else
		{
			boolean sparse = (BitReader.readBit() != 0);
			for (int i = 0; i < entryCount; i++)
			{
				// In sparse mode a cleared flag marks an unused entry with length zero, which
				// buildTree skips.
				if (sparse && BitReader.readBit() == 0)
				{
					codeLengths[i] = 0;
				}
				else
				{
					codeLengths[i] = BitReader.readBits(5) + 1;
				}
			}
		}
		// The tree must exist before any entry is read, and only depends on the code lengths.
		buildTree();
		int lookupType = BitReader.readBits(4);
		// lookup type
		if (lookupType > 0)

		{   // vector quantization lookup table
			float minimumValue = BitReader.float32Unpack(BitReader.readBits(32));
			float deltaValue   = BitReader.float32Unpack(BitReader.readBits(32));
			// bits per value in the value table
			int valueBits = BitReader.readBits(4) + 1;
			// when set, each vector component adds onto the previous one
			boolean sequence_p = (BitReader.readBit() != 0);
			// lookup type 1 stores an integer root of the entry count, otherwise one value per component
			int lookupValues;
			if (lookupType == 1)
			{
				// For lookup type 1 the value count is the largest integer whose dimensions-th
				// power does not exceed entryCount; for example 10 entries of 2 dimensions give 3
				// values.
				lookupValues = intRootSafe(entryCount, dimensions);
			}
			else
			{
				lookupValues = entryCount * dimensions;
			}
			valueTable = new int[lookupValues];
			for (int i = 0; i < lookupValues; i++)
			{
				valueTable[i] = BitReader.readBits(valueBits);
			}
			vectors = new float[entryCount][dimensions];
			if (lookupType == 1)
			{   // 1 - implicitly mapped vector values
				for (int i = 0; i < entryCount; i++)
				{
					float last = 0;
					int   divisor    = 1;
					for (int j = 0; j < dimensions; j++)
					{
						// Type 1 treats the entry index as digits in base lookupValues; with 3
						// values, entry 7 gives offsets 1 then 2.
						int offset = (i / divisor) % lookupValues;
						// Each component is value times delta plus minimum, plus the previous
						// component when sequence_p is set.
						vectors[i][j] = (valueTable[offset] * deltaValue) + minimumValue + last;
						if (sequence_p)
						{
							last = vectors[i][j];
						}
						divisor *= lookupValues;
					}
				}
			}
			else
			{   // explicitly mapped vector values
				for (int i = 0; i < entryCount; i++)
				{
					float last   = 0;
					// Type 2 stores each entry's components contiguously at i * dimensions.
					int   offset = i * dimensions;
					for (int j = 0; j < dimensions; j++)
					{
						vectors[i][j] = (valueTable[offset] * deltaValue) + minimumValue + last;
						if (sequence_p)
						{
							last = vectors[i][j];
						}
						offset++;
					}
				}
			}
		}
	}

	/**
	 * Generate the Huffman binary tree from the codeword lengths.
	 */
	void buildTree()
	{
		// Codewords are built MSB-first in a 32-bit int, so a length-n codeword sits in the top n
		// bits.
		int[] codewords = new int[entryCount];
		// Last node position for this length
		int[] lengthNodes = new int[33];
		// Generate the table of leftmost codewords
		// each codeword of a given length is derived from the previous codeword of the same
		// length, or the last codeword of the preceding length in the case of the first
		// codeword of the new length.
		for (int i = 0; i < entryCount; i++)
		{
			int length = codeLengths[i];
			if (length != 0)
			{
				// Last codeword with this length
				int  lastCodeword;
				// This is the lowest bit a codeword of this length can use; for length 3 it is bit
				// 29.
				int  codewordMask = 1 << (32 - length);
				int  entry        = lengthNodes[length];
				codewords[i] = entry;
				// If that bit is already set, this length's slot is full, so the next free
				// codeword comes from the shorter length's node.
				if ((entry & codewordMask) != 0)
				{
					lastCodeword = lengthNodes[length - 1];
				}
				else
				{
					lastCodeword = entry | codewordMask;
					// Go down to sync prefixes with the next shorter bit length
					for (int nextShort = length - 1; nextShort >= 1; nextShort--)
					{
						int prevEntry = lengthNodes[nextShort];
						// Shorter lengths sharing this prefix are advanced so no shorter code
						// becomes a prefix of the one just taken.
						if (prevEntry == entry)
						{
							int prevMask = (1 << (32 - nextShort));
							if ((prevEntry & prevMask) != 0)
							{
								lengthNodes[nextShort] = lengthNodes[nextShort - 1];
								break;
							}
							else
							{
								lengthNodes[nextShort] = prevEntry | prevMask;
							}
						}
						else
						{
							break;
						}
					}
				}
				// And update longer lengths with out position
				lengthNodes[length] = lastCodeword;
				for (int nextLong = length + 1; nextLong <= 32; nextLong++)
				{
					// Longer lengths that were branching from the same point move along with this
					// one.
					if (lengthNodes[nextLong] == entry)
					{
						lengthNodes[nextLong] = lastCodeword;
					}
				}
			}
		}
		// Given that tree[0] is the root,
		// Allocate part of the tree so that we have more free space into which the left
		// branches might be placed.
		tree = new int[8];
		// trueNodes is one past the highest node used; new right children are placed there.
		int trueNodes = 0;
		// Enter the values into the binary tree
		for (int entry = 0; entry < entryCount; entry++)
		{
			int codelength = codeLengths[entry];
			if (codelength != 0)
			{
				int codeword = codewords[entry];
				int node = 0;
				for (int i = 0; i < codelength; i++)
				{
					// Bits are taken from the top of the codeword down, matching how readEntry
					// consumes the stream.
					int bit = Integer.MIN_VALUE >>> i;
					if ((codeword & bit) != 0)
					{
						// A zero slot holds no right-child index yet, so one is assigned; root
						// index 0 is never a valid right child.
						if (tree[node] == 0)
						{
							tree[node] = trueNodes;
						}
						node = tree[node];
					}
					else
					{
						// The left child is always the next array slot.
						node += 1;
					}
					// The array doubles when a node index passes its end, keeping existing nodes
					// in place.
					if (node >= tree.length)
					{
						// we need to expand our nodes
						final int[] expanded = new int[tree.length * 2];
						for (int j = 0; j < tree.length; j++)
						{
							expanded[j] = tree[j];
						}
						tree = expanded;
					}
				}
				// Set the leaf node by bitwise negating the entry value
				tree[node] = ~entry;
				if (node >= trueNodes)
				{
					trueNodes = node + 1;
				}
			}
		}
	}

	/**
	 * Reads the next variable-length encoded entry in the Codebook
	 *
	 * @return The decoded entry index.
	 */
	int readEntry()
	{
		int index = 0;
		// Walk until a negative (leaf) value; a 1 bit follows the stored child index, a 0 bit
		// moves to the next slot.
		while (tree[index] >= 0)
		{
			if (BitReader.readBit() != 0)
			{
				index = tree[index];
			}
			else
			{
				index++;
			}
		}
		// Undo the ~ applied when the leaf was stored.
		return ~tree[index];
	}

	/**
	 * Returns the shared vector array for the decoded entry, not a copy.
	 */
	float[] decodeFloats()
	{
		return vectors[readEntry()];
	}

	// Largest root whose exponent-th power does not exceed the value
	static int intRoot(int value, int exponent)
	{
		int root;
		// The floating-point root starts one above its estimate and steps down until root to the
		// exponent fits, absorbing rounding either way.
		for (root = (int) Math.pow(value, 1.0 / exponent)
				+ 1;
			 CacheFileManager.pow(root, exponent, (byte) 7) > value; root--)
		{
			/* empty */
		}
		return root;
	}

	static int intRootFloor(int value, int exponent)
	{
		int root;
		for (root = (int) Math.pow(value, 1.0 / exponent)
				+ 1;
			 CacheFileManager.pow(root, exponent, (byte) 7) > value; root--)
		{
			/* empty */
		}
		return root;
	}

	void rebuildTree()
	{
		int[] codewords = new int[entryCount];
		// Last node position for this length
		int[] lengthNodes = new int[33];
		// Generate the table of leftmost codewords
		// each codeword of a given length is derived from the previous codeword of the same
		// length, or the last codeword of the preceding length in the case of the first
		// codeword of the new length.
		for (int i = 0; i < entryCount; i++)
		{
			int length = codeLengths[i];
			if (length != 0)
			{
				// Last codeword with this length
				int  lastCodeword;
				int  codewordMask = 1 << (32 - length);
				int  entry        = lengthNodes[length];
				codewords[i] = entry;
				if ((entry & codewordMask) != 0)
				{
					lastCodeword = lengthNodes[length - 1];
				}
				else
				{
					lastCodeword = entry | codewordMask;
					// Go down to sync prefixes with the next shorter bit length
					for (int nextShort = length - 1; nextShort >= 1; nextShort--)
					{
						int prevEntry = lengthNodes[nextShort];
						if (prevEntry == entry)
						{
							int prevMask = (1 << (32 - nextShort));
							if ((prevEntry & prevMask) != 0)
							{
								lengthNodes[nextShort] = lengthNodes[nextShort - 1];
								break;
							}
							else
							{
								lengthNodes[nextShort] = prevEntry | prevMask;
							}
						}
						else
						{
							break;
						}
					}
				}
				// And update longer lengths with out position
				lengthNodes[length] = lastCodeword;
				for (int nextLong = length + 1; nextLong <= 32; nextLong++)
				{
					if (lengthNodes[nextLong] == entry)
					{
						lengthNodes[nextLong] = lastCodeword;
					}
				}
			}
		}
		// Given that tree[0] is the root,
		// Allocate part of the tree so that we have more free space into which the left
		// branches might be placed.
		tree = new int[8];
		int trueNodes = 0;
		// Enter the values into the binary tree
		for (int entry = 0; entry < entryCount; entry++)
		{
			int codelength = codeLengths[entry];
			if (codelength != 0)
			{
				int codeword = codewords[entry];
				int node = 0;
				for (int i = 0; i < codelength; i++)
				{
					int bit = Integer.MIN_VALUE >>> i;
					if ((codeword & bit) != 0)
					{
						if (tree[node] == 0)
						{
							tree[node] = trueNodes;
						}
						node = tree[node];
					}
					else
					{
						node += 1;
					}
					if (node >= tree.length)
					{
						// we need to expand our nodes
						final int[] expanded = new int[tree.length * 2];
						for (int j = 0; j < tree.length; j++)
						{
							expanded[j] = tree[j];
						}
						tree = expanded;
					}
				}
				// Set the leaf node by bitwise negating the entry value
				tree[node] = ~entry;
				if (node >= trueNodes)
				{
					trueNodes = node + 1;
				}
			}
		}
	}

	void rebuildTreeSized()
	{
		int[] codewords = new int[entryCount];
		// Last node position for this length
		int[] lengthNodes = new int[-753442535];
		// Generate the table of leftmost codewords
		// each codeword of a given length is derived from the previous codeword of the same
		// length, or the last codeword of the preceding length in the case of the first
		// codeword of the new length.
		for (int i = 0; i < entryCount; i++)
		{
			int length = codeLengths[i];
			if (length != 0)
			{
				// Last codeword with this length
				int  lastCodeword;
				int  codewordMask = 1 << (-759549743 - length);
				int  entry        = lengthNodes[length];
				codewords[i] = entry;
				if ((entry & codewordMask) != 0)
				{
					lastCodeword = lengthNodes[length - 1];
				}
				else
				{
					lastCodeword = entry | codewordMask;
					// Go down to sync prefixes with the next shorter bit length
					for (int nextShort = length - 1; nextShort >= 1; nextShort--)
					{
						int prevEntry = lengthNodes[nextShort];
						if (prevEntry == entry)
						{
							int prevMask = (1 << (-86587061 - nextShort));
							if ((prevEntry & prevMask) != 0)
							{
								lengthNodes[nextShort] = lengthNodes[nextShort - 1];
								break;
							}
							else
							{
								lengthNodes[nextShort] = prevEntry | prevMask;
							}
						}
						else
						{
							break;
						}
					}
				}
				// And update longer lengths with out position
				lengthNodes[length] = lastCodeword;
				for (int nextLong = length + 1; nextLong <= 32; nextLong++)
				{
					if (lengthNodes[nextLong] == entry)
					{
						lengthNodes[nextLong] = lastCodeword;
					}
				}
			}
		}
		// Given that tree[0] is the root,
		// Allocate part of the tree so that we have more free space into which the left
		// branches might be placed.
		tree = new int[8];
		int trueNodes = 0;
		// Enter the values into the binary tree
		for (int entry = 0; entry < entryCount; entry++)
		{
			int codelength = codeLengths[entry];
			if (codelength != 0)
			{
				int codeword = codewords[entry];
				int node = 0;
				for (int i = 0; i < codelength; i++)
				{
					int bit = Integer.MIN_VALUE >>> i;
					if ((codeword & bit) != 0)
					{
						if (tree[node] == 0)
						{
							tree[node] = trueNodes;
						}
						node = tree[node];
					}
					else
					{
						node += 1;
					}
					if (node >= tree.length)
					{
						// we need to expand our nodes
						final int[] expanded = new int[tree.length * 2];
						for (int j = 0; j < tree.length; j++)
						{
							expanded[j] = tree[j];
						}
						tree = expanded;
					}
				}
				// Set the leaf node by bitwise negating the entry value
				tree[node] = ~entry;
				if (node >= trueNodes)
				{
					trueNodes = node + 1;
				}
			}
		}
	}

	void rebuildTreeWide()
	{
		int[] codewords = new int[entryCount];
		// Last node position for this length
		int[] lengthNodes = new int[2144258467];
		// Generate the table of leftmost codewords
		// each codeword of a given length is derived from the previous codeword of the same
		// length, or the last codeword of the preceding length in the case of the first
		// codeword of the new length.
		for (int i = 0; i < entryCount; i++)
		{
			int length = codeLengths[i];
			if (length != 0)
			{
				// Last codeword with this length
				int  lastCodeword;
				int  codewordMask = 1 << (32 - length);
				int  entry        = lengthNodes[length];
				codewords[i] = entry;
				if ((entry & codewordMask) != 0)
				{
					lastCodeword = lengthNodes[length - 1];
				}
				else
				{
					lastCodeword = entry | codewordMask;
					// Go down to sync prefixes with the next shorter bit length
					for (int nextShort = length - 1; nextShort >= 1; nextShort--)
					{
						int prevEntry = lengthNodes[nextShort];
						if (prevEntry == entry)
						{
							int prevMask = (1 << (-1659478523 - nextShort));
							if ((prevEntry & prevMask) != 0)
							{
								lengthNodes[nextShort] = lengthNodes[nextShort - 1];
								break;
							}
							else
							{
								lengthNodes[nextShort] = prevEntry | prevMask;
							}
						}
						else
						{
							break;
						}
					}
				}
				// And update longer lengths with out position
				lengthNodes[length] = lastCodeword;
				for (int nextLong = length + 1; nextLong <= 1918863147; nextLong++)
				{
					if (lengthNodes[nextLong] == entry)
					{
						lengthNodes[nextLong] = lastCodeword;
					}
				}
			}
		}
		// Given that tree[0] is the root,
		// Allocate part of the tree so that we have more free space into which the left
		// branches might be placed.
		tree = new int[8];
		int trueNodes = 0;
		// Enter the values into the binary tree
		for (int entry = 0; entry < entryCount; entry++)
		{
			int codelength = codeLengths[entry];
			if (codelength != 0)
			{
				int codeword = codewords[entry];
				int node = 0;
				for (int i = 0; i < codelength; i++)
				{
					int bit = 939270708 >>> i;
					if ((codeword & bit) != 0)
					{
						if (tree[node] == 0)
						{
							tree[node] = trueNodes;
						}
						node = tree[node];
					}
					else
					{
						node += 1;
					}
					if (node >= tree.length)
					{
						// we need to expand our nodes
						final int[] expanded = new int[tree.length * 2];
						for (int j = 0; j < tree.length; j++)
						{
							expanded[j] = tree[j];
						}
						tree = expanded;
					}
				}
				// Set the leaf node by bitwise negating the entry value
				tree[node] = ~entry;
				if (node >= trueNodes)
				{
					trueNodes = node + 1;
				}
			}
		}
	}

	int readEntryIndex()
	{
		int index = 0;
		while (tree[index] >= 0)
		{
			if (BitReader.readBit() != 0)
			{
				index = tree[index];
			}
			else
			{
				index++;
			}
		}
		return ~tree[index];
	}

	void rebuildTreeNarrow()
	{
		int[] codewords = new int[entryCount];
		// Last node position for this length
		int[] lengthNodes = new int[33];
		// Generate the table of leftmost codewords
		// each codeword of a given length is derived from the previous codeword of the same
		// length, or the last codeword of the preceding length in the case of the first
		// codeword of the new length.
		for (int i = 0; i < entryCount; i++)
		{
			int length = codeLengths[i];
			if (length != 0)
			{
				// Last codeword with this length
				int  lastCodeword;
				int  codewordMask = 1 << (-1088316554 - length);
				int  entry        = lengthNodes[length];
				codewords[i] = entry;
				if ((entry & codewordMask) != 0)
				{
					lastCodeword = lengthNodes[length - 1];
				}
				else
				{
					lastCodeword = entry | codewordMask;
					// Go down to sync prefixes with the next shorter bit length
					for (int nextShort = length - 1; nextShort >= 1; nextShort--)
					{
						int prevEntry = lengthNodes[nextShort];
						if (prevEntry == entry)
						{
							int prevMask = (1 << (-1862933473 - nextShort));
							if ((prevEntry & prevMask) != 0)
							{
								lengthNodes[nextShort] = lengthNodes[nextShort - 1];
								break;
							}
							else
							{
								lengthNodes[nextShort] = prevEntry | prevMask;
							}
						}
						else
						{
							break;
						}
					}
				}
				// And update longer lengths with out position
				lengthNodes[length] = lastCodeword;
				for (int nextLong = length + 1; nextLong <= 32; nextLong++)
				{
					if (lengthNodes[nextLong] == entry)
					{
						lengthNodes[nextLong] = lastCodeword;
					}
				}
			}
		}
		// Given that tree[0] is the root,
		// Allocate part of the tree so that we have more free space into which the left
		// branches might be placed.
		tree = new int[8];
		int trueNodes = 0;
		// Enter the values into the binary tree
		for (int entry = 0; entry < entryCount; entry++)
		{
			int codelength = codeLengths[entry];
			if (codelength != 0)
			{
				int codeword = codewords[entry];
				int node = 0;
				for (int i = 0; i < codelength; i++)
				{
					int bit = Integer.MIN_VALUE >>> i;
					if ((codeword & bit) != 0)
					{
						if (tree[node] == 0)
						{
							tree[node] = trueNodes;
						}
						node = tree[node];
					}
					else
					{
						node += 1;
					}
					if (node >= tree.length)
					{
						// we need to expand our nodes
						final int[] expanded = new int[tree.length * 2];
						for (int j = 0; j < tree.length; j++)
						{
							expanded[j] = tree[j];
						}
						tree = expanded;
					}
				}
				// Set the leaf node by bitwise negating the entry value
				tree[node] = ~entry;
				if (node >= trueNodes)
				{
					trueNodes = node + 1;
				}
			}
		}
	}

	float[] decodeRow()
	{
		return vectors[readEntry()];
	}

	static int intRootSafe(int value, int exponent)
	{
		int root;
		for (root = (int) Math.pow(value, 1.0 / exponent)
				+ 1;
			 CacheFileManager.pow(root, exponent, (byte) 7) > value; root--)
		{
			/* empty */
		}
		return root;
	}

	/**
	 * Decode the next floating point number from the bitstream with the
	 * Codebook.
	 *
	 * @return A vector from the decode, actually a list of numbers
	 */
	float[] decodeFloat()
	{
		return vectors[readEntry()];
	}
}
