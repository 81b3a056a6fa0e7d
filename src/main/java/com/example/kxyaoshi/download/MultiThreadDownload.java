/*
 * Downloads one block of a file on its own thread. run asks only for the bytes of block id that
 * are still missing and writes them at their place in savedFile. Each write is added to
 * currentDownloadSize, so the owning DownloadService can read progress. finished becomes true on
 * every way out of run.
 */
package com.example.kxyaoshi.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件中的一块：用 Range 请求第 id 块中尚未下载的字节，写到本地文件的对应位置。
 * currentDownloadSize 为本块已下载的字节数（含上次下载的部分）。
 * 下载完、出错、暂停（owner.isPause）或线程被中断时 finished 置为 true。
 */
public class MultiThreadDownload implements Runnable {

	public int id;
	public volatile int currentDownloadSize;
	public volatile boolean finished;

	private File savedFile;
	private int block;
	private String url;
	private DownloadService owner;

	public MultiThreadDownload(int id, File savedFile, int block, String url,
			Integer downloadedLength, DownloadService owner) {
		this.id = id;
		this.savedFile = savedFile;
		this.block = block;
		this.url = url;
		this.currentDownloadSize = downloadedLength == null ? 0 : downloadedLength;
		this.owner = owner;
	}

	@Override
	public void run() {
		// Resume point and last byte of the block. For example, block 1000, id 2, 300 bytes saved
		// and fileSize 2500 give start 2300 and end min(3000, 2500) - 1 = 2499, so 200 bytes are
		// requested.
		int start = id * block + currentDownloadSize;
		int end = Math.min((id + 1) * block, owner.fileSize) - 1;
		// The block is already complete, so no request is made.
		if (start > end) {
			finished = true;
			return;
		}
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			in = conn.getInputStream();
			out = new RandomAccessFile(savedFile, "rwd");
			out.seek(start);
			byte[] buffer = new byte[8192];
			int remaining = end - start + 1;
			int len;
			// Each read is capped at remaining, so nothing is written past this block's end. The
			// loop also stops when the owner pauses or the thread is interrupted.
			while (remaining > 0 && !owner.isPause
					&& !Thread.currentThread().isInterrupted()
					&& (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
				out.write(buffer, 0, len);
				remaining -= len;
				currentDownloadSize += len;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			finished = true;
		}
	}
}
