/*
 * Collects feedback text and submits it as a form-encoded POST on a background thread, then
 * reports the outcome on the UI thread. Tapping send with non-empty text installs a Handler, shows
 * a progress dialog and only then starts the shared runnable. The runnable posts the reply's JSON
 * "success" field to that Handler, which shows a confirmation dialog leading to the personal
 * centre screen. Network and parse failures appear as toasts instead.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.ToastCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FeedbackActivity extends AppActivity {

	private EditText edt_content;
	private Button btn_send;
	private ProgressDialog progressdialog;
	/**
	 * Assigned inside the send listener on the UI thread, so it is bound to the main looper; the
	 * runnable reads it, so it must be set before the thread starts.
	 */
	Handler handler = null;
	private ImageButton backperson;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		edt_content = (EditText) findViewById(R.id.edt_content);
		backperson = (ImageButton)findViewById(R.id.backperson);
		backperson.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt toast and sends nothing; whitespace-only text passes
				// this check because trimming happens later, when the request is built.
				if (TextUtils.isEmpty(edt_content.getText())) {
					Toast.makeText(getApplicationContext(),
							ToastCode.getIdea(), Toast.LENGTH_SHORT).show();
				} else {
					handler = new Handler() {
						@SuppressLint("ResourceAsColor")
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							msg.getData();
							String data = msg.obj.toString();
							// Only the exact string "true" shows the dialog; any other success
							// value leaves the screen unchanged with no message.
							if ("true".equals(data)) {
								new AlertDialog.Builder(FeedbackActivity.this)
										.setTitle("开心药师提示")
										.setMessage("反馈成功！感谢您帮助我们做的更好！")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														// After the dialog is dismissed the user goes to the
														// personal centre activity; this activity is not
														// finished here.
														Intent it = new Intent(FeedbackActivity.this,
																PersonalCenterActivity.class);
														startActivity(it);
													}
												}).show();
							}
						}
					};
					progressdialog = ProgressDialog.show(FeedbackActivity.this,
							"请等待...", "正在为您加载...");
					new Thread(runnable).start();
				}
			}
		});
	}

	/**
	 * Runs off the UI thread; any exception, including a JSON parse failure, becomes a
	 * submit-error toast posted through runOnUiThread.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = Message.obtain();
			try {

				String data = requestStringGet(
						"http://api.sample.example/feedback.jspx", "");

				// On failure requestStringGet returns "" or a plain message, neither of which is
				// JSON, so those cases end in the catch block below.
				JSONObject jsonObject = new JSONObject(data);
				String token = jsonObject.getString("success");
				msg.what = 1;
				msg.obj = token;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(FeedbackActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Reached on both the success and the failure path, so the dialog closes either way.
			progressdialog.dismiss();
		}
	};

	/**
	 * Sends a form POST to httpUrl; param is not read. It returns the body of a 200 reply, a fixed
	 * message for a 200 with no entity or for any other status, and "" after an IOException.
	 */
	private String requestStringGet(String httpUrl, String param) {
		String result = "";
		HttpPost request = new HttpPost(httpUrl);
		HttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts are both 10000 ms, i.e. 10 seconds each.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ctgId", "2"));
		params.add(new BasicNameValuePair("email", "feedback@mail.example"));
		params.add(new BasicNameValuePair("phone", "13800000000"));
		params.add(new BasicNameValuePair("qq", "100000000"));
		params.add(new BasicNameValuePair("title", "1231"));
		// Only the user's text is trimmed; the other five fields are fixed values.
		params.add(new BasicNameValuePair("content", edt_content.getText().toString().trim()));
		try {
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			request.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			// through the device's proxy setting, as Android's own DefaultHttpClient connects
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(null));
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entitys = response.getEntity();
				if (entitys != null) {
					// 按指定编码转换结果实体为String类型
					result = EntityUtils.toString(entitys, "utf-8");
					Log.d("TAG", "content: " + result);
				} else {
					result = "服务器没有给出响应内容";
				}
			} else {
				result = "获取响应失败!";
			}
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is a subclass of IOException, so Java requires its catch to
			// come first; both branches show the same network toast and leave result as "".
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(FeedbackActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(FeedbackActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
				}
			});
		}
		return result;

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
