package unnamed;

import java.util.Random;

/**
 * A class furnishing statistics methods for arrays.
 */
public class OrderStatistics {

	/**
	 * Selection method and k smallest element of values.
	 * @param  values an array with size of at least one containing elements of
	 *         type <code>int</code>
	 * @param  k      index of element to select; may be negative to indicate
	 *                indexing from the greatest element
	 * @return        The k smallest (k greatest if negative) element of
	 *                values
	 */
	public static int select(int [] values, int k) {
		// require an input
		if (values == null || values.length == 0) {
			// An empty or null array has no element to select.
			throw new IllegalArgumentException();
		}

		// k negative indicates index from the greatest element
		if (k < 0) {
			// Negative k counts from the top. Example: length 3 and k = -1 give index 2, the
			// greatest value.
			k = values.length + k;
		}

		// indexing from greatest element may lead to negative index
		if (k < 0 || k >= values.length) {
			throw new IllegalArgumentException();
		}

		// Works on a clone so the caller's array keeps its order.
		return selectRange(
			(int []) values.clone(), 0, values.length, k, 0, 0);
	}

	/**
	 * Partition array elements.
	 * @param  values an array containing elements of type <code>int</code>
	 * @param  from   the index to start from
	 * @param  to     the index to end at
	 * @return        the new pivot position and the number of elements equal to
	 *                the pivot
	 */
	private static int[] partition (int[] values, int from, int to) {
		Random random = new Random();
		// The range is never empty here: selectRange only recurses on the side that still contains
		// k.
		int randomIndex = random.nextInt(to - from) + from;
		int p = values[randomIndex]; // random pivot value
		// The pivot is moved to the end. j marks the last slot holding a value smaller than the
		// pivot.
		values[randomIndex] = values[to - 1];
		values[to - 1] = p;
		int j = from - 1;
		int eq = 1;
		for (int i = from; i < to - 1; ++i) {
			if (values[i] < p) {
				++j;
				int t = values[j];
				values[j] = values[i];
				values[i] = t;
			} else if (values[i] == p) {
				++eq;
			}
		}
		// Places the pivot right after the smaller values. Equal values stay on the right, so eq
		// counts how many sorted positions hold the pivot.
		values[to - 1] = values[j + 1];
		values[j + 1] = p;
		return new int[] {j + 1, eq};
	}

	/**
	 * Helper for selection method.
	 * @param  values    an array containing elements of type <code>int</code>
	 * @param  from      the index to start from
	 * @param  to        the index to end at
	 * @param  k         the k smallest position of desired element
	 * @param  part      an internal parameter
	 * @param  startPart an internal parameter
	 * @return           the k smallest element (0-based) based from range
	 */
	private static int selectRange(
		int[] values, int from, int to, int k, int part, int startPart) {
		int []partitions = partition(values, from, to);
		int startEqual = partitions[0];
		// Example: {3,1,3,2} with pivot 3 gives {2,1,3,3} and returns {2,2}. Ranks 2 and 3 are
		// then the pivot value.
		int endEqual = startEqual + partitions[1] - 1;

		assert(startEqual >= from && startEqual < to);

		// k is the k smallest element. It is partitioned before
		// the match, after the match and is a match. The latter
		// case needs to be treated separately.
		if (startEqual > k) {
			// The pivot slot is excluded from both sides, so every call shrinks the range and the
			// recursion ends.
			return selectRange(values, from, startEqual, k, startEqual,
				startEqual + 1);
		} else if (endEqual > k) {
			return values[startEqual];
		} else if (startEqual < k) {
			return (selectRange(values, startEqual + 1, to, k, part, startPart));
		} else {
			return values[startEqual];
		}
	}
}
