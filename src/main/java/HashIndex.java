/**
 * Simple open-addressing hash set of ints, backed by a int array.
 *
 */
public class HashIndex {

	/**
	 * Underlying hash set.
	 */
	int hashSet[];

	/**
	 * Get the index associated with a given element.
	 * 
	 * @param element
	 *            the element to look for
	 * @return the corresponding index, or -1 if the element is missing from this
	 *         hash set
	 */
	public int getValue(int element) {
		// Capacity is a power of two, so masking with capacity - 1 maps any int, even a negative
		// one, to a slot.
		int i = (hashSet.length >> 1) - 1;
		int j = element & i;
		while (true) {
			int k = hashSet[j + j + 1];
			if (k == -1)
				return -1;
			if (hashSet[j + j] == element)
				return k;
			// Linear probing with wrap-around. The table is never full, so an empty slot always
			// ends the search.
			j = j + 1 & i;
		}
	}

	public int lookup(int i) {
		int j = (hashSet.length >> 1) - 1;
		int k = i & j;
		while (true) {
			int l = hashSet[k + k + 1];
			if (l == -1)
				return -1;
			if (hashSet[k + k] == i)
				return l;
			k = k + 1 & j;
		}
	}

	public int findValue(int i) {
		int j = (hashSet.length >> 1) - 1;
		int k = i & j;
		while (true) {
			int l = hashSet[k + k + 1];
			if (l == -1)
				return -1;
			if (hashSet[k + k] == i)
				return l;
			k = k + 1 & j;
		}
	}

	/**
	 * Construct a hash set from an array of elements.
	 * 
	 * @param elements
	 *            an array of elements
	 */
	public HashIndex(int[] elements) {
		// Allocate enough space to hold this array
		int k;
		// Smallest power of two above 1.5 times the count, which keeps at most two thirds of the
		// slots filled. Five elements give 8 slots.
		for (k = 1; k <= elements.length + (elements.length >> 1); k <<= 1)
			;
		// Each slot holds two ints: the element, then its array position.
		hashSet = new int[k + k];
		// Fill with "nothing" markers
		for (int j = 0; j < k + k; j++)
			hashSet[j] = -1;

		// Loop over the array elements
		for (int l = 0; l < elements.length; l++) {
			// Try to insert into the hash set
			int hash = elements[l] & k - 1;
			// With duplicate elements, the earliest position is found first by lookups.
			while (hashSet[hash + hash + 1] != -1)
				hash = hash + 1 & k - 1;
			hashSet[hash + hash] = elements[l];
			hashSet[hash + hash + 1] = l;
		}

	}

}
