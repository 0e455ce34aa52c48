/*
 * Immutable pair of a success flag and an Object payload; callers cast getObj according to
 * isSuccess.
 */
package com.jaldelix.project.lolwall.http;

/**
 * 请求结果：成功时obj为服务器返回的文本，失败时为提示信息
 */
public class Result {
	private boolean success;
	private Object obj;

	public Result(boolean success, Object obj) {
		this.success = success;
		this.obj = obj;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getObj() {
		return obj;
	}
}
