/*
 * Serializable data holder for one hero skin picture, linking it to a hero and a category and
 * carrying its exchange cost, market price and three image sizes.
 */
package com.jaldelix.project.lolwall.model;

import java.io.Serializable;

public class HeroPF implements Serializable{

	/**
	 * Fixed serial version; changing it makes earlier serialized HeroPF objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String pictureId;//图片id
	private String heroId;//所属英雄标识
	private String categoryCode;//所属分类标识
	private String pictureName;//皮肤名称
	private String pictureFullName;//完整皮肤名称
	/**
	 * canConvert is a String, not a boolean, so its meaning depends on the text stored in it.
	 */
	private String canConvert;//是否能兑换
	/**
	 * points and price are Strings too; no numeric checks or conversions happen in this class.
	 */
	private String points;//兑换所需财富值
	private String price;//市场价
	/**
	 * The three image addresses are set independently, and any of them stays null if never set.
	 */
	private String middlePicSrc;//中图地址
	private String highPicSrc;//大图地址
	private String smallPicSrc;//小图地址
	
	
	/**
	 * Getters and setters copy references only, with no validation.
	 */
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getPictureName() {
		return pictureName;
	}
	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}
	public String getCanConvert() {
		return canConvert;
	}
	public void setCanConvert(String canConvert) {
		this.canConvert = canConvert;
	}
	public String getHeroId() {
		return heroId;
	}
	public void setHeroId(String heroId) {
		this.heroId = heroId;
	}
	public String getPoints() {
		return points;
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
	public String getPictureId() {
		return pictureId;
	}
	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}
	public String getHighPicSrc() {
		return highPicSrc;
	}
	public void setHighPicSrc(String highPicSrc) {
		this.highPicSrc = highPicSrc;
	}
	public String getMiddlePicSrc() {
		return middlePicSrc;
	}
	public void setMiddlePicSrc(String middlePicSrc) {
		this.middlePicSrc = middlePicSrc;
	}
	public String getSmallPicSrc() {
		return smallPicSrc;
	}
	public void setSmallPicSrc(String smallPicSrc) {
		this.smallPicSrc = smallPicSrc;
	}
	public String getPictureFullName() {
		return pictureFullName;
	}
	public void setPictureFullName(String pictureFullName) {
		this.pictureFullName = pictureFullName;
	}
	
	
}
