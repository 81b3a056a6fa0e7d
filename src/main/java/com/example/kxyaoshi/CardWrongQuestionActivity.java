/*
 * Builds an answer card for wrong-question review from the "wrongquestions" list and the
 * "keyguard" map, both indexed by the same question position. Each question goes into one of three
 * groups: scenario type, multiple choice, or everything else. valuesingle, valuemore and
 * valuethree map a cell's position in its group back to the original index. Cells show that index
 * plus one, and tapping a cell returns the same one-based number. Section headings are numbered by
 * which groups are non-empty, and empty groups are hidden. The back button returns result code 0
 * and the assignment button returns 10.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kxyaoshi.adapter.MySimpleAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardWrongQuestionActivity extends AppActivity implements View.OnClickListener{
	private ImageButton pager_back;
	private Button assignment_btn;
	private Bundle bun;
	private String types;
	private HashMap<String,List<String>>hashmap;
	private ArrayList<WrongQuestion>wrongquestions;
	/**
	 * Maps position within a group to the index in wrongquestions. For [single, multi, single]
	 * this gives valuesingle {0→0, 1→2} and valuemore {0→1}.
	 */
	private HashMap<Integer,Integer>valuesingle;
	private HashMap<Integer,Integer>valuemore;
	private HashMap<Integer,Integer>valuethree;
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardwrongquestion);
		StatService.trackCustomEvent(this, "onCreate", "");
		controlevent();
		
		TextView text1=(TextView)findViewById(R.id.onechoice);
		TextView text2=(TextView)findViewById(R.id.twochoice);
		TextView text3=(TextView)findViewById(R.id.threechoice);
		
		NewGrideView gridview1= (NewGrideView)findViewById(R.id.gridview1); 
		NewGrideView gridview2= (NewGrideView)findViewById(R.id.gridview2);
		NewGrideView gridview3= (NewGrideView)findViewById(R.id.gridview3);
		bun=this.getIntent().getExtras();
		types=bun.getString("type");
		hashmap=( HashMap<String,List<String>>) bun.getSerializable("keyguard");//获取传过来的hashmap
		wrongquestions=(ArrayList<WrongQuestion>)bun.getSerializable("wrongquestions");
		ArrayList<WrongQuestion>quesitonone=new ArrayList<WrongQuestion>();
		ArrayList<String>answerone=new ArrayList<String>();
		ArrayList<WrongQuestion>questiontwo=new ArrayList<WrongQuestion>();
		ArrayList<String>answertwo=new ArrayList<String>();
		ArrayList<WrongQuestion>questionthree=new ArrayList<WrongQuestion>();
		ArrayList<String>answerthree=new ArrayList<String>();
		valuesingle=new HashMap<Integer,Integer>();
		valuemore=new HashMap<Integer,Integer>();
		valuethree=new HashMap<Integer,Integer>();
		// Index i must also be a key ("0", "1", ...) of hashmap; column 2 of that row holds the
		// user's answer text.
		for(int i=0;i<wrongquestions.size();i++){
			// The scenario check comes first, so a scenario question is placed in the third group
			// whatever its base type.
			if("情景类".equals(wrongquestions.get(i).getExamInfoType())){
				questionthree.add(wrongquestions.get(i));
				answerthree.add(hashmap.get(String.valueOf(i)).get(2));
				// The key is the size after the add minus one, so it equals the new item's
				// position in the group's grid.
				valuethree.put(answerthree.size()-1,i);
			}else if("多选类".equals(wrongquestions.get(i).getBaseType())){
				questiontwo.add(wrongquestions.get(i));
				answertwo.add(hashmap.get(String.valueOf(i)).get(2));
				valuemore.put(answertwo.size()-1,i);
			}else{
				quesitonone.add(wrongquestions.get(i));
				answerone.add(hashmap.get(String.valueOf(i)).get(2));
				valuesingle.put(answerone.size()-1,i);
			}
		}
		ArrayList<HashMap <String, Object> >lstImageItem_one =new ArrayList<HashMap<String, Object>>(); 
 
		for(int i=0;i<quesitonone.size();i++)
		{	HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", "未做答".equals(answerone.get(i))?R.drawable.circle_gray:R.drawable.circle_blue);
			// Shows the original index plus one. For valuesingle {0→0, 1→2}, the cells read "1"
			// and "3".
			map.put("ItemText", String.valueOf(valuesingle.get(i)+1));
			lstImageItem_one.add(map);
		}
		ArrayList<HashMap <String, Object> >lstImageItem_two =new ArrayList<HashMap<String, Object>>(); 
		for(int i=0;i<questiontwo.size();i++)
		{	HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", "未做答".equals(answertwo.get(i))?R.drawable.circle_gray:R.drawable.circle_blue);
			map.put("ItemText", String.valueOf(valuemore.get(i)+1));
			lstImageItem_two.add(map);
		}
		ArrayList<HashMap <String, Object> >lstImageItem_three =new ArrayList<HashMap<String, Object>>(); 
		for(int i=0;i<questionthree.size();i++)
		{	HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", "未做答".equals(answerthree.get(i))?R.drawable.circle_gray:R.drawable.circle_blue);
			map.put("ItemText", String.valueOf(valuethree.get(i)+1));
			lstImageItem_three.add(map);
		}
		// Headings are numbered in the order single, multiple, scenario, counting only non-empty
		// groups. With no single-choice items but both other groups present, the headings become
		// "一、多选题" and "二、 配伍题". The value 8 is View.GONE.
		if(lstImageItem_one.size()==0){//没有单选题
			text1.setVisibility(8);
			if(lstImageItem_two.size()==0){
				text2.setVisibility(8);
				if(lstImageItem_three.size()==0){
					text3.setVisibility(8);
				}else{
					text3.setText("一、 配伍题");
				}
			}else{
				text2.setText("一、多选题");//单选没 多选有
				if(lstImageItem_three.size()==0){
					text3.setVisibility(8);
				}else{
					text3.setText("二、 配伍题");
				}
			}
			
		}else{
			text1.setText("一、 单选题");
			if(lstImageItem_two.size()==0){
				text2.setVisibility(8);
				if(lstImageItem_three.size()==0){
					text3.setVisibility(8);
				}else{
					text3.setText("二、 配伍题");
				}
			}else{
				text2.setText("二、 多选题");
				if(lstImageItem_three.size()==0){
					text3.setVisibility(8);
				}else{
					text3.setText("三、 配伍题");
				}
			}
		}
		 
		// All three adapters use the same item layout and the same key-to-view mapping; only their
		// data lists differ.
		MySimpleAdapter saImageItems = new MySimpleAdapter(this, lstImageItem_one,                      
	    R.layout.gridview_item_anwserwrong, new String[] { "ItemImage","ItemText"},      
	    new int[] {R.id.ItemImage,R.id.ItemText});      
		MySimpleAdapter saImageItemss = new MySimpleAdapter(this, lstImageItem_two,                      
		    R.layout.gridview_item_anwserwrong, new String[] { "ItemImage","ItemText"},  new int[] {R.id.ItemImage,R.id.ItemText});
		
		MySimpleAdapter saImagethree = new MySimpleAdapter(this, lstImageItem_three,                      
			    R.layout.gridview_item_anwserwrong, new String[] { "ItemImage","ItemText"},  new int[] {R.id.ItemImage,R.id.ItemText});
		gridview1.setAdapter(saImageItems);
		gridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview2.setAdapter(saImageItemss);
		gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview3.setAdapter(saImagethree);
		gridview3.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each grid has its own listener because each needs its own position map.
		gridview3.setOnItemClickListener(new ItemClickListener3());
		gridview1.setOnItemClickListener(new ItemClickListener1());
		gridview2.setOnItemClickListener(new ItemClickListener2());
	}
	
	public void controlevent() {
		pager_back=(ImageButton)findViewById(R.id.pager_back);
		assignment_btn=(Button)findViewById(R.id.assignment_btn);
		pager_back.setOnClickListener(this);
		assignment_btn.setOnClickListener(this);
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.pager_back:
			setResult(0, null);
			finish();
			break;
		case R.id.assignment_btn:
			setResult(10, null);
			finish();
			break;
			
		}
	}
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}
	/**
	 * Returns the one-based number shown in the cell under "activity", as the callers of an answer
	 * card expect.
	 */
	class ItemClickListener1 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			Bundle bun = new Bundle(); //这个bundle是用作数据存储
			// The grid position is translated through valuesingle, so the parent receives the
			// original one-based question number, not the position within this group.
			bun.putInt("activity", valuesingle.get(position)+1);
			intent.putExtras(bun);//在Intent里设置数据
		 	setResult(RESULT_OK, intent);
			finish();//当子Activity处理完事件后finish()，返回到父Activity,父Activity接收数据
		}
	}
	class ItemClickListener2 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			Bundle bun = new Bundle(); //这个bundle是用作数据存储
			// The translation uses the multiple-choice map, matching gridview2's grouping.
			bun.putInt("activity", valuemore.get(position)+1);
			intent.putExtras(bun);//在Intent里设置数据
			setResult(RESULT_OK, intent);
			finish();//当子Activity处理完事件后finish()，返回到父Activity,
		}
	}
	class ItemClickListener3 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			Bundle bun = new Bundle(); //这个bundle是用作数据存储
			// The translation uses the scenario map, matching gridview3's grouping.
			bun.putInt("activity", valuethree.get(position)+1);
			intent.putExtras(bun);//在Intent里设置数据
			setResult(RESULT_OK, intent);
			finish();//当子Activity处理完事件后finish()，返回到父Activity,
		}
	}
	
}
