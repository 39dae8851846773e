/*
 * Names each decoder worker thread with a running number, such as "DecoderHelper#0" and then
 * "DecoderHelper#1", and all DecoderHelper instances share the counter through their static
 * factory.
 */
package com.velravik.video.decode;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DecoderThreadFactory implements ThreadFactory {

  private AtomicInteger mThreadCount;

  DecoderThreadFactory() {
    mThreadCount = new AtomicInteger(0);
  }

  @Override
  public final Thread newThread(@NonNull final Runnable runnable) {

    return new Thread(runnable, DecoderHelper.TAG + "#" + mThreadCount.getAndIncrement());

  }
}
