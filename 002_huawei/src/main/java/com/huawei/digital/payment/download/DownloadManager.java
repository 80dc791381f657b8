package com.huawei.digital.payment.download;

import com.huawei.ambp.ability.log.Logger;

import java.util.Vector;

public class DownloadManager {
  private static final String TAG = "DownLoadManager";
  public static DownloadManager INSTANCE = new DownloadManager();
  private static final int TIMEOUT_MS = 30000;
  /**
   * dispatch never starts a new thread once this many are running.
   */
  private int maxThreads = 3;
  private Vector tasks = null;
  private int runningThreads = 0;
  private int waitingThreads = 0;

  public static DownloadManager getInstance() {
    return INSTANCE;
  }

  public DownloadManager() {
    this.tasks = new Vector(4, 4);
  }

  private void dispatch() {
    // A new thread starts only when none is idle waiting and the limit is not reached. Otherwise
    // idle waiters are woken to take the task. The counters are only read and written under the
    // tasks lock, as takeTask does.
    synchronized (this.tasks) {
      if ((this.waitingThreads <= 0) && (this.runningThreads < this.maxThreads)) {
        DownloadThread thread = new DownloadThread(this);
        this.runningThreads += 1;
        thread.start();
      } else {
        this.tasks.notifyAll();
      }
    }
  }

  public synchronized void addTask(DownloadTask task) {
    this.tasks.addElement(task);
    dispatch();
  }

  public synchronized void onThreadFinished(DownloadThread thread) {
    this.tasks.removeElement(thread.task);
    // The finished task is marked cancelled so a later check of its flag stops further work.
    thread.task.cancelled = true;
    synchronized (this.tasks) {
      this.runningThreads -= 1;
    }
    dispatch();
  }

  /**
   * Returns null when the calling thread should stop, and in that case gives up its running slot.
   */
  public DownloadTask takeTask() {
    DownloadTask task = null;

    synchronized (this.tasks) {
      if (this.runningThreads <= this.maxThreads) {
        if (this.tasks.size() > 0) {
          task = (DownloadTask)this.tasks.firstElement();
          this.tasks.removeElementAt(0);
        } else {
          try {
            this.waitingThreads += 1;
            boolean timeout = false;
            // The loop body runs once, so the thread waits at most 30 s, notified or not, then
            // checks the queue again.
            while (!timeout) {
              timeout = true;
              this.tasks.wait(TIMEOUT_MS);
            }
          } catch (InterruptedException e) {
            Logger.e(TAG, "e = ", e);
          }
          this.waitingThreads -= 1;

          // no task arrived while waiting: this thread stops
          if (this.tasks.size() > 0) {
            task = (DownloadTask)this.tasks.firstElement();
            this.tasks.removeElementAt(0);
          } else {
            this.runningThreads -= 1;
          }
        }
      } else {
        // Over the limit, the thread leaves without a task.
        this.runningThreads -= 1;
      }
    }
    return task;
  }

  /**
   * A queued task is dropped and a running one stops at its next read. No thread ends here, so the
   * running count stays; takeTask lowers it when a thread leaves.
   */
  public synchronized void removeTask(DownloadTask task) {
    this.tasks.removeElement(task);
    task.cancelled = true;
  }
}
