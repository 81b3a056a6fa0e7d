/* Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2-android is not served by any
 * registry): writes a SoapObject body as elements and hands back the response's first result. */
package org.ksoap2.serialization;

import java.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style: the method element's namespace is the default one, so its properties share it. */
	public boolean dotNet;
	/** Set by MarshalBase64.register. */
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(sb);
			return;
		}
		SoapObject soap = (SoapObject) bodyOut;
		String tag = dotNet ? soap.name : "n0:" + soap.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(soap.namespace)).append("\">");
		for (int i = 0; i < soap.propertyNames.size(); i++) {
			String name = soap.propertyNames.get(i);
			Object value = soap.propertyValues.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\" />");
				continue;
			}
			String text = (value instanceof byte[] && base64)
					? Base64.getEncoder().encodeToString((byte[]) value) : value.toString();
			sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		}
		sb.append("</").append(tag).append('>');
	}

	/**
	 * The first result inside the response element: its text, or for an element without text a
	 * SoapObject of its child elements (an empty one reads "anyType{}"); null when there is none.
	 */
	public Object getResponse() {
		if (bodyIn == null) {
			return null;
		}
		Element result = firstElement(bodyIn, null);
		return result == null ? null : read(result);
	}

	private static Object read(Element e) {
		if (firstElement(e, null) == null) {
			String text = e.getTextContent();
			return text.length() > 0 ? text : new SoapObject(e.getNamespaceURI(), "anyType");
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				o.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return o;
	}
}
