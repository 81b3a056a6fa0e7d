/*
 * Turns XML text from server responses and from a local cache file into the app's model objects,
 * and writes and restores that download-queue cache. Nested course and class-type layouts are
 * walked with a DOM DocumentBuilder, where child order and repeated getElementsByTagName lookups
 * decide which values land in each object. Flat record lists use an XmlPullParser that opens an
 * object at a container start tag, fills it from text-only child tags and adds it at the matching
 * end tag. SaveDbToXMLs writes fileDownloadQueue.xml, and SaveXMLToDB later feeds it through
 * GetfileDownloadQueue and InsertDownloadQueue when the queue table yields no rows.
 */
package com.example.kxyaoshi.util;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.Asset;
import com.example.kxyaoshi.dbmodule.ClassType;
import com.example.kxyaoshi.dbmodule.EnterInfor;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.entity.ApkModel;
import com.example.kxyaoshi.entity.Assets;
import com.example.kxyaoshi.entity.Cds;
import com.example.kxyaoshi.entity.Content;
import com.example.kxyaoshi.entity.CourseBean;
import com.example.kxyaoshi.module.CourseCatalogueModule;
import com.example.kxyaoshi.module.CourseChapterModule;
import com.example.kxyaoshi.module.chaptItemFirst;
import com.example.kxyaoshi.module.chaptItemSecond;
import com.example.kxyaoshi.module.firstPutMessage;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {

	/**
	 * 新结构
	 * 
	 * @param result
	 * @return
	 */
	public static ArrayList<CourseCatalogueModule> ParseCurseCatalogueNew(
			String result, Context context) {
		// Returns one CourseCatalogueModule per course element found at any depth under the root,
		// in document order, even when none of its fields get set. Only the checked parser and
		// encoding exceptions are caught and printed, returning the courses collected so far;
		// runtime exceptions such as a NullPointerException from a missing value reach the caller.
		ArrayList<CourseCatalogueModule> ret = new ArrayList<CourseCatalogueModule>();
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			// Leading whitespace is trimmed because an XML declaration must be the very first
			// thing in the document; every CRLF pair is removed, including those inside text
			// values, while a lone CR or LF is left in place.
			result = result.trim().replace("\r\n", "");
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("utf-8"));
			DocumentBuilder dombuider = domfac.newDocumentBuilder();
			Document dom = dombuider.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("courses");
			Element item = (Element) items.item(0);
			
			
			// getElementsByTagName matches descendants at any depth, so course elements nested
			// inside other elements are collected too.
			items = root.getElementsByTagName("course");

			// The constructed DateInfo is discarded, so only what its constructor does with the
			// context matters before the static DateInfo.CompareDate calls below.
			new DateInfo(context);
			for (int i = 0; i < items.getLength(); i++) {
				CourseCatalogueModule temp = new CourseCatalogueModule();
				Element e = (Element) items.item(i);
				NodeList subNodeList = e.getChildNodes();
				for (int j = 0; j < subNodeList.getLength(); j++) {
					if (subNodeList.item(j) instanceof Element) {
						Element sube = (Element) subNodeList.item(j);
						// enTime restarts as an empty string for each child element and holds a
						// real value only while that child is the endTime element itself. For
						// children title then endTime, CompareDate is called first with an empty
						// string and then with the endTime text.
						String enTime = "";
						// 直播时间
						if (sube.getNodeName().equals("endTime")) {
							enTime = getValue(sube);
							// Only the first ten characters are kept, so the endTime text must be
							// at least ten characters long; a shorter text, or an empty element
							// for which getValue returns null, throws a runtime exception that
							// propagates to the caller.
							temp.setEndTime(enTime.substring(0, 10));
						}
						Boolean dateType = DateInfo.CompareDate(enTime);
						if (dateType) {

							// The content lookup repeats for every child that passes the date
							// test, so the same fields are read again each time and the last pass
							// decides their values; only the first content descendant of the
							// course is used.
							NodeList subNodeListContent = e
									.getElementsByTagName("content");
							Element eContent = (Element) subNodeListContent
									.item(0);

							if (eContent != null) {
								NodeList subNodeListContents = eContent
										.getChildNodes();
								for (int d = 0; d < subNodeListContents
										.getLength(); d++) {
									if (subNodeListContents.item(d) instanceof Element) {
										Element subeContent = (Element) subNodeListContents
												.item(d);
										// Names are compared exactly, so the casing in the
										// response must match these tags.
										if (subeContent.getNodeName().equals(
										"id")) {
											temp.setCourseId(getValue(subeContent));
										} else if (subeContent.getNodeName().equals(
												"title")) {
											// 课程名称
											temp.setCourseName(getValue(subeContent));
										} else if (subeContent.getNodeName().equals(
												"titleImg")) {
											// 课程图片
											temp.setCourseImg(getValue(subeContent));
										} else if (subeContent.getNodeName().equals(
												"description")) {
											// 课程简介
											temp.setCourseContent(getValue(subeContent));
										} else if (subeContent.getNodeName().equals(
												"author")) {
											// 主播老师
											temp.setTeacher(getValue(subeContent));
										} else if (subeContent.getNodeName().equals(
												enTime)) {
											// 直播时间
										} else if (subeContent.getNodeName().equals(
												"shortTitle")) {
											// The shortTitle text is what ends up as the video
											// count.
											temp.setVideoCount(getValue(subeContent));
										}
								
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
	 * Builds one CourseBean per classType element at any depth, copying classId, className,
	 * goodsId, classStartTime and endTime from its direct children and attaching a Content list
	 * read from its first content descendant. As in ParseCurseCatalogueNew, checked parse errors
	 * are printed and the beans built so far are returned.
	 */
	public static ArrayList<CourseBean> logueNew(String result, Context c) {
		ArrayList<CourseBean> ret = new ArrayList<CourseBean>();
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			result = result.trim().replace("\r\n", "");
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("utf-8"));
			DocumentBuilder dombuider = domfac.newDocumentBuilder();
			Document dom = dombuider.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("classTypes");
			Element item = (Element) items.item(0);
			
			
			items = root.getElementsByTagName("classType");
			// Prints the NodeList object itself, not its items.
			System.out.println("数据" + items.toString());
			for (int i = 0; i < items.getLength(); i++) {
				CourseBean temp = new CourseBean();
				Element e = (Element) items.item(i);
				NodeList subNodeList = e.getChildNodes();
				for (int j = 0; j < subNodeList.getLength(); j++) {
					if (subNodeList.item(j) instanceof Element) {
						Element sube = (Element) subNodeList.item(j);
						if (sube.getNodeName().equals("classId")) {
							String classId = getValue(sube);
							temp.setClassId(classId);
						}
						if (sube.getNodeName().equals("className")) {
							String className = getValue(sube);
							temp.setClassName(className);
						}
						if (sube.getNodeName().equals("goodsId")) {
							String goodsId = getValue(sube);
							temp.setGoodsId(goodsId);
						}
						if (sube.getNodeName().equals("classStartTime")) {
							String classStartTime = getValue(sube);
							temp.setClassStartTime(classStartTime);
							System.out.println("_________"+temp.getClassStartTime()+"__________");		
						}
						if (sube.getNodeName().equals("endTime")) {
							String endTime = getValue(sube);
							// Keeps the first ten characters, so endTime must hold at least ten
							// characters and must not be empty.
							temp.setEndTime(endTime.substring(0,10));
							System.out.println("&&&&&&&&&&&"+temp.getClassStartTime()+"__________");
						}
							
						// This block sits inside the per-child loop, so the content is read again
						// and the bean's content list replaced for every element child of the
						// class type; the list left at the end has at most one Content because
						// only the first content descendant is read.
						NodeList subNodeListContent = e
								.getElementsByTagName("content");
						Element eContent = (Element) subNodeListContent.item(0);
						List<Content> contentlist = new ArrayList<Content>();
						if (eContent != null) {
							NodeList subNodeListContents = eContent
									.getChildNodes();
							// One Content gathers all recognised children of the content element;
							// a repeated tag overwrites the earlier value.
							Content content = new Content();
							for (int d = 0; d < subNodeListContents
									.getLength(); d++) {
								if (subNodeListContents.item(d) instanceof Element) {
									Element subeContent = (Element) subNodeListContents
											.item(d);
									if (subeContent.getNodeName().equals(
									"examId")) {
										content.setExamId(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"id")) {
										 content.setId(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"channelName")) {
										
										content.setChannelName(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"title")) {
										
										content.setTitle(getValue(subeContent));
										System.out.println("@@@@@@@"+content.getTitle()+"@@@@@@@@@@2");
									} else if (subeContent.getNodeName().equals(
											"shortTitle")) {
										
										content.setShortTitle(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"tagStr")) {
										
										content.setTagStr(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"description")) {
										
										content.setDescription(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"author")) {
										
										content.setAuthor(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"mediaPath")) {
										
										content.setMediaPath(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"txt")) {
										
										content.setTxt(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"typeImg")) {
										
										content.setTypeImg(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"titleImg")) {
										
										content.setTitleImg(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"contentImg")) {
										
										content.setContentImg(getValue(subeContent));
									} else if (subeContent.getNodeName().equals(
											"time")) {
										
										content.setTime(getValue(subeContent));
									}
									// Tested apart from the chain above, which matches no Assets
									// name, so this runs only for the Assets element.
									if (subeContent.getNodeName().equals(
									"Assets")) {
										
										ArrayList<Assets> ass = new ArrayList<Assets>();
										 
										// The lookup starts at the class type element e, not at
										// the content element, so the first Assets element
										// anywhere in the class type supplies the list.
										NodeList subNodeListContent_Assets = e
												.getElementsByTagName("Assets");
										Element eContent_Assets = (Element) subNodeListContent_Assets.item(0);
										
										if (eContent_Assets != null) {
											
											NodeList subNodeListContents_Assets = eContent_Assets
													.getChildNodes();
											for (int f = 0; f < subNodeListContents_Assets.getLength();f++) 
											{
												if (subNodeListContents_Assets.item(f) instanceof Element) {
													// Only element children named asset become Assets
													// objects; whitespace text and other tags between
													// them are skipped.
													if(((Element) subNodeListContents_Assets.item(f)).getNodeName().equals(
															"asset")){
														Assets as = new Assets();
														Element eContent_asset= (Element) subNodeListContents_Assets.item(f);
														if (eContent_Assets != null) {
															NodeList subNodeListContents_asset= eContent_asset
																	.getChildNodes();
															for (int k = 0; k < subNodeListContents_asset.getLength();k++) 
															{
																if (subNodeListContents_asset.item(k) instanceof Element)
																{
																	Element subeContent_asset = (Element) subNodeListContents_asset
																			.item(k);

																	// Each recognised child of an asset sets one field,
																	// with url going to urlhref; unrecognised tags are
																	// ignored and a repeated tag overwrites the earlier
																	// value.
																	if (subeContent_asset
																			.getNodeName().equals(
																					"title")) {
																		as.setTitle(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"author")) {
																		as.setAuthor(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"url")) {
																		as.setUrlhref(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"shortTitle")) {
																		as.setShortTitle(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"tagStr")) {
																		as.setTagStr(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"description")) {
																		as.setDescription(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"mediaPath")) {
																		as.setMediaPath(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"director")) {
																		as.setDirector(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"app_downaddress")) {
																		as.setApp_downaddress(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"app_playaddress")) {
																		as.setApp_playaddress(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"cloudid")) {
																		as.setCloudid(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"vstatus")) {
																		as.setVstatus(getValue(subeContent_asset));
																	} else if (subeContent_asset
																			.getNodeName().equals(
																					"Starring")) {
																		as.setStarring(getValue(subeContent_asset));
																	}
																	else if (subeContent_asset
																			.getNodeName().equals(
																					"videoType")) {
																		as.setVideoType(getValue(subeContent_asset));
																	}
																	
																	if (subeContent.getNodeName().equals(
																			"cdns")) {
																		 
																		NodeList subNodeListContent_cdns = e
																				.getElementsByTagName("cdns");
																		Element eContent_cdns = (Element) subNodeListContent_cdns.item(0);
																		if (eContent != null) {
																			NodeList subNodeListContents_cdns = eContent_cdns
																					.getChildNodes();
																			Cds cs= new Cds(); 
																			for (int c1 = 0; c1 < subNodeListContents.getLength();c1++) 
																			{
																				if (subNodeListContents_cdns.item(c1) instanceof Element)
																				{
																					Element element = (Element) subNodeListContents_cdns.item(c1);
																					if (eContent_cdns.getNodeName().equals(
																							"cdn")) {
																						cs.setCdn(getValue(eContent_cdns));
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
														// An Assets object is added for every asset element,
														// even when none of its children matched.
														ass.add(as);
													}
												}
											}
										}
										// Setting the list replaces any list stored from an
										// earlier Assets element in the same content.
										content.setAssets(ass);
									} 
								}
							}
							contentlist.add(content);
						}
						temp.setContent(contentlist);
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
	 * 专题课程目录
	 * 
	 */
	public static ArrayList<CourseCatalogueModule> ParseCurseCatalogue(
			String result, Context c) {
		// Reads the layout where course fields are direct children of each course element and
		// returns one CourseCatalogueModule per course, filled or not. Unlike
		// ParseCurseCatalogueNew, the end time is stored untruncated.
		ArrayList<CourseCatalogueModule> ret = new ArrayList<CourseCatalogueModule>();
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			result = result.trim().replace("\r\n", "");
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("utf-8"));
			DocumentBuilder dombuider = domfac.newDocumentBuilder();
			Document dom = dombuider.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("course");

			new DateInfo(c);
			for (int i = 0; i < items.getLength(); i++) {
				CourseCatalogueModule temp = new CourseCatalogueModule();
				Element e = (Element) items.item(i);
				NodeList subNodeList = e.getChildNodes();
				// the course's end time decides for each of its fields
				NodeList endTimes = e.getElementsByTagName("endTime");
				// getValue yields null when that endTime element has no leading text, and that
				// null is what CompareDate then receives.
				String courseEndTime = endTimes.getLength() > 0 ? getValue((Element) endTimes.item(0)) : "";
				for (int j = 0; j < subNodeList.getLength(); j++) {
					if (subNodeList.item(j) instanceof Element) {
						Element sube = (Element) subNodeList.item(j);
						// The endTime child is judged by its own text and all others by the
						// course's end time, so with a single endTime either every field is kept
						// or none: for courseId, courseName, endTime, CompareDate gets the same
						// value three times.
						String enTime = courseEndTime;
						// 直播时间
						if (sube.getNodeName().equals("endTime")) {
							enTime = getValue(sube);
						}
						Boolean dateType = DateInfo.CompareDate(enTime);
						if (dateType) {

							if (sube.getNodeName().equals("courseId")) {
								temp.setCourseId(getValue(sube));
							} else if (sube.getNodeName().equals("courseName")) {
								// 课程名称
								temp.setCourseName(getValue(sube));
							} else if (sube.getNodeName().equals("courseImg")) {
								// 课程图片
								temp.setCourseImg(getValue(sube));
							} else if (sube.getNodeName().equals(
									"courseContent")) {
								temp.setCourseContent(getValue(sube));
							} else if (sube.getNodeName().equals("teacher")) {
								temp.setTeacher(getValue(sube));
							} else if (sube.getNodeName().equals("endTime")) {
								temp.setEndTime(getValue(sube));
							} else if (sube.getNodeName().equals("videoCount")) {

								temp.setVideoCount(getValue(sube));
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
	 * 新结构
	 * 
	 * @param result
	 * @param id
	 *            获取指定专题
	 * @return
	 */

	public static ArrayList<CourseChapterModule> ParseCurseChapterNew(
			String result,String id) {
		// Collects the assets of every content whose id child equals the id argument, one
		// CourseChapterModule per asset element, across all courses in the response. Only the
		// first content descendant of each course is searched, and its children are walked in
		// order so that an Assets element can be remembered before the id child is tested.
		System.out.println("我是章节===="+result);
		ArrayList<CourseChapterModule> ret = new ArrayList<CourseChapterModule>();
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			result = result.trim().replace("\r\n", "");
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("utf-8"));
			DocumentBuilder dombuider = domfac.newDocumentBuilder();
			Document dom = dombuider.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("courses");
			Element item = (Element) items.item(0);
		
			
			
			items = root.getElementsByTagName("course");

			
			for (int i = 0; i < items.getLength(); i++) {
				CourseChapterModule temp = null;
				Element e = (Element) items.item(i);
				NodeList subNodeListContent = e
						.getElementsByTagName("content");
				Element eContent = (Element) subNodeListContent.item(0);
			
				NodeList subNodeList = null;
				Element cc = null;
				if (eContent != null) {
					NodeList subNodeListContents = eContent
							.getChildNodes();
				
					int length = subNodeListContents.getLength();
					for (int d = 0; d < length; d++) {
					
						if (subNodeListContents.item(d) instanceof Element) {
							Element a = (Element) subNodeListContents.item(d);
							if (a.getNodeName().equals("Assets")) {

								// Remembering Assets here covers the layout where Assets comes
								// before id inside the content.
								cc =  a;

							} else if (a.getNodeName().equals("id") && getValue(a).equals(id)) {
								// When the id child comes first, cc is still null and the first
								// Assets descendant of the content is looked up instead; the
								// content must hold an Assets element, or the getChildNodes call
								// below throws.
								if (cc == null) {
									cc = (Element) eContent.getElementsByTagName("Assets").item(0);
								}
								subNodeList = cc
										.getChildNodes();
								int k = subNodeList.getLength();
								System.out.println(k+"=======");

								for (int ww = 0; ww < k; ww++) {
		
									// A new module is made for every child node, whitespace text
									// included, but only those built from asset elements are
									// added.
									temp = new CourseChapterModule();
									if (subNodeList.item(ww) instanceof Element) {
										Element eContent1 = (Element) subNodeList.item(ww);
										if (eContent1.getNodeName().equals("asset")) {
						
											NodeList subNodeListContent2 = eContent1
													.getChildNodes();

											int cc2 = subNodeListContent2.getLength();
											for (int dd = 0; dd < cc2; dd++) {
												if (subNodeListContent2.item(dd) instanceof Element) {
													Element subeContent1 = (Element) subNodeListContent2
															.item(dd);
													// fileId is copied as is, title becomes fileName,
													// videoType becomes fileTime, mediaPath becomes
													// fileURL, and director is copied; other children
													// are ignored.
													if (subeContent1.getNodeName().equals("fileId")) {

														temp.setFileId(getValue(subeContent1));
													} else if (subeContent1.getNodeName().equals(
															"title")) {
														temp.setFileName(getValue(subeContent1));
														System.out.println(getValue(subeContent1));
													} else if (subeContent1.getNodeName().equals(
															"videoType")) {
														// 直播时间
														temp.setFileTime(getValue(subeContent1));
													} else if (subeContent1.getNodeName().equals(
															"mediaPath")) {
														temp.setFileURL(getValue(subeContent1));
													} else if (subeContent1.getNodeName().equals(
															"director")) {
														temp.setDirector(getValue(subeContent1));
													}
												}
											}
											ret.add(temp);
										}
									}
								}
							}
						}
					}
				}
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
	 * Finds, inside the content whose id child equals id, the asset whose mediaPath equals
	 * down_id, and returns its id attribute, title and videoType together with the content title
	 * and the default CDN entry. The type flag, set to 1 on a match, is declared for the whole
	 * method, so once an asset matches no later asset in any course is examined.
	 */
	public static Map<String,String> ParsePlayCourse(
			String result,String id,String down_id) {
		String type = "0"; 
		String Name="";
		String assetsId = "";
		String assetsName = "";
		String sumTime = "";
		String coded = "";
		String defaul = "";
		String url = "";

		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			result = result.trim().replace("\r\n", "");
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("utf-8"));
			DocumentBuilder dombuider = domfac.newDocumentBuilder();
			Document dom = dombuider.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("courses");
			Element item = (Element) items.item(0);
		
			
			
			items = root.getElementsByTagName("course");

			
			for (int i = 0; i < items.getLength(); i++) {
				// vodType is reset per course and becomes 1 only after that course's id child
				// matched, which gates the cdns handling below.
				String vodType = "0";
				Element e = (Element) items.item(i);
				NodeList subNodeListContent = e
						.getElementsByTagName("content");
				Element eContent = (Element) subNodeListContent.item(0);
			
				NodeList subNodeList = null;
				Element cc = null;
				if (eContent != null) {
					NodeList subNodeListContents = eContent
							.getChildNodes();
				
					int dd = subNodeListContents.getLength();
				for (int d = 0; d < dd; d++) {
					
						if (subNodeListContents.item(d) instanceof Element) {
							Element a = (Element) subNodeListContents.item(d);
					if (a.getNodeName().equals("Assets")) {

						 cc =  a;

					} else if (a.getNodeName().equals("title") ) {
						 // Name takes the title of each course's first content as it is read, so
						 // it ends up holding the last title seen.
						 Name = getValue(a);
					} else	if (a.getNodeName().equals("cdns") ) {
						// A cdns element is read only when it follows the matching id child inside
						// the same content; one placed before the id child is skipped. Every cdn
						// child whose defaul attribute is 1 overwrites defaul, coded and url, so
						// the last such entry wins.
						if(vodType.equals("1")){
							NodeList subNodeLists = a
									.getChildNodes();
							 int m2 = subNodeLists.getLength();
							 for (int ww = 0; ww < m2; ww++) {
								 boolean ASS = subNodeLists.item(ww) instanceof Element;
								 // 跳过非元素节点（如空白文本）
								 if (!ASS) {
									 continue;
								 }
								 Element eContents = (Element) subNodeLists.item(ww);
								 if (eContents.getNodeName().equals("cdn") && eContents.getAttribute("defaul").equals("1")) {
									defaul = eContents.getAttribute("defaul");
									coded = eContents.getAttribute("coded");
									url = eContents.getAttribute("url");
								 }
							 }
						}	
					} else	if (a.getNodeName().equals("id") && getValue(a).equals(id)) {
						 vodType = "1";
						// When id precedes Assets, the first Assets descendant of the content is
						// used; a content without one makes the next line throw.
						if (cc == null) {
							cc = (Element) eContent.getElementsByTagName("Assets").item(0);
						}
						subNodeList = cc
								.getChildNodes();
						 int k = subNodeList.getLength();
						 for (int ww = 0; ww < k; ww++) {
							 if(!type.equals("1")){
								
								
				if (subNodeList.item(ww) instanceof Element) {
					Element eContent1 = (Element) subNodeList.item(ww);
					if (eContent1.getNodeName().equals("asset")) {
								// assetsId, assetsName and sumTime are written for each asset
								// examined before its mediaPath is compared, so without a match
								// they keep the last asset's values: with assets A (mediaPath x)
								// and B (mediaPath y) and down_id z, the map reports B.
								assetsId = eContent1.getAttribute("id");
					 NodeList subNodeListContent2 = eContent1
							.getChildNodes();

					int cc2 = subNodeListContent2.getLength();
					for (int dd2 = 0; dd2 < cc2; dd2++) {
						if (subNodeListContent2.item(dd2) instanceof Element) {
							Element subeContent1 = (Element) subNodeListContent2
									.item(dd2);
						
							if (subeContent1.getNodeName().equals(
									"title")) {
								assetsName = getValue(subeContent1);
								
							} else if (subeContent1.getNodeName().equals(
									"videoType")) {
								// 直播时间
								sumTime = getValue(subeContent1);
							}else if (subeContent1.getNodeName().equals(
									"mediaPath")) {
							
								// An empty mediaPath element gives getValue null, and calling
								// equals on it throws a NullPointerException that propagates to
								// the caller.
								if(getValue(subeContent1).equals(down_id)){
									type = "1";
								}
									
							}
							
						}

					
				}}}
				// Breaking here keeps the matched asset's values; its remaining children were
				// still read because the inner loop ran to its end.
				if(type.equals("1")) break;
				}}}							
				}}
				
			}}
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The returned map always holds these eight keys; values never assigned stay empty,
		// contentId echoes the id argument, and values taken from getValue can be null.
		Map<String,String> mp = new HashMap<String,String>();
		mp.put("assetsId", assetsId);
		mp.put("assetsName", assetsName);
		mp.put("sumTime", sumTime);
		mp.put("contentId", id);
		mp.put("contentName", Name);
		mp.put("coded", coded);
		mp.put("defaul", defaul);
		mp.put("url", url);
		return mp;
	}
	
	/**
	 * 专题课程章节
	 * 
	 */

	public static ArrayList<CourseChapterModule> ParseCurseChapter(String xml) {
		// Pull-parses a flat list of videofile records into CourseChapterModule objects, matching
		// fileId, fileName, fileTime and fileUrl case-insensitively. Any exception is printed and
		// the records completed so far are returned.
		ArrayList<CourseChapterModule> ret = new ArrayList<CourseChapterModule>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					xml.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			// model starts non-null, so field tags seen before the first videofile are written
			// into an object that is discarded when that videofile starts.
			CourseChapterModule model = new CourseChapterModule();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// A fresh parser reports START_DOCUMENT before anything is added, so this only
					// swaps one empty list for another.
					ret = new ArrayList<CourseChapterModule>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("videofile")) {
						model = new CourseChapterModule();
					} else if (model != null) {
						if (name.equalsIgnoreCase("fileId")) {
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, so the next() at the loop end moves past it and the switch
							// never sees field end tags; a field holding child elements makes
							// nextText throw, ending the parse.
							model.setFileId(parser.nextText());
						} else if (name.equalsIgnoreCase("fileName")) {
							model.setFileName(parser.nextText());
						} else if (name.equalsIgnoreCase("fileTime")) {
							model.setFileTime(parser.nextText());
						} else if (name.equalsIgnoreCase("fileUrl")) {
							model.setFileURL(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("videofile")
							&& model != null) {
						ret.add(model);
					}
					break;// 结束元素事件
				}
				eventType = parser.next();// 进入下一个元素并触发相应事件
			}
			// Reached only when parsing finished without an exception; closing a
			// ByteArrayInputStream has no effect.
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取第一个文本子节点的值
	 * 
	 * @param e
	 * @return
	 */
	private static String getValue(Element e) {
		// Returns the first child's value only when that child is a Text node, CDATA sections
		// included since they extend Text, and null for an empty element or when the first child
		// is an element, comment or processing instruction. Text split by a comment is cut short:
		// for a title holding A, a comment, then B, only A is returned.
		String ret = null;
		NodeList nList = e.getChildNodes();
		if (nList.getLength() >= 1 && nList.item(0) instanceof Text) {
			Text node = (Text) nList.item(0);
			ret = node.getNodeValue();
		}
		return ret;
	}

	/**
	 * 版本更新
	 * 
	 * @param text
	 * @return
	 */
	public List<ApkModel> GetApk(String text) {
		// Instance method, unlike the others: pull-parses table records into ApkModel objects from
		// url, versionCode, title and message, matched case-insensitively. The current model is
		// cleared after each table closes, so field tags outside a table are ignored; any
		// exception is printed and the models completed so far are returned.
		List<ApkModel> listApk = new ArrayList<ApkModel>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					text.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			ApkModel apk = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					listApk = new ArrayList<ApkModel>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("table")) {
						apk = new ApkModel();
					} else if (apk != null) {
						if (name.equalsIgnoreCase("url")) {
							apk.setApkUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("versionCode")) {
							apk.versionCode(parser.nextText());
						} else if (name.equalsIgnoreCase("title")) {
							apk.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("message")) {
							apk.setMessage(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("table")
							&& apk != null) {
						listApk.add(apk);
						apk = null;
					}
					break;// 结束元素事件
				}
				eventType = parser.next();// 进入下一个元素并触发相应事件
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listApk;
	}

	/**
	 * 保存数据库里的数据到XML文件
	 * 
	 * @param context
	 */
	public static void SaveDbToXMLs(Context context) {
		// Serialises each downloaded queue entry as a Table record inside a Data element and saves
		// it as fileDownloadQueue.xml, the name SaveXMLToDB reads. The tags match those
		// GetfileDownloadQueue recognises, so the two form a round trip; a null string value is
		// written as the text null by concatenation.
		String xml1 = "<Data>";
		DownLoadHelper db = new DownLoadHelper();
		List<fileDownloadQueue> hellos = db.GetDownloadedList();
		for (fileDownloadQueue g : hellos) {
			// getFileName() and getCloudid() are dereferenced here, so every downloaded entry
			// needs a non-null file name and cloud id, or the method throws before anything is
			// saved.
			System.out.println("=###########=========" + g.getFileName().toString()
					+ "======###########======" + g.getCloudid().toString());

			System.out.println("==========" + g.getFileName().toString()
					+ "============" + g.getCloudid().toString());

			String courseId = g.getCourseId();
			com.example.kxyaoshi.download.Public.GetLocation(courseId);
			xml1 += "<Table>";
			xml1 += "<cloudid>" + g.getCloudid() + "</cloudid>";
			xml1 += "<fileName>" + g.getFileName() + "</fileName>";
			xml1 += "<courseName>" + g.getCourseName() + "</courseName>";
			xml1 += "<downPath>" + g.getDownPath() + "</downPath>";
			xml1 += "<courseId>" + courseId + "</courseId>";
			// fileDownload, fileMax and downLoadType are read back with Integer.parseInt, so they
			// must serialise as plain integers for the record to be restored.
			xml1 += "<fileDownload>" + g.getFileDownload() + "</fileDownload>";
			xml1 += "<fileMax>" + g.getFileMax() + "</fileMax>";
			xml1 += "<progress>" + g.getProgress() + "</progress>";
			xml1 += "<downLoadType>" + g.getDownLoadType() + "</downLoadType>";
			xml1 += "</Table>";
		}

		xml1 += "</Data>";
		System.out.println(xml1);
		FileHelper file = new FileHelper(context);
		String fileName = "fileDownloadQueue.xml";
		file.saveDownLoadCache(fileName, xml1);
	}

	/**
	 * 保存XML里的数据到数据库
	 * 
	 * @param context
	 */
	public static void SaveXMLToDB(Context context) {
		// Restores the queue from the cache file only when type stays true, which happens when the
		// query returns no rows and also when it throws SQLException. Each cached record is
		// inserted as a queue row and gets a progress entry under the location GetLocation derives
		// from its course id.
		boolean type = true;
		List<fileDownloadQueue> list = new ArrayList<fileDownloadQueue>();
		try {
			Dao<fileDownloadQueue, Integer> helloDao = DbHelper.GetInstance()
					.getfileDownloadQueueDao();
			// 查询
			list = helloDao.queryForAll();
			if (list.size() > 0) {
				type = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (type) {
			// 数据库里没有数据，读取xml 文件进行转化
			FileHelper file = new FileHelper(context);
			String fileName = "fileDownloadQueue.xml";
			String data1 = file.readDownLoadCache(fileName);
			// GetfileDownloadQueue catches its own exceptions, so a null cache string yields an
			// empty list and a malformed one yields the records completed before the parse error.
			List<fileDownloadQueue> fileDownloadQueue = GetfileDownloadQueue(data1);
			for (fileDownloadQueue g : fileDownloadQueue) {
				InsertDownloadQueue(g);
				String configName = com.example.kxyaoshi.download.Public.GetLocation(g.getCourseId());
				try {
					// A failed progress insert is printed and the loop moves on to the next
					// record.
					com.example.kxyaoshi.download.Public.InsertProgressModuleDb(configName,
							g.getFileName(), g.getCourseId());
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param pathxml
	 */
	private static boolean fileIsExists(String pathxml) {
		// Resolves pathxml under Contant.DEFAULT_PATH on external storage and reports whether
		// anything, file or directory, exists there.
		String path = Environment.getExternalStorageDirectory()
				+ "/" + Contant.DEFAULT_PATH + "/"
				+ pathxml;
		File dirFile1 = new File(path);
		return dirFile1.exists();
	}

	/**
	 * 下载信息插入数据库
	 * 
	 * @param fQueue
	 */
	public static void InsertDownloadQueue(fileDownloadQueue fQueue) {
		// Copies the nine fields shown from fQueue into a new fileDownloadQueue and creates it
		// through the ORMLite DAO; any exception, a failed insert included, returns silently
		// without logging.
		try {
			// 取得下载队列的Dao
			Dao<fileDownloadQueue, Integer> helloDao = DbHelper.GetInstance()
					.getfileDownloadQueueDao();
			fileDownloadQueue queue = new fileDownloadQueue();
			queue.setCourseId(fQueue.getCourseId());
			queue.setCourseName(fQueue.getCourseName());
			queue.setDownLoadType(fQueue.getDownLoadType());
			queue.setDownPath(fQueue.getDownPath());
			queue.setFileDownload(fQueue.getFileDownload());
			queue.setFileMax(fQueue.getFileMax());
			queue.setFileName(fQueue.getFileName());
			queue.setProgress(fQueue.getProgress());
			queue.setCloudid(fQueue.getCloudid());
			// 插入资料信息对象到数据库中
			helloDao.create(queue);
			System.out.println("课程名称" + fQueue.getCourseName() + "状态"
					+ fQueue.getProgress() + "=====");
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 课程下载完成返回解析XML列表
	 * 
	 * @param text
	 * @return
	 */
	public static List<fileDownloadQueue> GetfileDownloadQueue(String text) {
		// Pull-parses the cache written by SaveDbToXMLs, turning each Table into a
		// fileDownloadQueue with tags matched case-insensitively. Integer.parseInt throws
		// NumberFormatException on text such as null; like any exception here it is printed and
		// parsing stops, returning the completed records and dropping the one in progress.
		List<fileDownloadQueue> listApk = new ArrayList<fileDownloadQueue>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					text.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			fileDownloadQueue apk = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					listApk = new ArrayList<fileDownloadQueue>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("Table")) {
						apk = new fileDownloadQueue();
					} else if (apk != null) {
						if (name.equalsIgnoreCase("fileName")) {
							apk.setFileName(parser.nextText());
						} else if (name.equalsIgnoreCase("courseName")) {
							apk.setCourseName(parser.nextText());
						} else if (name.equalsIgnoreCase("downPath")) {
							apk.setDownPath(parser.nextText());
						} else if (name.equalsIgnoreCase("courseId")) {
							apk.setCourseId(parser.nextText());
						} else if (name.equalsIgnoreCase("fileDownload")) {
							apk.setFileDownload(Integer
									.parseInt(parser.nextText()));
						} else if (name.equalsIgnoreCase("fileMax")) {
							apk.setFileMax(Integer.parseInt(parser.nextText()));
						} else if (name.equalsIgnoreCase("progress")) {
							apk.setProgress(parser.nextText());
						} else if (name.equalsIgnoreCase("downLoadType")) {
							apk.setDownLoadType(Integer
									.parseInt(parser.nextText()));
						} else if (name.equalsIgnoreCase("cloudid")) {
							apk.setCloudid(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("Table")
							&& apk != null) {
						listApk.add(apk);
						apk = null;
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listApk;
	}

	/**
	 * 解析个人课程列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<PersonalCourse> parseMyCourse(String result) {
		// Pull-parses course records into PersonalCourse objects, all values kept as text. The
		// current course is cleared after each closing course tag, so field tags outside a course
		// are ignored; any exception is printed and the courses completed so far are returned.
		List<PersonalCourse> pCourse = new ArrayList<PersonalCourse>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			PersonalCourse course = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pCourse = new ArrayList<PersonalCourse>();
					break;
				case XmlPullParser.START_TAG:

					String name = parser.getName();
					if (name.equalsIgnoreCase("course")) {

						course = new PersonalCourse();

					} else if (course != null) {
						// Tags are matched case-insensitively, and only the first matching branch
						// of the chain sets its field.
						if (name.equalsIgnoreCase("courseDirection")) {

							course.setCourseDirection(parser.nextText());
						} else if (name.equalsIgnoreCase("courseName")) {

							course.setCourseName(parser.nextText());// 科目名称
						} else if (name.equalsIgnoreCase("courseId")) {

							course.setCourseId(parser.nextText());
						} else if (name.equalsIgnoreCase("courseName")) {

							course.setCourseName(parser.nextText());
						} else if (name.equalsIgnoreCase("courseImg")) {

							course.setCourseImg(parser.nextText());
						} else if (name.equalsIgnoreCase("fullname")) {

							course.setFullname(parser.nextText());// 方向名称
						} else if (name.equalsIgnoreCase("teacher")) {

							course.setTeacher(parser.nextText());
						} else if (name.equalsIgnoreCase("endTime")) {

							course.setEndTime(parser.nextText());
						} else if (name.equalsIgnoreCase("videoVersion")) {
							// 视频版本
							course.setVideoVersion(parser.nextText());
						} else if (name.equalsIgnoreCase("examVersion")) {
							// 试卷版本
							course.setExamVersion(parser.nextText());
						} else if (name.equalsIgnoreCase("zhiboDesc")) {
							// 直播描述
							course.setZhiboDesc(parser.nextText());
						} else if (name.equalsIgnoreCase("luboDesc")) {
							// 录播描述
							course.setLuboDesc(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("course")
							&& course != null) {
						pCourse.add(course);
						course = null;
					}
					break;// 结束元素事件
				}
				eventType = parser.next();// 进入下一个元素并触发相应事件
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pCourse;
	}

	/**
	 * 解析 当前课程科目第一级标题
	 * 
	 * @param result
	 * @return
	 */
	public static List<chaptItemFirst> parseChaptXml(String result) {
		// Pull-parses Chapter records into chaptItemFirst objects holding the chapter name and
		// exam id, in document order; any exception is printed and the chapters completed so far
		// are returned.
		List<chaptItemFirst> chaptIems = new ArrayList<chaptItemFirst>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			chaptItemFirst chaptiem = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					chaptIems = new ArrayList<chaptItemFirst>();
					break;
				case XmlPullParser.START_TAG:

					String name = parser.getName();
					if (name.equalsIgnoreCase("Chapter")) {

						chaptiem = new chaptItemFirst();

					} else if (chaptiem != null) {
						if (name.equalsIgnoreCase("ChapterName")) {

							chaptiem.setChapterName(parser.nextText());

						} else if (name.equalsIgnoreCase("chapterExamId")) {

							chaptiem.setChapterExamId(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("Chapter")
							&& chaptiem != null) {
						chaptIems.add(chaptiem);
						chaptiem = null;
					}
					break;// 结束元素事件
				}
				eventType = parser.next();// 进入下一个元素并触发相应事件
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chaptIems;
	}

	/**
	 * 解析 当前课程科目第二级标题
	 * 
	 * @param result
	 * @return
	 */
	public static ArrayList<ArrayList<chaptItemSecond>> parseChaptSecond(
			String result) {
		// Groups exams by chapter: one inner list per Chapter, with a chaptItemSecond for each
		// examList inside it, so for non-nested chapters the i-th inner list belongs to the same
		// Chapter as the i-th item parseChaptXml returns for that text. A chapter holding one
		// examList (examName a, examId 1) followed by an empty chapter gives [[a/1], []].
		ArrayList<ArrayList<chaptItemSecond>> chaptIemseconds = new ArrayList<ArrayList<chaptItemSecond>>();

		// This first list receives any examList that comes before the first Chapter, and it is
		// discarded when a Chapter start tag replaces it.
		ArrayList<chaptItemSecond> ItemSecond = new ArrayList<chaptItemSecond>();

		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			chaptItemSecond chaptiem = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果标准事件不等于文档结束事件

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					String name = parser.getName();
					if (name.equalsIgnoreCase("Chapter")) {

						ItemSecond = new ArrayList<chaptItemSecond>();

					} else if (name.equalsIgnoreCase("examList")) {

						chaptiem = new chaptItemSecond();
					} else if (chaptiem != null) {

						if (name.equalsIgnoreCase("examName")) {// 标签有name，就给对象设置name属性

							chaptiem.setExamName(parser.nextText());

						} else if (name.equalsIgnoreCase("examId")) {

							chaptiem.setExamId(parser.nextText());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("examList")
							&& chaptiem != null) {
						if (ItemSecond != null) {
							ItemSecond.add(chaptiem);
							chaptiem = null;
						}
					} else if (parser.getName().equalsIgnoreCase("Chapter")
							&& ItemSecond != null) {

						// The list is added when its chapter closes, so a chapter without exams
						// still contributes an empty list.
						chaptIemseconds.add(ItemSecond);

					}

					break;
				}
				eventType = parser.next();
			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return chaptIemseconds;
	}
	
	public static List<ClassType> parseClassTypes(String result) {
		// Pull-parses classType records into ClassType objects, keeping goodsId, classId,
		// className, classStartTime and endTime as text, endTime untruncated; any exception is
		// printed and the records completed so far are returned.
		List<ClassType> classTypes = new ArrayList<ClassType>();
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			ClassType classType = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					classTypes = new ArrayList<ClassType>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("classType")) {
						classType = new ClassType();
					} else if (classType != null) {
						if(name.equalsIgnoreCase("goodsId")){
							classType.setGoodsId(parser.nextText());
						} else if(name.equalsIgnoreCase("classId")){
							classType.setClassId(parser.nextText());
						}else if(name.equalsIgnoreCase("className")){
							classType.setClassName(parser.nextText());
						}else if(name.equalsIgnoreCase("classStartTime")){
							classType.setClassStartTime(parser.nextText());
						}else if(name.equalsIgnoreCase("endTime")){
							classType.setEndTime(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("classType")
							&& classType != null) {
						classTypes.add(classType);
						classType = null;
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classTypes;
	}
	
	/**
	 * Scans every cdn tag at any depth and keeps the attributes of the last one whose defaul
	 * attribute is 1; the map always has coded, defaul and url, empty unless such a tag was seen.
	 * getAttributeValue returns null for a missing attribute, so a cdn without defaul throws on
	 * equals; that is caught and printed, keeping values from earlier tags.
	 */
	public static Map<String,String> parseCDN(String result) {
		String defaul = "";
		String url = "";
		String coded = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("cdns")) {
					}else if(name.equalsIgnoreCase("cdn")){
						parser.getAttributeValue(null, "defaul");
						if(parser.getAttributeValue(null, "defaul").equals("1")){
							defaul = parser.getAttributeValue(null, "defaul");
							coded = parser.getAttributeValue(null, "coded");
							url = parser.getAttributeValue(null, "url");
						}
						
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String,String> mp =  new HashMap<String,String>();
		mp.put("coded", coded);
		mp.put("defaul", defaul);
		mp.put("url", url);
		return mp;
	}
		
	/**
	 * Returns the text of the last courseInfo element read, or an empty string when none was read
	 * before the end of the document or an exception.
	 */
	public static String parseCourseInfo(String result) {
		String courseInfo = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("courseInfo")) {
						courseInfo = parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseInfo;
	}
	
	/**
	 * Builds one list of Asset objects per classType. The type flag is 1 while an asset is open
	 * and returns to empty once its videoType is read; a new Asset starts, and an asset is added
	 * at its end tag, only while the flag is empty. So an asset without videoType is not added,
	 * and the next asset's fields are written into that same object, added when that asset closes.
	 */
	public static List<ArrayList<Asset>> parseAssets(String result) {
		ArrayList<ArrayList<Asset>> listAssets = new ArrayList<ArrayList<Asset>>();
		ArrayList<Asset> Assets = new ArrayList<Asset>();
		String type = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			Asset asset = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// A classType start tag replaces the working list, so assets seen before the
					// first class type land in a list that is never returned.
					if (name.equalsIgnoreCase("classType")) {
						Assets = new ArrayList<Asset>();
					} else if (name.equalsIgnoreCase("asset") && type.equals("")) {
						asset = new Asset();
						type = "1";
					} else if (asset != null) {
						// Field tags are matched case-insensitively anywhere under the open asset,
						// and a repeated tag overwrites the earlier value.
						if(name.equalsIgnoreCase("id")){
							asset.setId(parser.nextText());
						}else if(name.equalsIgnoreCase("title")){
							asset.setTitle(parser.nextText());
						}else if(name.equalsIgnoreCase("author")){
							asset.setAuthor(parser.nextText());
						}else if(name.equalsIgnoreCase("url")){
							asset.setUrl(parser.nextText());
						}else if(name.equalsIgnoreCase("shortTitle")){
							asset.setShortTitle(parser.nextText());
						}else if(name.equalsIgnoreCase("tagStr")){
							asset.setTagStr(parser.nextText());
						}else if(name.equalsIgnoreCase("description")){
							asset.setDescription(parser.nextText());
						}else if(name.equalsIgnoreCase("mediaPath")){
							asset.setMediaPath(parser.nextText());
						}else if(name.equalsIgnoreCase("director")){
							asset.setDirector(parser.nextText());
						}else if(name.equalsIgnoreCase("app_downaddress")){
							asset.setApp_downaddress(parser.nextText());
						}else if(name.equalsIgnoreCase("app_playaddress")){
							asset.setApp_playaddress(parser.nextText());
						}else if(name.equalsIgnoreCase("cloudid")){
							asset.setCloudid(parser.nextText());
						}else if(name.equalsIgnoreCase("vstatus")){
							asset.setVstatus(parser.nextText());
						}else if(name.equalsIgnoreCase("Starring")){
							asset.setStarring(parser.nextText());
						}else if(name.equalsIgnoreCase("videoType")){
							asset.setVideoType(parser.nextText());
							type = "";
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("asset") && asset != null && type.equals("")) {
						 if(Assets != null){
							 Assets.add(asset);
							 // Clearing asset leaves field tags between assets without a target
							 // until the next asset starts.
							 asset = null;
						 }
					}else if (parser.getName().equalsIgnoreCase("classType")
							&& Assets != null) {
						listAssets.add(Assets);
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listAssets;
	}

	
	/**
	 * Reads the lastDay and isHy texts, found at any depth, into one EnterInfor; later occurrences
	 * overwrite earlier ones, and a parse error keeps whatever was set before it.
	 */
	public static EnterInfor parseLastDayTime(String result) {
		//是否是会员
		//上次时间
		EnterInfor back = new EnterInfor();
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("lastDay")) {
						back.setLastDay(parser.nextText());
					}else if(name.equalsIgnoreCase("isHy")){
						back.setIsHy(parser.nextText());
					}else if(name.equalsIgnoreCase("courses")){
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	/*
	 * 
	 * get请求头部的标题head文件
	 */
	public static ArrayList<firstPutMessage> parseFirstHeadXml(String result) {
		// Pull-parses item records into firstPutMessage objects with title and contentShtmlUrl;
		// field tags outside an item are ignored because the current object is cleared after each
		// item closes, and any exception is printed with the items completed so far returned.
		ArrayList<firstPutMessage> firstputs = new ArrayList<firstPutMessage>();

		firstPutMessage firsthead = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream inStream = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					firstputs = new ArrayList<firstPutMessage>();
					break;

				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("item")) {

						firsthead = new firstPutMessage();
					} else if (firsthead != null) {
						if (name.equalsIgnoreCase("title")) {
							firsthead.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("contentShtmlUrl")) { // 判断标签名称
							firsthead.setContentShtmlUrl(parser.nextText());

						}
					}
					break;

				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("item")
							&& firsthead != null) {
						firstputs.add(firsthead);
						firsthead = null;
					}
					break;
				}
				eventType = parser.next();
			}

			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstputs;

	}

}
