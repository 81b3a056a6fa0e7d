/*
 * Calls WebServiceUtils.getService as the app does, on plain JUnit, against the server that
 * StandIn.start() brings up before each test. The same GetData request with services type "2" and
 * then "1" must give the same paper text. An exam with no paper gives an empty string, and an
 * unreachable service list gives null.
 */
package com.example.kxyaoshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.example.kxyaoshi.StandIn;
import com.example.kxyaoshi.entity.ToastCode;

public class TransportTest {

	private static final String PAPER = "<data><UserId>u1</UserId><ExamId>1001</ExamId></data>";

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void getDataOverJsonAndSoapReturnsTheComputedPaper() {
		// ToastCode's services type picks the transport for each call that follows.
		ToastCode.setServicesType("2");
		String json = WebServiceUtils.getService("GetData", "", PAPER, "1", "27", "1");
		ToastCode.setServicesType("1");
		String soap = WebServiceUtils.getService("GetData", "", PAPER, "1", "27", "1");
		assertTrue(json, json.contains("<questionsId>") && json.contains("<correctKey>"));
		assertEquals(json, soap);
	}

	@Test
	public void emptyAnswerAndUnreachableServer() {
		// Exam 9 has no paper, so the answer is empty rather than null.
		assertEquals("", WebServiceUtils.getService("GetData", "", "<data><ExamId>9</ExamId></data>", "1", "27", "1"));
		// The service list is replaced with a local port where nothing listens, so the call fails
		// and gives null.
		AbleVersionUtil.setEditionServices(new ArrayList<String>(Arrays.asList("http://127.0.0.1:1/")));
		assertNull(WebServiceUtils.getService("GetData", "", PAPER, "1", "27", "1"));
	}
}
