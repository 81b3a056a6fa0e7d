/*
 * Starts one StandInServer per JVM, routes plain HTTP through it with the proxy system properties,
 * and on every call resets the service type, latest version code and service list on both the
 * server and the app.
 */
package com.example.kxyaoshi;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.AbleVersionUtil;

/** Starts the stand-in server once per test run and points the JVM's proxy setting at it. */
public class StandIn {

	public static StandInServer server;

	public static synchronized StandInServer start() {
		if (server == null) {
			try {
				// Port 0 is passed, so the proxy port is read back from server.port() rather than
				// fixed.
				server = StandInServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		// These run on every call, not only the first, so values an earlier caller changed are set
		// back.
		server.setServicesType("2");
		server.setLatestVersionCode(1);
		ToastCode.setServicesType("2");
		AbleVersionUtil.setEditionServices(new ArrayList<String>(Arrays.asList(StandInServer.SERVICE_IP)));
		return server;
	}
}
