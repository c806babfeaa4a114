// Stand-in for the ksoap2 library (not available here): own code, only the members the app calls.
package org.ksoap2;

/**
 * 代替 ksoap2 库的替身类（stand-in）：只有本应用用到的成员。
 * 保存要发送的 body（bodyOut）和收到的回复（bodyIn）。
 */
public class SoapEnvelope {
	public static final int VER10 = 100;

	public Object bodyIn;
	public Object bodyOut;
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
