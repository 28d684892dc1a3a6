/*
 * A mutable question-and-answer row. setAnswer is used to overwrite the encoded answer with its
 * decoded form in place, so the same field holds different text before and after decoding. id and
 * pinyin can be set but not read.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A question of table answer in cards.sqlite; answer is stored encoded (see database/JieMi).
 */
public class Cards_model {
	private int id;
	private String question;
	private String answer;
	private String pinyin;

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
