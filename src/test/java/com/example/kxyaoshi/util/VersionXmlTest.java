/*
 * Fetches the version document from the server that StandIn.start() brings up and checks what it
 * sets. PullPraserService takes the services type and texts into ToastCode, and AbleVersionUtil
 * lists the versions in order, each with its service address list.
 */
package com.example.kxyaoshi.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import com.example.kxyaoshi.StandIn;
import com.example.kxyaoshi.entity.AppDrug;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;

@RunWith(RobolectricTestRunner.class)
public class VersionXmlTest {

	@Test
	public void versionXmlSetsTextsTransportAndServiceList() throws Exception {
		StandInServer server = StandIn.start();
		// The server writes these settings into the document, type "1" and versions up to 3, hence
		// three entries numbered 1 to 3.
		server.setServicesType("1");
		server.setLatestVersionCode(3);
		String xml = HttpUtil.doGet("http://203.0.113.10:82/app/apk_YingYongbao.xml");

		PullPraserService.parseMessageCode(xml);
		assertEquals("1", ToastCode.getServicesType());
		assertEquals("网络连接失败，请检查网络", ToastCode.getNetwork());

		List<AppDrug> versions = AbleVersionUtil.getVersions(xml);
		assertEquals(3, versions.size());
		assertEquals(1, versions.get(0).getVersionCode());
		assertEquals(3, versions.get(2).getVersionCode());
		assertEquals(StandInServer.SERVICE_IP, versions.get(0).getServicesIp().get(0));
	}
}
