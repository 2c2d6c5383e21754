/*
 * Shared output state of the coders: the byte buffer and how much of it is filled.
 */
package unnamed;

abstract class Base64Coder {

	public int outputLength;
	public byte[] output;

}
