package com.jaldelix.project.lolwall;

import android.app.Activity;

/**
 * 除首页外所有页面的基类<br/>
 */
public class BaseActivity extends Activity {

}
