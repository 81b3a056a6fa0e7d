/*
 * Shows an answer card for the questions passed in the launching Intent, grouped by question type,
 * and lets the user jump back to one of them. onCreate reads the "keyguard" map, whose keys are
 * "0", "1", and so on, and whose values are per-question string lists.
 * dataClassificationGeneralTest sorts these rows into hashmapsum and records each type in
 * questionTypeList in the order it is first seen. initViewGeneralTest then adds one titled grid
 * per type, in that order. Tapping a cell returns the number shown in it under "activity" with
 * RESULT_OK; the back button and the card button return result codes 0 and 10.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kxyaoshi.app.AppActivity;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerSheetActivityNew extends AppActivity implements View.OnClickListener{
 
	private ImageButton pager_back,imageview;
	private View view_answer_card,sheet_view;
	private LinearLayout answer_card_ll;
	private Button card_button;
	private GridView gridView,answer_gv;
	private Button assignment_btn;
	private Bundle bun;
	List <String>gethashlist;
	private String types;
	/**
	 * Keyed by row index as a string; the classification loop looks up "0" to size-1, so the keys
	 * must run without gaps.
	 */
	private HashMap <String,List<String>>hashmap;
	private HashMap<String, ArrayList<List<String>>>hashmapsum;
	private ArrayList<List<String>>qlist;
	/**
	 * Holds each type once, in first-seen order; this order fixes the section order and the
	 * ordinal prefixes on screen.
	 */
	List <String>questionTypeList=new ArrayList<String>();
	private FrameLayout sheet_layout;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answersheet_activity);
		StatService.trackCustomEvent(this, "onCreate", "");
		
		bun=this.getIntent().getExtras();
		types=bun.getString("type");
		hashmap=( HashMap<String,List<String>>) bun.getSerializable("keyguard");//获取传过来的hashmap
		hashmapsum=new HashMap<String, ArrayList<List<String>>>();//新的hashmap，用存放每种题型
		dataClassificationGeneralTest();
		initViewGeneralTest(); 
 	}

	/**
	 * Column 9 of a row is its type, but for rows whose column 7 is "情景类" column 8 is used
	 * instead. For example, rows 0 and 1 of type A and row 2 of type B give questionTypeList [A,
	 * B] and hashmapsum A→[row0,row1], B→[row2].
	 */
	private void dataClassificationGeneralTest() {
		
		for(int x=0;x<hashmap.size();x++){
			gethashlist=hashmap.get(String.valueOf(x));//通过key值得到数据
			String qstype=gethashlist.get(9);//通过数据查到该题型
			// Every row needs at least ten entries, with column 7 non-null, or this line throws.
			if(gethashlist.get(7).equals("情景类")){
				 qstype=gethashlist.get(8);
			}
			if(!questionTypeList.contains(qstype)){//存储到相应的list中
				questionTypeList.add(qstype);
				qlist=new ArrayList<List<String>>(); //新建一个存放这个题型用的list
				qlist.add(gethashlist);//将这行数据存放到这个list中
				hashmapsum.put(String.valueOf(qstype),qlist);//用这个题型作为key值，把list扔到另一个hashmapsum。
			}else{
				// The list stored under the type is appended in place, so hashmapsum sees the new
				// row without another put.
				qlist=hashmapsum.get(qstype);//用key 得到ArrayList
				qlist.add(gethashlist);
			}
		}
	}
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}

	public void initViewGeneralTest() {
		pager_back=(ImageButton)findViewById(R.id.answersheet_back);
		pager_back.setOnClickListener(this);
		answer_card_ll=(LinearLayout)findViewById(R.id.answer_card_ll_1);
		assignment_btn=(Button)findViewById(R.id.card_button);
		assignment_btn.setOnClickListener(this);
		int ii=0;
		// Twenty ordinal prefixes, indexed by section position, so at most twenty distinct types
		// can be shown.
		String[]numsum={"一、","二、","三、","四、","五、","六、","七、","八、","九、",
						"十、","十一、","十二、","十三、","十四、","十五、","十六、","十七、",
						"十八、","十九、","二十、"};
		for(String tmp: questionTypeList){
			refreshView(numsum[ii], tmp,hashmapsum.get(tmp));
			ii++;
		}
	}
	/**
	 * Each call inflates a new card and appends it to answer_card_ll, so calling it again for the
	 * same type adds a duplicate section.
	 */
	private void refreshView(String txtorder,String ename, ArrayList<List<String>> list) {
		view_answer_card = View.inflate(getApplicationContext(),R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(txtorder+ename);

		//得到view中的GridView对象
		answer_gv = (StationaryGridview) view_answer_card.findViewById(R.id.answer_gv);

		answer_gv.setFocusable(false);
		// A transparent selector removes the grid's press highlight, so only the per-cell circle
		// backgrounds show state.
		answer_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		answer_gv.setAdapter(new optionAdapter(AnswerSheetActivityNew.this, list));
		answer_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				//把所点的题号返回给父Activity
				TextView tv=(TextView) view.findViewById(R.id.card1);
				Intent intent = new Intent();
				Bundle bun = new Bundle(); //这个bundle是用作数据存储
				// The returned number is parsed from the cell text, which comes from column 3 of
				// the row, so that column must hold an integer string.
				bun.putInt("activity", Integer.parseInt(tv.getText().toString()));
				intent.putExtras(bun);//在Intent里设置数据
				setResult(RESULT_OK, intent);
				finish();//当子Activity处理完事件后finish()，返回到父Activity,
			}
		});
		answer_card_ll.addView(view_answer_card);
 
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.answersheet_back:
			// The caller tells the two buttons apart only by these result codes: 0 for back and 10
			// for the card button.
			setResult(0, null);
			finish();
			break;
		case R.id.card_button:
			setResult(10, null);
			finish();
			break;
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Renders one circle per row: the label from column 3, and the style from whether column 2 is
	 * "未做答".
	 */
	public class optionAdapter extends BaseAdapter{
		//里面应该是放答题卡的数据
		private ArrayList<List<String>> list;
		private LayoutInflater inflater = null;
		private Activity activity;
		
		public optionAdapter(Activity activity, ArrayList <List<String>>list){
			this.list=list;
			this.activity=activity;
			inflater=(LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//创建布局转换器
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row, so getItem cannot be used to reach the
			// question data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Views are recycled, but both branches below set the background and the text color,
			// so a reused cell keeps no state from its last row.
			if (convertView == null) { 
				convertView=inflater.inflate(R.layout.answersheet_item_activity, null);
			}
			
			TextView tv=(TextView) convertView.findViewById(R.id.card1);
			tv.setText(list.get(position).get(3));
			if("未做答".equals(list.get(position).get(2))){
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			}else{
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return convertView;
		}

	}
}
