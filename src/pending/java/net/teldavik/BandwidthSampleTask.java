/*
 * Carries the values of one bandwidth sample so they can be delivered later, for example through a
 * Handler post, to a single listener entry.
 */
package net.teldavik;

import net.teldavik.BandwidthMeter.BandwidthListener;

public final class BandwidthSampleTask implements Runnable {

  public final BandwidthListener.ListenerList.ListenerEntry holder;
  public final int bytes;
  public final long elapsed;
  public final long bitrate;

  public BandwidthSampleTask(
      BandwidthListener.ListenerList.ListenerEntry holder,
      int bytes,
      long elapsed,
      long bitrate
  ) {
    this.holder = holder;
    this.bytes = bytes;
    this.elapsed = elapsed;
    this.bitrate = bitrate;
  }

  @Override
  public void run() {
    // The entry's removed flag is not consulted here.
    holder.listener.onBandwidthSample(bytes, elapsed, bitrate);
  }
}
