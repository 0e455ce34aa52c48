/*
 * Holds the server base address and the endpoint names used for each request, plus app-wide
 * settings for the image cache folder, the image host and the version string.
 */
package com.jaldelix.project.lolwall.http;

public class HttpConstants {
    /**
     * Non-final, unlike the endpoint names, so code may reassign it while running.
     */
    public static String SERIVCE_IP = "http://203.0.113.10/LOLAppServer/front/";
	public static final String GET_HEROHEAD = "getHeroesList.htm";
	public static final String GET_HEROPF = "getPictureByHero.htm";
	public static final String GET_PFCATEGORYS = "getPictrueCategorys.htm";
	public static final String GET_PFBYCATEGORYS = "getPictureByCategory.htm";
	public static final String GET_AREAS = "getAreass.htm";
	/**
	 * 获取版本
	 */
	public static final String GET_VERSION = "getApkVersion.htm";
	/**
	 * 获取用户信息
	 */
	public static final String GET_USERINFO = "getUserInfo.htm";
	/**
	 * 获取用户兑换信息
	 */
	public static final String GET_USERCONVERT = "getConvertApplyByUser.htm";
	/**
	 * 新增兑换申请
	 */
	public static final String ADD_CONVERT = "addConvertApply.htm";
	/**
	 * 图片缓存地址
	 */
	public static String FOLDER_NAME = "lolwall/cache";
	/**
	 * 图片服务器地址
	 */
	public static String IMAGEURL = "http://203.0.113.10";
	/**
	 * 版本号
	 */
	public static String VERSION = "1.3";

}
