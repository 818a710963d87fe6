/*
 * Keeps a fixed-size array of spare DataChunk slots with a 64 KiB allocation size, and drops
 * spares when the target buffer size shrinks.
 */
package net.teldavik;

import java.util.Arrays;

import util.ErrorReporter;

public final class BufferPool {

  public int targetBufferSize;
  public int allocatedCount;
  public final boolean individualAllocations;
  public final int allocationSize;
  public int availableCount;
  public DataChunk[] availableAllocations;

  public BufferPool() {
    individualAllocations = true;
    allocationSize = 65536;
    availableCount = 0;
    // The array has a fixed capacity of 100 slots; availableCount marks how many of them, from
    // index 0, are filled.
    availableAllocations = new DataChunk[100];
  }

  public final synchronized void setTargetBufferSize(int targetBufferSize) {
    // Only a smaller target trims; a larger one leaves the spares untouched.
    boolean targetWasReduced = targetBufferSize < this.targetBufferSize;
    this.targetBufferSize = targetBufferSize;
    if (targetWasReduced) {
      trim();
    }
  }


  public final synchronized void trim() {
    // Spares to keep are the allocations the target needs minus those already handed out, clamped
    // at 0: target 200000 gives ceil 4, and with allocatedCount 1 that leaves 3, so an
    // availableCount of 5 is cut to 3.
    int targetAllocationCount = Math.max(0, ErrorReporter.ceilDivide(targetBufferSize, allocationSize)
            - allocatedCount);
    if (availableCount <= targetAllocationCount) {
      return;
    }
    // Nulling the dropped slots lets their chunks be collected, while the array keeps its length.
    Arrays.fill(availableAllocations, targetAllocationCount, availableCount, null);
    availableCount = targetAllocationCount;
  }
}
