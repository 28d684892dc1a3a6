/*
 * Splits a comma-separated string; "a,b," gives ["a","b"], and a null argument throws.
 */
package me.dordalio.shengwudashi.utils;

public class SetColor {
	
	public static String[] set(String string){
		return string.split(",");
	}

}
