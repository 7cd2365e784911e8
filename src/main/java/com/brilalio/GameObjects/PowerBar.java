/*
 * Keeps a bar's width and height and a power level that starts at zero.
 */
package com.brilalio.GameObjects;

public class PowerBar  {
	private float x;
	private float y;
	private int width;
	private int height;
	private int power;
	
	public PowerBar(float x, float y, int width, int height) {
		this.width = width;
		this.height = height;
		this.power = 0;
	}
	
}
