// Stand-in for the ksoap2 library (not available here): own code, only the members the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * 代替 ksoap2 库的替身类（stand-in）：把 SoapObject 写成 SOAP 1.1 请求，
 * getResponse() 返回回复里唯一的返回元素的文本。
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read here; in ksoap2 it changes the request encoding.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * Returns bodyIn as stored, plain text, unlike ksoap2, which returns the response object's
	 * first property.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	/** 请求报文（HttpTransportSE 发送） */
	public String writeRequest() {
		SoapObject rpc = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/1999/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/1999/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">")
				.append("<v:Header /><v:Body>");
		sb.append("<").append(rpc.name).append(" xmlns=\"").append(rpc.namespace)
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < rpc.names.size(); i++) {
			String n = rpc.names.get(i);
			sb.append("<").append(n).append(" i:type=\"d:string\">")
					.append(escape(String.valueOf(rpc.values.get(i))))
					.append("</").append(n).append(">");
		}
		sb.append("</").append(rpc.name).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
