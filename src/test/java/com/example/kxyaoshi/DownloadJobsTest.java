package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;

import server.Media;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	@Test
	public void scratch() throws Exception {
		AppHost host = new AppHost();
		String url = "http://media.example/video/a1.mp4";
		int size = Media.video(url).length;
		new DownLoadHelper().InsertDownloadQueue("第一讲.mp4", url, "课程", "7", size, "a1");
		Intent intent = new Intent(host.app, CourseListAndDetailDowLoad.class);
		intent.putExtra("courseId", "7");
		intent.putExtra("courseName", "课程");
		host.launch(intent);
		System.out.println("SCREEN " + host.screen());
		ListView list = (ListView) host.top().findViewById(R.id.course_chapter_list_download_kaixinyaoshi);
		System.out.println("children " + list.getChildCount());
		View row = list.getChildAt(0);
		host.click(row.findViewById(R.id.btn_DownLoad_only));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog " + d);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50; i++) {
			host.settle();
			List<fileDownloadQueue> q = new DownLoadHelper().SelectfileDownloadQueue();
			System.out.println("ROW " + q.get(0).getDownLoadType() + " " + q.get(0).getProgress() + " " + q.get(0).getFileDownload());
			if (q.get(0).getDownLoadType() == 1) break;
		}
		File f = new File(Environment.getExternalStorageDirectory(), "kxyaoshi/7/第一讲.xml");
		System.out.println("FILE " + f + " " + f.length() + " of " + size);
		System.out.println("SCREEN " + host.screen());
	}
}
