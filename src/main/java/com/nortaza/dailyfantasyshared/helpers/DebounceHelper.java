/*
 * Fires the callback once per key, only after debounce calls for that key have stopped for
 * interval milliseconds. debounce keeps one pending TimerTask per key in a concurrent map and
 * schedules it on a single-thread scheduler; a repeat call for the same key only moves that task's
 * due time forward. When the task runs before its due time it reschedules itself for the
 * remainder; otherwise it marks itself fired, calls the callback and removes its map entry.
 * terminate shuts the scheduler down with shutdownNow.
 */
package com.nortaza.dailyfantasyshared.helpers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DebounceHelper<T> {
    public interface Callback<T>
    {
        public void call(T parameter);
    }

    private final Callback<T> callback;
    private final int interval;
    private final ScheduledExecutorService sched = Executors.newScheduledThreadPool(1);
    /**
     * Holds at most one live task per key; the task removes its own entry after firing.
     */
    private final ConcurrentHashMap<T, TimerTask> delayedMap = new ConcurrentHashMap<T, TimerTask>();

    public DebounceHelper(Callback<T> c, int interval)
    {
        this.callback = c;
        this.interval = interval;
    }

    public void debounce(T parameter)
    {
        // The constructor already calls extend, so the new task carries a due time before it can
        // be published.
        final TimerTask newTimerTask = new TimerTask(parameter);
        TimerTask existing;
        do {
            existing = delayedMap.putIfAbsent(parameter, newTimerTask);
            if (existing == null)
            {
                sched.schedule(newTimerTask, interval, TimeUnit.MILLISECONDS);
            }
        } while (existing != null && !existing.extend());
    }

    public void terminate()
    {
        sched.shutdownNow();
    }

    private class TimerTask implements Runnable
    {
        private final T key;
        private long dueTime;
        private final Object lock = new Object();

        public TimerTask(T key)
        {
            this.key = key;
            extend();
        }
        public boolean extend()
        {
            synchronized (lock)
            {
                // A due time of -1 marks a task that has run its callback and can no longer be
                // extended.
                if (dueTime < 0)
                // Timer has already run.
                {
                    return false;
                }
                dueTime = System.currentTimeMillis() + interval;
                return true;
            }
        }
        @Override
        public void run()
        {
            synchronized (lock)
            {
                // Example with interval 300: created at t=0 (due 300), extended at t=200 (due
                // 500); the run at t=300 sees 200 remaining and reschedules.
                final long remaining = dueTime - System.currentTimeMillis();
                if (remaining > 0)
                // Re-schedule task.
                {
                    sched.schedule(this, remaining, TimeUnit.MILLISECONDS);
                }
                else
                // Mark as terminated and invoke callback.
                {
                    dueTime = -1;
                    try
                    {
                        callback.call(key);
                    }
                    finally
                    {
                        // Removal runs in finally so the entry goes even when the callback throws,
                        // letting debounce's retry loop end.
                        delayedMap.remove(key);
                    }
                }
            }
        }
    }
}
