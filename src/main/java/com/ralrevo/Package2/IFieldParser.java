/*
 * Contract for turning bytes at an offset into a Field object.
 */
package com.ralrevo.Package2;

public interface IFieldParser {
	/**
	 * 必须Override的一个parse方法
	 */
	Field parseField(byte[] bytes, int offset, int protoLen);
}
