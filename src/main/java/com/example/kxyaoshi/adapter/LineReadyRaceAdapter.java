/*
 * Binds exam race entries to row views showing name, times, duration, score and rank, plus one
 * image button whose image and action depend on the entry's status. Status "1" opens
 * QuestionAnalysisActivityNew for the exam. Any other status opens LineAthleticsActivity with the
 * time left until the exam end, measured against a server time read once from shared preferences
 * in the constructor. Child views are cached in a ListItemView stored as each row's tag.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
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
import com.example.kxyaoshi.QuestionAnalysisActivityNew;
import com.example.kxyaoshi.R;
import com.example.kxyaoshi.module.ExamRaceModule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LineReadyRaceAdapter extends BaseAdapter {

    private static final int MINUTES = 60 * 60;
    private ListItemView listItemView = null;
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Context context;
    private final int itemViewResource;
    private final LayoutInflater listContainer;
    private final ArrayList<ExamRaceModule> listItems;
    /**
     * Empty when the preference is missing; in that case the non-"1" button does nothing on click.
     */
    private final String sevectime;
    private long timemessege;
    private static final int SECONDS = 60;
    SimpleDateFormat stold = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat stendnew = new SimpleDateFormat("HH:mm");
    SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private long first = 0;
	private long twice = 0;
	private long third = 0;
	private long  mtmp = 0l;
	private long  mtmp2 = 0l;
	

    /**
     * Appends to the constructor's list itself, so the caller sees the new entries too, and
     * triggers a rebind.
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
		public TextView score;//得分
		public TextView rank;//排名
		
		public ImageView btnjx;//查看解析按钮
    }
    public LineReadyRaceAdapter(Context context, ArrayList<ExamRaceModule> data,
                           int resource) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = data;
        SharedPreferences share =context.getSharedPreferences("exmsevicetime", Context.MODE_PRIVATE);
        sevectime=share.getString("Stime", "");
    }
	public int getCount() {
		
		// Assumes the list given to the constructor is not null.
		return listItems.size();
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
			listItemView.score=((TextView) convertView.findViewById(R.id.txt_score));
			listItemView.rank=((TextView) convertView.findViewById(R.id.txt_rank));
			listItemView.btnjx=((ImageView) convertView.findViewById(R.id.btn_seejx));
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final ExamRaceModule  map = listItems.get(position);
		listItemView.ExamName.setText(map.getExamName().toString());
		
		// The tag carries the module, so the item can be recovered from the name view.
		listItemView.ExamName.setTag((ExamRaceModule) map);
	
		
		// On a parse failure the view keeps its earlier text, which for a recycled row is another
		// item's; the start shows date and minutes, the end only hour and minute.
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
		// Score and rank are set directly from the module's strings.
		listItemView.score.setText(map.getScore());//得分
		listItemView.rank.setText(map.getRank());//排名

		// Both branches set the image and the listener on every bind, so a recycled row never
		// keeps the other state's action.
		if("1".equals(map.getStatus())){//当 status 值为 1 时显示“查看解析”
			listItemView.btnjx.setImageResource(R.drawable.seejx);
			listItemView.btnjx.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String eid = map.getExamId().toString();
					Intent allintent = new Intent(context, QuestionAnalysisActivityNew.class);//题目解析
					Bundle buns = new Bundle();
					// Extras are the exam id under "examidIds", type "3" and allfalse "0".
					buns.putString("examidIds", eid);
					buns.putString("type", "3");
					buns.putString("allfalse", "0");
					allintent.putExtras(buns);
					context.startActivity(allintent);

				}
			});
		}else{
			listItemView.btnjx.setImageResource(R.drawable.jxks);
			listItemView.btnjx.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String eid = map.getExamId().toString();
					final String ti_num = map.getTicket_num();

					// Remaining milliseconds are computed at click time as end time minus the
					// stored server time.
					Date d1=null;
					try {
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
						System.out.println("结束时间："+d1+"服务器时间："+d2);
						// If either time fails to parse, no activity is started.
						if (d1 == null || d2 == null) {
							return;
						}
						long diff = d1.getTime() - d2.getTime();
						System.out.println("剩余时间："+diff);

        				// The value is clamped so a past end time passes 0: an end of 10:00:00
        				// against a server time of 10:05:00 gives -300000, which is sent as "0".
        				long diffs = diff <= 0 ? 0 : diff;
						System.out.println("剩余时间："+diffs);

						// Unlike the started-state path in LineRaceAdapter, no confirmation dialog
						// or MainService task comes before this launch.
						Intent intent = new Intent(context, LineAthleticsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("examid", eid);
						bundle.putString("questiontype", "3");
						bundle.putString("remaintime", String.valueOf(diffs));
						bundle.putString("ticket_num", ti_num);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
			});
		}
		
		return convertView;
	}

}
