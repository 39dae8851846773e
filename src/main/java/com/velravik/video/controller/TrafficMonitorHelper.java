/*
 * Keeps byte and frame totals for one stream id in four monitors, one each for the second, minute,
 * hour and day, and can push a per-second readout to a listener. The constructor obtains the four
 * monitors in a fixed order, addTrafficStat feeds every sample to all of them, and the getters
 * read one by its list position. startMonitor starts a one-second timer on the main thread that
 * reports the second total and then clears only that monitor; stopMonitor cancels the timer and
 * clears all four.
 */
package com.velravik.video.controller;

import android.content.Context;
import android.util.Log;

import com.velravik.video.controller.TrafficMonitor.Unit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TrafficMonitorHelper {

  private Context mCtx;
  String mId;
  /**
   * Holds the monitors at fixed positions, 0 second, 1 minute, 2 hour, 3 day; the getters and the
   * timer depend on the order set in registerMonitor.
   */
  private ArrayList<TrafficMonitor> monitors;
  private Subscription mSubscribe;
  OnTrafficMonitorListener mOnTrafficListener;

  public static TrafficMonitorHelper newTrafficMonitorHelper(Context ctx, String id) {
    return new TrafficMonitorHelper(ctx, id);
  }

  public TrafficMonitorHelper(Context ctx, String id) {
    mCtx = ctx;
    mId = id;
    registerMonitor(id);
  }

  public void startMonitor(String id, OnTrafficMonitorListener onTrafficListener) {
    mOnTrafficListener = onTrafficListener;
    // A second call while the timer runs only swaps the listener, so startMonitor never creates a
    // second timer for the same helper.
    if (mSubscribe == null) {
      // The first tick comes after one second, then one per second, and each is delivered on the
      // main thread, where the listener is called.
      mSubscribe = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
              // 每一秒产生一次监听
              if (mOnTrafficListener != null) {
                mOnTrafficListener.onTrafficStatistics(mId, getPrettyTrafficStat(Unit.SECOND));
              }
              // Clears only the second monitor after each report, so the minute, hour and day
              // totals keep accumulating while the timer runs.
              monitors.get(0).cleanTrafficStat();
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              // An error ends the timer stream and is only logged; mSubscribe stays non-null, so
              // startMonitor will not start a new timer until stopMonitor runs.
              Log.e("TrafficMonitorHelper", "e:" + throwable.getMessage());
            }
          });
    }
  }

  public void stopMonitor(String id) {
    mOnTrafficListener = null;
    if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
      mSubscribe.unsubscribe();
    }
    mSubscribe = null;
    // Clears every monitor, not just the second one, so the minute, hour and day totals restart
    // from zero after a stop.
    if (monitors != null) {
      for (TrafficMonitor monitor : monitors) {
        monitor.cleanTrafficStat();
      }
    }
  }


  private void registerMonitor(String id) {
    monitors = new ArrayList<>();
    monitors.add(generateSecondMonitor(id));
    monitors.add(generateMinuteMonitor(id));
    monitors.add(generateHourMonitor(id));
    monitors.add(generateDayMonitor(id));
  }

  public void addTrafficStat(long traffic, long frameCnt) {
    for (TrafficMonitor monitor : monitors) {
      addTrafficStat(monitor, traffic, frameCnt);
    }
  }

  public long getTrafficStat(Unit unit) {
    switch (unit) {
      case SECOND:
        return monitors.get(0).getTrafficStat();
      case MINUTE:
        return monitors.get(1).getTrafficStat();
      case HOUR:
        return monitors.get(2).getTrafficStat();
      case DAY:
        return monitors.get(3).getTrafficStat();
      default:
        return 0;
    }
  }


  public long getTrafficStatNow(Unit unit) {
    switch (unit) {
      case SECOND:
        return monitors.get(0).getTrafficStatNow();
      case MINUTE:
        return monitors.get(1).getTrafficStatNow();
      case HOUR:
        return monitors.get(2).getTrafficStatNow();
      case DAY:
        return monitors.get(3).getTrafficStatNow();
      default:
        return 0;
    }
  }

  /**
   * The suffix is "/s" whatever unit is passed; for example, 1536 bytes in the second monitor
   * gives "1.50KB/s".
   */
  public String getPrettyTrafficStat(Unit unit) {
    return sizeConverter(getTrafficStat(unit)) + "/s";
  }

  public void cleanTrafficStat() {
    for (TrafficMonitor monitor : monitors) {
      monitor.cleanTrafficStat();
    }
  }

  /**
   * Picks the largest binary unit the value reaches and formats it with two decimals: 512 gives
   * "512.00B", 1536 gives 1536 / 1024 = 1.5, so "1.50KB", and 3 * 1048576 gives "3.00MB". Zero is
   * special-cased to "0B", and negative values fall into the byte branch.
   */
  public static String sizeConverter(long byteCount) {
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    if (byteCount == 0) {
      return "0B";
    } else if (byteCount < 1024L) {
      return decimalFormat.format((double) byteCount) + "B";
    } else if (byteCount < 1048576L) {
      return decimalFormat.format(byteCount / 1024d) + "KB";
    } else if (byteCount < 1073741824L) {
      return decimalFormat.format(byteCount / (1024d * 1024d)) + "MB";
    } else {
      return decimalFormat.format(byteCount / (1024d * 1024d * 1024d)) + "GB";
    }
  }

  private void addTrafficStat(TrafficMonitor monitor, long traffic, long frameCnt) {
    monitor.addTrafficStat(traffic, frameCnt);
  }

  public TrafficMonitor generateSecondMonitor(String identification) {
    return TrafficMonitor.get(identification, Unit.SECOND);
  }

  public TrafficMonitor generateMinuteMonitor(String identification) {
    return TrafficMonitor.get(identification, Unit.MINUTE);
  }

  public TrafficMonitor generateHourMonitor(String identification) {
    return TrafficMonitor.get(identification, Unit.HOUR);
  }

  public TrafficMonitor generateDayMonitor(String identification) {
    return TrafficMonitor.get(identification, Unit.DAY);
  }

  public interface OnTrafficMonitorListener {

    void onTrafficStatistics(String id, String statistics);
  }
}
