/*
 * Calls a .NET-style SOAP 1.1 web service at one fixed entrance URL with five string parameters
 * and returns the response text. getEntranceServer wraps getSingleServer and retries while the
 * result is null. The namespace and interface-path constants are public, and AbleWSDLUtil reuses
 * them to build its SOAP actions.
 */
package com.example.kxyaoshi.util;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AbleServerUtil {

	public static final String WEBSERVICENAMESPACE = "http://www.service.example";
	
	public static final String INTERFACES = "/IServiceInterface/";
	
	private static String EntranceUrl = "http://203.0.113.10:80/Design_Time_Addresses/ServicesClientExam/Service1/";
	
	/**
	 * 入口服务器
	 */
	private static String getSingleServer(String methodName, String pageXml, 
			String whereXml, String pageType, String funtionType, String dataType) {
		
		// 申明调用webservice方法。Soapobject请求是与命名空间和方法名称相关的。
		SoapObject soap = new SoapObject(WEBSERVICENAMESPACE, methodName);
		soap.addProperty("pageXml", pageXml);         
		soap.addProperty("whereXml", whereXml);
		soap.addProperty("pageType", pageType);
		soap.addProperty("funtionType", funtionType);
		soap.addProperty("dataType", dataType);
		
		MarshalBase64 mb = new MarshalBase64();
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The same SoapObject is set as the body both here and through setOutputSoapObject below.
		envelope.bodyOut = soap;

		envelope.encodingStyle ="UTF-8";

		// 设置是调用的.net开发的WebService
		envelope.dotNet = true;	
		envelope.setOutputSoapObject(soap);
		// Registering MarshalBase64 lets byte-array properties be serialized as base64 in this
		// envelope.
		mb.register(envelope);
		
		HttpTransportSE ht = new HttpTransportSE(EntranceUrl);
		try {
			// The SOAP action is namespace + INTERFACES + methodName, so for GetData it ends in
			// /IServiceInterface/GetData.
			ht.call(WEBSERVICENAMESPACE + INTERFACES + methodName, envelope);
			if (envelope.getResponse() != null) {
				// anyType{} is how an empty .NET result prints, so it is mapped to "".
				if (envelope.getResponse().toString().equals("anyType{}")) {
					return "";
				} else {
					return envelope.getResponse().toString();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// null is returned when the call threw or the envelope had no response.
		return null;
	}
	
	/**
	 * 获得入口服务器
	 */
	public static String getEntranceServer(String methodName, String pageXml, 
			String whereXml, String pageType, String funtionType, String dataType) {
		
		String data = getSingleServer(methodName, pageXml,
				whereXml, pageType, funtionType, dataType);
		
		// 有可能存在的失败，重连三次
		if (data == null) {
			// Makes at most four calls in total, the first plus three retries. It returns the
			// first non-null result, or null if all four fail.
			for (int i = 0; i < 3; i++) {
				data = getSingleServer(methodName, pageXml,
						whereXml, pageType, funtionType, dataType);
				
				if (data != null) {
					return data;
				}
			}
		} else {
			return data;
		}
		
		return data;
	}
	
}
