/*
 * Turns question XML into entity lists with an XmlPullParser: cuotiparseTest builds MainCuoTi
 * records and souchangparseTest builds MainSouChang records. Both use the same event loop: the
 * list is created at START_DOCUMENT, a record starts at its record tag (ds or Table1), each known
 * field tag copies the following text into that record, and the record's END_TAG appends it to the
 * list. The two differ in the record tag, the time field read only for MainSouChang, and the
 * setter used for examtype.
 */
package com.example.kxyaoshi.pullpraser;

import android.util.Xml;

import com.example.kxyaoshi.entity.MainCuoTi;
import com.example.kxyaoshi.entity.MainSouChang;
import com.example.kxyaoshi.entity.SelectKey;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ErrorAndSouChangPullPraser {

	/**
	 * Parses each ds element into a MainCuoTi; for example
	 * <ds><Orderss>3</Orderss><selectKeyA>x</selectKeyA></ds> yields one record whose orderss is 3
	 * with one SelectKey A/x. Malformed XML throws out of the parser, and a null xmlStr fails at
	 * getBytes().
	 */
	public static ArrayList<MainCuoTi> cuotiparseTest(String xmlStr)
			throws Exception {
		ArrayList<MainCuoTi> tableList = null;
		MainCuoTi table = null;
		// 1.获得pull解析器对象
		XmlPullParser pullParser = Xml.newPullParser();
		// 2.指定解析的xml
		InputStream in = new ByteArrayInputStream(xmlStr.getBytes());
		// getBytes() and this reader both use the platform default charset, so the text comes back
		// unchanged as long as that charset can encode it.
		InputStreamReader inputStreamReader = new InputStreamReader(in);
		BufferedReader reader = new BufferedReader(inputStreamReader);
		// 3.设置解析器的输入
		pullParser.setInput(reader);
		// ---------------------开始解析了-------------------------//
		// 1.先获得当前解析器的状态
		int eventType = pullParser.getEventType();

		// getEventType() starts at START_DOCUMENT, so the first pass creates tableList before any
		// tag is seen; input with no ds elements returns an empty list.
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// All state is local, so each call builds a new list and calls do not share
				// records.
				tableList = new ArrayList<MainCuoTi>();
				break;

			case XmlPullParser.START_TAG:
				// Tag names are matched exactly and case-sensitively; any other tag falls through
				// and is skipped along with its text.
				if (pullParser.getName().equals("ds")) {
					table = new MainCuoTi();
				} else if (pullParser.getName().equals("Orderss")) {
					// next() moves onto the field's text and getText() reads it; an empty element
					// moves straight to its END_TAG, where getText() returns null.
					pullParser.next();
					// A field tag outside any ds element finds table null and throws
					// NullPointerException out of the method.
					table.setOrderss((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsId")) {
					pullParser.next();
					table.setQuestionsId((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsSortType")) {
					pullParser.next();
					table.setQuestionsSortType((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsSortName")) {
					pullParser.next();
					table.setQuestionsSortName((pullParser.getText()));
				} else if (pullParser.getName().equals("baseType")) {
					pullParser.next();
					table.setBaseType((pullParser.getText()));
				} else if (pullParser.getName().equals("parentType")) {
					pullParser.next();
					table.setParentType((pullParser.getText()));
				} else if (pullParser.getName().equals("episteme")) {
					pullParser.next();
					table.setEpisteme(pullParser.getText());
				} else if (pullParser.getName().equals("difficulty")) {
					pullParser.next();
					table.setDifficulty((pullParser.getText()));
				} else if (pullParser.getName().equals("point")) {
					pullParser.next();
					table.setPoint((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsContent")) {
					pullParser.next();
					table.setQuestionsContent((pullParser.getText()));
				} else if (pullParser.getName().equals("parentContent")) {
					pullParser.next();
					table.setParentContent((pullParser.getText()));
				} else if (pullParser.getName().equals("contentFile")) {
					pullParser.next();
					table.setContentFile((pullParser.getText()));
				} else if (pullParser.getName().equals("selectKeyA")) {
					pullParser.next();
					// Each option tag A to J adds one SelectKey labelled with its letter, in
					// document order; a repeated option tag adds a second entry rather than
					// replacing the first.
					SelectKey sk = new SelectKey("A", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyB")) {
					pullParser.next();
					SelectKey sk = new SelectKey("B", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyC")) {
					pullParser.next();
					SelectKey sk = new SelectKey("C", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyD")) {
					pullParser.next();
					SelectKey sk = new SelectKey("D", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyE")) {
					pullParser.next();
					SelectKey sk = new SelectKey("E", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyF")) {
					pullParser.next();
					SelectKey sk = new SelectKey("F", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyG")) {
					pullParser.next();
					SelectKey sk = new SelectKey("G", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyH")) {
					pullParser.next();
					SelectKey sk = new SelectKey("H", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyI")) {
					pullParser.next();
					SelectKey sk = new SelectKey("I", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyJ")) {
					pullParser.next();
					SelectKey sk = new SelectKey("J", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("correctKey")) {
					pullParser.next();
					table.setCorrectKey((pullParser.getText()));
				} else if (pullParser.getName().equals("analyes")) {
					pullParser.next();
					table.setAnalyes((pullParser.getText()));
				} else if (pullParser.getName().equals("analyesFile")) {
					pullParser.next();
					table.setAnalyesFile((pullParser.getText()));
				} else if (pullParser.getName().equals("zsPoint")) {
					pullParser.next();
					table.setZsPoint((pullParser.getText()));
				} else if (pullParser.getName().equals("examInfoType")) {
					pullParser.next();
					table.setExamInfoType((pullParser.getText()));
				}else if (pullParser.getName().equals("examtype")) {
					pullParser.next();
					table.setExamtype(pullParser.getText());
				}
				
				break;
			case XmlPullParser.END_TAG:
				// Only the record's own END_TAG is acted on; clearing table means a field tag
				// after it throws instead of writing into a record already in the list. A ds
				// element that never closes is not added.
				if (pullParser.getName().equals("ds")) {
					tableList.add(table);
					table = null;
				}
				break;
			}
			// Advancing after the switch also moves past the field END_TAG that a field's own
			// next() call left current, so that END_TAG never reaches the switch.
			eventType = pullParser.next();// 到文档的下一个标记
		}
		return tableList;
	}

	/**
	 * Same loop as cuotiparseTest, but records are Table1 elements built into MainSouChang and a
	 * time tag is also read; for example <Table1><time>t</time></Table1> yields one record whose
	 * time is t.
	 */
	public static ArrayList<MainSouChang> souchangparseTest(String xmlStr)
			throws Exception {
		ArrayList<MainSouChang> tableList = null;
		MainSouChang table = null;
		// 1.获得pull解析器对象
		XmlPullParser pullParser = Xml.newPullParser();
		// 2.指定解析的xml
		InputStream in = new ByteArrayInputStream(xmlStr.getBytes());
		InputStreamReader inputStreamReader = new InputStreamReader(in);
		BufferedReader reader = new BufferedReader(inputStreamReader);
		// 3.设置解析器的输入
		pullParser.setInput(reader);
		// ---------------------开始解析了-------------------------//
		// 1.先获得当前解析器的状态
		int eventType = pullParser.getEventType();

		// As above, tableList exists from the first event, so input without Table1 elements gives
		// an empty list.
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<MainSouChang>();
				break;

			case XmlPullParser.START_TAG:
				// Record boundaries here are Table1, so a ds element opens no record in this
				// method, and field tags under it throw because table is still null.
				if (pullParser.getName().equals("Table1")) {
					table = new MainSouChang();
				} else if (pullParser.getName().equals("Orderss")) {
					pullParser.next();
					table.setOrderss((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsId")) {
					pullParser.next();
					table.setQuestionsId((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsSortType")) {
					pullParser.next();
					table.setQuestionsSortType((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsSortName")) {
					pullParser.next();
					table.setQuestionsSortName((pullParser.getText()));
				} else if (pullParser.getName().equals("baseType")) {
					pullParser.next();
					table.setBaseType((pullParser.getText()));
				} else if (pullParser.getName().equals("parentType")) {
					pullParser.next();
					table.setParentType((pullParser.getText()));
				} else if (pullParser.getName().equals("episteme")) {
					pullParser.next();
					table.setEpisteme(pullParser.getText());
				} else if (pullParser.getName().equals("difficulty")) {
					pullParser.next();
					table.setDifficulty((pullParser.getText()));
				} else if (pullParser.getName().equals("point")) {
					pullParser.next();
					table.setPoint((pullParser.getText()));
				} else if (pullParser.getName().equals("questionsContent")) {
					pullParser.next();
					table.setQuestionsContent((pullParser.getText()));
				} else if (pullParser.getName().equals("parentContent")) {
					pullParser.next();
					table.setParentContent((pullParser.getText()));
				} else if (pullParser.getName().equals("contentFile")) {
					pullParser.next();
					table.setContentFile((pullParser.getText()));
				} else if (pullParser.getName().equals("selectKeyA")) {
					pullParser.next();
					SelectKey sk = new SelectKey("A", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyB")) {
					pullParser.next();
					SelectKey sk = new SelectKey("B", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyC")) {
					pullParser.next();
					SelectKey sk = new SelectKey("C", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyD")) {
					pullParser.next();
					SelectKey sk = new SelectKey("D", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyE")) {
					pullParser.next();
					SelectKey sk = new SelectKey("E", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyF")) {
					pullParser.next();
					SelectKey sk = new SelectKey("F", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyG")) {
					pullParser.next();
					SelectKey sk = new SelectKey("G", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyH")) {
					pullParser.next();
					SelectKey sk = new SelectKey("H", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyI")) {
					pullParser.next();
					SelectKey sk = new SelectKey("I", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("selectKeyJ")) {
					pullParser.next();
					SelectKey sk = new SelectKey("J", pullParser.getText());
					table.getSelectKeys().add(sk);
				} else if (pullParser.getName().equals("correctKey")) {
					pullParser.next();
					table.setCorrectKey((pullParser.getText()));
				} else if (pullParser.getName().equals("analyes")) {
					pullParser.next();
					table.setAnalyes((pullParser.getText()));
				} else if (pullParser.getName().equals("analyesFile")) {
					pullParser.next();
					table.setAnalyesFile((pullParser.getText()));
				} else if (pullParser.getName().equals("zsPoint")) {
					pullParser.next();
					table.setZsPoint((pullParser.getText()));
				} else if (pullParser.getName().equals("time")) {
					pullParser.next();
					table.setTime((pullParser.getText()));
				} else if (pullParser.getName().equals("examInfoType")) {
					pullParser.next();
					table.setExamInfoType(pullParser.getText());
				}
				  else if ("examtype".equals(pullParser.getName())){
				         pullParser.next();
				         table.setExamType(pullParser.getText());
				    }
				break;
			case XmlPullParser.END_TAG:
				// A record is appended only when its closing Table1 arrives; a Table1 with no
				// closing tag is never added.
				if (pullParser.getName().equals("Table1")) {
					tableList.add(table);
					table = null;
				}
				break;
			}
			eventType = pullParser.next();// 到文档的下一个标记
		}
		return tableList;
	}

}
