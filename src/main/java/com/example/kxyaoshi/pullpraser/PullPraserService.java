/*
 * Turns XML text or streams from the exam service, or from local storage, into app entities:
 * question lists, home-page statistics, test results, upgrade records, exam lists, answer cards,
 * server addresses and prompt texts. Most methods run the same XmlPullParser loop. The result list
 * is created on START_DOCUMENT and a record object on the record's start tag. Each known field tag
 * is followed by one extra next() so getText() returns that element's text, and the record is
 * added on its matching end tag. The later methods build a DOM tree instead and walk child nodes
 * by name. Only parseLineExamList and getItems share state, through the two static fields, and a
 * few methods write into static holders (ServiceUrl, ToastCode, Application) instead of returning
 * data.
 */
package com.example.kxyaoshi.pullpraser;

import android.util.Xml;

import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.Course;
import com.example.kxyaoshi.entity.Exam;
import com.example.kxyaoshi.entity.ExamModel;
import com.example.kxyaoshi.entity.ExamRaceModel;
import com.example.kxyaoshi.entity.Exams;
import com.example.kxyaoshi.entity.MainData;
import com.example.kxyaoshi.entity.Question;
import com.example.kxyaoshi.entity.QuestionParse;
import com.example.kxyaoshi.entity.QuestionParseNew;
import com.example.kxyaoshi.entity.SelectKey;
import com.example.kxyaoshi.entity.ServiceUrl;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.entity.Testresul;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.entity.TodayTaskCourse;
import com.example.kxyaoshi.entity.TodayTaskExam;
import com.example.kxyaoshi.entity.ZhangApk;
import com.example.kxyaoshi.module.ExamRaceModule;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class PullPraserService {
	// Xml解析类
	private static ExamRaceModule map = null;
	/**
	 * Shared by parseLineExamList and getItems. parseLineExamList resets it to null and creates it
	 * when it meets a Data element, getItems appends each Exam record to it, and map holds the
	 * record being filled. The methods below that declare a local tableList shadow this field and
	 * never touch it. parseLineExamList is synchronized, so two callers cannot interleave their
	 * use of these two fields.
	 */
	private static ArrayList<ExamRaceModule> tableList = null;

	// ------------------------------------------xml解析题目(本地)------------------------------------------
	public static List<Question> parselocal(InputStream Input) throws Exception {
		// Created on START_DOCUMENT, which is the event the parser reports right after setInput,
		// so the list returned is non-null once parsing has begun.
		List<Question> tableList = null;
		// Record currently being filled. It is null before the first ds and after each closing ds,
		// so every field tag is expected to sit inside a ds element.
		Question table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		// 得到流对象并设置编码
		parser.setInput(Input, "UTF-8");
		// 得到当前事件类型
		int eventType = parser.getEventType();
		// Each pass handles the current event and advances with next() at the bottom. Field
		// branches call next() once more themselves, so for <point>3</point> the branch reads the
		// text event and the bottom next() lands on the point end tag, which no case handles.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Only created here, so a stream whose first event were not START_DOCUMENT would
				// leave tableList null when ds closes; the pull parser always starts with it.
				tableList = new ArrayList<Question>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					// A new Question per ds; fields not present in that ds keep whatever values a
					// fresh Question has.
					table = new Question();
				} else if (parser.getName().equals("Orderss")) {
					// Move from the field's start tag to its content. For an empty element such as
					// <point/> the parser is already on the end tag, where getText() returns null,
					// so the setter receives null rather than an empty string.
					parser.next();
					table.setOrderss(parser.getText());
				} else if (parser.getName().equals("questionsId")) {
					parser.next();
					table.setQuestionsId(parser.getText());
				} else if (parser.getName().equals("questionsSortType")) {
					parser.next();
					table.setQuestionsSortType(parser.getText());
				} else if (parser.getName().equals("baseType")) {
					parser.next();
					table.setBaseType(parser.getText());
				} else if (parser.getName().equals("parentType")) {
					parser.next();
					table.setParentType(parser.getText());
				} else if (parser.getName().equals("episteme")) {
					parser.next();
					table.setEpisteme(parser.getText());
				} else if (parser.getName().equals("difficulty")) {
					parser.next();
					table.setDifficulty(parser.getText());
				} else if (parser.getName().equals("point")) {
					parser.next();
					table.setPoint(parser.getText());
				} else if (parser.getName().equals("questionsContent")) {
					parser.next();
					table.setQuestionsContent(parser.getText());
				} else if (parser.getName().equals("parentContent")) {
					parser.next();
					table.setParentContent(parser.getText());
				} else if (parser.getName().equals("contentFile")) {
					parser.next();
					table.setContentFile(parser.getText());
				} else if (parser.getName().equals("selectKeyA")) {
					parser.next();
					// Options A to J and their matching keyFile tags each go to their own setter,
					// so a question with four options simply leaves E to J untouched.
					table.setSelectKeyA(parser.getText());
				} else if (parser.getName().equals("selectKeyB")) {
					parser.next();
					table.setSelectKeyB(parser.getText());
				} else if (parser.getName().equals("selectKeyC")) {
					parser.next();
					table.setSelectKeyC(parser.getText());
				} else if (parser.getName().equals("selectKeyD")) {
					parser.next();
					table.setSelectKeyD(parser.getText());
				} else if (parser.getName().equals("selectKeyE")) {
					parser.next();
					table.setSelectKeyE(parser.getText());
				} else if (parser.getName().equals("selectKeyF")) {
					parser.next();
					table.setSelectKeyF(parser.getText());
				} else if (parser.getName().equals("selectKeyG")) {
					parser.next();
					table.setSelectKeyG(parser.getText());
				} else if (parser.getName().equals("selectKeyH")) {
					parser.next();
					table.setSelectKeyH(parser.getText());
				} else if (parser.getName().equals("selectKeyI")) {
					parser.next();
					table.setSelectKeyI(parser.getText());
				} else if (parser.getName().equals("selectKeyJ")) {
					parser.next();
					table.setSelectKeyJ(parser.getText());
				} else if (parser.getName().equals("keyFileA")) {
					parser.next();
					table.setKeyFileA(parser.getText());
				} else if (parser.getName().equals("keyFileB")) {
					parser.next();
					table.setKeyFileB(parser.getText());
				} else if (parser.getName().equals("keyFileC")) {
					parser.next();
					table.setKeyFileC(parser.getText());
				} else if (parser.getName().equals("keyFileD")) {
					parser.next();
					table.setKeyFileD(parser.getText());
				} else if (parser.getName().equals("keyFileE")) {
					parser.next();
					table.setKeyFileE(parser.getText());
				} else if (parser.getName().equals("keyFileF")) {
					parser.next();
					table.setKeyFileF(parser.getText());
				} else if (parser.getName().equals("keyFileG")) {
					parser.next();
					table.setKeyFileG(parser.getText());
				} else if (parser.getName().equals("keyFileH")) {
					parser.next();
					table.setKeyFileH(parser.getText());
				} else if (parser.getName().equals("keyFileI")) {
					parser.next();
					table.setKeyFileI(parser.getText());
				} else if (parser.getName().equals("keyFileJ")) {
					parser.next();
					table.setKeyFileJ(parser.getText());
				} else if (parser.getName().equals("correctKey")) {
					parser.next();
					table.setCorrectKey(parser.getText());
				} else if (parser.getName().equals("analyes")) {
					parser.next();
					table.setAnalyes(parser.getText());
				} else if (parser.getName().equals("analyesFile")) {
					parser.next();
					table.setAnalyesFile(parser.getText());
				}
				// Tags not listed above, including the document's root element, fall through
				// without effect.
				break;
			case XmlPullParser.END_TAG:
				// Only the closing ds commits the record. Clearing table afterwards means a field
				// tag outside any ds fails on null instead of altering a record already in the
				// list.
				if (parser.getName().equals("ds")) {
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		// Records appear in document order, one per ds element.
		return tableList;
	}

	// ------------------------------------------xml解析题目------------------------------------------
	public static List<Question> parse(String xmlstr) throws Exception {
		List<Question> tableList = null;
		Question table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		// The bytes use the platform default charset and the InputStreamReader decodes with the
		// same default, so the characters reach the parser unchanged.
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();
		// Same loop and the same field set as parselocal; only the source differs, a String read
		// through a Reader, so no encoding argument is passed to setInput.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<Question>();
				break;
			case XmlPullParser.START_TAG:
				// A ds start tag replaces table without checking whether the previous ds was
				// closed.
				if (parser.getName().equals("ds")) {
					table = new Question();
				} else if (parser.getName().equals("Orderss")) {
					parser.next();
					table.setOrderss(parser.getText());
				} else if (parser.getName().equals("questionsId")) {
					parser.next();
					table.setQuestionsId(parser.getText());
				} else if (parser.getName().equals("questionsSortType")) {
					parser.next();
					table.setQuestionsSortType(parser.getText());
				} else if (parser.getName().equals("baseType")) {
					parser.next();
					table.setBaseType(parser.getText());
				} else if (parser.getName().equals("parentType")) {
					parser.next();
					table.setParentType(parser.getText());
				} else if (parser.getName().equals("episteme")) {
					parser.next();
					table.setEpisteme(parser.getText());
				} else if (parser.getName().equals("difficulty")) {
					parser.next();
					table.setDifficulty(parser.getText());
				} else if (parser.getName().equals("point")) {
					parser.next();
					table.setPoint(parser.getText());
				} else if (parser.getName().equals("questionsContent")) {
					parser.next();
					table.setQuestionsContent(parser.getText());
				} else if (parser.getName().equals("parentContent")) {
					parser.next();
					table.setParentContent(parser.getText());
				} else if (parser.getName().equals("contentFile")) {
					parser.next();
					table.setContentFile(parser.getText());
				} else if (parser.getName().equals("selectKeyA")) {
					parser.next();
					table.setSelectKeyA(parser.getText());
				} else if (parser.getName().equals("selectKeyB")) {
					parser.next();
					table.setSelectKeyB(parser.getText());
				} else if (parser.getName().equals("selectKeyC")) {
					parser.next();
					table.setSelectKeyC(parser.getText());
				} else if (parser.getName().equals("selectKeyD")) {
					parser.next();
					table.setSelectKeyD(parser.getText());
				} else if (parser.getName().equals("selectKeyE")) {
					parser.next();
					table.setSelectKeyE(parser.getText());
				} else if (parser.getName().equals("selectKeyF")) {
					parser.next();
					table.setSelectKeyF(parser.getText());
				} else if (parser.getName().equals("selectKeyG")) {
					parser.next();
					table.setSelectKeyG(parser.getText());
				} else if (parser.getName().equals("selectKeyH")) {
					parser.next();
					table.setSelectKeyH(parser.getText());
				} else if (parser.getName().equals("selectKeyI")) {
					parser.next();
					table.setSelectKeyI(parser.getText());
				} else if (parser.getName().equals("selectKeyJ")) {
					parser.next();
					table.setSelectKeyJ(parser.getText());
				} else if (parser.getName().equals("keyFileA")) {
					parser.next();
					table.setKeyFileA(parser.getText());
				} else if (parser.getName().equals("keyFileB")) {
					parser.next();
					table.setKeyFileB(parser.getText());
				} else if (parser.getName().equals("keyFileC")) {
					parser.next();
					table.setKeyFileC(parser.getText());
				} else if (parser.getName().equals("keyFileD")) {
					parser.next();
					table.setKeyFileD(parser.getText());
				} else if (parser.getName().equals("keyFileE")) {
					parser.next();
					table.setKeyFileE(parser.getText());
				} else if (parser.getName().equals("keyFileF")) {
					parser.next();
					table.setKeyFileF(parser.getText());
				} else if (parser.getName().equals("keyFileG")) {
					parser.next();
					table.setKeyFileG(parser.getText());
				} else if (parser.getName().equals("keyFileH")) {
					parser.next();
					table.setKeyFileH(parser.getText());
				} else if (parser.getName().equals("keyFileI")) {
					parser.next();
					table.setKeyFileI(parser.getText());
				} else if (parser.getName().equals("keyFileJ")) {
					parser.next();
					table.setKeyFileJ(parser.getText());
				} else if (parser.getName().equals("correctKey")) {
					parser.next();
					table.setCorrectKey(parser.getText());
				} else if (parser.getName().equals("analyes")) {
					parser.next();
					table.setAnalyes(parser.getText());
				} else if (parser.getName().equals("analyesFile")) {
					parser.next();
					table.setAnalyesFile(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// Records are added in document order; duplicates by questionsId are kept as
					// separate entries.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------xml解析首页数据------------------------------------------
	// 这边直接解析的字符串
	public static List<MainData> parsedata(String xmlstr) throws Exception {
		// One MainData per HomePage element, each holding at most one Course, Exam,
		// TodayTaskCourse and TodayTaskExam.
		List<MainData> tableList = null;
		MainData table = null;
		Course course = null;
		Exam exam = null;
		TodayTaskCourse todayTaskEntity = null;
		TodayTaskExam todayExamEntity = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();
		// Name of the most recently opened section, used to route Complete and Total. It is never
		// cleared on a section's end tag, so a Complete that follows a closed section still goes
		// to that section's object.
		String CurrentNote = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<MainData>();
				break;
			case XmlPullParser.START_TAG:
				// 首页
				if (parser.getName().equals("HomePage")) {
					// table must exist before any statistic or section end tag is seen, because
					// those write into it; content outside HomePage would hit a null table.
					table = new MainData();
				} else if (parser.getName().equals("Ranking")) {
					parser.next();
					// Integer.parseInt throws NumberFormatException for non-numeric text and for
					// the null of an empty element, which aborts the whole parse and propagates to
					// the caller. Example: <Ranking>12</Ranking> sets ranking 12.
					table.setRanking(Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("ExamDays")) {
					parser.next();
					table.setExamDays(Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("ContinuousLearning")) {
					parser.next();
					table.setContinuousLearning(Integer
							.parseInt(parser.getText()));
				} else if (parser.getName().equals("TotalLearning")) {
					parser.next();
					table.setTotalLearning(Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("Course")) {
					// Opening a section both names it and creates its object; the object is
					// attached to table only on the matching end tag.
					CurrentNote = "Course";
					course = new Course();
				} else if (parser.getName().equals("Exam")) {
					CurrentNote = "Exam";
					exam = new Exam();
				} else if (parser.getName().equals("TodayTaskCourse")) {
					// 今日任务课程
					CurrentNote = "TodayTaskCourse";
					todayTaskEntity = new TodayTaskCourse();
				} else if (parser.getName().equals("TodayTaskExam")) {
					// 今日任务考试
					CurrentNote = "TodayTaskExam";
					todayExamEntity = new TodayTaskExam();
				} else if (parser.getName().equals("Complete")) {
					// Example: <Exam><Complete>3</Complete><Total>10</Total></Exam> sets
					// CurrentNote to Exam, so exam receives Complete 3 and Total 10 as text, and
					// the Exam end tag attaches it to the current MainData.
					parser.next();
					// == compares references. It matches because CurrentNote is only ever assigned
					// these same string literals, and Java interns identical literals as one
					// object. A Complete seen before any section leaves CurrentNote null and is
					// ignored.
					if (CurrentNote == "Course") {
						course.setComplete(parser.getText());
					} else if (CurrentNote == "Exam") {
						exam.setComplete(parser.getText());
					} else if (CurrentNote == "TodayTaskCourse") {
						// 今日任务课程
						todayTaskEntity.setComplete(parser.getText());
					} else if (CurrentNote == "TodayTaskExam") {
						// 今日任务考试
						todayExamEntity.setComplete(parser.getText());
					}
				} else if (parser.getName().equals("Total")) {
					// Total follows the same routing as Complete and is kept as text, unlike the
					// integer statistics above.
					parser.next();
					if (CurrentNote == "Course") {
						course.setTotal(parser.getText());
					} else if (CurrentNote == "Exam") {
						exam.setTotal(parser.getText());
					} else if (CurrentNote == "TodayTaskCourse") {
						// 今日任务课程
						todayTaskEntity.setTotal(parser.getText());
					} else if (CurrentNote == "TodayTaskExam") {
						// 今日任务考试
						todayExamEntity.setTotal(parser.getText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Section end tags hand the section object to the current MainData. The section
				// variables are not cleared, so a HomePage that lacks a section still has nothing
				// attached for it, while the object itself survives until the next section of that
				// name.
				if (parser.getName().equals("HomePage")) {
					tableList.add(table);
					table = null;
				} else if (parser.getName().equals("Course")) {
					table.setCourse(course);
				} else if (parser.getName().equals("Exam")) {
					table.setExam(exam);
				} else if (parser.getName().equals("TodayTaskCourse")) {
					// 今日任务课程
					table.setTodayTaskCourse(todayTaskEntity);
				} else if (parser.getName().equals("TodayTaskExam")) {
					// 今日任务考试
					table.setTodayTaskExam(todayExamEntity);
				}

				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		// The list is empty when the input has no HomePage element.
		return tableList;
	}

	// ------------------------------------------xml解析题目------------------------------------------
	public static List<QuestionParse> questionparse(String xmlstr)
			throws Exception {
		// Same record structure as parse, with QuestionParse carrying extra text fields.
		List<QuestionParse> tableList = null;
		QuestionParse table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<QuestionParse>();
				break;
			case XmlPullParser.START_TAG:
				// A ds start tag begins each record; field tags before it would write into a null
				// table.
				if (parser.getName().equals("ds")) {
					table = new QuestionParse();
				} else if (parser.getName().equals("Orderss")) {
					parser.next();
					table.setOrderss(parser.getText());
				} else if (parser.getName().equals("questionsId")) {
					parser.next();
					table.setQuestionsId(parser.getText());
				} else if (parser.getName().equals("questionsSortType")) {
					parser.next();
					table.setQuestionsSortType(parser.getText());
				} else if (parser.getName().equals("baseType")) {
					parser.next();
					table.setBaseType(parser.getText());
				} else if (parser.getName().equals("parentType")) {
					parser.next();
					table.setParentType(parser.getText());
				} else if (parser.getName().equals("episteme")) {
					parser.next();
					table.setEpisteme(parser.getText());
				} else if (parser.getName().equals("difficulty")) {
					parser.next();
					table.setDifficulty(parser.getText());
				} else if (parser.getName().equals("point")) {
					parser.next();
					table.setPoint(parser.getText());
				} else if (parser.getName().equals("questionsContent")) {
					parser.next();
					table.setQuestionsContent(parser.getText());
				} else if (parser.getName().equals("parentContent")) {
					parser.next();
					table.setParentContent(parser.getText());
				} else if (parser.getName().equals("contentFile")) {
					parser.next();
					table.setContentFile(parser.getText());
				} else if (parser.getName().equals("selectKeyA")) {
					parser.next();
					table.setSelectKeyA(parser.getText());
				} else if (parser.getName().equals("selectKeyB")) {
					parser.next();
					table.setSelectKeyB(parser.getText());
				} else if (parser.getName().equals("selectKeyC")) {
					parser.next();
					table.setSelectKeyC(parser.getText());
				} else if (parser.getName().equals("selectKeyD")) {
					parser.next();
					table.setSelectKeyD(parser.getText());
				} else if (parser.getName().equals("selectKeyE")) {
					parser.next();
					table.setSelectKeyE(parser.getText());
				} else if (parser.getName().equals("selectKeyF")) {
					parser.next();
					table.setSelectKeyF(parser.getText());
				} else if (parser.getName().equals("selectKeyG")) {
					parser.next();
					table.setSelectKeyG(parser.getText());
				} else if (parser.getName().equals("selectKeyH")) {
					parser.next();
					table.setSelectKeyH(parser.getText());
				} else if (parser.getName().equals("selectKeyI")) {
					parser.next();
					table.setSelectKeyI(parser.getText());
				} else if (parser.getName().equals("selectKeyJ")) {
					parser.next();
					table.setSelectKeyJ(parser.getText());
				} else if (parser.getName().equals("keyFileA")) {
					parser.next();
					table.setKeyFileA(parser.getText());
				} else if (parser.getName().equals("keyFileB")) {
					parser.next();
					table.setKeyFileB(parser.getText());
				} else if (parser.getName().equals("keyFileC")) {
					parser.next();
					table.setKeyFileC(parser.getText());
				} else if (parser.getName().equals("keyFileD")) {
					parser.next();
					table.setKeyFileD(parser.getText());
				} else if (parser.getName().equals("keyFileE")) {
					parser.next();
					table.setKeyFileE(parser.getText());
				} else if (parser.getName().equals("keyFileF")) {
					parser.next();
					table.setKeyFileF(parser.getText());
				} else if (parser.getName().equals("keyFileG")) {
					parser.next();
					table.setKeyFileG(parser.getText());
				} else if (parser.getName().equals("keyFileH")) {
					parser.next();
					table.setKeyFileH(parser.getText());
				} else if (parser.getName().equals("keyFileI")) {
					parser.next();
					table.setKeyFileI(parser.getText());
				} else if (parser.getName().equals("keyFileJ")) {
					parser.next();
					table.setKeyFileJ(parser.getText());
				} else if (parser.getName().equals("correctKey")) {
					parser.next();
					table.setCorrectKey(parser.getText());
				} else if (parser.getName().equals("analyes")) {
					parser.next();
					table.setAnalyes(parser.getText());
				} else if (parser.getName().equals("analyesFile")) {
					parser.next();
					table.setAnalyesFile(parser.getText());
				} else if (parser.getName().equals("examIdkey")) {
					parser.next();
					table.setExamIdkey(parser.getText());
				} else if (parser.getName().equals("questionstypekey")) {
					parser.next();
					table.setQuestionstypekey(parser.getText());
				} else if (parser.getName().equals("Ordersskey")) {
					parser.next();
					table.setOrdersskey(parser.getText());
				} else if (parser.getName().equals("medicinetypekey")) {
					parser.next();
					table.setMedicinetypekey(parser.getText());
				} else if (parser.getName().equals("correctKeykey")) {
					parser.next();
					table.setCorrectKeykey(parser.getText());
				} else if (parser.getName().equals("useranswerkey")) {
					parser.next();
					table.setUseranswerkey(parser.getText());
				} else if (parser.getName().equals("trueandfalsekey")) {
					parser.next();
					table.setTrueandfalsekey(parser.getText());
				} else if (parser.getName().equals("tiemskey")) {
					parser.next();
					table.setTiemskey(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// The completed record is added in document order and table is cleared for the
					// next ds.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------xml解析题目------------------------------------------
	public static List<QuestionParseNew> Localhostquestionparse(String xmlstr)
			throws Exception {
		// Unlike parse, options are gathered into a list of SelectKey entries instead of ten
		// separate fields, and keyFile tags are not read at all.
		List<QuestionParseNew> tableList = null;
		QuestionParseNew table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<QuestionParseNew>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					// A fresh QuestionParseNew per ds, so its option list starts with whatever a
					// new object holds.
					table = new QuestionParseNew();
				} else if (parser.getName().equals("Orderss")) {
					parser.next();
					table.setOrderss(parser.getText());
				} else if (parser.getName().equals("questionsId")) {
					parser.next();
					table.setQuestionsId(parser.getText());
				} else if (parser.getName().equals("questionsSortType")) {
					parser.next();
					table.setQuestionsSortType(parser.getText());
				} else if (parser.getName().equals("baseType")) {
					parser.next();
					table.setBaseType(parser.getText());
				} else if (parser.getName().equals("parentType")) {
					parser.next();
					table.setParentType(parser.getText());
				} else if (parser.getName().equals("episteme")) {
					parser.next();
					table.setEpisteme(parser.getText());
				} else if (parser.getName().equals("difficulty")) {
					parser.next();
					table.setDifficulty(parser.getText());
				} else if (parser.getName().equals("point")) {
					parser.next();
					table.setPoint(parser.getText());
				} else if (parser.getName().equals("questionsContent")) {
					parser.next();
					table.setQuestionsContent(parser.getText());
				} else if (parser.getName().equals("parentContent")) {
					parser.next();
					table.setParentContent(parser.getText());
				} else if (parser.getName().equals("contentFile")) {
					parser.next();
					table.setContentFile(parser.getText());
				} else if (parser.getName().equals("selectKeyA")) {
					parser.next();
					// Each option is appended to the list returned by getSelectKeys() together
					// with its letter, in document order. Example: selectKeyA then selectKeyC
					// gives entries A and C with no entry for B; an empty selectKeyB element would
					// add B with null text.
					table.getSelectKeys().add(new SelectKey("A", parser.getText()));
				} else if (parser.getName().equals("selectKeyB")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("B", parser.getText()));
				} else if (parser.getName().equals("selectKeyC")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("C", parser.getText()));
				} else if (parser.getName().equals("selectKeyD")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("D", parser.getText()));
				} else if (parser.getName().equals("selectKeyE")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("E", parser.getText()));
				} else if (parser.getName().equals("selectKeyF")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("F", parser.getText()));
				} else if (parser.getName().equals("selectKeyG")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("G", parser.getText()));
				} else if (parser.getName().equals("selectKeyH")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("H", parser.getText()));
				} else if (parser.getName().equals("selectKeyI")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("I", parser.getText()));
				} else if (parser.getName().equals("selectKeyJ")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("J", parser.getText()));
				} else if (parser.getName().equals("correctKey")) {
					parser.next();
					table.setCorrectKey(parser.getText());
				} else if (parser.getName().equals("analyes")) {
					parser.next();
					table.setAnalyes(parser.getText());
				} else if (parser.getName().equals("analyesFile")) {
					parser.next();
					table.setAnalyesFile(parser.getText());
				} else if (parser.getName().equals("zsPoint")) {
					parser.next();
					// Float.parseFloat throws NumberFormatException for non-numeric text and
					// NullPointerException for the null of an empty element, aborting the whole
					// parse. Example: 2.5 is stored as 2.5f.
					table.setZsPoint(Float.parseFloat(parser.getText()));
				} else if (parser.getName().equals("examInfoType")) {
					parser.next();
					// examInfoType and examtype are kept as text, as in parseTest.
					table.setExamInfoType(parser.getText());
				} else if (parser.getName().equals("examtype")) {
					parser.next();
					table.setExamtype(parser.getText());
				} else if (parser.getName().equals("examIdkey")) {
					parser.next();
					table.setExamIdkey(parser.getText());
				} else if (parser.getName().equals("questionstypekey")) {
					parser.next();
					table.setQuestionstypekey(parser.getText());
				} else if (parser.getName().equals("Ordersskey")) {
					parser.next();
					table.setOrdersskey(parser.getText());
				} else if (parser.getName().equals("medicinetypekey")) {
					parser.next();
					table.setMedicinetypekey(parser.getText());
				} else if (parser.getName().equals("correctKeykey")) {
					parser.next();
					table.setCorrectKeykey(parser.getText());
				} else if (parser.getName().equals("useranswerkey")) {
					parser.next();
					table.setUseranswerkey(parser.getText());
				} else if (parser.getName().equals("trueandfalsekey")) {
					parser.next();
					table.setTrueandfalsekey(parser.getText());
				} else if (parser.getName().equals("tiemskey")) {
					parser.next();
					table.setTiemskey(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// Records are committed on the closing ds and appear in document order.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------xml解析考试结果------------------------------------------
	public static List<Testresul> testresultdata(String xmlstr)
			throws Exception {
		// One Testresul per ds; all values, including the counts, are stored as text without
		// conversion.
		List<Testresul> tableList = null;
		Testresul table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<Testresul>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					table = new Testresul();
				} else if (parser.getName().equals("chapterdetailedId")) {
					parser.next();
					table.setChapterdetailedId(parser.getText());
				} else if (parser.getName().equals("correctNum")) {
					parser.next();
					table.setCorrectNum(parser.getText());
				} else if (parser.getName().equals("tiems")) {
					parser.next();
					table.setTiems(parser.getText());
				} else if (parser.getName().equals("avgnum")) {
					parser.next();
					table.setAvgnum(parser.getText());
				} else if (parser.getName().equals("questionnum")) {
					parser.next();
					table.setQuestionnum(parser.getText());
				} else if (parser.getName().equals("quetsioncount")) {
					parser.next();
					table.setQuetsioncount(parser.getText());
				} else if (parser.getName().equals("peoplenum")) {
					parser.next();
					table.setPeoplenum(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// Results are returned in document order.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------Locahosttestresultdata------------------------------------------

	public static List<Testresul> Locahosttestresultdata(InputStream Input)
			throws Exception {
		// Stream counterpart of testresultdata, decoding the input as UTF-8.
		List<Testresul> tableList = null;
		Testresul table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		// 得到流对象并设置编码
		parser.setInput(Input, "UTF-8");
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<Testresul>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					table = new Testresul();
				} else if (parser.getName().equals("chapterdetailedId")) {
					parser.next();
					table.setChapterdetailedId(parser.getText());
				} else if (parser.getName().equals("correctNum")) {
					parser.next();
					table.setCorrectNum(parser.getText());
				} else if (parser.getName().equals("times")) {
					parser.next();
					table.setTiems(parser.getText());
				} else if (parser.getName().equals("avgnum")) {
					parser.next();
					table.setAvgnum(parser.getText());
				} else if (parser.getName().equals("questionnum")) {
					parser.next();
					table.setQuestionnum(parser.getText());
				} else if (parser.getName().equals("quetsioncount")) {
					parser.next();
					table.setQuetsioncount(parser.getText());
				} else if (parser.getName().equals("peoplenum")) {
					parser.next();
					table.setPeoplenum(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// Records are committed on the closing ds and appear in document order.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------xml解析客户端升级信息------------------------------------------
	public static List<ZhangApk> versiondata(String xmlstr) throws Exception {
		// One ZhangApk per table element, with title, message, url, versionCode and name kept as
		// text; versionCode is not converted or compared here.
		List<ZhangApk> tableList = null;
		ZhangApk table = null;
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<ZhangApk>();
				break;
			case XmlPullParser.START_TAG:
				// table elements mark record boundaries; fields outside one would write into a
				// null record.
				if (parser.getName().equals("table")) {
					table = new ZhangApk();
				} else if (parser.getName().equals("title")) {
					parser.next();
					table.setTitle(parser.getText());
				} else if (parser.getName().equals("message")) {
					parser.next();
					table.setMessage(parser.getText());
				} else if (parser.getName().equals("url")) {
					parser.next();
					table.setUrl(parser.getText());
				} else if (parser.getName().equals("versionCode")) {
					parser.next();
					table.setVersionCode(parser.getText());
				} else if (parser.getName().equals("name")) {
					parser.next();
					table.setName(parser.getText());
				}

				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("table")) {
					// The record is added on the closing table tag and cleared so the next table
					// starts fresh.
					tableList.add(table);
					table = null;

				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------xml解析客户端升级信息------------------------------------------
	public static List<ZhangApk> versiondataInput(InputStream inputStream)
			throws Exception {
		// Same tags and loop as versiondata, reading a stream decoded as UTF-8 instead of a
		// String.
		List<ZhangApk> tableList = null;
		ZhangApk table = null;
		XmlPullParser parser = Xml.newPullParser();
		// 得到流对象并设置编码
		parser.setInput(inputStream, "UTF-8");
		// 得到当前事件类型
		int eventType = parser.getEventType();

		// Records appear in document order, one per table element.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<ZhangApk>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("table")) {
					table = new ZhangApk();
				} else if (parser.getName().equals("title")) {
					parser.next();
					table.setTitle(parser.getText());
				} else if (parser.getName().equals("message")) {
					parser.next();
					table.setMessage(parser.getText());
				} else if (parser.getName().equals("url")) {
					parser.next();
					table.setUrl(parser.getText());
				} else if (parser.getName().equals("versionCode")) {
					parser.next();
					table.setVersionCode(parser.getText());
				} else if (parser.getName().equals("name")) {
					parser.next();
					table.setName(parser.getText());
				}

				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("table")) {
					tableList.add(table);
					table = null;

				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	/**
	 * Like parse, but option texts are collected into one list of strings without their letters,
	 * and exam type fields and zsPoint are kept as text.
	 */
	public static ArrayList<WrongQuestion> parseWrongQuestion(String xmlstr)
			throws Exception {
		ArrayList<WrongQuestion> tableList = null;
		WrongQuestion table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();

		// Option texts of the current ds. A new list is made at each ds start and handed to the
		// record when correctKey is reached.
		ArrayList<String> keys = null;
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<WrongQuestion>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					table = new WrongQuestion();
					// keys is recreated with each record so options of one question never mix with
					// the next.
					keys = new ArrayList<String>();
				} else if (parser.getName().equals("Orderss")) {
					parser.next();
					table.setOrderss(parser.getText());
				} else if (parser.getName().equals("questionsId")) {
					parser.next();
					table.setQuestionsId(parser.getText());
				} else if (parser.getName().equals("questionsSortType")) {
					parser.next();
					table.setQuestionsSortType(parser.getText());
				} else if (parser.getName().equals("questionsSortName")) {
					parser.next();
					table.setQuestionsSortName(parser.getText());
				} else if (parser.getName().equals("baseType")) {
					parser.next();
					table.setBaseType(parser.getText());
				} else if (parser.getName().equals("parentType")) {
					parser.next();
					table.setParentType(parser.getText());
				} else if (parser.getName().equals("episteme")) {
					parser.next();
					table.setEpisteme(parser.getText());
				} else if (parser.getName().equals("difficulty")) {
					parser.next();
					table.setDifficulty(parser.getText());
				} else if (parser.getName().equals("point")) {
					parser.next();
					table.setPoint(parser.getText());
				} else if (parser.getName().equals("questionsContent")) {
					parser.next();
					table.setQuestionsContent(parser.getText());
				} else if (parser.getName().equals("parentContent")) {
					parser.next();
					table.setParentContent(parser.getText());
				} else if (parser.getName().equals("contentFile")) {
					parser.next();
					table.setContentFile(parser.getText());
				} else if (parser.getName().equals("selectKeyA")) {
					parser.next();
					// Empty option elements give null text and are skipped, so options A, B and D
					// filled with C empty produce three keys; positions shift and letters are not
					// kept.
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}

				} else if (parser.getName().equals("selectKeyB")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}

				} else if (parser.getName().equals("selectKeyC")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyD")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyE")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyF")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyG")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyH")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyI")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("selectKeyJ")) {
					parser.next();
					if (parser.getText() != null) {
						keys.add(parser.getText().toString());
					}
				} else if (parser.getName().equals("correctKey")) {
					// The options collected so far are attached here, so option tags are expected
					// before correctKey inside a ds. keys is null from here until the next ds
					// start.
					table.setKeys(keys);
					keys = null;
					parser.next();
					table.setCorrectKey(parser.getText());
				} else if (parser.getName().equals("analyes")) {
					parser.next();
					table.setAnalyes(parser.getText());
				} else if (parser.getName().equals("analyesFile")) {
					parser.next();
					table.setAnalyesFile(parser.getText());
				} else if (parser.getName().equals("examInfoType")) {
					parser.next();
					table.setExamInfoType(parser.getText());
				} else if (parser.getName().equals("examtype")) {
					parser.next();
					table.setExamType(parser.getText());

				} else if (parser.getName().equals("zsPoint")) {
					parser.next();
					// zsPoint stays text here, unlike the Float parsing in parseTest and
					// Localhostquestionparse.
					table.setZsPoint(parser.getText());
				}

				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// Records are committed on the closing ds in document order.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	public static ArrayList<TestContent> parseTest(String xmlstr)
			throws Exception {
		// Same structure as Localhostquestionparse, with questionsSortName added, the key tags
		// dropped, and TestContent as the record type.
		ArrayList<TestContent> tableList = null;
		TestContent table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<TestContent>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					table = new TestContent();
				} else if (parser.getName().equals("Orderss")) {
					parser.next();
					table.setOrderss(parser.getText());
				} else if (parser.getName().equals("questionsId")) {
					parser.next();
					table.setQuestionsId(parser.getText());
				} else if (parser.getName().equals("questionsSortType")) {
					parser.next();
					table.setQuestionsSortType(parser.getText());
				} else if (parser.getName().equals("questionsSortName")) {
					parser.next();
					table.setQuestionsSortName(parser.getText());
				} else if (parser.getName().equals("baseType")) {
					parser.next();
					table.setBaseType(parser.getText());
				} else if (parser.getName().equals("parentType")) {
					parser.next();
					table.setParentType(parser.getText());
				} else if (parser.getName().equals("episteme")) {
					parser.next();
					table.setEpisteme(parser.getText());
				} else if (parser.getName().equals("difficulty")) {
					parser.next();
					table.setDifficulty(parser.getText());
				} else if (parser.getName().equals("point")) {
					parser.next();
					table.setPoint(parser.getText());
				} else if (parser.getName().equals("questionsContent")) {
					parser.next();
					table.setQuestionsContent(parser.getText());
				} else if (parser.getName().equals("parentContent")) {
					parser.next();
					table.setParentContent(parser.getText());
				} else if (parser.getName().equals("contentFile")) {
					parser.next();
					table.setContentFile(parser.getText());
				} else if (parser.getName().equals("selectKeyA")) {
					parser.next();
					// Options are appended with their letters in document order through the list
					// returned by getSelectKeys(); empty option elements are added with null text.
					table.getSelectKeys().add(new SelectKey("A", parser.getText()));
				} else if (parser.getName().equals("selectKeyB")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("B", parser.getText()));
				} else if (parser.getName().equals("selectKeyC")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("C", parser.getText()));
				} else if (parser.getName().equals("selectKeyD")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("D", parser.getText()));
				} else if (parser.getName().equals("selectKeyE")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("E", parser.getText()));
				} else if (parser.getName().equals("selectKeyF")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("F", parser.getText()));
				} else if (parser.getName().equals("selectKeyG")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("G", parser.getText()));
				} else if (parser.getName().equals("selectKeyH")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("H", parser.getText()));
				} else if (parser.getName().equals("selectKeyI")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("I", parser.getText()));
				} else if (parser.getName().equals("selectKeyJ")) {
					parser.next();
					table.getSelectKeys().add(new SelectKey("J", parser.getText()));
				} else if (parser.getName().equals("correctKey")) {
					parser.next();
					table.setCorrectKey(parser.getText());
				} else if (parser.getName().equals("analyes")) {
					parser.next();
					table.setAnalyes(parser.getText());
				} else if (parser.getName().equals("analyesFile")) {
					parser.next();
					table.setAnalyesFile(parser.getText());
				} else if (parser.getName().equals("zsPoint")) {
					parser.next();
					// Float.parseFloat throws for non-numeric or empty text, which aborts the
					// parse and propagates to the caller.
					table.setZsPoint(Float.parseFloat(parser.getText()));
				} else if (parser.getName().equals("examInfoType")) {
					parser.next();
					table.setExamInfoType(parser.getText());
				} else if (parser.getName().equals("examtype")) {
					parser.next();
					table.setExamtype(parser.getText());

				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					// Records are committed on the closing ds in document order.
					tableList.add(table);
					table = null;
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ------------------------------------------xml解析考试列表ArrayList<Map<String,Object>>------------------------------------------
	static public ArrayList<Map<String, Object>> parseLineAthleticArrayList(
			String mInput) throws Exception {
		// Each Exam element becomes one map keyed by its child tag names, and the maps are
		// returned in document order.
		ArrayList<Map<String, Object>> tableList = null;
		Map<String, Object> map = null;
		InputStream StringInput = null;
		try {
			// Java always supports UTF-8, so the catch is not reached in practice and StringInput
			// is set before setInput.
			StringInput = new ByteArrayInputStream(mInput.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		XmlPullParser parer = Xml.newPullParser();
		parer.setInput(StringInput, "UTF-8");

		// 得到当前事件类型
		int eventType;
		eventType = parer.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<Map<String, Object>>();
				break;
			case XmlPullParser.START_TAG:
				// map is created per Exam; child tags outside an Exam would write into a null map.
				if (parer.getName().equals("Exam")) {
					map = new HashMap<String, Object>();
				} else if (parer.getName().equals("ExamId")) {
					parer.next();
					// Missing children leave their key absent from the map instead of mapping it
					// to null.
					map.put("ExamId", parer.getText());
				} else if (parer.getName().equals("ExamName")) {
					parer.next();
					map.put("ExamName", parer.getText());
				} else if (parer.getName().equals("StartTime")) {
					parer.next();
					// String.valueOf turns a null text into the four-character string null, so an
					// empty StartTime or EndTime element is stored as that string rather than as a
					// null value; ExamId, ExamName and Times are stored as returned, null
					// included.
					map.put("StartTime", String.valueOf(parer.getText()));
				} else if (parer.getName().equals("EndTime")) {
					parer.next();
					map.put("EndTime", String.valueOf(parer.getText()));
				} else if (parer.getName().equals("Times")) {
					parer.next();
					map.put("Times", parer.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parer.getName().equals("Exam")) {
					// The finished map is added on the closing Exam tag and map is cleared.
					tableList.add(map);
					map = null;
				}
				break;
			}
			// Advances to the next event; field branches have already moved past their text.
			eventType = parer.next();
		}
		return tableList;
	}

	// ------------------------------------------解析新版本ExamList------------------------------------------
	public static synchronized ArrayList<ExamRaceModule> parseLineExamList(String xml)
			throws Exception {
		// 解析 XML String
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "UTF-8");
		// Resets the shared static list, so input without a Data element returns null.
		tableList = null;

		// This loop asks the parser for the current event each time instead of keeping a local
		// copy, because getItems moves the parser forward on its own.
		while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
			if (xpp.getEventType() == XmlPullParser.START_TAG) {
				// getItems consumes events up to the closing Data tag, and the outer loop resumes
				// from there. A second Data element would start a new list and drop the earlier
				// records.
				if (xpp.getName().equals("Data")) {
					// ArrayList about Exam's List
					tableList = new ArrayList<ExamRaceModule>();
					// 开始取结点对应的值
					try {
						// Anything thrown inside getItems is printed and swallowed. Records added
						// before the failure stay in tableList and the outer loop continues from
						// wherever the parser stopped.
						getItems(xpp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			xpp.next();
		}
		return tableList;
	}

	/**
	 * Reads Exam records from their attributes instead of child elements, and stores the
	 * ServerTime text through Application. It stops at the closing Data tag or the end of input.
	 */
	private static void getItems(XmlPullParser xpp) throws Throwable {
		while (true) {
			xpp.next();
			// Evaluated as (end tag named Data) or END_DOCUMENT, since && binds tighter than ||,
			// so the loop also ends if input runs out inside Data.
			if (xpp.getEventType() == XmlPullParser.END_TAG
					&& xpp.getName().equals("Data")
					|| xpp.getEventType() == XmlPullParser.END_DOCUMENT) {
				break;
			}
			if (xpp.getEventType() == XmlPullParser.START_TAG) {
				if (xpp.getName().equals("Exam")) {
					map = new ExamRaceModule();
					// Attributes are matched by exact name in any order and unknown ones are
					// ignored. Example: an Exam element with ExamId 5 and rank 2 yields a record
					// with those two values and the other fields untouched.
					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						if (xpp.getAttributeName(i).equals("ExamId")) {
							map.setExamId(xpp.getAttributeValue(i));
						} else if (xpp.getAttributeName(i).equals("ExamName")) {
							map.setExamName(xpp.getAttributeValue(i));
						} else if (xpp.getAttributeName(i).equals("StartTime")) {
							map.setStartTime(String.valueOf(xpp
									.getAttributeValue(i)));
						} else if (xpp.getAttributeName(i).equals("EndTime")) {
							map.setEndTime(String.valueOf(xpp
									.getAttributeValue(i)));
						} else if (xpp.getAttributeName(i).equals("Times")) {
							map.setTimes(xpp.getAttributeValue(i));
						} else if (xpp.getAttributeName(i).equals("ticket_num")) {
							map.setTicket_num(xpp.getAttributeValue(i));
						} else if (xpp.getAttributeName(i).equals("rank")) {
							map.setRank(xpp.getAttributeValue(i));
						} else if (xpp.getAttributeName(i).equals("score")) {
							map.setScore(xpp.getAttributeValue(i));
						} else if (xpp.getAttributeName(i).equals("status")) {
							map.setStatus(xpp.getAttributeValue(i));
						}
					}
					// The record is added as soon as its start tag is read; child content of an
					// Exam is not examined.
					tableList.add(map);
					map = null;
				} else if (xpp.getName().equals("ServerTime")) {
					// Moves onto the ServerTime content; for an empty element this is its end tag.
					xpp.next();
					// Only a text event is saved, so an empty ServerTime leaves the stored value
					// unchanged.
					if (xpp.getEventType() == XmlPullParser.TEXT) {
						Application.SaveExamServietime(xpp.getText());
					}
				}
			}
		}
	}

	// ------------------------------------------新版本------------------------------------------
	public static List<Exams> parseExamid(String xmlstr) throws Exception {
		// One Exams per exam element, with examId, productId and productName kept as text.
		List<Exams> tableList = null;
		Exams table = null;
		// 创建一个XmlPullParser解析器
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = new ByteArrayInputStream(xmlstr.getBytes());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		// 设置输入
		parser.setInput(br);
		// 得到当前事件类型
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// The list is created on the exams start tag rather than on START_DOCUMENT, so
				// input without an exams element returns null.
				if (parser.getName().equals("exams")) {
					parser.next();
					tableList = new ArrayList<Exams>();
				} else if (parser.getName().equals("exam")) {
					// A new record per exam start tag; the previous record stays in the list.
					table = new Exams();
				} else if (parser.getName().equals("examId")) {
					parser.next();
					table.setExamId(parser.getText());
				} else if (parser.getName().equals("productId")) {
					parser.next();
					table.setProductId(parser.getText());
				} else if (parser.getName().equals("productName")) {
					parser.next();
					table.setProductName(parser.getText());
				}

				break;
			case XmlPullParser.END_TAG:
				// table is not cleared after adding, so each new exam start tag is what separates
				// records.
				if (parser.getName().equals("exam")) {
					tableList.add(table);
				}
				break;
			}
			// 解析到下一元素
			eventType = parser.next();
		}
		return tableList;
	}

	// ----------------------------------------------新版xml解析方式使用dom-----------------------------------------------
	public static List<Exams> parse1(String xmlstr) throws Exception {
		// One Exams per content child of each course, read through a DOM tree instead of a pull
		// parser.
		InputStream inStream = new ByteArrayInputStream(xmlstr.getBytes());
		List<Exams> books = new ArrayList<Exams>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 获得DOM解析器
		DocumentBuilder builder = factory.newDocumentBuilder();
		// 取得Document对象
		Document doc = builder.parse(inStream);
		// 获得根节点
		Element rootElement = doc.getDocumentElement();
		// getElementsByTagName searches all descendants of the root, so course elements at any
		// depth are visited in document order.
		NodeList items = rootElement.getElementsByTagName("course");
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			NodeList properties = item.getChildNodes();
			for (int j = 0; j < properties.getLength(); j++) {
				Node property = properties.item(j);
				String nodeName = property.getNodeName();
				// Only direct children named content become records. Whitespace between tags is a
				// text node named #text, which is passed over. A course with two content children
				// yields two Exams.
				if (nodeName.equals("content")) {
					Exams book = new Exams();
					NodeList level2Children = property.getChildNodes();
					for (int k = 0; k < level2Children.getLength(); k++) {
						Node level2property = level2Children.item(k);
						String level2nodeName = level2property.getNodeName();
						if (level2nodeName.equals("examId")) {
							// Each examId, title and id element is expected to have a child node;
							// getFirstChild() is null for an empty element and the call would
							// throw. title goes to productName and id to productId.
							book.setExamId(level2property.getFirstChild().getNodeValue());
						} else if (level2nodeName.equals("title")) {
							book.setProductName(level2property.getFirstChild().getNodeValue());
						} else if (level2nodeName.equals("id")) {
							book.setProductId(level2property.getFirstChild().getNodeValue());
						}
					}
					books.add(book);
				}
			}
		}
		return books;
	}

	// ----------------------------------------------新版xml解析方式使用DocumentBuilderFactory-----------------------------------------------

	public static ArrayList<Exams> parseExamidNew(String xmlString) {
		// One Exams per course element; unlike parse1 it also reads time and returns an empty list
		// on checked parse failures instead of throwing.
		ArrayList<Exams> ret = new ArrayList<Exams>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Trimming and removing every CRLF pair strips the line breaks between tags, and also
			// any CRLF inside a value.
			ByteArrayInputStream inStream = new ByteArrayInputStream(xmlString
					.trim().replace("\r\n", "").getBytes("utf-8"));
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("courses");
			Element element = (Element) items.item(0);
			// course is searched at any depth under the root, and one Exams is added per course
			// even when no content is found.
			items = root.getElementsByTagName("course");
			for (int i = 0; i < items.getLength(); i++) {
				Exams temp = new Exams();
				Element e = (Element) items.item(i);
				NodeList subNodeList = e.getChildNodes();
				for (int j = 0; j < subNodeList.getLength(); ++j) {
					if (subNodeList.item(j) instanceof Element) {
						Element element1 = (Element) subNodeList.item(j);
						// The content lookup is made on the course e, not on the child element, so
						// each element child repeats the same reading of the course's first
						// content descendant; the resulting fields are the same however many
						// children there are.
						NodeList subNodeListContent = e
								.getElementsByTagName("content");
						Element eContent = (Element) subNodeListContent.item(0);
						// A course without content keeps an Exams with no fields set.
						if (eContent != null) {

							NodeList subNodeListContents = eContent
									.getChildNodes();
							for (int d = 0; d < subNodeListContents.getLength(); d++) {
								if (subNodeListContents.item(d) instanceof Element) {
									Element subeContent = (Element) subNodeListContents
											.item(d);
									// Values come from getValue, which gives null for an empty
									// element instead of throwing.
									if (subeContent.getNodeName().equals("id")) {
										temp.setProductId(getValue(subeContent));
									} else if (subeContent.getNodeName()
											.equals("examId")) {
										temp.setExamId(getValue(subeContent));
									} else if (subeContent.getNodeName()
											.equals("title")) {
										temp.setProductName(getValue(subeContent));
									} else if (subeContent.getNodeName().equals("time")) {
										// time is stored through setTiem; parse1 does not read it.
										temp.setTiem(getValue(subeContent));
									}
								}
							}
						}
					}
				}
				ret.add(temp);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the first child's value only when it is a Text node, CDATA sections included since
	 * CDATASection extends Text. It returns null for an empty element or one whose first child is
	 * an element or comment.
	 */
	private static String getValue(Element e) {
		String ret = null;
		NodeList nList = e.getChildNodes();
		if (nList.getLength() >= 1) {
			if (nList.item(0) instanceof Text) {
				Text node = (Text) nList.item(0);
				ret = node.getNodeValue();
			}

		}
		return ret;
	}

	// ------------------------------------------Post请求返回的答题卡信息------------------------------------------
	public static ExamModel parsePostXml(String xmlCard) throws Exception {
		// Null or empty input returns null instead of an empty model.
		if (xmlCard != null && !xmlCard.equals("")) {
			ExamModel examModel = new ExamModel();
			// Answer-card rows keyed by question id; each row is a list of fixed positions.
			HashMap<String, List<String>> tableList = null;
			List<String> table = null;
			// 创建一个XmlPullParser解析器
			XmlPullParser parser = Xml.newPullParser();
			InputStream is = new ByteArrayInputStream(xmlCard.getBytes());
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// 设置输入
			parser.setInput(br);
			// 得到当前事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					tableList = new HashMap<String, List<String>>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Table")) {
						// Nine empty slots are prefilled so that set() by index works in any tag
						// order, since List.set on an index that does not exist would throw.
						// Slots: 0 questionId, 1 correctKey, 2 useranswer, 3 orderss, 4 examId, 5
						// zsPoint, 6 examInfoType, 7 examtype, 8 questionsSortType.
						table = new ArrayList<String>();
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
					} else if (parser.getName().equals("questionId")) {
						parser.next();
						table.set(0, parser.getText());
					} else if (parser.getName().equals("correctKey")) {
						parser.next();
						table.set(1, parser.getText());
					} else if (parser.getName().equals("useranswer")) {
						parser.next();
						// An empty useranswer element gives null text, so the slot receives a
						// fixed placeholder text instead of null; other slots take null in the
						// same case.
						if (parser.getText() != null) {
							table.set(2, parser.getText());
						} else {
							table.set(2, "未做答");
						}
					} else if (parser.getName().equals("orderss")) {
						parser.next();
						table.set(3, parser.getText());
					} else if (parser.getName().equals("examId")) {
						parser.next();
						table.set(4, parser.getText());
						// examId is also copied to the model, so with several rows the last one
						// read wins.
						examModel.setExamId(parser.getText());
					} else if (parser.getName().equals("zsPoint")) {
						parser.next();
						table.set(5, parser.getText());
					} else if (parser.getName().equals("examInfoType")) {
						parser.next();
						table.set(6, parser.getText());
					} else if (parser.getName().equals("examtype")) {
						parser.next();
						table.set(7, parser.getText());
					} else if (parser.getName().equals("questionsSortType")) {
						parser.next();
						table.set(8, parser.getText());
					} else if (parser.getName().equals("time")) {
						parser.next();
						// time, userId and type describe the whole card and go to the model, not
						// to a row.
						examModel.setTime(parser.getText());
					} else if (parser.getName().equals("userId")) {
						parser.next();
						examModel.setUserId(parser.getText());
					} else if (parser.getName().equals("type")) {
						parser.next();
						examModel.setType(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("Table")) {
						// Rows are keyed by questionId, so a repeated id replaces the earlier row
						// and a row without questionId is keyed by the empty string. Example: a
						// Table with questionId q7 and an empty useranswer is stored under q7 with
						// slot 2 holding the placeholder and every other slot empty.
						tableList.put(table.get(0), table);
						table = null;
					}
					break;
				}
				// 解析到下一元素
				eventType = parser.next();
			}
			// The model gets the map even when it is empty.
			examModel.setHashMap(tableList);
			return examModel;
		} else {
			return null;
		}

	}

	// ------------------------------------------解析由分隔符连接的两段XML------------------------------------------
	public static ExamModel parsePostXml1(String xmlCardNew) throws Exception {
		if (xmlCardNew != null && !xmlCardNew.equals("")) {

			ExamModel examModel = new ExamModel();
			// The input is two XML documents joined by one separator character, header first and
			// answer rows second. Without the separator the array has one element and Xmls[1]
			// throws ArrayIndexOutOfBoundsException.
			String[] Xmls = xmlCardNew.split("\u3315");
			String fristxml = Xmls[0];
			// 创建一个XmlPullParser解析器
			XmlPullParser parser1 = Xml.newPullParser();
			InputStream is1 = new ByteArrayInputStream(fristxml.getBytes());
			InputStreamReader isr1 = new InputStreamReader(is1);
			BufferedReader br1 = new BufferedReader(isr1);
			// 设置输入
			parser1.setInput(br1);
			// 得到当前事件类型
			int eventType1 = parser1.getEventType();
			// The header loop has no START_DOCUMENT case because its fields go straight into
			// examModel.
			while (eventType1 != XmlPullParser.END_DOCUMENT) {
				switch (eventType1) {
				case XmlPullParser.START_TAG:
					if (parser1.getName().equals("examid")) {
						parser1.next();
						examModel.setExamId(parser1.getText());
					} else if (parser1.getName().equals("questionstype")) {
						parser1.next();
						examModel.setType(parser1.getText());
					} else if (parser1.getName().equals("times")) {
						parser1.next();
						examModel.setTime(parser1.getText());
					} else if (parser1.getName().equals("userid")) {
						parser1.next();
						examModel.setUserId(parser1.getText());
					} else if (parser1.getName().equals("medicinetype")) {
						parser1.next();
						examModel.setMedicinetype(parser1.getText());
					} else if (parser1.getName().equals("questionbankId")) {
						parser1.next();
						examModel.setQuestionbankId(parser1.getText());
					} else if (parser1.getName().equals("passPoint")) {
						parser1.next();
						examModel.setPassPoint(parser1.getText());
					}
					break;
				}
				// 解析到下一元素
				eventType1 = parser1.next();
			}
			String twoxml = Xmls[1];
			HashMap<String, List<String>> tableList = null;
			List<String> table = null;
			// 创建一个XmlPullParser解析器
			XmlPullParser parser = Xml.newPullParser();
			InputStream is = new ByteArrayInputStream(twoxml.getBytes());
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// 设置输入
			parser.setInput(br);
			// 得到当前事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					tableList = new HashMap<String, List<String>>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Table")) {
						// Seven slots, of which only 0 questionsid, 1 correctKey, 2 useranswer, 5
						// zsPoint and 6 examInfoType are filled; slots 3 and 4 stay empty, so the
						// shared fields keep the same positions as in parsePostXml.
						table = new ArrayList<String>();
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
					} else if (parser.getName().equals("questionsid")) {
						parser.next();
						table.set(0, parser.getText());
					} else if (parser.getName().equals("correctKey")) {
						parser.next();
						table.set(1, parser.getText());
					} else if (parser.getName().equals("useranswer")) {
						parser.next();
						// An empty useranswer element gives the fixed placeholder text, as in
						// parsePostXml.
						if (parser.getText() != null) {
							table.set(2, parser.getText());
						} else {
							table.set(2, "未做答");
						}
					} else if (parser.getName().equals("zsPoint")) {
						parser.next();
						table.set(5, parser.getText());
					} else if (parser.getName().equals("examInfoType")) {
						parser.next();
						table.set(6, parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("Table")) {
						// Rows are keyed by questionsid; a repeated id replaces the earlier row.
						tableList.put(table.get(0), table);
						table = null;
					}
					break;
				}
				// 解析到下一元素
				eventType = parser.next();
			}
			examModel.setHashMap(tableList);
			return examModel;
		} else {
			return null;
		}

	}

	// ------------------------------------------Post请求返回的答题卡信息------------------------------------------
	public static ExamModel againparsePostXml(String xmlCard) throws Exception {
		if (xmlCard != null && !xmlCard.equals("")) {
			// Key for the current row, taken from the latest sequence tag. It starts at 0 and is
			// not reset between rows.
			String i = "0";
			ExamModel examModel = new ExamModel();
			HashMap<String, List<String>> tableList = null;
			List<String> table = null;
			// 创建一个XmlPullParser解析器
			XmlPullParser parser = Xml.newPullParser();
			InputStream is = new ByteArrayInputStream(xmlCard.getBytes());
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// 设置输入
			parser.setInput(br);
			// 得到当前事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					tableList = new HashMap<String, List<String>>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Table")) {
						table = new ArrayList<String>();
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
					} else if (parser.getName().equals("questionId")) {
						parser.next();
						table.set(0, parser.getText());
					} else if (parser.getName().equals("correctKey")) {
						parser.next();
						table.set(1, parser.getText());
					} else if (parser.getName().equals("useranswer")) {
						parser.next();
						if (parser.getText() != null) {
							table.set(2, parser.getText());
						} else {
							table.set(2, "未做答");
						}
					} else if (parser.getName().equals("orderss")) {
						parser.next();
						table.set(3, parser.getText());
					} else if (parser.getName().equals("examId")) {
						parser.next();
						table.set(4, parser.getText());
						examModel.setExamId(parser.getText());
					} else if (parser.getName().equals("zsPoint")) {
						parser.next();
						table.set(5, parser.getText());
					} else if (parser.getName().equals("examInfoType")) {
						parser.next();
						table.set(6, parser.getText());
					} else if (parser.getName().equals("examtype")) {
						parser.next();
						table.set(7, parser.getText());
					} else if (parser.getName().equals("questionsSortType")) {
						parser.next();
						table.set(8, parser.getText());
					} else if (parser.getName().equals("time")) {
						parser.next();
						examModel.setTime(parser.getText());
					} else if (parser.getName().equals("userId")) {
						parser.next();
						examModel.setUserId(parser.getText());
					} else if (parser.getName().equals("type")) {
						parser.next();
						examModel.setType(parser.getText());
					} else if (parser.getName().equals("sequence")) {
						parser.next();
						i = parser.getText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("Table")) {
						// Rows are keyed by sequence rather than questionId. Example: rows with
						// sequence 1, then none, then 3 are stored under 1, 1 and 3, so the second
						// row replaces the first; a first row without sequence is stored under 0.
						tableList.put(i, table);
						table = null;
					}
					break;
				}
				// 解析到下一元素
				eventType = parser.next();
			}
			// Otherwise the same nine-slot layout and card fields as parsePostXml.
			examModel.setHashMap(tableList);
			return examModel;
		} else {
			return null;
		}
	}

	// ------------------------------------------竞赛Post请求返回的答题卡信息------------------------------------------
	public static ExamRaceModel parseRaceXMLNew(String XmlCardNew)
			throws Exception {
		if (XmlCardNew != null && !XmlCardNew.equals("")) {
			ExamRaceModel examModel = new ExamRaceModel();
			HashMap<String, List<String>> tableList = null;
			// Same two-part layout as parsePostXml1: header document, separator character,
			// answer-row document. Input without the separator makes S[1] throw.
			String[] S = XmlCardNew.split("\u3315");
			String FirstXML = S[0];
			XmlPullParser parser1 = Xml.newPullParser();
			InputStream is1 = new ByteArrayInputStream(FirstXML.getBytes());
			InputStreamReader isr1 = new InputStreamReader(is1);
			BufferedReader br1 = new BufferedReader(isr1);
			// 设置输入
			parser1.setInput(br1);
			// 得到当前事件类型
			int eventType1 = parser1.getEventType();
			while (eventType1 != XmlPullParser.END_DOCUMENT) {
				switch (eventType1) {
				case XmlPullParser.START_TAG:
					// The Table branches here do nothing; header fields are read wherever they
					// appear in the first document.
					if (parser1.getName().equals("Table")) {

					} else if (parser1.getName().equals("examid")) {
						parser1.next();
						examModel.setExamId(parser1.getText());
					} else if (parser1.getName().equals("questionstype")) {
						parser1.next();
						examModel.setQuestionstype(parser1.getText());
					} else if (parser1.getName().equals("times")) {
						parser1.next();
						examModel.setTimes(parser1.getText());
					} else if (parser1.getName().equals("userid")) {
						parser1.next();
						examModel.setUserId(parser1.getText());
					} else if (parser1.getName().equals("medicinetype")) {
						parser1.next();
						examModel.setMedicinetype(parser1.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser1.getName().equals("Table")) {
					}
					break;
				}
				// 解析到下一元素
				eventType1 = parser1.next();
			}
			List<String> table = null;
			// 创建一个XmlPullParser解析器
			XmlPullParser parser = Xml.newPullParser();
			InputStream is = new ByteArrayInputStream(S[1].getBytes());
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// 设置输入
			parser.setInput(br);
			// 得到当前事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					tableList = new HashMap<String, List<String>>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Table")) {
						// Ten slots: 0 Orderss, 1 questionsid, 2 correctKey, 3 useranswer, 4
						// trueandfalse, 5 zsPoint, 6 examInfoType, 7 questionsSortType, 8
						// examtype, 9 baseType. This order differs from the other answer-card
						// parsers.
						table = new ArrayList<String>();

						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");

					} else if (parser.getName().equals("Orderss")) {
						parser.next();
						table.set(0, parser.getText());
					} else if (parser.getName().equals("questionsid")) {
						parser.next();
						table.set(1, parser.getText());
					} else if (parser.getName().equals("correctKey")) {
						parser.next();
						table.set(2, parser.getText());
					} else if (parser.getName().equals("useranswer")) {
						parser.next();
						// An empty useranswer element stores the fixed placeholder text in slot 3.
						if (parser.getText() != null) {
							table.set(3, parser.getText());
						} else {
							table.set(3, "未做答");
						}
					} else if (parser.getName().equals("trueandfalse")) {
						parser.next();
						table.set(4, parser.getText());
					} else if (parser.getName().equals("zsPoint")) {
						parser.next();
						table.set(5, parser.getText());
					} else if (parser.getName().equals("examInfoType")) {
						parser.next();
						table.set(6, parser.getText());
					} else if (parser.getName().equals("questionsSortType")) {
						parser.next();
						table.set(7, parser.getText());
					} else if (parser.getName().equals("examtype")) {
						parser.next();
						table.set(8, parser.getText());
					} else if (parser.getName().equals("baseType")) {
						parser.next();
						table.set(9, parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("Table")) {
						// Rows are keyed by Orderss in slot 0 instead of a question id, so two
						// rows with the same order value collapse into one.
						tableList.put(table.get(0), table);
						table = null;
					}
					break;
				}
				// 解析到下一元素
				eventType = parser.next();
			}
			examModel.setHashMap(tableList);
			return examModel;
		} else {
			return null;
		}
	}

	// ------------------------------------------竞赛Post请求返回的答题卡信息------------------------------------------
	public static ExamModel parseRacePostXml(String xmlCard) throws Exception {
		if (xmlCard != null && !xmlCard.equals("")) {
			ExamModel examModel = new ExamModel();
			// Same map and model pattern as parsePostXml, with eleven slots per row and
			// capitalised tag names for several fields.
			HashMap<String, List<String>> tableList = null;
			List<String> table = null;
			// 创建一个XmlPullParser解析器
			XmlPullParser parser = Xml.newPullParser();
			InputStream is = new ByteArrayInputStream(xmlCard.getBytes());
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// 设置输入
			parser.setInput(br);
			// 得到当前事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					tableList = new HashMap<String, List<String>>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Table")) {
						// Eleven slots: 0 questionId, 1 correctKey, 2 useranswer, 3 Orderss, 4
						// examId, 5 ZsPoint, 6 baseType, 7 QuestionsSortType, 8 userpoin, 9
						// ExamInfoType, 10 Examtype.
						table = new ArrayList<String>();
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
						table.add("");
					} else if (parser.getName().equals("questionId")) {
						parser.next();
						table.set(0, parser.getText());
					} else if (parser.getName().equals("correctKey")) {
						parser.next();
						table.set(1, parser.getText());
					} else if (parser.getName().equals("useranswer")) {
						parser.next();
						if (parser.getText() != null) {
							table.set(2, parser.getText());
						} else {
							table.set(2, "未做答");
						}
					} else if (parser.getName().equals("Orderss")) {
						parser.next();
						table.set(3, parser.getText());
					} else if (parser.getName().equals("examId")) {
						parser.next();
						table.set(4, parser.getText());
						examModel.setExamId(parser.getText());
					} else if (parser.getName().equals("ZsPoint")) {
						parser.next();
						table.set(5, parser.getText());
					} else if (parser.getName().equals("baseType")) {
						parser.next();
						table.set(6, parser.getText());
					} else if (parser.getName().equals("QuestionsSortType")) {
						parser.next();
						table.set(7, parser.getText());
					} else if (parser.getName().equals("userpoin")) {
						parser.next();
						table.set(8, parser.getText());
					} else if (parser.getName().equals("ExamInfoType")) {
						parser.next();
						table.set(9, parser.getText());
					} else if (parser.getName().equals("Examtype")) {
						parser.next();
						table.set(10, parser.getText());
					} else if (parser.getName().equals("time")) {
						parser.next();
						examModel.setTime(parser.getText());
					} else if (parser.getName().equals("userId")) {
						parser.next();
						examModel.setUserId(parser.getText());
					} else if (parser.getName().equals("type")) {
						parser.next();
						examModel.setType(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("Table")) {
						// Rows are keyed by questionId; a repeated id replaces the earlier row.
						tableList.put(table.get(0), table);
						table = null;
					}
					break;
				}
				// 解析到下一元素
				eventType = parser.next();
			}
			examModel.setHashMap(tableList);
			return examModel;
		} else {
			return null;
		}
	}

	// ------------------------------------------xml解析列表------------------------------------------
	public static Map<String, Map<String, Object>> parse11(String xmlstr) {
		// Map from exam id to that exam's fields; it is returned even when parsing fails part-way.
		Map<String, Map<String, Object>> tableList = new HashMap<String, Map<String, Object>>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(xmlstr
					.trim().replace("\r\n", "").getBytes("utf-8"));
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList nodeListCourses = root.getElementsByTagName("course");

			for (int i = 0; i < nodeListCourses.getLength(); i++) {
				Element course = (Element) nodeListCourses.item(i);
				// 考试的最后期限
				String EndTime = course.getElementsByTagName("endTime").item(0).getFirstChild().getNodeValue();
				// asset elements are searched at any depth inside the course.
				NodeList assets = course.getElementsByTagName("asset");

				for (int j = 0; j < assets.getLength(); j++) {
					Map<String, Object> map = new HashMap<String, Object>();
					Element personNode = (Element) assets.item(j);
					NodeList childsNodes = personNode.getChildNodes();
					// 通过下面循环得到单个考试的信息
					for (int k = 0; k < childsNodes.getLength(); k++) {
						Node node = childsNodes.item(k);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element childNode = (Element) node;
							if ("title".equals(childNode.getNodeName())) {
								// 考试名称
								map.put("examName",
										childNode.getFirstChild().getNodeValue());
							} else if ("director".equals(childNode.getNodeName())) {
								// director holds the exam id that becomes the map key.
								map.put("examId",
										childNode.getFirstChild().getNodeValue());
							}
						}
					}
					// startTime is always empty and endTime is the course's value. Example: a
					// course with endTime X and assets (title A, director 1) and (title B,
					// director 2) gives keys 1 and 2, both with endTime X.
					map.put("startTime", "");
					map.put("endTime", EndTime);
					// An asset without director makes map.get return null and toString() throw,
					// which lands in the catch; a repeated director replaces the earlier entry.
					tableList.put(map.get("examId").toString(), map);
				}
			}
			return tableList;
		} catch (Exception e) {
			// Any exception returns the entries added so far instead of propagating.
			return tableList;
		}
	}

	/**
	 * Text of the first element named tagName anywhere in the document, or null when none exists
	 * or it has no child; a first child that is an element also gives null, since getNodeValue()
	 * of an element is null.
	 */
	public static String getValByTagName(Document doc, String tagName) {
		NodeList list = doc.getElementsByTagName(tagName);
		if (list.getLength() > 0) {
			Node node = list.item(0);
			Node valNode = node.getFirstChild();
			if (valNode != null) {
				return valNode.getNodeValue();
			}
		}
		return null;
	}

	// ------按ExamId取得排名、人数、成绩-----------
	public static Map<String, Map<String, Object>> parse12(String xmlstr)
			throws Exception {
		Map<String, Map<String, Object>> tableList = new HashMap<String, Map<String, Object>>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(xmlstr
					.trim().replace("\r\n", "").getBytes("utf-8"));
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			// Each ds element anywhere under the root describes one exam's result.
			NodeList nodeListCourses = root.getElementsByTagName("ds");

			for (int i = 0; i < nodeListCourses.getLength(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				Element personNode = (Element) nodeListCourses.item(i);
				NodeList childsNodes = personNode.getChildNodes();
				// examId starts null for each ds. A ds without examId is stored under the null
				// key, which HashMap allows, and a later such ds replaces it.
				String examId = null;
				for (int j = 0; j < childsNodes.getLength(); j++) {
					// 通过下面循环得到单个考试的信息
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("examId".equals(childNode.getNodeName())) {
							// Ranking, peopleCount and point are stored under examOrder, examCount
							// and examPoint. An empty one of these throws on getFirstChild(),
							// which is caught below.
							examId = childNode.getFirstChild().getNodeValue();
						} else if ("Ranking".equals(childNode.getNodeName())) {
							map.put("examOrder", childNode.getFirstChild()
									.getNodeValue());
						} else if ("peopleCount".equals(childNode.getNodeName())) {
							map.put("examCount", childNode.getFirstChild()
									.getNodeValue());
						} else if ("point".equals(childNode.getNodeName())) {
							map.put("examPoint", childNode.getFirstChild()
									.getNodeValue());
						}
					}
				}
				tableList.put(examId, map);
			}
			return tableList;
		} catch (Exception e) {
			// Any exception returns the entries added so far; the declared throws clause is never
			// used.
			return tableList;
		}

	}

	// ------------------------------------------服务器地址------------------------------------------
	public static void parseServiceUrl(String is) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 获得DOM解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 取得输入流
			ByteArrayInputStream inStream = new ByteArrayInputStream(is
					.trim().replace("\r\n", "").getBytes("utf-8"));
			// 取得Document对象
			Document doc = builder.parse(inStream);
			// Each url child of every servicesPath element becomes one ServiceUrl passed to the
			// static ServiceUrl.add. Nothing is returned, so callers read the results through
			// ServiceUrl.
			NodeList items = doc.getDocumentElement().getElementsByTagName(
					"servicesPath");
			for (int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String nodeName = property.getNodeName();
					if (nodeName.equals("url")) {
						ServiceUrl book = new ServiceUrl();
						book.setIp(property.getFirstChild().getNodeValue());
						// An empty url element has no first child and throws NullPointerException,
						// which none of the catch clauses below handles.
						ServiceUrl.add(book);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// Checked failures are raised before the loop, so on these paths no ServiceUrl is
			// added.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------获取版本号------------------------------------------
	public static List<ZhangApk> parseVersionCode(String is) {
		List<ZhangApk> books = new ArrayList<ZhangApk>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 获得DOM解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 取得输入流
			ByteArrayInputStream inStream = new ByteArrayInputStream(is
					.trim().replace("\r\n", "").getBytes("utf-8"));
			// 取得Document对象
			Document doc = builder.parse(inStream);
			NodeList items = doc.getDocumentElement().getElementsByTagName(
					"table");
			// One ZhangApk per table element at any depth, added even when none of its children
			// match; the fields mirror versiondata.
			for (int i = 0; i < items.getLength(); i++) {
				ZhangApk book = new ZhangApk();
				Node item = items.item(i);
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String nodeName = property.getNodeName();
					if (nodeName.equals("title")) {
						book.setTitle(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("message")) {
						book.setMessage(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("url")) {
						book.setUrl(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("versionCode")) {
						book.setVersionCode(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("name")) {
						book.setName(property.getFirstChild().getNodeValue());
					}
				}
				books.add(book);
			}
			// Checked failures are printed and fall through to the same return, which then holds
			// an empty list because they occur before the loop.
			return books;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return books;
	}

	// ------------------------------------------获取提示信息------------------------------------------
	public static void parseMessageCode(String is) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 获得DOM解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 取得输入流
			ByteArrayInputStream inStream = new ByteArrayInputStream(is
					.trim().replace("\r\n", "").getBytes("utf-8"));
			// 取得Document对象
			Document doc = builder.parse(inStream);
			// Each recognised child of a notice element is written to the matching static
			// ToastCode setter. If several notice elements set the same name, the last one read
			// wins; unrecognised children and whitespace text nodes are ignored.
			NodeList items = doc.getDocumentElement().getElementsByTagName(
					"notice");
			for (int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String nodeName = property.getNodeName();
					if (nodeName.equals("network")) {
						// Every branch reads the first child's value; an empty element has no
						// first child, so the call throws NullPointerException, which the catch
						// clauses below do not handle and which reaches the caller.
						ToastCode.setNetwork(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("xmlerror")) {
						ToastCode.setXmlerror(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("submitnetwork")) {
						ToastCode.setSubmitnetwork(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("alreadycollect")) {
						ToastCode.setAlreadycollect(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("collectsuccess")) {
						ToastCode.setCollectsuccess(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("deletecollect")) {
						ToastCode.setDeletecollect(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("deletecollecterror")) {
						ToastCode.setDeletecollecterror(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("submiterror")) {
						ToastCode.setSubmiterror(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("currentnodenoquestion")) {
						ToastCode.setCurrentnodenoquestion(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("wrongnoquestion")) {
						ToastCode.setWrongnoquestion(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("wrongnoquestionnull")) {
						ToastCode.setWrongnoquestionnull(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("questiontype")) {
						ToastCode.setQuestiontype(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("practicesum")) {
						ToastCode.setPracticesum(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("nocllection")) {
						ToastCode.setNocllection(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("coursenotice")) {
						ToastCode.setCoursenotice(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("course")) {
						ToastCode.setCourse(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("nosdcar")) {
						ToastCode.setNosdcar(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("deletecourse")) {
						ToastCode.setDeletecourse(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("nocourse")) {
						ToastCode.setNocourse(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("dropnocourse")) {
						ToastCode.setDropnocourse(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("downloadcourse")) {
						ToastCode.setDownloadcourse(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("idea")) {
						ToastCode.setIdea(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("username")) {
						ToastCode.setUsername(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("password")) {
						ToastCode.setPassword(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("clearcache")) {
						ToastCode.setClearcache(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("questionpermission")) {
						ToastCode
								.setQuestionpermission(property.getFirstChild()
										.getNodeValue());
					} else if (nodeName.equals("verificationcodenull")) {
						ToastCode
								.setVerificationcodenull(property
										.getFirstChild().getNodeValue());
					} else if (nodeName.equals("verificationcodeerror")) {
						ToastCode
								.setVerificationcodeerror(property
										.getFirstChild().getNodeValue());
					} else if (nodeName.equals("phonecodenull")) {
						ToastCode.setPhonecodenull(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("messageerror")) {
						ToastCode.setMessageerror(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("submiterrorreturn")) {
						ToastCode.setSubmiterrorreturn(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("downloaddownloadstart")) {
						ToastCode.setDownloaddownloadstart(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("downloaddownloadend")) {
						ToastCode.setDownloaddownloadend(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("downloadpleaseLater")) {
						ToastCode.setDownloadpleaseLater(property
								.getFirstChild().getNodeValue());
					} else if (nodeName.equals("downloadstart")) {
						ToastCode.setDownloadstart(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("downloadend")) {
						ToastCode.setDownloadend(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("quitapp")) {
						ToastCode.setQuitapp(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("buttonnetwork")) {
						ToastCode.setButtonnetwork(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("errorcontent")) {
						ToastCode.setErrorcontent(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("errorsuccess")) {
						ToastCode.setErrorsuccess(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("errornumber")) {
						ToastCode.setErrornumber(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("servicesType")) {
						ToastCode.setServicesType(property.getFirstChild()
								.getNodeValue());
					} else if (nodeName.equals("errorbuycourse")) {
						ToastCode.setErrorbuycourse(property.getFirstChild()
								.getNodeValue());
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// Checked failures are all raised before the loop, so on these paths no ToastCode
			// value is changed.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
