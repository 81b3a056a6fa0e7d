/*
 * Callback a download calls with the size downloaded so far.
 */
package com.example.kxyaoshi.download;

/**回调接口
 * */
public interface DownloadListener {
	public void onDownload(int downloaded_size);
}
