/*
 * Makes the same five-parameter SOAP call as AbleServerUtil, but tries each URL in the shared
 * service list instead of one fixed endpoint. It stops at the first non-null response. It returns
 * "" for anyType{}, the response text otherwise, or null when no server produced a response.
 */
package com.example.kxyaoshi.util;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AbleWSDLUtil {
	
	public static String getWSDLServer(String methodName, String pageXml,
			String whereXml, String pageType, String funtionType, String dataType) {
		
		// 申明调用webservice方法。Soapobject请求是与命名空间和方法名称相关的。
		SoapObject soap = new SoapObject(AbleServerUtil.WEBSERVICENAMESPACE, methodName);
		soap.addProperty("pageXml", pageXml);         
		soap.addProperty("whereXml", whereXml);
		soap.addProperty("pageType", pageType);
		soap.addProperty("funtionType", funtionType);
		soap.addProperty("dataType", dataType);
		
		MarshalBase64 mb = new MarshalBase64();
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soap;

		envelope.encodingStyle ="UTF-8";

		// 设置是调用的.net开发的WebService
		envelope.dotNet = true;	
		envelope.setOutputSoapObject(soap);
		mb.register(envelope);
		
		// The list is the one AbleVersionUtil reorders, so a random server is tried first.
		List<String> serviceUrls = AbleVersionUtil.getEditionServices();
		for (int i = 0; i < serviceUrls.size(); i++) {
			HttpTransportSE ht = new HttpTransportSE(serviceUrls.get(i));
			// Exceptions are swallowed so the loop moves to the next URL; the one envelope is
			// reused for every attempt.
			try {
				// The SOAP action is built from AbleServerUtil's namespace and interface path plus
				// methodName.
				ht.call(AbleServerUtil.WEBSERVICENAMESPACE + AbleServerUtil.INTERFACES + methodName, envelope);
				if (envelope.getResponse() != null) {
					if (envelope.getResponse().toString().equals("anyType{}")) {
						return "";
					} else {
						return envelope.getResponse().toString();
					}
				}
			} catch (Exception e){
			
			}
		}
		return null;
	}
}
