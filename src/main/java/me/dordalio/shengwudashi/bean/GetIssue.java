/*
 * One class serves all three steps, so which fields are filled depends on the step. question and
 * answer carry steps 1 and 2, result carries step 3, and the rest stay null. Read code first,
 * because the other fields mean nothing when it reports a failure.
 */
package me.dordalio.shengwudashi.bean;

import java.util.List;

/**
 * A reply of get_school_recommend: a question with its answers (steps 1 and 2 of the faction
 * test) or the recommended faction (step 3). code > 0: msg tells why.
 */
public class GetIssue {
	private int code;
	private String msg;
	private String question;
	private List<Ianswer> answer;
	private Iresult result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getQuestion() {
		return question;
	}

	public List<Ianswer> getAnswer() {
		return answer;
	}

	public Iresult getResult() {
		return result;
	}

	/**
	 * One answer option, holding its display text and its id, both as strings.
	 */
	public static class Ianswer {
		private String answer;
		private String answer_id;

		public String getAnswer() {
			return answer;
		}

		public String getAnswer_id() {
			return answer_id;
		}
	}

	/**
	 * The recommended faction: name, description text, icon, two character icons and a guide url,
	 * all kept as strings.
	 */
	public static class Iresult {
		private String school_name;
		private String illustrate;
		private String icon;
		private String character_icon1;
		private String character_icon2;
		private String url;

		public String getSchool_name() {
			return school_name;
		}

		public String getIllustrate() {
			return illustrate;
		}

		public String getIcon() {
			return icon;
		}

		public String getCharacter_icon1() {
			return character_icon1;
		}

		public String getCharacter_icon2() {
			return character_icon2;
		}

		public String getUrl() {
			return url;
		}
	}
}
