/*
 * Holds one game area's id and name as strings; the name can be read back, while the id can only
 * be set.
 */
package com.jaldelix.project.lolwall.model;

public class GameAreas {
	private String areaId;// 大区id
	private String areaName;// 大区名称

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
