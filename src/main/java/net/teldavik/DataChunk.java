/*
 * Pairs a byte array with an int length, kept as a separate final field.
 */
package net.teldavik;

public final class DataChunk {

  public final byte[] data;
  public final int length;

  public DataChunk(byte[] data, int length) {
    this.data = data;
    this.length = length;
  }
}
