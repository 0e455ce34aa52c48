/*
 * Callback that receives the Result of one asynchronous server request.
 */
package com.jaldelix.project.lolwall.http;

public interface AjaxCallBack {
	void receive(Result result);
}
