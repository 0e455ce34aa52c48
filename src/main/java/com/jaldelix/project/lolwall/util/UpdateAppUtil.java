/*
 * Checks the server for the app version, and can download an installer file to external storage on
 * a worker thread and then launch the system installer. updateCheck posts a GET_VERSION request
 * through ApiAsyncTask. showDownloadDialog offers the update; accepting it shows a CustomLoading
 * dialog and starts downloadApkThread. The thread reports progress, completion or failure through
 * mHandler, so dialog updates and installApk run on the handler's thread. downloadUrl, mSavePath,
 * progress and loading are shared across these steps.
 */
package com.jaldelix.project.lolwall.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaldelix.project.lolwall.LOLWallApplication;
import com.jaldelix.project.lolwall.http.AjaxCallBack;
import com.jaldelix.project.lolwall.http.ApiAsyncTask;
import com.jaldelix.project.lolwall.http.HttpConstants;
import com.jaldelix.project.lolwall.http.Result;
import com.jaldelix.project.lolwall.view.CustomLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppUtil {
	private Context context;
	/* 下载中 */
	public static final int DOWNLOAD = 1;
	/* 下载结束 */
	public static final int DOWNLOAD_FINISH = 2;
	/* 下载失败 */
	public static final int DOWNLOAD_FAILED = 3;
	/* 下载保存路径 */
	private String mSavePath;
	/* 下载的进度 */
	private int progress;

	private String downloadUrl;
	private CustomLoading loading;

	public UpdateAppUtil(Context context) {
		this.context = context;
	}

	/**
	 * 检查更新
	 */
	public void updateCheck(final boolean byHand) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("KEY", MD5.getvldcode(""));
		// An empty message together with false means no loading dialog is shown during the check.
		ApiAsyncTask.getObject(context, "", false,
				HttpConstants.GET_VERSION, map, new AjaxCallBack() {

					@Override
					public void receive(Result result) {
						// On success the reply is only logged; on failure the Result holds a
						// message string that is shown as a toast.
						if (result.isSuccess()) {
							String resultString = result.getObj().toString();
							LogUtil.e("", "upresult==========" + resultString);
						} else {
							Toast.makeText(context,
									result.getObj().toString(), Toast.LENGTH_LONG)
									.show();
						}

					}
				});
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showDownloadDialog(String message) {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");
		// Each & in the message becomes a line break, so a&b shows on two lines.
		String showString = message.replace("&", "\n");
		builder.setMessage(showString);
		// 更新
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				loading = new CustomLoading(context, "安裝包下載中...");
				loading.showDialog();
				downloadApkThread downThread = new downloadApkThread();
				downThread.start();
			}
		});

		// 稍后更新
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Created on the thread that builds UpdateAppUtil, so that thread needs a Looper; messages
	 * carry only a what code, and the percent is read from the shared progress field.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载中
			case DOWNLOAD:
				loading.setText("安裝包下載中..." + progress + "%");
				break;
			// 下载完成
			case DOWNLOAD_FINISH:
				installApk();
				break;
			// 下载失败
			case DOWNLOAD_FAILED:
				loading.closeDialog();
				Toast.makeText(context, "安装包下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 下载apk线程
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// Stored in the field so installApk can rebuild the same file path later.
					mSavePath = sdpath + "download";

					URL url = new URL(downloadUrl);

					// 创建连接
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// The name is lolwall followed by LOLWallApplication.versionCode, with no
					// extension, and installApk must use the same name.
					File apkFile = new File(mSavePath, "lolwall"
							+ LOLWallApplication.versionCode);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					while (true) {
						int numread = is.read(buf);
						// count adds up the bytes read, and progress is count over the content
						// length as an integer percent, so 51200 of 102400 bytes gives 50.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream; the loop then sends DOWNLOAD_FINISH
						// and stops without writing.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					}
				} else {
					// No mounted external storage counts as a failed download.
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} finally {
				// Streams are closed and the connection is dropped whether the download finished
				// or failed.
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

		}
	};

	/**
	 * 下载完成，关闭下载对话框并安装apk
	 */
	private void installApk() {
		// Closes the download dialog only if it is still showing, before handing off to the
		// installer.
		if(loading.isShowing()){
			loading.closeDialog();
		}		
	    File apkfile = new File(mSavePath, "lolwall"
				+ LOLWallApplication.versionCode);
		    // If the expected file is missing, the method returns quietly with no message.
		    if (!apkfile.exists()) {
		        return;
		    }
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    // NEW_TASK lets startActivity work when the context is not an Activity.
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		    context.startActivity(i);
		
	}

}
