/*
 * Mutable bean for one item row. It has string fields with getters and setters, a collapsed flag,
 * a line count and a list of GridItemInner children. Every string starts as null until its setter
 * runs.
 */
package com.mobile.androidapprecharge;

import java.util.ArrayList;

public class GridItem {
    private String title,opcode,name,value,MRP,price,desc,operatorId,operatorCode,amount,planType,data;
    private boolean collapsed;
    private int lines;
    /**
     * Starts as an empty list, so getGridItemInners returns null only after
     * setGridItemInners(null).
     */
    private ArrayList<GridItemInner> gridItemInners = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOpcode() {
		return opcode;
	}

	public void setOpcode(String opcode) {
		this.opcode = opcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMRP() {
		return MRP;
	}

	/**
	 * The field is named MRP in capitals and the parameter mrp, so the assignment needs no this.
	 */
	public void setMRP(String mrp) {
		MRP = mrp;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * False until setCollapsed(true) is called, since a boolean field defaults to false.
	 */
	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	/**
	 * Returns the live list, not a copy, so a caller that adds to it changes this item.
	 */
	public ArrayList<GridItemInner> getGridItemInners() {
		return gridItemInners;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through here.
	 */
	public void setGridItemInners(ArrayList<GridItemInner> gridItemInners) {
		this.gridItemInners = gridItemInners;
	}
}
