/*
 * Lists the wrong answers saved in the local database, lets the user delete each one or open it
 * for review, and starts a practice run over them. onCreate shows a progress dialog and runs
 * runnable1 on a new thread, which loads the list into listAll and posts LOAD_SUCCESS. The handler
 * then fills the header count and the TopicAdapter on the UI thread and closes the dialog. A
 * delete button records questionsId and the row position, then queues task 20. Its reply comes
 * back through refresh, which removes the local row and posts DEL_SUCCESS, so the handler drops
 * the same position from listAll. The header button opens a dialog whose choices start the
 * practice screen.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.QuestionParseNew1;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.Task;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 错题重做
 */
public class RepeatWrongQuestion extends AppActivity implements View.OnClickListener{
	
	private String fromactivity;
	
	private ImageView imgbak;
	private ExpandableListView expandableListView_one;
	/**
	 * Message codes posted to handler: refresh and runnable1 choose one, and handleMessage
	 * switches on it.
	 */
	public final  int LOAD_SUCCESS = 104;
	public final int NET_NONE = 103;
	public final int NET_UNUSUAL = 102;
	public final int DEL_FAILED = 101;
	public final int DEL_SUCCESS = 100;
	
	/**
	 * Sent in the delete request; runnable1 replaces it with the logged-in user's id when a user
	 * row exists.
	 */
	private String userId = "00000000-0000-0000-0000-000000000000";
	private String questionstype;
	private WrongQuestion collect;
	/**
	 * Backing list for TopicAdapter and the header count; it may be null after a task 90 reply
	 * with no rows.
	 */
	private List<WrongQuestion> listAll;
	private QuestionParseNew1 questionparsenew1;
	/**
	 * questionsId and wrongnumber hold the most recent delete request between the button click and
	 * the reply in refresh; a second click before the reply overwrites both.
	 */
	private String questionsId;
	
	private ProgressDialog progressdialog;
	
	private int pageIndex;
	private String questionssortid = "";
	private Boolean israndom = false;
	/**
	 * Adapter position of the row being deleted; DEL_SUCCESS removes this index from listAll, so
	 * it must still match the list when the reply arrives.
	 */
	private int wrongnumber;
	
	private TextView tv_collection_count;
	private ListView lv_topic;
	private List<Map<String, Object>> list;
	private List<Map<String, Object>> listquestion;
	
	private TopicAdapter topicAdapter;
	
	SeekBar mSeekBar;
	private TextView txt_sek;
	
	private TextView txtkaoba;
	private TextView txtkaoruo;
	private TextView txtkaoshen;
	
	private Drawable btnDrawable;
	
	private RadioGroup radiogoup;
	
	/**
	 * Reused for each row tap: cleared and filled with one converted question before being passed
	 * to the analysis screen.
	 */
	private ArrayList<QuestionParseNew1> questionList;
	
