/*
 * Holds one download request: the entity-decoded URL, the target file path, optional headers, a
 * tag passed back in errors, and byte counters that DownloadThread updates as it reads. The
 * cancelled flag is set by DownloadManager and checked by the thread before each read.
 */
package com.huawei.digital.payment.download;

import java.util.Hashtable;

public class DownloadTask {
  protected String url;
  protected Hashtable headers;
  protected String fileName;
  protected String filePath;
  protected Object tag;
  protected int downloadedBytes = 0;
  /**
   * Zero or less means unknown; DownloadThread then takes the size from Content-Length.
   */
  protected int totalBytes = 0;
  protected DownloadListener listener;
  protected boolean cancelled;
  public DownloadThread worker;

  public DownloadTask(String url, DownloadListener listener, String fileName, String filePath, int totalBytes, Object tag)
  {
    this.listener = listener;

    // XML entities in the URL are decoded, e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2". A null url
    // throws here.
    this.url = unescapeXml(url);

    this.fileName = fileName;

    this.filePath = filePath;

    this.tag = tag;

    this.totalBytes = totalBytes;
  }

  /**
   * replaceAll treats each pattern as a regex; none holds a special character, so each matches its
   * text literally.
   */
  private static String unescapeXml(String url) {
    url = url.replaceAll("&amp;", "&");
    url = url.replaceAll("&lt;", "<");
    url = url.replaceAll("&gt;", ">");
    url = url.replaceAll("&quot;", "\"");
    url = url.replaceAll("&apos;", "'");
    return url;
  }

  public String getUrl() {
    return this.url;
  }

  public void addHeader(String name, String value) {
    if (this.headers == null) {
      this.headers = new Hashtable();
    }
    this.headers.put(name, value);
  }

  public String getFilePath() {
    return this.filePath;
  }
}
