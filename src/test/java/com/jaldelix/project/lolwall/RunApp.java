/*
 * Launches the app, waits until all three pages hold rows, then prints the tab titles, the balance
 * and each page's row count. It then draws the decor view into a bitmap and writes it to
 * target/main-screen.png. Native graphics mode lets draw produce real pixels.
 */
package com.jaldelix.project.lolwall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start command: runs the app from its launcher against the server replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppHarness {

	@Test
	public void run() throws Exception {
		MainActivity main = launch();
		waitFor(() -> rows(main, 0) > 0 && rows(main, 1) > 0 && rows(main, 2) > 0);
		// The fixed pause after rows appear lets images and late updates settle before the
		// snapshot.
		Thread.sleep(500);
		waitFor(() -> true);
		TabWidget tabs = main.tabHost.getTabWidget();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_title)).getText()).append(' ');
		}
		System.out.println("主界面 标签：" + titles.toString().trim());
		System.out.println("积分：" + ((TextView) main.findViewById(R.id.jf_balance)).getText());
		System.out.println("英雄：" + rows(main, 0) + " 行，每行四个");
		System.out.println("皮肤：" + rows(main, 1) + " 行，每行两个");
		System.out.println("积分兑换：" + rows(main, 2) + " 行，每行三个");
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality 100 has
		// no effect.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("截图：target/main-screen.png");
	}
}