	QuestionParseNew1 qp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectexam);
		TextView textview1 = (TextView) findViewById(R.id.textView1);
		// The starting intent must carry extras, because getExtras is dereferenced directly.
		fromactivity=getIntent().getExtras().getString("from_activity");
		textview1.setText("错题重做");
		questionList=new ArrayList<QuestionParseNew1>();
		qp=new QuestionParseNew1();
		// Stays up until the handler processes the first LOAD_SUCCESS, which dismisses it.
		progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
		btnDrawable=getApplicationContext().getResources().getDrawable(R.drawable.deletewrongitem);
		StatService.trackCustomEvent(this, "onCreate", "");
		
		// Starts from an empty list so the header button sees no questions until runnable1
		// finishes loading.
		if (listAll==null) {
			listAll = new ArrayList<WrongQuestion>();
		}
		listAll.clear();
		
		initView();
		// The database read runs off the UI thread; its result returns through handler.
		new Thread(runnable1).start();

	}
	
	/**
	 * Queues task 90 asking the server for the user's wrong questions when action is 23; other
	 * action values do nothing. The reply arrives in refresh case 90, which replaces listAll.
	 */
	private void loadData(final int action)
	{
		
		String UserId = "00000000-0000-0000-0000-000000000000";
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if (users != null)
		{
			UserId = users.getUserId();
			users.getYaoType();
		}
		if (action == 23)
		{
			String whereXml = "<NewDataSet><Table><examId></examId><userId>"
					+ UserId + "</userId></Table></NewDataSet>";
			System.out.println(whereXml);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("whereXml", String.valueOf(whereXml));
			params.put("pageXml", "1");
			Task ts = new Task(90, params);
			MainService.newTask(ts);
		} 
	}
	
	/**
	 * Adds wrong_head as the list's header, so positions passed to item listeners are one higher
	 * than indexes into listAll, and wires the back button to close the activity.
	 */
	public void initView() {
		View wrong_head=View.inflate(getApplicationContext(), R.layout.wrong_head, null);
		
		Button btn_see=(Button) wrong_head.findViewById(R.id.btn_see);
		btn_see.setOnClickListener(this);
		tv_collection_count = (TextView) wrong_head.findViewById(R.id.tv_collection_count);
		lv_topic = (ListView) findViewById(R.id.lv_topic);
		lv_topic.addHeaderView(wrong_head);
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// position 0 is the header view
				if (arg2 < 1) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Subtracting one turns the list position back into a listAll index.
				bundle.putSerializable("parseData", (Serializable) listAll.get(arg2 - 1));
				
			}
		});

		ImageView imgbak = (ImageView) findViewById(R.id.back_ibtn);
		imgbak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void init() {

	}
	
	/**
	 * 获取数据
	 */
	public void getQuestionData() {
		// Runs on the UI thread from handler; a null list shows 0, as after a task 90 reply with
		// no rows.
		if (listAll == null) {
			tv_collection_count.setText("0");
		} else {
			tv_collection_count.setText(listAll.size() + "");
		}

		// The adapter is created and attached once; later calls only notify it, since it reads
		// listAll directly.
		if (topicAdapter == null) {
			topicAdapter = new TopicAdapter();
			lv_topic.setAdapter(topicAdapter);
		} else {
			topicAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 数据转换
	 */
	public QuestionParseNew1 parseToQustionParser(WrongQuestion wq)
	{
		// Copies the fields the analysis screen needs from a WrongQuestion into a new
		// QuestionParseNew1, also kept in questionparsenew1; a null input gives null.
		questionparsenew1=null;
		if (wq!=null) {
			 questionparsenew1=new QuestionParseNew1();
			questionparsenew1.setAnalyes(wq.getAnalyes());
			questionparsenew1.setAnalyesFile(wq.getAnalyesFile());
			questionparsenew1.setBaseType(wq.getBaseType());
			questionparsenew1.setContentFile(wq.getContentFile());
			questionparsenew1.setCorrectKeykey(wq.getCorrectKey());
			questionparsenew1.setDifficulty(wq.getDifficulty());
			questionparsenew1.setEpisteme(wq.getEpisteme());
			questionparsenew1.setExamIdkey(wq.getExamid());
			questionparsenew1.setOrderss(wq.getOrderss());
			questionparsenew1.setParentContent(wq.getParentContent());
			questionparsenew1.setParentType(wq.getParentType());
			questionparsenew1.setQuestionsId(wq.getQuestionsId());
			questionparsenew1.setQuestionsContent(wq.getQuestionsContent());
			questionparsenew1.setQuestionsSortType(wq.getQuestionsSortType());
			questionparsenew1.setSelectKeys(wq.getSelectKeys());
			// A missing user answer is stored as an empty string rather than null.
			questionparsenew1.setUseranswerkey(wq.getUseranswer()==null?"":wq.getUseranswer());
		}
		
		return questionparsenew1;
	}

	/**
	 * 适配器
	 */
	public class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getCount, getItem and getView read listAll live, so replacing or nulling that field
			// changes what the next notify shows; positions here are 0-based listAll indexes,
			// unaffected by the header.
			return listAll == null ? 0 : listAll.size();
		}

		@Override
		public Object getItem(int position) {
			return listAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final WrongQuestion wrong = listAll.get(position);
			
			// Rows are recycled; the listeners below are reset on every call so they capture the
			// current position and question.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.collect_item, null);
			}

			TextView topic_tv = (TextView) convertView.findViewById(R.id.topic_tv);
			TextView Subject_tv = (TextView) convertView.findViewById(R.id.Subject_tv);
			TextView describe = (TextView) convertView.findViewById(R.id.collect_describe);
			Button button=(Button) convertView.findViewById(R.id.collect_cancel_btn);
			// The time and description views of the shared collect_item layout are hidden for this
			// list.
			convertView.findViewById(R.id.collect_time_tv).setVisibility(View.GONE);
			describe.setVisibility(View.GONE);
			Button collect_cancel_btn = (Button) convertView.findViewById(R.id.collect_cancel_btn);
			collect_cancel_btn.setBackgroundResource(R.drawable.deletewrongitem);
			
			String html = CollectUtil.fromHtml(wrong.getQuestionsContent());

			topic_tv.setText(html);
			Subject_tv.setText(wrong.getQuestionsSortName());
			collect_cancel_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows a dialog and queues task 20 with this question's id and the current
					// userId; refresh case 20 handles the reply using the questionsId and
					// wrongnumber set here.
					progressdialog = ProgressDialog.show(RepeatWrongQuestion.this, "请等待...", "正在为您更新...");
					questionsId = wrong.getQuestionsId();
					wrongnumber=position;
					wrong.getExamid();
					String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>6</pageSize><orderString></orderString></Table></NewDataSet>";
					String whereXml = "<NewDataSet><Table><examId></examId><questionId>" + questionsId
							+ "</questionId><type>0</type><userId>" + userId
							+ "</userId><time></time></Table></NewDataSet>";
					System.out.println(whereXml);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagexml", String.valueOf(pagexml));
					params.put("whereXml", String.valueOf(whereXml));
					Task ts = new Task(20, params);
					MainService.newTask(ts);
				}

			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing first means the analysis screen receives exactly one question, the
					// tapped row converted by parseToQustionParser.
					questionList.clear();
					Intent intent=new Intent(RepeatWrongQuestion.this,QuestionAnalysisActivityNew2.class);
					WrongQuestion wq=listAll.get(position);
					qp=parseToQustionParser(wq);
					questionList.add(qp);
					Bundle bundle=new Bundle();
					bundle.putSerializable("parsenewlist", questionList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	
	/**
	 * Runs on the thread started in onCreate: reads the logged-in user, if any, into userId and
	 * questionstype, then replaces listAll with every wrong question in the local database and
	 * posts LOAD_SUCCESS.
	 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			Message msg = Message.obtain();
			Users users = DbHelper.GetInstance().Selectdb("loginName");//看用户是否有
			if (users != null) {
				userId = users.getUserId();
				questionstype = users.getYaoType();
			}
			listAll = DbHelper.GetInstance().selectAllWrongQuestion();
			msg.what = LOAD_SUCCESS;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 通知Handler接收
	 * @param param
	 *            通知的参数
	 */
	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the result and param[2] an error code, where any
		// non-null, non-zero value is treated as an error.
		int typeView = (Integer) param[0];
		Message message = Message.obtain();
		switch (typeView) {
		case 90:
			if (param[2] != null && (Integer) param[2] != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			} else {
				ArrayList<WrongQuestion> questionList=(ArrayList<WrongQuestion>) param[1];
				// A null or empty result sets listAll to null, which the adapter and header count
				// show as zero rows.
				if(questionList == null || questionList.size() == 0){
					listAll = null;
				}else{
					listAll = (ArrayList<WrongQuestion>) param[1];;
				}
				Message msg = Message.obtain();
				msg.what=LOAD_SUCCESS;
				handler.sendMessage(msg);//通知主界面更新
			}
			break;
		
		
		case 20:
			// Even after the error toast, the status is still examined below.
			if(param[2] != null && (Integer) param[2] != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror() , Toast.LENGTH_SHORT).show();
			}
			// Status mapping: null gives DEL_FAILED, the no-network text gives NET_NONE, and "1"
			// gives a local delete plus DEL_SUCCESS. Any other status leaves message.what at 0,
			// which handleMessage has no case for, so it only closes the dialog.
			String status = param[1] == null ? null : String.valueOf(param[1]);
			if (status==null) {
				message.what = DEL_FAILED;
			}else if(status.equals("无网络")){
				message.what = NET_NONE;
			}else {
				progressdialog.dismiss();
				
				try {
					if (status.equals("1")) {//不成功的话，不能删除
						// The local row is removed only after the server confirms; the in-memory
						// list is trimmed later by the handler.
						DbHelper.GetInstance().deleteWrongQuestion(questionsId);
						message.what = DEL_SUCCESS;
					}else {
						Toast.makeText(this,ToastCode.getSubmiterrorreturn() , Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handler.sendMessage(message);
			break;
		}
	}
	
	/**
	 * Created during field initialisation, which happens on the main thread, so it is bound to the
	 * main looper and every case runs on the UI thread.
	 */
	Handler handler=new Handler(){

		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SUCCESS://获取成功
				getQuestionData();
				break;
			case DEL_SUCCESS://删除成功
				// wrongnumber is an int, so this removes by index: deleting the third row removes
				// listAll element 2.
				listAll.remove(wrongnumber);
				getQuestionData();
				Toast.makeText(RepeatWrongQuestion.this, ToastCode.getDeletecollect() , Toast.LENGTH_SHORT).show();
				break;
				
			case DEL_FAILED:
				Toast.makeText(RepeatWrongQuestion.this, ToastCode.getDeletecollecterror(), Toast.LENGTH_SHORT).show();
				break;
			case NET_UNUSUAL:
				Toast.makeText(RepeatWrongQuestion.this, ToastCode.getSubmiterror() , Toast.LENGTH_SHORT).show();
				break;
			case NET_NONE:
				Toast.makeText(RepeatWrongQuestion.this, ToastCode.getButtonnetwork() , Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs for every message, which is how both the initial load dialog and the delete
			// dialog close.
			progressdialog.dismiss();
		}
		
	};
	
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to the statistics service.
		StatService.onResume(this);// 统计
	}
	
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);// 统计
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_see:
			// Practice needs at least one question; null and empty lists both only show a toast.
			if (listAll!=null) {
				if (listAll.size()<1) {
					Toast.makeText(getApplicationContext(), ToastCode.getWrongnoquestionnull(), Toast.LENGTH_SHORT).show();
				}else {
					randompractice();
				}
			}else {
				Toast.makeText(getApplicationContext(),  ToastCode.getWrongnoquestionnull(), Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the practice dialog: a seek bar chooses how many questions and the radio group sets
	 * israndom, and confirming starts TestQuestion2Activity with questionscount and type.
	 */
	public void randompractice() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View layout = inflater.inflate(R.layout.alertdialogexam1,(ViewGroup) findViewById(R.id.dialog));
		txt_sek = (TextView) layout.findViewById(R.id.txt_sek);
		mSeekBar = (SeekBar) layout.findViewById(R.id.dialog_seekbar);
		mSeekBar.setProgress(10);//确定刚开始选几道题默认是10道
		int firstprogress;
		// The initial count is the smaller of 10 and the list size: with 4 questions the bar and
		// label start at 4, with 25 at 10. Progress is set while the bar still has its default
		// maximum, and the maximum then becomes the list size.
		if (listAll.size() > 10) {
			mSeekBar.setProgress(10);
			firstprogress=10;
		}else {
			mSeekBar.setProgress(listAll.size());
			firstprogress=listAll.size();
		}
		txt_sek.setText(firstprogress+"");
		
		mSeekBar.setMax(listAll.size());
		
		radiogoup=(RadioGroup)layout.findViewById(R.id.radiogroup);
		final  RadioButton sequerialtial=(RadioButton)layout.findViewById(R.id.sequerialtial);
		final  RadioButton random=(RadioButton)layout.findViewById(R.id.random);
		radiogoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(sequerialtial.getId()==checkedId){
					israndom=false;
				}else if(random.getId()==checkedId){
					israndom=true;
				}
			}
		});
		//刷新滚动条
		mSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean arg2) {
				// Only user drags update the label; arg1 is the new count.
				if (arg2) {
					txt_sek.setText(String.valueOf(arg1));
					mSeekBar.setProgress(arg1);
				}
			}
		});
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择本次练习方式和数量");
		builder.setContentView(layout);

		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Intent intent = new Intent(RepeatWrongQuestion.this,TestQuestion2Activity.class);
						Bundle bundle = new Bundle();
						// The StringBuilder round trip yields the same int as getProgress, so
						// questionscount is the chosen count.
						bundle.putInt("questionscount", Integer
								.parseInt(new StringBuilder()
										.append(mSeekBar.getProgress())
										.toString()));
						// type is true when the random button was last checked and false for
						// sequential.
						bundle.putBoolean("type", israndom);
						intent.putExtras(bundle);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();

	}

}
