/*
 * Holds one tea: an id, display text, cool-down and brew times in seconds, and a unit value.
 * toString returns the text, which the fragment's ArrayAdapter shows as the row label.
 */
package com.DrateDor.TeaTimer;

public class TeaListItem implements Comparable<TeaListItem>{

	private int id;
	private String text;
	private int coolDownSeconds;
	private int brewSeconds;
	private int unitValue;

	public TeaListItem(int id, String text, int coolDownSeconds, int brewSeconds, int unitValue){
		super();
		this.setId(id);
		this.setText(text);
		this.setCoolDownSeconds(coolDownSeconds);
		this.setBrewSeconds(brewSeconds);
		this.setUnitValue(unitValue);
	}
	
	public int getUnitValue() {
		return unitValue;
	}

	public void setUnitValue(int unitValue) {
		this.unitValue = unitValue;
	}

	@Override
	public String toString(){
		return this.getText();
	}
	
	public int getCoolDownSeconds() {
		return coolDownSeconds;
	}

	public int getBrewSeconds() {
		return brewSeconds;
	}
	
	/**
	 * Fields go in the order id, cool-down, brew, unit, text, e.g. 3, 60, 180, 1, "Green" gives
	 * "3,60,180,1,Green".
	 */
	public String toCsv(){
		return id + "," + this.getCoolDownSeconds() + "," + this.getBrewSeconds() + "," + this.getUnitValue() + "," + this.getText();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setCoolDownSeconds(int coolDownSeconds) {
		this.coolDownSeconds = coolDownSeconds;
	}

	public void setBrewSeconds(int brewSeconds) {
		this.brewSeconds = brewSeconds;
	}

	@Override
	public int compareTo(TeaListItem teaListItem) {
		return text.compareToIgnoreCase(teaListItem.text);
	}

}
