package me.dordalio.shengwudashi.utils;

public class SetColor {
	
	/**
	 * Trailing empty pieces are dropped, so "a,b," gives two items. Null input throws.
	 */
	public static String[] set(String string){
		String[] a=string.split(",");
		
		return a;
	}

}
