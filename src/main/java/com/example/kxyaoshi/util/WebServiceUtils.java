/*
 * Routes service calls and builds SOAP requests. getService reads ToastCode.getServicesType(): "1"
 * goes to AbleWSDLUtil.getWSDLServer, and anything else, including "2" and null, goes to
 * AbleHUtil.onPost. getServices builds a ksoap2 SOAP call against WebServiceUrl, which
 * setWebServiceUrl replaces for every later call in the process.
 */
package com.example.kxyaoshi.util;

import com.example.kxyaoshi.entity.ToastCode;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtils {

	/**
	 * webServiceUrl
	 */
	private static String WebServiceUrl = "http://203.0.113.10:80/Design_Time_Addresses/ServicesClientExam/Service1/";
	private static String awaysServiceUrl = "http://203.0.113.11:1304/Design_Time_Addresses/ServicesClientExam/Service1/";
	/**
	 * webServiceNamespace
	 */
	private final static String WebServiceNamespace = "http://www.service.example";
	
	public  static void setWebServiceUrl(String urlpath){
		WebServiceUrl = urlpath;
		
	}
	
	public  static void setAwaysServiceUrl(String urlpath){
		awaysServiceUrl = urlpath;
		
	}

	/**
	 * interfaces
	 */
	private final static String interfaces = "/IServiceInterface/";
	
	/**
	 * @param methodName
	 * @param pageXml 参数一
	 * @param whereXml 参数二
	 * @param pageType 参数三
	 */
	private static String getServices(String methodName,String pageXml,String whereXml,String pageType,String funtionType,String dataType) {

		// The five string arguments become SOAP properties under fixed names. The SOAP action is
		// the namespace, then "/IServiceInterface/", then methodName.
		SoapObject soap = new SoapObject(WebServiceNamespace, methodName);
		soap.addProperty("pageXml", pageXml);
		soap.addProperty("whereXml", whereXml);
		soap.addProperty("pageType", pageType);
		soap.addProperty("funtionType", funtionType);
		soap.addProperty("dataType", dataType);

		MarshalBase64 marshal = new MarshalBase64();
		// 110 is ksoap2's SOAP 1.1 envelope version.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = soap;
		envelope.encodingStyle = "UTF-8";
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		// Registering MarshalBase64 lets byte-array values be serialized as base64.
		marshal.register(envelope);

		HttpTransportSE ht = new HttpTransportSE(WebServiceUrl);
		try {
			ht.call(WebServiceNamespace + interfaces + methodName, envelope);
			if (envelope.getResponse() != null) {
				// ksoap2 renders an empty element as "anyType{}", and this maps it to "". A null
				// response and any exception both return null, so callers can tell an empty result
				// from a failed call.
				if(envelope.getResponse().toString().equals("anyType{}"))
					return "";
				return envelope.getResponse().toString();
			} else
				return null;
		} catch (Exception e) {
			return null;
		}

	}
	
	public static String getService(String methodName, String pageXml,
			String whereXml, String pageType, String funtionType, String dataType) {
		String s = null;
	
		System.out.println(ToastCode.getServicesType());
		// Comparing against the literal first keeps a null type from throwing; null falls through
		// to the final branch.
		if ("1".equals(ToastCode.getServicesType())) {
			System.out.println("webservices----");
			s = AbleWSDLUtil.getWSDLServer(methodName, pageXml, whereXml,
					pageType, funtionType, dataType);
		} else if ("2".equals(ToastCode.getServicesType())) {
			System.out.println("webapi-----");
			s = AbleHUtil.onPost(methodName, pageXml, whereXml, pageType,
					funtionType, dataType);
		} else {

			s = AbleHUtil.onPost(methodName, pageXml, whereXml, pageType,
					funtionType, dataType);

		}
		return s;
	}
}
