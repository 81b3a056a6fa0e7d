/*
 * Builds a two-level XML request string from tag names and their texts.
 */
package com.example.kxyaoshi.util;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 类描述：封装 调用考试功能 所需要的 各种请求方式
 */
public class ExamUtil {

	/*
	 * XML请求 一级标签
	 */	
	public static String createXMLNodes_One(String[] xmlText,String ... one){
		// 创建XML文档对象
		Document document = DocumentHelper.createDocument();
		// 添加节点信息
		Element head = null;
		Element node = null;

		// one[0] becomes the root, and each later name becomes a child whose text is the xmlText
		// entry at the same index, so xmlText[0] is never read. For example, ({"", "5"}, "req",
		// "id") gives req containing id 5, with no declaration. A write failure is printed and
		// whatever text was written is returned.
		for (int i = 0; i < one.length; i++) {
			if (i == 0) {
				head = document.addElement(one[i]);	
			} else {
				node = head.addElement(one[i]);
				node.addText(xmlText[i]);
			}
		}

		StringWriter strWtr = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setSuppressDeclaration(true);// 字符串嵌套字符串的时候去掉xml文件头部的声明信息
		XMLWriter xmlWriter = new XMLWriter(strWtr, format);
		// 然后将文档写入字符串
		try {
			xmlWriter.write(document);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String the_xml = strWtr.toString();	
		return the_xml;
	}

}
