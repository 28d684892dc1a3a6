/*
 * Every typed parser passes its JSON and bean class to changeGsonToBean, which builds a new Gson
 * each time and prints and swallows any exception. A null result covers both malformed input and
 * empty input, so callers must check for it before reading fields. JSON keys the bean lacks are
 * ignored, and bean fields missing from the JSON keep their defaults.
 */
package me.dordalio.shengwudashi.utils;

import com.google.gson.Gson;

import me.dordalio.shengwudashi.bean.ArticleCommentModel;
import me.dordalio.shengwudashi.bean.GetIssue;
import me.dordalio.shengwudashi.bean.GetSchools;
import me.dordalio.shengwudashi.bean.ReplySuccessMessage;
import me.dordalio.shengwudashi.getJson.Search_World;
import me.dordalio.shengwudashi.getJson.words;

/**
 * Parses server replies with Gson. Every method returns null, not an exception, for text that
 * is not the expected JSON (and for null or empty text).
 */
public class GsonTools {

	/**
	 * Catching Exception also covers type mismatches, such as a string where the bean expects a
	 * number, not only syntax errors.
	 */
	public static <T> T changeGsonToBean(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArticleCommentModel getArticleCommentList(String json) {
		return changeGsonToBean(json, ArticleCommentModel.class);
	}

	public static ReplySuccessMessage getWebview_back_all_Json(String json) {
		return changeGsonToBean(json, ReplySuccessMessage.class);
	}

	public static GetIssue getIssueData(String json) {
		return changeGsonToBean(json, GetIssue.class);
	}

	public static GetSchools getSchoolsData(String json) {
		return changeGsonToBean(json, GetSchools.class);
	}

	public static words getWords(String json) {
		return changeGsonToBean(json, words.class);
	}

	public static Search_World getworldList(String json) {
		return changeGsonToBean(json, Search_World.class);
	}
}
