/*
 * Shows the question categories of one exam as a two-level expandable list, with answered, correct
 * and total counts for each category, and starts a practice session from a chosen sub-category.
 * onCreate restores the selected exam from the "tkid" preferences, shows a progress dialog and
 * starts `runnable`. Picking another exam in the chooser dialog saves it and starts `runnable1`.
 * Both workers call the "GetData" web service, fall back to a cached "casualexam.xml" when offline
 * or when the reply is empty, and post the text to `handler`. The handler passes the text to
 * getQuestionData, which parses it with parse, groups children under their parents and binds
 * ExpandableAdapter. The fields ExamContentsID, pageIndex, questionssortid and mSeekBar carry
 * state between these steps and the practice dialog.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.AlertdialogListExamAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import io.vov.vitamio.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CasualexamActivity extends AppActivity {
	private  ExpandableListView expandableListView_one;
	/**
	 * Top-level category rows parsed from the first part of the response; each map is one <ds>
	 * element.
	 */
	private     List<Map<String,Object>> list;
	/**
	 * Second-level rows from the second part of the response, matched to their parent through the
	 * "depth" key.
	 */
	private  List<Map<String,Object>> listquestion;
	
	private Button btn_zjxz;
	private TextView et_name;
	private ListView listviewdialog;
	/**
	 * Shown in onCreate and dismissed at the end of both workers' run, whether or not the load
	 * succeeded.
	 */
	private ProgressDialog progressdialog;
	/**
	 * Created in onCreate before the first worker starts, so the workers always have a handler to
	 * post to.
	 */
	Handler handler=null;
	private ImageView imgbak;
	private ImageView imggotobao;
	private String type="0";
	/**
	 * Holds the hidden id of the last tapped sub-category, which the practice dialog's confirm
	 * button reads later.
	 */
	private String questionssortid="";
	/**
	 * The selected exam's id. It is restored in onCreate, replaced when an exam is picked, sent in
	 * each request, and passed on to ExamActivity.
	 */
	private String ExamContentsID="";
	/**
	 * Sent as pageIndex in the paging XML; the page size is fixed at 10.
	 */
	private int pageIndex;
	/**
	 * Recreated for each practice dialog; its progress at confirm time becomes the question count.
	 */
	SeekBar mSeekBar;
	private TextView txt_sek;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.casualexam);
		StatService.trackCustomEvent(this, "onCreate", "");//腾讯数字统计
		
		 //初始化控件
		 btn_zjxz=(Button) findViewById(R.id.btn_zjxz);
		 et_name=(TextView) findViewById(R.id.et_name);

			 SharedPreferences share;
			share=getSharedPreferences("tkid", Context.MODE_PRIVATE);
			// This needs at least one stored exam row, because get(0) is evaluated for the default
			// values even when the preferences already hold a name and id.
			List<Exaid> exaids=DbHelper.GetInstance().selectAllExamid();
			et_name.setText(share.getString("name",exaids.get(0).getProductName()));
			ExamContentsID=share.getString("id", exaids.get(0).getExamId());
			// Writes the restored or default pair back, so that after the first run the
			// preferences always hold a selection.
			SharedPreferences.Editor editor = share.edit();
			editor.putString("name",et_name.getText().toString().trim());
			editor.putString("id",ExamContentsID);
			editor.commit();
			 
		 
		 imgbak=(ImageView) findViewById(R.id.imgbck);
		 imgbak.setOnClickListener(new View.OnClickListener() {//返回按钮事件
				
				@Override
				public void onClick(View v) {
					CasualexamActivity.this.finish();
					
				}
			});
		 
		 imggotobao=(ImageView) findViewById(R.id.gotobaopage);
		 // Needs network; it calls LoginHelper.OutUser, ignores its result, and then opens
		 // ActivityQuestionzbp.
		 imggotobao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(! NetworkAvailable.isNetworkAvailable(getApplication())){
						Toast.makeText(CasualexamActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
					}else{
						
						
						LoginHelper.OutUser(CasualexamActivity.this);
						Intent intent = new Intent(CasualexamActivity.this,  ActivityQuestionzbp.class);

						startActivity(intent);
					}
				}
			});
		 
		  pageIndex=0;
		 
		
				
		
		

        //为Handler 设置msg处理函数
        handler=new Handler(){
                // Runs on the main thread. `what` 1 comes from `runnable` (first load) and 2 from
                // `runnable1` (after an exam is picked); both cases toast on null text and
                // otherwise rebuild the list.
                @SuppressLint("ResourceAsColor")
				@Override
                public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                 Bundle data=msg.getData();
                 // obj carries the raw response text from a worker; a null obj becomes null text
                 // and leads to the error toast.
                 String text=msg.obj==null?null:msg.obj.toString();
                //在这里 接收线程发过来的信息 并设置组件属性
                switch(msg.what){
                	case 1:
                		if(text==null){//若为获取不到数据
                        	 Toast.makeText(CasualexamActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
                        }else{
                        
                        	getQuestionData(text); 
                        }
                		break;
                		
                		
                	case 2:
                		if(text==null){//若为获取不到数据
                        	 Toast.makeText(CasualexamActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
                        }else
                        {
                        	
                        	getQuestionData(text);
                        }
                		break;
                		
                }
                 
          }
        };
        
       
	    
	      //显示进度框 
	      progressdialog=ProgressDialog.show(CasualexamActivity.this,"请等待...", "正在为您加载...");
	     
	    //判断网络状态是否能够上网，不能则提醒用户
	      if(! NetworkAvailable.isNetworkAvailable(getApplication())){
				// This only warns; the worker below still starts and, while offline, reads the
				// cached file instead.
				Toast.makeText(CasualexamActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			
			}
	      
	      //用线程从webservice读取数据
	   		 new Thread(runnable).start();
	        
	      
	   		
	   		// Opens a chooser listing the exams returned by getAllCollectNewsData(""), sized to
	   		// three quarters of the screen width.
	   		btn_zjxz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//初始化弹出框
					LayoutInflater listdialog=LayoutInflater.from(CasualexamActivity.this);
					View view=listdialog.inflate(R.layout.choose_item_dialog, null);
					
					 listviewdialog=(ListView) view.findViewById(R.id.listview);
					 ArrayList<Map<String,Object>> nameList=new ArrayList<Map<String,Object>>();
					nameList=DbHelper.GetInstance().getAllCollectNewsData("");
					//初始化适配器
						AlertdialogListExamAdapter listadapter=new AlertdialogListExamAdapter(CasualexamActivity.this, nameList, R.layout.alertdialog_list_item);
					listviewdialog.setAdapter(listadapter);
					AlertDialog dialog=new AlertDialog.Builder(CasualexamActivity.this).setTitle("选择章节练习").setView(view).create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					
					WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
                    // Integer math, for example a 1080 px wide display gives 1080*3/4 = 810 px.
                    params.width = getWindowManager().getDefaultDisplay().getWidth()*3/4;
                    dialog.getWindow().setAttributes(params);
                    
                    

					// The row map sits in a view tag, either on the item itself when it is a
					// TextView or on its txt_qname child.
					listviewdialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Map<String,Object> newsTitle=null;
							if(view instanceof TextView){
							newsTitle=(Map<String,Object>) view.getTag();
							}
							else{
								 TextView tv =( TextView )view.findViewById(R.id.txt_qname);
								newsTitle=(Map<String,Object>) tv.getTag();
								
							}
							// With no tag nothing happens and the chooser stays open.
							if(newsTitle!=null){
								  
								  if(! NetworkAvailable.isNetworkAvailable(getApplication())){
										Toast.makeText(CasualexamActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
									}
								  else{
									
								  // The name is shown even when the row has no id; saving and
								  // reloading happen only when an id is present.
								  et_name.setText(newsTitle.get("name").toString());
								  if(newsTitle.get("id")!=null){
								  ExamContentsID=newsTitle.get("id").toString();
								  
				
				
					   
						   //把测试名称和id写入配置文件
					   
												
									   SharedPreferences share;
									   // Persisting here makes the next onCreate restore this
									   // exam; the reload then runs on a new thread with
									   // runnable1.
									   share=getSharedPreferences("tkid", Context.MODE_PRIVATE);
									   SharedPreferences.Editor editor = share.edit();
									   editor.putString("name",et_name.getText().toString().trim());
									   editor.putString("id",ExamContentsID);
									   editor.commit();
									  //保存完毕
									  new Thread(runnable1).start();
								  }
									  }
								 
								  // The chooser closes whenever a tagged row is picked, including
								  // the offline case where only a toast was shown.
								  dialog.cancel();
								  
							}
							else{
								
							}
							  
						
							
						}
						
					});
				}
			});
	}
	/**
	 * Left empty; all setup happens in onCreate.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
	/**************** 1、实现Runnable接口 *********************/
    Runnable runnable1=new Runnable(){
            // Worker for a reload after an exam is picked. It posts with `what` 2 and otherwise
            // follows the same steps as `runnable`.
            public void run() {//在这里从web service读取数据
            	//访问web service

            	 Message msg =Message.obtain();
            	 Bundle databundle=new Bundle();
            	 //获当前用户的id
 				String usernameid="00000000-0000-0000-0000-000000000000";//登陆用户的id
 				String questionstype="1";
 				// If no stored user matches, the preset id and question type above are sent
 				// instead.
 				Users user=DbHelper.GetInstance().Selectdb("loginName");

 			 if(user!=null){
 				usernameid=user.getUserId();
 				questionstype=user.getYaoType();}

            	 String methodName = null;
            	  methodName = "GetData";
		    	
		    	 String forumID="1";
		    	 String type ="6";
		    	// The data payload: the user id, the user's YaoType as type, and the currently
		    	// selected ExamContentsID.
		    	String aa1="<userId>"+usernameid+"</userId><type>"+questionstype+"</type><ExamContentsID>"+ExamContentsID+"</ExamContentsID>";
		    	System.out.println("点击进来的id"+ExamContentsID);
		    	
		    	// Wraps the payload in NewDataSet/Table, the layout passed as the data argument
		    	// below.
		    	StringBuffer sb = new StringBuffer();
		    	sb.append("")
		    	.append("  <NewDataSet>")
		    	.append("      <Table>")
		    	.append("          "+aa1+"")
		    	.append("       </Table>")
		    	.append("  </NewDataSet>");
		    	
		    	// Paging block: the current pageIndex, a fixed pageSize of 10 and an empty
		    	// orderString.
		    	StringBuffer sbpage=new StringBuffer();
		    	sbpage.append("  <NewDataSet>")
		    	.append("      <Table>")
		    	.append("         <pageIndex>"+pageIndex+"</pageIndex>")
		    	.append("         <pageSize>10</pageSize>")
		    	.append("         <orderString></orderString>")
		    	.append("       </Table>")
		    	.append("  </NewDataSet>");
		    	String data=null;
		    	 String UserSession="1";
		    	
		        try{
		        	 //判断网络状态是否能够上网
		        	 FileHelper fileHelper=new FileHelper(CasualexamActivity.this);
		           // Offline, the last cached response is the only source.
		           if(! NetworkAvailable.isNetworkAvailable(getApplication())){
		        		 
		        	   data=fileHelper.readFristData("casualexam.xml");
		        	
		        	}
		        	else{
		        	
		        	// Arguments: method name, paging XML, data XML, session "1", type "6" and
		        	// forumID "1".
		        	data=WebServiceUtils.getService(methodName, sbpage.toString(), sb.toString(), UserSession,type,forumID);
		        	Log.i("runnable1","点击后的题库内容："+data);
		        	
		        	// A non-empty reply overwrites the cache; a null or empty reply falls back to
		        	// the previous cached copy.
		        	if(data!=null&&!data.equals("")){
		        		fileHelper.saveFristData("casualexam.xml", data);
		        	}
		        	else{
		        		data=fileHelper.readFristData("casualexam.xml");
		        	}
		        	}
		      
		         
		        	// what 2 routes the result to the handler's second case.
		        	msg.obj=data;
		        	msg.what=2;
		        handler.sendMessage(msg);
		        
		        }
		        catch(Exception e){
		        	e.printStackTrace();
		        }
		        
		        // Outside the try, so the dialog is dismissed even when the load throws and
		        // nothing is posted.
		        progressdialog.dismiss();//进度窗口消失
            }
        };
        
        
   
	
	 /**************** 1、实现Runnable接口 *********************/
    Runnable runnable=new Runnable(){
            // Worker for the first load started from onCreate; it posts with `what` 1.
            public void run() {//在这里从web service读取数据
            	
            	 Message msg =Message.obtain();
            	 Bundle databundle=new Bundle();
            	 //获当前用户的id
 				String usernameid="00000000-0000-0000-0000-000000000000";//登陆用户的id
 				String questionstype="1";
 				Users user=DbHelper.GetInstance().Selectdb("loginName");

 			 if(user!=null){
 				usernameid=user.getUserId();
 				questionstype=user.getYaoType();}

            	 String methodName = null;
            	  methodName = "GetData";
		    	
		    	 String forumID="1";
		    	 String type ="6";
		    	String aa1="<userId>"+usernameid+"</userId><type>"+questionstype+"</type><ExamContentsID>"+ExamContentsID+"</ExamContentsID>";
		    	System.out.println(ExamContentsID+":第一次进来的id");
		    	
		    	StringBuffer sb = new StringBuffer();
		    	sb.append("")
		    	.append("  <NewDataSet>")
		    	.append("      <Table>")
		    	.append("          "+aa1+"")
		    	.append("       </Table>")
		    	.append("  </NewDataSet>");
		    	
		    	StringBuffer sbpage=new StringBuffer();
		    	sbpage.append("  <NewDataSet>")
		    	.append("      <Table>")
		    	.append("         <pageIndex>"+pageIndex+"</pageIndex>")
		    	.append("         <pageSize>10</pageSize>")
		    	.append("         <orderString></orderString>")
		    	.append("       </Table>")
		    	.append("  </NewDataSet>");
		    	String data=null;
		    	 String UserSession="1";
		    	
		        try{
		        	//判断网络状态是否能够上网
		        	 FileHelper fileHelper=new FileHelper(CasualexamActivity.this);
		           // Offline, only the cached copy is read.
		           if(! NetworkAvailable.isNetworkAvailable(getApplication())){
		        	  
		        	   data=fileHelper.readFristData("casualexam.xml");
		        	}
		        	else{
		        	
		        	data=WebServiceUtils.getService(methodName, sbpage.toString(), sb.toString(), UserSession,type,forumID);
		        	//把题目写入xml
		        		
		        		
		        	Log.i("runnable","第一次进来的题库："+data);
		        	// The cache is refreshed only by a non-empty reply; otherwise the older cached
		        	// text is used.
		        	if(data!=null&&!data.equals("")){
		        		fileHelper.saveFristData("casualexam.xml", data);
		        	}
		        	else{
		        		data=fileHelper.readFristData("casualexam.xml");
		        	}
		        	}
		        
		        	// what 1 routes the result to the handler's first case.
		        	msg.obj=data;
		        	msg.what=1;
		        handler.sendMessage(msg);
		        
		        }
		        catch(Exception e){
		        	e.printStackTrace();
		        }
		       
		        // Runs whether or not the try block finished.
		        progressdialog.dismiss();//进度窗口消失
            }
        };
    @Override
	protected void onResume() {
		super.onResume(); 
		// StatService.onResume and onPause are paired across the lifecycle callbacks.
		StatService.onResume(this);//腾讯数字统计
	}
	@Override
	protected void onPause() {
		super.onPause(); 
		StatService.onPause(this);//腾讯数字统计
	}
    
	/**
	 * Expects two XML documents joined by "&": part 0 lists the top-level categories and part 1
	 * the sub-categories. If there is no "&", reading liststr[1] throws. The empty catch at the
	 * end swallows it and no adapter is set, though `list` has already been replaced by then.
	 */
	public void getQuestionData(String text){
		
		String [] liststr=text.split("&");//根据&分割字符串转为数组
		
		  InputStream is=null;
		try{
		     // If encoding fails, the method returns without touching the list.
		     is=new ByteArrayInputStream(liststr[0].getBytes("UTF-8"));
		}
		catch(Exception e2){
			return;
		}
		try{
	     expandableListView_one=(ExpandableListView)findViewById(R.id.expandableListView);
	     //先把集合取到，再使用适配器
	     list=parse(is);
	     // ==============二级列表名称生成==============
	     
	     Log.i("getQuestionData","第二级的："+liststr[1]);
	     // A failure in this parse is only printed; listquestion keeps whatever it held before.
	     is=new ByteArrayInputStream(liststr[1].getBytes("UTF-8"));
	     try {
	     	listquestion=parse(is);
	     } catch (Exception e1) {
	     	e1.printStackTrace();
	     }
		//添加list中元素
	     List<List<Map<String, String>>> childs2= new ArrayList<List<Map<String, String>>>();
	     List<Map<String,String>>childs1_1= new ArrayList<Map<String, String>>();
			//循环遍历一级数据
		 for ( int i=0 ; i<list.size() ; i++){
				// A child list is built for every group, even an empty one, so childs2 stays
				// index-aligned with list; getChildrenCount and getChild rely on this.
				List<Map<String,String>>childs1= new ArrayList<Map<String, String>>();
				// A child's depth is its parent's depth plus its parent's id plus ",". For
				// example, depth "A1," with id "b2" gives "A1,B2,". Uppercasing both sides makes
				// the match ignore case.
				String bigid=list.get(i).get("depth").toString().toUpperCase()+list.get(i).get("questionsSortId").toString().toUpperCase()+",";//一级的depth与questionsSortId相连，即二级的depth
				//这里可以循环给下面每一个子目录填充数据。
				for ( int ii=0 ; ii<listquestion.size() ; ii++ ){
					// Every second-level row is checked against each group; the map is filled only
					// when depths match.
					Map<String,String>content1= new HashMap<String, String>();
					if(bigid.equals(listquestion.get(ii).get("depth").toString().toUpperCase())){
					content1.put("child", listquestion.get(ii).get("questionsName").toString());
					content1.put("childqid", listquestion.get(ii).get("questionsSortId").toString());
					// Missing counts become "0", so the adapter's parseInt and parseDouble calls
					// never see null from these keys.
					if(listquestion.get(ii).get("CorrectNum")!=null){
						content1.put("childzqs", listquestion.get(ii).get("CorrectNum").toString());//答题正确数 
					}else{
						content1.put("childzqs", "0");//答题正确数 
					}
					if (listquestion.get(ii).get("totalNum")!=null) {
					
						content1.put("childyds", listquestion.get(ii).get("totalNum").toString());//答题总答题数
					}else
					{
					content1.put("childyds", "0");//答题总答题数
					}
					if(listquestion.get(ii).get("questionNum")!=null){
					content1.put("childzs",  listquestion.get(ii).get("questionNum").toString());//试题总数
					}else{
						content1.put("childzs", "0");//试题总数
					}
					childs1.add(content1);
					}
					}
				
				childs2.add( childs1);//这个项目组一共有几个下级节点
		 }
		//生成适配器的 Item 和动态数组对应的元素
		ExpandableAdapter adapter_one= new  ExpandableAdapter(this, list, childs2);
		expandableListView_one.setAdapter(adapter_one);
		
		
		//二级菜单点击事件
		expandableListView_one.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			// Child taps need network, a sub-category with questions and a logged-in user before
			// the count dialog appears.
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				if(!NetworkAvailable.isNetworkAvailable(getApplication())){
					Toast.makeText(CasualexamActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
				
				}
				else
				{
										
				// Reads the id back from the hidden text view that getChildView filled, instead of
				// from the data map.
				TextView text=(TextView)(v.findViewById(R.id.txtquestionsoid));
				questionssortid=text.getText().toString();
				TextView childzs=(TextView)(v.findViewById(R.id.txtchildzs));
				
				// A sub-category with a total of "0" only shows a toast.
				if("0".equals(childzs.getText())){
					Toast.makeText(CasualexamActivity.this, ToastCode.getCurrentnodenoquestion(), Toast.LENGTH_LONG).show();
				
				}
				else{
					//判断用户是否登录
					boolean userid=LoginHelper.OutUser(CasualexamActivity.this).equals("-1")?false:true;
					if(userid){ 
					//CustomDialog.Builder 自定义dialog，确定和取消按钮
					LayoutInflater inflater=LayoutInflater.from(CasualexamActivity.this);
					View layout=inflater.inflate(R.layout.alertdialogexam, null);
					
					mSeekBar=(SeekBar)layout.findViewById(R.id.dialog_seekbar);
				
					
					// The total becomes the seek bar maximum. The labels show the total and
					// rounded quarters, so 7 gives 7, 5 (5.25), 4 (3.5) and 2 (1.75).
					int maxexamcount=Integer.parseInt(childzs.getText().toString());
				    mSeekBar.setMax(maxexamcount); 
				    // Progress starts at 1, matching the "1" written to txt_sek below.
				    mSeekBar.setProgress(1); 
				 	
				    TextView tx5=(TextView)layout.findViewById(R.id.id5);
				    tx5.setText(String.valueOf(maxexamcount));
				    TextView tx4=(TextView)layout.findViewById(R.id.id4);
				    tx4.setText(String.valueOf(Math.round(maxexamcount*0.75)));
				    TextView tx3=(TextView)layout.findViewById(R.id.id3);
				    tx3.setText(String.valueOf(Math.round(maxexamcount*0.50)));
				    TextView tx2=(TextView)layout.findViewById(R.id.id2);
				    tx2.setText(String.valueOf(Math.round(maxexamcount*0.25)));
				    
				  
				    
				    mSeekBar.setProgress(1);
				    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						 
				       @Override 
				      public void onStopTrackingTouch(SeekBar seekBar) { 
				    	   
				      } 
				       
				      @Override 
				      public void onStartTrackingTouch(SeekBar seekBar) { 
				    	 
				    	  
				          
				      } 
				      @Override 
				 
				      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
				      { 
				          // Only user drags update the label; txt_sek is assigned below, before
				          // the dialog can be shown and dragged.
				          if(fromUser){
				        	//用户拖动时，更新textView的显示 
				        	   
				        	   txt_sek.setText(String.valueOf(progress));
				        	   mSeekBar.setProgress(progress);
				          }
				    
				          
				      } 
				  });
				    txt_sek=(TextView)layout.findViewById(R.id.txt_sek);
				    txt_sek.setText("1");
					
					
					CustomDialog.Builder builder=new CustomDialog.Builder(CasualexamActivity.this);
					builder.setTitle("请选择本次练习的数量");
					builder.setContentView(layout);
					// The count sent is the progress at the moment of pressing, with practice type
					// "0".
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//跳转到练习界面
							Intent intent = new Intent(CasualexamActivity.this,  ExamActivity.class);
						    Bundle bundle=new Bundle();
						    bundle.putString("questionssortid", questionssortid);//点击答题卡章节点的代表的试题id
						    bundle.putString("questiontype", "0");
						    bundle.putString("questionscount", String.valueOf(mSeekBar.getProgress()));//所选的题量
						    bundle.putString("ExamContentsID",ExamContentsID);//传过去的考试id
							
							intent.putExtras(bundle);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.create().show();
				}else{
						
					}
			}
			}
				// Returning false leaves the click unconsumed.
				return false;
				
			}
		});
	}catch(Exception e){}
	}
	/**
	 * Pull-parses XML into one map per <ds> element, keeping only six known child tags. Each value
	 * is the text event right after the start tag. For an empty element that event is the end tag,
	 * whose getText is null, so the stored value is null. A known tag outside any <ds> has no row
	 * and throws to the caller.
	 */
	public List<Map<String,Object>> parse(InputStream inputStream) throws Exception{
		List<Map<String,Object>> tableList=null;
		Map<String,Object> row=null;
		XmlPullParser pullParser=Xml.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		int event=pullParser.getEventType();
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				// The list exists from the first event, so input without any <ds> yields an empty
				// list.
				tableList=new ArrayList<Map<String,Object>>();
				break;
				
			case XmlPullParser.START_TAG:
				if(pullParser.getName().equals("ds")){
					row=new HashMap<String,Object>();
				}
				else if(pullParser.getName().equals("questionsSortId")){//选取节点
					// This moves onto the text; the loop's next() then skips the field's end tag.
					pullParser.next();
					row.put("questionsSortId", pullParser.getText());//使用put方法加入对象属性
				}
				else if(pullParser.getName().equals("depth")){//选取节点
					pullParser.next();
					row.put("depth", pullParser.getText());//使用put方法加入对象属性
				}
				else if(pullParser.getName().equals("CorrectNum")){//选取节点
					pullParser.next();
					try{
						row.put("CorrectNum", pullParser.getText());//使用put方法加入对象属性
					}
					catch(Exception e){
						row.put("CorrectNum","0");
					}
					
				}
				else if(pullParser.getName().equals("totalNum")){//选取节点
					pullParser.next();
					try{
						row.put("totalNum", pullParser.getText());//使用put方法加入对象属性
					}
					catch(Exception e){
						row.put("totalNum","0");
					}
					
				}
				else if(pullParser.getName().equals("questionNum")){//选取节点
					pullParser.next();
					try{
						row.put("questionNum", pullParser.getText());//使用put方法加入对象属性
					}
					catch(Exception e){
						row.put("questionNum", "0");
					}
				}
				
				else if(pullParser.getName().equals("questionsName")){//选取节点
					pullParser.next();
					row.put("questionsName", pullParser.getText());//使用put方法加入对象属性
				}
				break;
				
			case XmlPullParser.END_TAG:
				if(pullParser.getName().equals("ds")){
					// A row is stored only when its </ds> closes, with every field seen inside it.
					tableList.add(row);
					row=null;
				}
				break;
			}
			event=pullParser.next();
		}
		return tableList;
	}
	//适配器开始
	class ExpandableAdapter extends BaseExpandableListAdapter{
		
		/**
		 * Group rows, indexed the same way as childs.
		 */
		List<Map<String,Object>> groups;
        /**
         * childs.get(i) holds the sub-category maps of group i.
         */
        List<List<Map<String, String>>> childs;
        private Context context;
        
        public ExpandableAdapter(Context context,List<Map<String,Object>> groups,List<List<Map<String, String>>> childs){
        	this.groups=groups;
        	this.childs=childs;
        	this.context=context;
        }
        
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childs.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are plain positions, which hasStableIds declares unstable.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// 自定义显示数据，可以是布局，也可以代码实现
			
			// 即 childs.get(groupPosition).get(childPosition) 
			//     childs.get(G).get(C)
			// G 决定是第几个数组，C是在这个数组内的第几个数据
			// 即每个组里面可以有多个小子项
			
			String title =(String)( (Map<String,String>)getChild(groupPosition, childPosition)).get("child");
			
			
			// A fresh layout is inflated on every call; convertView is not used.
			LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout linearLayout=(LinearLayout) layoutInflater.inflate(R.layout.expandablelistview_child, null);
	
			TextView tv=(TextView) linearLayout.findViewById(R.id.txtchildname);
			/*
			 * 以下给组件添加数据
			 */
			tv.setText(title);
			String qid =(String)( (Map<String,String>)getChild(groupPosition, childPosition)).get("childqid");//点击的自己的id
			// Hidden id text that the child click listener reads back.
			TextView t =( TextView )linearLayout.findViewById(R.id.txtquestionsoid);
			 t.setText(qid);
			 // When nothing is answered the rate shows "0", which avoids dividing by zero.
			 TextView childzql=(TextView)linearLayout.findViewById(R.id.zjchildzql);
			 //判断当已答题总数为0时，显示正确率为0
			 if("0".equals( (String)((Map<String,String>)getChild(groupPosition, childPosition)).get("childyds"))){
				 childzql.setText("0");
			 }else{
			 
			 // Correct divided by answered, shown as a percent with up to two decimals. For
			 // example 3 of 4 gives "75%" and 2 of 3 gives "66.67%".
			 double p1=Double.parseDouble( (String)((Map<String,String>)getChild(groupPosition, childPosition)).get("childzqs"));
			 double p2=Double.parseDouble( (String)((Map<String,String>)getChild(groupPosition, childPosition)).get("childyds"));
			
			 NumberFormat nf = java.text.NumberFormat.getPercentInstance();//获取格式化对象
			 nf.setMaximumFractionDigits(2);//设置百分数精确度2即保留两位小数
			 String zql=nf.format(p1/p2);//计算百分比
			 childzql.setText(zql);
			 }
			//判断当答题总数大于试卷总数时流已答题数掉为试卷总数数
			 TextView childyds1=(TextView) linearLayout.findViewById(R.id.txtchildyds);
				// Answered is capped to the total for display, so 12 answered of 10 shows 10; the
				// rate above still uses the uncapped 12.
				String chidyidashu =( String)((Map<String,String>)getChild(groupPosition, childPosition)).get("childyds");
				String chidzongshu =( String)((Map<String,String>)getChild(groupPosition, childPosition)).get("childzs");
				if(	Integer.parseInt(chidyidashu)>	Integer.parseInt(chidzongshu)){
					childyds1.setText(chidzongshu);
				}
				else{
					childyds1.setText(chidyidashu);
				
			 }
			 TextView childzs1=(TextView)linearLayout.findViewById(R.id.txtchildzs);
				childzs1.setText(chidzongshu);
			
			return linearLayout;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			//返回每个组的 数组数量
			return  childs.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			String title =(String)( (Map<String,Object>)getGroup(groupPosition)).get("questionsName");
		
			LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout linearLayout=(LinearLayout) layoutInflater.inflate(R.layout.expandablelistview_groups, null);
	
			TextView textView=(TextView) linearLayout.findViewById(R.id.txtname);
			
			/*
			 * 以下给组件添加数据
			 */
			textView.setText(title);
			
			//判断当答题总数大于试卷总数时流已答题数掉为试卷总数数
			String groupydsexam =( String)((Map<String,String>)getGroup(groupPosition)).get("totalNum");
			// Empty or missing counts are read as "0", so parseInt does not fail.
			TextView groupyds1=(TextView) linearLayout.findViewById(R.id.txtgroupyds);
			String groupzongshu =( String)((Map<String,String>)getGroup(groupPosition)).get("questionNum");
			if (TextUtils.isEmpty(groupydsexam)) {
				groupydsexam="0";
			}
			if (TextUtils.isEmpty(groupzongshu)) {
				groupzongshu="0";
				
			}
			// The same display cap as for children, answered never shown above the total.
			if(	Integer.parseInt(groupydsexam)>	Integer.parseInt(groupzongshu)){
				groupyds1.setText(groupzongshu);
			}
			else{
				groupyds1.setText(groupydsexam);
			}
			TextView groupzs=(TextView) linearLayout.findViewById(R.id.txtgroupzs);
			groupzs.setText(groupzongshu);
			 //正确率
			 TextView groupzql=(TextView)linearLayout.findViewById(R.id.groupzjzql);
			 
			 // Zero answered shows "0%" instead of dividing; a missing CorrectNum counts as 0.
			 if("0".equals(groupydsexam)){
				 groupzql.setText("0%");
			 }else{
				String groupzqs=( String)((Map<String,String>)getGroup(groupPosition)).get("CorrectNum");
				double p1=Double.parseDouble(TextUtils.isEmpty(groupzqs)?"0":groupzqs);
				double p2=Double.parseDouble(groupydsexam);
				 NumberFormat nf = java.text.NumberFormat.getPercentInstance();//获取格式化对象
				 nf.setMaximumFractionDigits(2);//设置百分数精确度2即保留两位小数
				 String zql=nf.format(p1/p2);//计算百分比
				 groupzql.setText(zql);
			 }
			
			// Groups without children hide both icons; the others swap the icon by expansion
			// state.
			final ImageView imgdispay=(ImageView) linearLayout.findViewById(R.id.imgviewgroupxian);
			ImageView imageView2 =(ImageView)linearLayout.findViewById(R.id.imgviewjia);
			
			//判断如果该节点没有子节点，则节点后的＋号不显示
	 		if(getChildrenCount(groupPosition)==0){
	 			imageView2.setVisibility(View.GONE);
	 			imgdispay.setVisibility(View.GONE);	;
	 		}else{
	 			
					
	 			if(isExpanded)
	 				imageView2.setImageResource(R.drawable.suo);
	 			else
	 				imageView2.setImageResource(R.drawable.zhangjielianxi);
	 		
	 		}
		
			return linearLayout;
		}

		@Override
		public boolean hasStableIds() {
		
			return false;
		}

		/**
		 * Children must be selectable, or the child click listener would not fire.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			
			return true;
		}
	}
	
	
}
