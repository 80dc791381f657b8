/*
 * Worker thread that pulls tasks from DownloadManager.takeTask and downloads each over HTTP into
 * its file, reporting through the task's listener. run loops until takeTask returns null, then
 * drops its references. downloadFile makes missing directories and file, asks for a Range when
 * bytes are already counted, appends on a 206 reply and overwrites on 200, and stops on cancel,
 * end of stream or reaching totalBytes.
 */
package com.huawei.digital.payment.download;

import com.huawei.ambp.ability.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
  private static final String TAG = "DownLoadThread";
  private static final int TIMEOUT_MS = 30000;
  private static final int BUFFER_SIZE = 4096;
  protected boolean finished = false;

  protected boolean failed = false;

  protected boolean interrupted = false;

  protected DownloadTask task;

  private DownloadManager manager = null;
  private boolean keepRunning = true;

  public DownloadThread(DownloadManager manager) {
    this.manager = manager;
  }

  private void downloadFile(DownloadTask task) {
    URL url = null;
    HttpURLConnection conn = null;
    int resultCode = -1;
    InputStream inputStream = null;
    OutputStream out = null;

    // Both null cases report ERROR_EXCEPTION before onStart, so a listener can get onError without
    // onStart.
    if ((task.filePath == null) || (task.url == null)) {
      task.listener.onError(task.tag, DownloadListener.ERROR_EXCEPTION, "filePath is null");
      return;
    }
    File f = new File(task.filePath);

    task.listener.onStart();
    try
    {
      if (!f.exists()) {
        File parent = f.getParentFile();
        if (!parent.exists()) {
          if (!parent.mkdirs()) {
            task.listener.onError(task.tag, DownloadListener.ERROR_FILE_CREATE, "create file error");
            return;
          }
        }
        // False here means the file already exists, so it is only logged.
        if (!f.createNewFile()) {
          Logger.d(TAG, "file.createNewFile() fail");
        }
      }
      url = new URL(task.url);
      conn = (HttpURLConnection)url.openConnection();
      conn.setConnectTimeout(TIMEOUT_MS);
      conn.setReadTimeout(TIMEOUT_MS);

      setRequestHeaders(task, conn);

      resultCode = conn.getResponseCode();

      // Any status other than 200 or 206 throws into the catch, which reports ERROR_EXCEPTION.
      if (resultCode != HttpURLConnection.HTTP_OK) if (resultCode != HttpURLConnection.HTTP_PARTIAL)
          throw new Exception("resultCode error");
      inputStream = conn.getInputStream();

      byte[] inBuf = new byte[BUFFER_SIZE];

      // A caller-given size wins; otherwise Content-Length is used, which is -1 when the server
      // sends none, and then no progress is reported.
      if (task.totalBytes <= 0) {
        task.totalBytes = conn.getContentLength();
      }

      // A 206 answers the Range request of a resumed task: its bytes follow those in the file.
      out = new FileOutputStream(task.filePath, resultCode == HttpURLConnection.HTTP_PARTIAL);

      while (true) {
        // Cancel is checked only between reads, so a blocked read can delay it up to the 30 s read
        // timeout.
        if (task.cancelled) {
          task.listener.onError(task.tag, DownloadListener.STATUS_CANCEL, "cancel");
          break;
        }
        int n = inputStream.read(inBuf);

        if (n == -1) {
          task.listener.onComplete(task, null, task.downloadedBytes);
          break;
        }

        out.write(inBuf, 0, n);
        task.downloadedBytes += n;

        // For a resumed task downloadedBytes already counts earlier bytes, so this ends once the
        // file holds totalBytes, without waiting for end of stream.
        if ((task.downloadedBytes > 0) && (task.downloadedBytes == task.totalBytes)) {
          task.listener.onComplete(task, null, task.downloadedBytes);
          break;
        }
        if (task.totalBytes > 0) {
          // Multiplying as long keeps large sizes from overflowing int: 1,500 of 6,000 bytes gives
          // 150000 / 6000 = 25.
          int percentage = (int) (task.downloadedBytes * 100L / task.totalBytes);
          task.listener.onProgress(task, percentage);
        }
      }
      out.flush();
    } catch (Exception e) {
      Logger.e(TAG, "e = ", e);
      task.listener.onError(task.tag, DownloadListener.ERROR_EXCEPTION, "Exception");
    } finally {
      if (conn != null)
        try {
          conn.disconnect();
        } catch (Exception disconnectException) {
          Logger.e(TAG, "e = ", disconnectException);
        }
      if (inputStream != null)
        try {
          inputStream.close();
        }
        catch (Exception e) {
          Logger.e(TAG, "e = ", e);
        }
      if (out != null)
        try {
          out.close();
        } catch (Exception e) {
          Logger.e(TAG, "e = ", e);
        }
    }
  }

  private void setRequestHeaders(DownloadTask task, HttpURLConnection conn)
  {
    conn.setRequestProperty("Accept", "*/*");
    conn.setRequestProperty("Content-Type", "text/xml");

    // Only a task with a known size and bytes already done asks for a range, e.g. 4096 done of
    // 10000 sends bytes=4096-10000.
    if ((task.totalBytes > 0) && (task.downloadedBytes > 0)) {
      String rangeText = "bytes=" + task.downloadedBytes + "-" + task.totalBytes;
      conn.addRequestProperty("Range", rangeText);
    }
  }

  public void release()
  {
    this.task = null;
    this.manager = null;
  }

  @Override
  public void run() {
    // takeTask returns null after a wait that leaves the queue empty, or when the running count is
    // over the limit.
    while (this.keepRunning) {
      this.task = this.manager.takeTask();
      if (this.task != null) {
        downloadFile(this.task);
      } else {
        this.keepRunning = false;
        release();
      }
    }
  }
}
