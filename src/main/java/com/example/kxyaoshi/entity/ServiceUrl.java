package com.example.kxyaoshi.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One service address. add keeps every address read in one list for the whole process.
 */
public class ServiceUrl {
	private static List<ServiceUrl> serviceUrls = new ArrayList<ServiceUrl>();

	private String ip;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public static void add(ServiceUrl serviceUrl) {
		serviceUrls.add(serviceUrl);
	}

}
