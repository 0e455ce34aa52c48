/*
 * Describes one category by id, code, name, type and cover, all strings. The code and name can be
 * read back, while the id, type and cover can only be set through this class.
 */
package com.jaldelix.project.lolwall.model;

public class PFCategory {
	private String categoryId;// 分类id
	private String categoryCode;// 分类标识
	private String categoryName;// 分类名称
	private String categoryType;// 分类类型
	private String categoryFace;// 分类封面

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}
	public void setCategoryFace(String categoryFace) {
		this.categoryFace = categoryFace;
	}
}
