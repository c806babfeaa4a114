// Stand-in for the ksoap2 library (not available here): own code, only the members the app calls.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 代替 ksoap2 库的替身类（stand-in）：用 HttpURLConnection POST 一个 SOAP 1.1 请求，
 * 把回复 Body 里第一个元素的唯一子元素的文本放进 envelope.bodyIn。
 * Fault 或非 200 状态抛出异常。
 */
public class HttpTransportSE {
	private static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<([\\w.:-]+)[^>]*>\\s*<([\\w.:-]+)[^>]*?(/?)>([^<]*)");
	private static final Pattern FAULT = Pattern.compile("<(?:[\\w.-]+:)?Fault[\\s>]");
	private static final Pattern FAULT_CODE = Pattern.compile("<faultcode[^>]*>([^<]*)<");
	private static final Pattern FAULT_STRING = Pattern.compile("<faultstring[^>]*>([^<]*)<");

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Accepts only a SoapSerializationEnvelope, by cast, where ksoap2 takes any SoapEnvelope.
		byte[] request = ((SoapSerializationEnvelope) envelope).writeRequest().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String reply = is == null ? "" : read(is);
			if (FAULT.matcher(reply).find()) {
				SoapFault fault = new SoapFault(first(FAULT_CODE, reply), first(FAULT_STRING, reply));
				envelope.bodyIn = fault;
				throw fault;
			}
			if (status != 200) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			// Regex in place of ksoap2's XML parser: only text before the first '<' in the return
			// element is kept, so nested elements or CDATA are lost.
			Matcher m = BODY.matcher(reply);
			if (!m.find()) {
				throw new XmlPullParserException("no SOAP body in reply");
			}
			envelope.bodyIn = m.group(3).length() > 0 ? "" : unescape(m.group(4));
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toString("UTF-8");
	}

	private static String first(Pattern p, String s) {
		Matcher m = p.matcher(s);
		return m.find() ? unescape(m.group(1)) : "";
	}

	/**
	 * Decodes only these entities; an XML parser decodes all character references.
	 */
	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#xD;", "\r").replace("&#13;", "\r").replace("&amp;", "&");
	}
}
