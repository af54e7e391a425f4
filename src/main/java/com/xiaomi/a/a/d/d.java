/*
 * Runs jobs on one scheduler thread, either once after a delay or periodically. A periodic job's
 * id from a() keys both its future in a lock-guarded table and a stored last-run time, and that
 * stored time sets its first delay.
 */
package com.xiaomi.a.a.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d {
  public abstract static class a implements Runnable {
    public abstract int a();
  }

  static class b implements Runnable {
    a a;
    void a() {
    }

    void b() {
    }

    public b(a job) {
      this.a = job;
    }

    @Override // java.lang.Runnable
    public void run() {
      a();
      this.a.run();
      b();
    }
  }

  private static volatile d a;
  SharedPreferences e;
  private ScheduledThreadPoolExecutor b = new ScheduledThreadPoolExecutor(1);
  private SparseArray<ScheduledFuture> c = new SparseArray<>();
  private Object d = new Object();

  /**
   * Lazy creation with double-checked locking on the volatile field; only the first caller's
   * Context opens the preferences.
   */
  public static d a(Context context) {
    if (a == null) {
      synchronized (d.class) {
        if (a == null) {
          a = new d(context);
        }
      }
    }
    return a;
  }

  private static String a(int id) {
    return "last_job_time" + id;
  }

  private ScheduledFuture a(a job) {
    ScheduledFuture scheduledFuture;
    synchronized (this.d) {
      scheduledFuture = this.c.get(job.a());
    }
    return scheduledFuture;
  }

  public void a(Runnable job, int delaySeconds) {
    this.b.schedule(job, delaySeconds, TimeUnit.SECONDS);
  }

  public boolean a(a job, int intervalSeconds, int offsetSeconds) {
    // Refuses a null job, or an id that already holds a future, so each id is scheduled at most
    // once.
    if (job == null || a(job) != null) {
      return false;
    }
    int now;
    String spKey = a(job.a());
    e j = new e(this, job, spKey);
    long lastTime = this.e.getLong(spKey, 0);
    // Seconds since the stored time, taken as an absolute value so a clock set back still counts;
    // with no record the default 0 gives a huge diff.
    long diff = Math.abs(System.currentTimeMillis() - lastTime) / 1000;
    // wait out the rest of the interval since the last recorded run
    if (diff < intervalSeconds - offsetSeconds) {
      // With interval 3600 and offset 60: a diff of 1000 starts after 2600 s, while a diff of 3550
      // or no record starts after 60 s.
      now = (int) (intervalSeconds - diff);
    } else {
      now = offsetSeconds;
    }
    ScheduledFuture future = this.b.scheduleAtFixedRate(j, now, intervalSeconds, TimeUnit.SECONDS);
    synchronized (this.d) {
      this.c.put(job.a(), future);
    }
    return true;
  }

  private d(Context context) {
    this.e = context.getSharedPreferences("mipush_extra", 0);
  }
}
