/*
 * Plain data holder for one exchange application record, with a getter and setter per field and no
 * checks or conversions.
 */
package com.jaldelix.project.lolwall.model;

public class GetResult {
	/**
	 * Every field, including amounts and times, is kept as a String exactly as set, so callers
	 * must parse numbers or dates themselves.
	 */
	private String convertApplyId;// 兑换表Id
	private String gameId;// 游戏标识
	private String gameArea;// 游戏区域
	private String price;// 奖品
	private String points;// 消耗金币
	private String imgSrc;// 商品头像地址
	private String theGoods;// 商品名
	/**
	 * applyTimeShow and applyTime are independent fields; setting one does not update the other.
	 */
	private String applyTimeShow;// 申请时间,年月日
	private String applyTime;// 申请时间
	/**
	 * status is a free String; no allowed values are enforced here.
	 */
	private String status;// 状态
	private String userCode;// 用户标识

	

	/**
	 * Accessors only read or replace the field, and a null is stored and returned as is.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getTheGoods() {
		return theGoods;
	}

	public void setTheGoods(String theGoods) {
		this.theGoods = theGoods;
	}

	public String getConvertApplyId() {
		return convertApplyId;
	}

	public void setConvertApplyId(String convertApplyId) {
		this.convertApplyId = convertApplyId;
	}

	public String getApplyTimeShow() {
		return applyTimeShow;
	}

	public void setApplyTimeShow(String applyTimeShow) {
		this.applyTimeShow = applyTimeShow;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameArea() {
		return gameArea;
	}

	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}


}
