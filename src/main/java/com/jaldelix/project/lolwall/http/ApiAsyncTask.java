/*
 * Posts a request to the server on a background AsyncTask and hands the outcome to an
 * AjaxCallBack. getObject checks connectivity first; when offline it only shows a long toast and
 * no task runs. MyTask can show a CustomLoading dialog when it is built. doInBackground calls
 * MyHttpService.postRequest, closes the dialog, and wraps either the response text or an error
 * message in a Result flagged with ResultCode. onPostExecute then delivers that Result to the
 * callback on the UI thread.
 */
package com.jaldelix.project.lolwall.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaldelix.project.lolwall.view.CustomLoading;

import java.util.Map;

public class ApiAsyncTask<T>{
	
	public static <T> void getObject(final Context context,
			final String showMessage, Boolean isShow,
			final String sercode, final Map<String, Object> params,
			final AjaxCallBack callBack) {

		if (MyHttpService.isOpenNetwork(context)) {
			new MyTask<T>(context, showMessage, isShow, sercode,
					params,  callBack).execute();
		} else {
			Toast.makeText(context, "当前的网络不可用，请开启网络！", Toast.LENGTH_LONG)
					.show();
		}
		
	};

	private static final class MyTask<T> extends AsyncTask<String, Integer, Result> {
		
		private String sercode;
		private Map<String, Object> params;
		private AjaxCallBack callBack;
		private CustomLoading loading = null;

		public MyTask(final Context context,
				final String showMessage, Boolean isShow,
				final String sercode, final Map<String, Object> params,
				final AjaxCallBack callBack) {
			this.sercode = sercode;
			this.params = params;
			this.callBack = callBack;
			if (isShow == true) {
				showDialog(context, showMessage);
			}
		}

		private void showDialog(Context context, String showString) {
			// An empty showMessage uses the CustomLoading constructor without text; otherwise the
			// message is shown in the dialog.
			if (showString.equals("")) {
				loading = new CustomLoading(context);
			} else {
				loading = new CustomLoading(context, showString);
			}
			loading.showDialog();
		}

		@Override
		protected Result doInBackground(String... args) {
			Result result;
			try {
				String response = MyHttpService.postRequest(sercode,
						params);
				// TextUtils.isEmpty treats null and empty text alike, so callers only get
				// RESULT_OK with non-empty response text.
				if (!TextUtils.isEmpty(response)) {
					if (loading != null) {
						loading.closeDialog();
					}
					result = new Result(ResultCode.RESULT_OK,response);
				} else {
					if (loading != null) {
						loading.closeDialog();
					}
					result = new Result(ResultCode.RESULT_FAILED,"服务器未响应，请检查您的网络，稍后重试！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loading != null) {
					loading.closeDialog();
				}
				result = new Result(ResultCode.RESULT_FAILED,"请求数据失败，请稍后重试");
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			// A null callBack is allowed, and the result is then dropped.
			if (callBack != null) {
				callBack.receive(result);
			}
		}
	}


}
