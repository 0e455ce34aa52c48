/*
 * Boolean flags stored in a Result to mark request success or failure.
 */
package com.jaldelix.project.lolwall.http;

public class ResultCode {
	/**
	 * 返回数据成功，业务数据未处理
	 */
	public static final boolean RESULT_OK = true;
	/**
	 * 返回数据失败，业务数据未处理
	 */
	public static final boolean RESULT_FAILED = false;
}
