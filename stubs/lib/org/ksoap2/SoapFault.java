// Stand-in for the ksoap2 library (not available here): own code, only the members the app calls.
package org.ksoap2;

import java.io.IOException;

/**
 * 代替 ksoap2 库的替身类（stand-in）：服务器回了 SOAP Fault。
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
