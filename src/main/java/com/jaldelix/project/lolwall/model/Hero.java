/*
 * Carries one hero's data with every field a string, and is Serializable so that a whole hero can
 * travel in an intent extra, as the tests do when they pass one to the detail screen. Only the id,
 * the names, the price, the coins and the head image address have getters. The index, categories,
 * category code, convert flag and points can be set but not read back through this class.
 */
package com.jaldelix.project.lolwall.model;

import java.io.Serializable;

public class Hero implements Serializable {

	/**
	 * Kept fixed so that serialized heroes still match this class after field changes that
	 * serialization accepts.
	 */
	private static final long serialVersionUID = 1L;

	private String heroId;// 英雄标识
	private String heroName;// 英雄名称
	private String heroFullName;// 英雄全称
	private String index;// 排序
	private String categories;// 所属分类
	private String categoryCode;// 分类标识
	private String canConvert;// 是否能兑换
	private String points;// 兑换所需财富值
	private String price;// 点券
	private String coins;// 金币
	private String headImgSrc;// 头像地址

	public String getHeroId() {
		return heroId;
	}
	public void setHeroId(String heroId) {
		this.heroId = heroId;
	}
	public String getHeroName() {
		return heroName;
	}
	public void setHeroName(String heroName) {
		this.heroName = heroName;
	}
	public String getHeroFullName() {
		return heroFullName;
	}
	public void setHeroFullName(String heroFullName) {
		this.heroFullName = heroFullName;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public void setCategories(String categories) {
		this.categories = categories;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public void setCanConvert(String canConvert) {
		this.canConvert = canConvert;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCoins() {
		return coins;
	}
	public void setCoins(String coins) {
		this.coins = coins;
	}
	public String getHeadImgSrc() {
		return headImgSrc;
	}
	public void setHeadImgSrc(String headImgSrc) {
		this.headImgSrc = headImgSrc;
	}
}
