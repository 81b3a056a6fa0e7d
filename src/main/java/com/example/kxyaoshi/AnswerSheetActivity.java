/*
 * Shows an answer sheet of up to ten numbered circles, built from the "keyguard" map in the
 * launching intent. Keys "0" to "9" pick circles 1 to 10, and the third element of each value list
 * decides the colour: gray for unanswered, blue otherwise. Circles are bound in inint() before
 * onCreate reads the extras, because the loop writes into them. Tapping a circle finishes with
 * result -1 and the circle's number under "activity". The back button finishes with 0 and
 * card_button with 10. A label shows the practice mode given by "type".
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kxyaoshi.app.AppActivity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AnswerSheetActivity extends AppActivity implements View.OnClickListener {
	private ImageButton imageview;
	/**
	 * Ten circle views, one per question. textview1 stands for key "0" and textview10 for key "9".
	 * answertypes is the mode label.
	 */
	private TextView textview1, textview2, textview3, textview4, textview5,
			textview6, textview7, textview8, textview9, textview10, answertypes;
	private Bundle bun;
	/**
	 * Maps a zero-based question index, as a string, to a list. Only element 2, the unanswered
	 * marker, is read here.
	 */
	private HashMap<String, List<String>> hashmap;
	private Button card_button;
	private ArrayList<Parcelable> wrongquestions;// 错题
	private String types;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answersheet);
		StatService.trackCustomEvent(this, "onCreate", "");
		// Must run first, because the loop below writes into the views it binds.
		inint();
		controlevent();

		// The intent must carry extras holding "type" and "keyguard".
		bun = this.getIntent().getExtras();

		types = bun.getString("type");
		hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");
		wrongquestions = bun.getParcelableArrayList("wrongquestions");

		// HashMap order is arbitrary, but each key writes only to its own view, so order does not
		// matter. Keys other than "0" to "9" are ignored, and circles without a key keep their
		// layout defaults.
		Iterator it = hashmap.keySet().iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			List<String> value1 = hashmap.get(s);

			// For example, key "0" whose list holds the unanswered marker at index 2 makes
			// textview1 show "1" on a gray circle with qianlan text. Any other value there gives a
			// blue circle with white text.
			if (s.equals("0")) {
				textview1.setText("1");
				if (value1.get(2).equals("未做答")) {
					textview1.setBackgroundResource(R.drawable.circle_gray);

					textview1.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview1.setBackgroundResource(R.drawable.circle_blue);

					textview1.setTextColor(getResources()
							.getColor(R.color.white));
				}

			} else if (s.equals("1")) {
				textview2.setText("2");
				if (value1.get(2).equals("未做答")) {
					textview2.setBackgroundResource(R.drawable.circle_gray);

					textview2.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview2.setBackgroundResource(R.drawable.circle_blue);

					textview2.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("2")) {
				textview3.setText("3");
				if (value1.get(2).equals("未做答")) {
					textview3.setBackgroundResource(R.drawable.circle_gray);

					textview3.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview3.setBackgroundResource(R.drawable.circle_blue);
					textview3.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("3")) {
				textview4.setText("4");
				if (value1.get(2).equals("未做答")) {
					textview4.setBackgroundResource(R.drawable.circle_gray);

					textview4.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview4.setBackgroundResource(R.drawable.circle_blue);
					textview4.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("4")) {
				textview5.setText("5");
				if (value1.get(2).equals("未做答")) {
					textview5.setBackgroundResource(R.drawable.circle_gray);

					textview5.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview5.setBackgroundResource(R.drawable.circle_blue);
					textview5.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("5")) {
				textview6.setText("6");
				if (value1.get(2).equals("未做答")) {
					textview6.setBackgroundResource(R.drawable.circle_gray);

					textview6.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview6.setBackgroundResource(R.drawable.circle_blue);
					textview6.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("6")) {
				textview7.setText("7");
				if (value1.get(2).equals("未做答")) {
					textview7.setBackgroundResource(R.drawable.circle_gray);

					textview7.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview7.setBackgroundResource(R.drawable.circle_blue);
					textview7.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("7")) {
				textview8.setText("8");
				if (value1.get(2).equals("未做答")) {
					textview8.setBackgroundResource(R.drawable.circle_gray);

					textview8.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview8.setBackgroundResource(R.drawable.circle_blue);
					textview8.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("8")) {
				textview9.setText("9");
				if (value1.get(2).equals("未做答")) {
					textview9.setBackgroundResource(R.drawable.circle_gray);

					textview9.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview9.setBackgroundResource(R.drawable.circle_blue);
					textview9.setTextColor(getResources()
							.getColor(R.color.white));
				}
			} else if (s.equals("9")) {
				textview10.setText("10");
				if (value1.get(2).equals("未做答")) {
					textview10.setBackgroundResource(R.drawable.circle_gray);

					textview10.setTextColor(getResources().getColor(
							R.color.qianlan));
				} else {
					textview10.setBackgroundResource(R.drawable.circle_blue);
					textview10.setTextColor(getResources().getColor(
							R.color.white));
				}
			}

		}
		// "1" labels the mode as casual practice and "2" as redoing wrong questions. Any other
		// value falls through to chapter practice.
		if (types.equals("1")) {
			answertypes.setText("随便练练");
		} else if (types.equals("2")) {
			answertypes.setText("错题重做");
		} else {
			answertypes.setText("章节练习");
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
		// 页面统计
		StatService.onPause(this);
	}

	/**
	 * Shared by all ten circles. The displayed text is parsed back to an int, so the result is
	 * 1-based: tapping card3 returns activity=3. -1 is the value of Activity.RESULT_OK.
	 */
	private View.OnClickListener textviewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView textview = (TextView) v;

			Intent intent = new Intent();
			Bundle bun = new Bundle();
			bun.putInt("activity", Integer.parseInt(textview.getText()
					.toString()));
			intent.putExtras(bun);
			setResult(-1, intent);
			finish();
		}
	};

	/**
	 * Binds every view and attaches the shared circle listener to all ten circles.
	 */
	public void inint() {
		imageview = (ImageButton) findViewById(R.id.answersheet_back);
		textview1 = (TextView) findViewById(R.id.card1);
		textview1.setOnClickListener(textviewClick);
		textview2 = (TextView) findViewById(R.id.card2);
		textview2.setOnClickListener(textviewClick);
		textview3 = (TextView) findViewById(R.id.card3);
		textview3.setOnClickListener(textviewClick);
		textview4 = (TextView) findViewById(R.id.card4);
		textview4.setOnClickListener(textviewClick);
		textview5 = (TextView) findViewById(R.id.card5);
		textview5.setOnClickListener(textviewClick);
		textview6 = (TextView) findViewById(R.id.card6);
		textview6.setOnClickListener(textviewClick);
		textview7 = (TextView) findViewById(R.id.card7);
		textview7.setOnClickListener(textviewClick);
		textview8 = (TextView) findViewById(R.id.card8);
		textview8.setOnClickListener(textviewClick);
		textview9 = (TextView) findViewById(R.id.card9);
		textview9.setOnClickListener(textviewClick);
		textview10 = (TextView) findViewById(R.id.card10);
		textview10.setOnClickListener(textviewClick);
		card_button = (Button) findViewById(R.id.card_button);
		answertypes = (TextView) findViewById(R.id.answertype);
	}

	/**
	 * Routes the back button and card_button to onClick below, which tells them apart by view id.
	 */
	public void controlevent() {
		imageview.setOnClickListener(this);
		card_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The caller can tell the two exits apart by result code alone: 0 (RESULT_CANCELED) for
		// back, 10 for card_button. Neither carries data.
		switch (v.getId()) {
		case R.id.answersheet_back:
			setResult(0, null);
			finish();
			break;
		case R.id.card_button:
			setResult(10, null);
			finish();
			break;
		}
	}

	/**
	 * Left empty. This screen does all its setup in onCreate.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
