/*
 * Queues one task with two fixed parameters as soon as the screen is created, and handles a result
 * through `refresh`. A non-zero error code produces a toast. A non-empty question list is kept in
 * `lvData`, and a full-screen translucent overlay with a single image is shown. Tapping the image
 * or the mask closes the overlay.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.Task;

import java.util.ArrayList;
import java.util.HashMap;

public class Test extends AppActivity {
	private PopupWindow pw;
	/**
	 * Replaced only by a non-empty question list from `refresh`; otherwise stays empty.
	 */
	private ArrayList<TestContent> lvData = new ArrayList<TestContent>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.main);
		loadData(1);
		
	}
	public void loadData(int action) {
		// Only action 1 builds and queues a task; any other value does nothing.
		if (action == 1) {
			String pagexml = "1111";
			String whereXml = "22222";
			HashMap<String, String> params = new HashMap<String, String>();
		
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			// Task type 1 is the same value `refresh` handles as case 1.
			Task ts = new Task(1,  params);
			MainService.newTask(ts);
		}
	}
	
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void refresh(Object... param) {
		// `param[0]` must be a non-null Integer, or unboxing throws.
		int typeView = (Integer) param[0];
		switch (typeView) {
		case 1:
			// A non-null, non-zero `param[2]` is treated as an error: the list is ignored and only
			// the toast shows. Null or 0 means success.
			if (param[2]!= null&&(Integer)param[2] != 0) {
				Toast.makeText(
						this,
						ToastCode
								.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
				break;
			}
			
			ArrayList<TestContent> questionList = (ArrayList<TestContent>) param[1];
			if (questionList != null && questionList.size() != 0) {
				lvData = questionList;
				if (lvData != null) {
					popupwindow();
				}
			}
			
			break;
			
		}
	}
	/**
	 * Builds the overlay in code: a vertical, bottom-gravity mask with 350 px bottom padding lifts
	 * the image above the bottom edge, and the image sits in a centred child layout.
	 */
	public void  popupwindow(){
		
		 getWindowManager().getDefaultDisplay().getWidth();
		 int height = getWindowManager().getDefaultDisplay().getHeight();
		pw = new PopupWindow(this);
		//设置弹出窗体的宽和高
	    pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	    pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    LinearLayout pop=new LinearLayout(this);
	    pop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        pop.setOrientation(LinearLayout.VERTICAL);
        pop.setGravity(Gravity.BOTTOM);
        pop.setPadding(0, 0, 0, 350);
	    pop.setBackgroundResource(R.drawable.masklayer_bg);
        LinearLayout poplayout=new LinearLayout(this);
        poplayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        pop.addView(poplayout);
        LinearLayout imagelayout=new LinearLayout(this);
        imagelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imagelayout.setOrientation(LinearLayout.VERTICAL);
        imagelayout.setGravity(Gravity.CENTER);
        ImageView iv=new ImageView(this);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // `height*0` evaluates to 0, so the image gets no top margin.
        lp.topMargin=(int) height*0;
        iv.setLayoutParams(lp);
        iv.setBackgroundResource(R.drawable.masklayer_button);
        imagelayout.addView(iv);
        pop.addView(imagelayout);
      
        
        iv.setOnClickListener(new View.OnClickListener() {
          	
			@Override
			public void onClick(View v) {
				 pw.dismiss();
			}
		});
        pop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 pw.dismiss();
			}
		});
	    //设置弹出窗体的内容和背景透明度
	    pw.setContentView(pop);
	    // Alpha 170 of 255 leaves the mask about two-thirds opaque.
	    pw.getBackground().setAlpha(170);
	    
	    // 设置此参数获得焦点，否则无法点击
	    pw.setFocusable(true);
	    // 设置点击窗口外边窗口消失
	    pw.setOutsideTouchable(true);
	    // Anchored to the decor view at 0,0 with match-parent size, so the overlay covers the
	    // whole window.
	    pw.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	    
		
	}
	
}
