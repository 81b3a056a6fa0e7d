/*
 * Lists every favourited question stored by DbHelper under a header that shows the count and a
 * start button, and handles cancelling a favourite and starting a practice session. Loading runs
 * through MyAsynckTask: preTask shows a progress dialog, doInBack reads all records, postTask
 * fills the list. A cancel tap stores the row position and question id in fields, then queues a
 * MainService task with id 19; refresh later receives its result and, only on status "1", deletes
 * the local record and removes that row. The start button opens a dialog whose seek bar picks how
 * many questions to practise, then launches CollectTestActivity with "actualNum" and
 * "isCollectTest".
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.base.BaseCollectActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.MyAsynckTask;
import com.example.kxyaoshi.util.Task;

import java.util.HashMap;
import java.util.List;

public class CollectPreviewActivity extends BaseCollectActivity {

	private ListView lv_topic;
	private TextView tv_collection_count;
	private TopicAdapter topicAdapter;
	private List<Collect> listAll;
	private Button begin_Answer_btn;
	private SeekBar sb_dialog_seekbar;
	private RadioGroup rg_select;
	private TextView tv_actual_num;
	private ProgressDialog progressdialog;
	private String questionsId;
	private int myPosition;
	private String status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectexam);
		initView();
		loadData();
	}

	private void loadData() {
		new MyAsynckTask() {

			@Override
			public void preTask() {
				progressdialog = ProgressDialog.show(
						CollectPreviewActivity.this, "请等待...", "正在为您加载...");
			}

			@Override
			public void postTask() {
				refreshView();
				progressdialog.dismiss();
			}

			@Override
			public void doInBack() {
				// The load is padded to at least two seconds so the progress dialog does not just
				// flash; a query taking 500 ms is followed by a 1500 ms sleep.
				long startTime = System.currentTimeMillis();

				listAll = DbHelper.GetInstance().selectAllCollect();

				long endTime = System.currentTimeMillis();

				long distanceTime = endTime - startTime;
				if (distanceTime < 2 * 1000) {
					SystemClock.sleep(2 * 1000 - distanceTime);
				}
			}
		}.execute();
	}

	@Override
	public void initView() {
		ImageButton back_ibtn = (ImageButton) findViewById(R.id.back_ibtn);
		back_ibtn.setOnClickListener(this);
		lv_topic = (ListView) findViewById(R.id.lv_topic);
		View collect_head = View.inflate(getApplicationContext(),
				R.layout.collect_head, null);
		tv_collection_count = (TextView) collect_head
				.findViewById(R.id.tv_collection_count);
		begin_Answer_btn = (Button) collect_head
				.findViewById(R.id.begin_Answer_btn);
		begin_Answer_btn.setOnClickListener(this);
		lv_topic.addHeaderView(collect_head);
	}

	public void refreshView() {
		tv_collection_count.setText(String.valueOf(listAll.size()));
		// The adapter is created once and attached to the list; later calls only notify it, since
		// it reads listAll directly.
		if (topicAdapter == null) {
			topicAdapter = new TopicAdapter();
			lv_topic.setAdapter(topicAdapter);
		} else {
			topicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task id, param[1] the status string and param[2] an error code, where
		// any non-zero value is reported as a submit error before the status is checked.
		switch ((Integer) param[0]) {
		case 19:
			status = (String) param[1];
			if (param[2] != null && ((Integer) param[2]) != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
			} else {
				if ("无网络".equals(status)) {
					Toast.makeText(this, ToastCode.getSubmitnetwork(),
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(status)) {// 取消成功
					// The database record is deleted before the row is removed from listAll, and
					// myPosition must still point at the tapped row, so a second cancel tap before
					// the answer arrives would redirect this removal.
					try {
						// 取消收藏
						DbHelper.GetInstance().deleteCollect(questionsId);
						listAll.remove(myPosition);
						refreshView();
						Toast.makeText(this, ToastCode.getDeletecollect(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {// 取消失败
					Toast.makeText(this, ToastCode.getDeletecollecterror(),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		// The dialog shown on a cancel tap is dismissed here for every task id, including ones
		// that fall to the default branch.
		progressdialog.dismiss();
	}

	public class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listAll.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Collect collect = listAll.get(position);
			View view;
			ViewHolder holder;
			// The ViewHolder stored as the tag spares repeated findViewById calls on recycled
			// rows.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(getApplicationContext(),
						R.layout.collect_item, null);
				holder = new ViewHolder();
				holder.topic_tv = (TextView) view.findViewById(R.id.topic_tv);
				holder.Subject_tv = (TextView) view
						.findViewById(R.id.Subject_tv);
				holder.collect_time_tv = (TextView) view
						.findViewById(R.id.collect_time_tv);
				holder.collect_cancel_btn = (Button) view
						.findViewById(R.id.collect_cancel_btn);
				view.setTag(holder);
			}
			// The stored question content is HTML and is converted to plain text before display.
			String html = CollectUtil.fromHtml(collect.getQuestionsContent());
			holder.topic_tv.setText(html);
			holder.Subject_tv.setText(collect.getQuestionsSortName());
			holder.collect_time_tv.setText(collect.getTime());
			// The listener is rebound on every getView call so a recycled row's button always
			// refers to the current position and record.
			holder.collect_cancel_btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					myPosition = position;
					questionsId = collect.getQuestionsId();

					// 向后台发送取消收藏
					progressdialog = ProgressDialog.show(
							CollectPreviewActivity.this, "请等待...", "正在为您更新...");
					try {
						// The request's whereXml carries questionsId with questionstype and
						// userId, the last two not declared in this class, as columns of a
						// NewDataSet/Table document.
						MainService.newTask(new Task(
								19,
								new HashMap<String, String>() {
									{
										put("whereXml",
												CollectUtil.createXML(
														new String[] {
																null,
																null,
																"",
																questionsId,
																questionstype,
																userId },
														"NewDataSet", "Table",
														"examId",
														"questionId", "type",
														"userId"));
									}

								}));
					} catch (Exception e) {
						// If the task cannot be created no result reaches refresh, so the dialog
						// must be closed here instead.
						progressdialog.dismiss();
					}

				}
			});
			return view;
		}

		@Override
		public Object getItem(int position) {
			return listAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	static class ViewHolder {
		private TextView topic_tv;
		private TextView Subject_tv;
		private TextView collect_time_tv;
		private Button collect_cancel_btn;
	}

	// dialog
	private void showDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view_conunt_dialog = inflater.inflate(R.layout.view_conunt_dialog,
				(ViewGroup) findViewById(R.id.rl_dialog));
		rg_select = (RadioGroup) view_conunt_dialog
				.findViewById(R.id.rg_select);
		for (int x = 0; x < rg_select.getChildCount(); x++) {
			// Each radio button routes its click to onClick, which saves "isSequerialtial" to sp
			// for the sequential or random choice.
			rg_select.getChildAt(x).setOnClickListener(this);
		}
		sb_dialog_seekbar = (SeekBar) view_conunt_dialog
				.findViewById(R.id.sb_dialog_seekbar);
		tv_actual_num = (TextView) view_conunt_dialog
				.findViewById(R.id.tv_actual_num);
		// 给seekbar 设置最大值
		sb_dialog_seekbar.setMax(listAll.size());
		// 给seekbar设置初始值
		sb_dialog_seekbar.setProgress(1);
		// 给文本控件设置默认值1
		tv_actual_num.setText("1");
		sb_dialog_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// 当seekbar改变时候设置其他控件的值
						if (fromUser) {// 判断用户有没有触屏
							// The label only follows user drags; the programmatic initial value 1
							// is mirrored by the explicit setText above.
							tv_actual_num.setText(String.valueOf(progress));
							sb_dialog_seekbar.setProgress(progress);
						}
					}
				});

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择本次练习的数量");

		builder.setContentView(view_conunt_dialog);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (sb_dialog_seekbar.getProgress() == 0) {
					Toast.makeText(getApplicationContext(),
							ToastCode.getPracticesum(), Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				} else {
					// 页面跳转
					Intent intent = new Intent(CollectPreviewActivity.this,
							CollectTestActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("actualNum", sb_dialog_seekbar.getProgress());
					bundle.putBoolean("isCollectTest", true);
					intent.putExtras(bundle);
					startActivity(intent);
					dialog.dismiss();
				}
			}

		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ibtn:
			finish();
			break;
		case R.id.begin_Answer_btn:
			// 检测是否有收藏
			if (listAll != null && listAll.size() != 0) {
				showDialog();
			} else {
				Toast.makeText(this, ToastCode.getNocllection(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rb_sequerialtial:
			sp.edit().putBoolean("isSequerialtial", true).commit();
			break;
		case R.id.rb_random:
			sp.edit().putBoolean("isSequerialtial", false).commit();
			break;
		default:
			break;
		}
	}

}
