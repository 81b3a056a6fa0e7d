/*
 * Binds a list of exam race entries to reusable row views. Each row shows either a countdown to
 * the exam start or a started state with an enter button. The server time string is read once from
 * shared preferences in the constructor, and every time difference is measured against it. getView
 * caches child views in a ListItemView held in the shared listItemView field, and counttimerclick
 * and playbutn write into that field, so they only work when called inside getView for the row
 * just bound. Confirming the enter dialog queues a task through MainService and then opens
 * LineAthleticsActivity.
 */
package com.example.kxyaoshi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kxyaoshi.LineAthleticsActivity;
import com.example.kxyaoshi.R;
import com.example.kxyaoshi.module.ExamRaceModule;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.Task;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LineRaceAdapter extends BaseAdapter {

    /**
     * Holds 3600, a count of seconds; counttimerclick uses it as the one-hour threshold and
     * divisor.
     */
    private static final int MINUTES = 60 * 60;
    /**
     * Points at the holder of the row currently being bound and is reassigned on every getView
     * call.
     */
    private ListItemView listItemView = null;
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Context context;
    private final int itemViewResource;
    private final LayoutInflater listContainer;
    private final ArrayList<ExamRaceModule> listItems;
    /**
     * Server time in "yyyy-MM-dd HH:mm:ss", fixed at construction; when the preference is missing
     * it is empty, parsing fails, and no countdown or remaining time is computed.
     */
    private final String sevectime;
    private long timemessege;
    private static final int SECONDS = 60;
    SimpleDateFormat stold = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat stendnew = new SimpleDateFormat("HH:mm");
    SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Scratch values for counttimerclick, overwritten on each call.
	 */
	private long first = 0;
	private long twice = 0;
	private long third = 0;
	private long  mtmp = 0l;
	private long  mtmp2 = 0l;

    /**
     * Appends to the very list passed to the constructor, which is stored by reference, so the
     * caller's list grows too; then asks the list view to rebind.
     */
    public void addNewData(ArrayList<ExamRaceModule> myListItems) {

    	listItems.addAll(myListItems);
        notifyDataSetChanged();
    }
    static class ListItemView {
    	public TextView ExamName;//名称
		public TextView StartTime;//开始时间
		public TextView EndTime;//结束时间
		public TextView Times;//时长
		public TextView lasttime;//离动态时间

		public ImageView btnexam;//开始考试按钮
    }
    public LineRaceAdapter(Context context, ArrayList<ExamRaceModule> data,
                           int resource) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = data;
        SharedPreferences share = context.getSharedPreferences("exmsevicetime", Context.MODE_PRIVATE);
        sevectime = share.getString("Stime", "");

    }
	public int getCount() {
		// A null list yields an empty view rather than an exception.
		if (listItems != null) {
			return listItems.size();
		} else {
			return 0;
		}
	}
	public Object getItem(int position) {
		return listItems.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.ExamName = ((TextView) convertView.findViewById(R.id.testlist_names));
			listItemView.StartTime = ((TextView) convertView.findViewById(R.id.testlist_start_times));
			listItemView.EndTime = ((TextView) convertView.findViewById(R.id.testlist_end_times));
			listItemView.Times = ((TextView) convertView.findViewById(R.id.testlist_scores));
			listItemView.lasttime=((TextView) convertView.findViewById(R.id.line_daojishi));
			listItemView.btnexam=(ImageView) convertView.findViewById(R.id.btn_canexam);

			// Hidden on inflate; only playbutn makes it visible.
			listItemView.btnexam.setVisibility(View.INVISIBLE);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final ExamRaceModule  map = listItems.get(position);
		listItemView.ExamName.setText(map.getExamName().toString());
		
		// The tag carries the module, so the item can be recovered from the name view.
		listItemView.ExamName.setTag((ExamRaceModule) map);
	
		// On a parse failure the text is left as it was, which for a recycled row is the previous
		// item's value; the start is shown with date and minutes, the end only as hour and minute.
		try {
			Date startdt=stold.parse(map.getStartTime().toString());
			
			listItemView.StartTime.setText(st.format(startdt));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			Date enddt=stold.parse(map.getEndTime().toString());
			
			listItemView.EndTime.setText(stendnew.format(enddt));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		listItemView.Times.setText(map.getTimes().toString());

		// Milliseconds from server time to exam start; a start 90 minutes after server time gives
		// 5400000.
		try {
			Date d1=df.parse(map.getStartTime().toString());
			Date d2=df.parse(sevectime);
			long diff=d1.getTime()-d2.getTime();
			
			
			// The first bind only stores the difference on the module and leaves the countdown
			// blank; later binds read the stored string, so the value shown is the one computed on
			// that first bind.
			if(map.getDifftime()==null)
			{
			map.setDifftime(String.valueOf(diff));
			listItemView.lasttime.setText("");
			listItemView.btnexam.setVisibility(View.INVISIBLE);
			
			}else{
			  // A stored "0" marks the exam as started, and playbutn shows the label and the enter
			  // button.
			  if("0".equals(map.getDifftime()))
			{
				playbutn(map);
			}else{
				listItemView.lasttime.setVisibility(View.VISIBLE);
				listItemView.btnexam.setVisibility(View.INVISIBLE);
				// A non-numeric stored value throws here, and the outer catch leaves the row as it
				// is.
				long timetamp=Long.parseLong(map.getDifftime());
				counttimerclick(timetamp);
			}
			}
			
		} catch (Exception e) {
		}
		
		return convertView;
	}
	// 将剩余毫秒数格式化为倒计时文本（天 + 时:分:秒）
	private void counttimerclick(long millisUntilFinished){
		
		
		// Whole days are split off first and prefixed as "N天", leaving under 24 hours; for
		// example, 90061000 ms gives day 1 and a remainder of 3661000 ms, so first is 3661 s,
		// hours 1, leftover 61 s, minutes 1 and seconds 1, giving "1天01:01:01".
		final long day = millisUntilFinished / (24*60*60*1000);
			
		if(day>0){
			millisUntilFinished=millisUntilFinished-day*(24*60*60*1000);
		}
		first = millisUntilFinished / 1000;
	    // Under a minute only the seconds field is nonzero, so 45000 ms gives "00:00:45".
	    if(first<SECONDS){
	    listItemView.lasttime.setText((day>0?day+"天":"")+"00:00:"+((first<10)?"0"+first:first));
    	}
	    else if(first<MINUTES){
    		// Under an hour, 125 s splits into minutes 2 and seconds 5, giving "00:02:05"; the
    		// twice==0 branch yields the same padded ":00".
    		twice = first % SECONDS;
    		  mtmp = first/SECONDS;
    		if(twice==0){
    		listItemView.lasttime.setText((day>0?day+"天":"")+"00:"+((mtmp<10)?"0"+mtmp:mtmp)+":00");
    		}else{
    			listItemView.lasttime.setText((day>0?day+"天":"")+"00:"+((mtmp<10)?"0"+mtmp:mtmp)+":"+((twice<10)?"0"+twice:twice));}
    	}else{
    		// From one hour up, twice is the seconds past the whole hours, split again below into
    		// minutes and seconds; each field is zero-padded to two digits.
    		twice = first % MINUTES;
    		mtmp = first/MINUTES;
    		if(twice==0){
    			listItemView.lasttime.setText((day>0?day+"天":"")+((mtmp<10)?"0"+mtmp:mtmp)+":00:00");
    		}
    		else if(twice<SECONDS){
    			listItemView.lasttime.setText((day>0?day+"天":"")+((mtmp<10)?"0"+mtmp:mtmp)+":00:"+((twice<10)?"0"+twice:twice));
    		}
    		else{
    			third = twice % SECONDS;
    			mtmp2 = twice/SECONDS;
    			if(third==0){
    				listItemView.lasttime.setText((day>0?day+"天":"")+((mtmp<10)?"0"+mtmp:mtmp)+":"+((mtmp2<10)?"0"+mtmp2:mtmp2)+":00");
    			}
    			else{
    		listItemView.lasttime.setText((day>0?day+"天":"")+((mtmp<10)?"0"+mtmp:mtmp)+":"+((mtmp2<10)?"0"+mtmp2:mtmp2)+":"+((third<10)?"0"+third:third));}
    		}}
	}
	/**
	 * Switches the row to the started state and attaches a click handler that captures this row's
	 * module, replacing any listener left on a recycled row.
	 */
	private void playbutn(final ExamRaceModule map){
		listItemView.lasttime.setText("已开考");
		listItemView.btnexam.setVisibility(View.VISIBLE);
		listItemView.btnexam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String textid = map.getExamId().toString();
				final String ti_num = map.getTicket_num();
				Date d1 = null;
				try {
					// Remaining time is computed at click time as end time minus the stored server
					// time, in milliseconds; it is not clamped at zero.
					d1 = df.parse(map.getEndTime().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date d2 = null;
				try {
					d2 = df.parse(sevectime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// If either time fails to parse, the click does nothing.
				if (d1 == null || d2 == null) {
					return;
				}
				long diff = d1.getTime() - d2.getTime();

				final long diffs = diff;
				new AlertDialog.Builder(context).setTitle("提示框").setMessage("确认答题吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								/*
								 * 锁定
								 */
								HashMap<String, String> params = new HashMap<>();
								// The task with id 100 carries op "mksks" and the ticket number,
								// and it is submitted before the exam screen is started.
								params.put("op", "mksks");
								params.put("ticket_num", ti_num);
								Task ts = new Task(100, params);
								MainService.newTask(ts);

								Intent intent = new Intent(context, LineAthleticsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("examid", textid);
								// Every extra is passed as a string: exam id, question type "3",
								// remaining milliseconds and ticket number.
								bundle.putString("questiontype", "3");
								bundle.putString("remaintime", String.valueOf(diffs));
								bundle.putString("ticket_num", ti_num);

								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only dismisses, and no task is queued.
						dialog.dismiss();
					}
				}).show();
			}
		});
	}
}
