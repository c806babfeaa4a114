/*
 * Callback that receives a download size reported as an int.
 */
package com.altaro.yejitong.music.download;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
