/*
 * Holds a string array that is stored and returned without copying.
 */
package me.dordalio.shengwudashi.getJson;

public class words {
	private String [] words ;

	public String[] getWords() {
		return words;
	}

	public void setWords(String[] words) {
		this.words = words;
	}
}
