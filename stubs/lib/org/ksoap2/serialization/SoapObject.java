// Stand-in for the ksoap2 library (not available here): own code, only the members the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * 代替 ksoap2 库的替身类（stand-in）：一次调用的方法名、命名空间和参数。
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
