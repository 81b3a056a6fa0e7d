/*
 * Hosts three tabs in one activity, each backed by a fragment placed into the content container.
 * onCreate inflates the layout, wires the listeners in initviews, gets the fragment manager and
 * then selects tab 0, so the manager has to be set before the first setTabSelection call begins a
 * transaction. onClick maps the three tab layouts to indices 0, 1 and 2, and the back image closes
 * the activity. Each selection resets all three icons to their unchecked drawables, then marks the
 * chosen one and swaps in a newly created fragment.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class FragmentLineRaceActivity extends Activity implements View.OnClickListener{
	private View raceapplylayout;
	private View joinracelayout;
	private View racedirectlayout;
	private ImageView imgraceapply;
	private ImageView imgjoinrace;
	private ImageView imgdirectrace;
	private ImageView race_imgbck;
	private FragmentManager fragmentmanager;
	/**
	 * These hold the most recently created fragment for each tab; every selection builds a new
	 * instance, so an earlier one is never reused.
	 */
	private RaceApplyActivity raceactivity;
	private JoinRaceActivity joinactivity;
	private RaceDirectActivity racedirectactivity;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_fragment_line_race);
		initviews();
		fragmentmanager=getFragmentManager();
		// Tab 0, the race-apply fragment, is what the activity shows on first open.
		setTabSelection(0);


	}
	private void initviews(){
		// The layout ids named message, contacts and news correspond to the apply, join and direct
		// tabs in that order.
		raceapplylayout=findViewById(R.id.message_layout);
		joinracelayout=findViewById(R.id.contacts_layout);
		racedirectlayout=findViewById(R.id.news_layout);
		imgraceapply=(ImageView)findViewById(R.id.message_image);
		imgjoinrace=(ImageView)findViewById(R.id.contacts_image);
		imgdirectrace=(ImageView)findViewById(R.id.news_image);
		race_imgbck=(ImageView)findViewById(R.id.race_imgbck);
		raceapplylayout.setOnClickListener(this);
		joinracelayout.setOnClickListener(this);
		racedirectlayout.setOnClickListener(this);
		race_imgbck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.race_imgbck:
			finish();
			break;
		case R.id.message_layout:
			setTabSelection(0);
			break;
		case R.id.contacts_layout:
			setTabSelection(1);
			break;
		case R.id.news_layout:
			setTabSelection(2);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// Resetting every icon first leaves exactly one checked icon after the switch below sets
		// the selected tab's icon.
		clearSelection();
		FragmentTransaction transation=fragmentmanager.beginTransaction();
		// replace removes the fragment shown before, so only the newly added fragment is attached
		// after commit.
		switch (index) {
		case 0:
			imgraceapply.setImageResource(R.drawable.jsbmchecked);
			raceactivity=new RaceApplyActivity();
			transation.replace(R.id.content, raceactivity);
			break;
		case 1:
			imgjoinrace.setImageResource(R.drawable.cjajschecked);
			joinactivity=new JoinRaceActivity();
			transation.replace(R.id.content, joinactivity);
			break;
		case 2:
			imgdirectrace.setImageResource(R.drawable.jszbkechecked);
			racedirectactivity=new RaceDirectActivity();
			transation.replace(R.id.content, racedirectactivity);
			break;

		// An index outside 0 to 2 falls back to the join-race tab, the same as index 1.
		default:
			imgjoinrace.setImageResource(R.drawable.cjajschecked);
			joinactivity=new JoinRaceActivity();
			transation.replace(R.id.content, joinactivity);
			break;
		}
		// commit schedules the replace to run on the main thread rather than applying it
		// immediately.
		transation.commit();
	}

	private void clearSelection() {
		imgraceapply.setImageResource(R.drawable.jsbm);
		imgjoinrace.setImageResource(R.drawable.cjajs);
		imgdirectrace.setImageResource(R.drawable.jszbk);
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (raceactivity != null) {
			transaction.hide(raceactivity);
		}
		if (joinactivity != null) {
			transaction.hide(joinactivity);
		}
		if (racedirectactivity != null) {
			transaction.hide(racedirectactivity);
		}
	}
}
