package com.huawei.digital.payment.model;

/**
 * <p>
 * 一个通用的二元组类型。
 * </p>
 */
public class Pair {
	/**
	 * Both fields are public and mutable, and nothing here keeps them non-null.
	 */
	public String first;

	public String second;
}
