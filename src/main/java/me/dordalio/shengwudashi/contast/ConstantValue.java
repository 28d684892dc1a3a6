/*
 * Holds the app's shared constants: endpoint URLs for guides, comments, notes, favourites, updates
 * and feedback, relative paths for cached files, plain key names, and a few integer codes. Nothing
 * is computed here, and callers read each value directly.
 */
package me.dordalio.shengwudashi.contast;

/**
 * Fields of an interface are implicitly public, static and final, so every value here is a
 * compile-time constant that classes can use by name or by implementing the interface.
 */
public interface ConstantValue {

	String ENCODING = "UTF-8";
	String SERVER_URI = "http://10.0.2.2:80/";
	// 攻略地址
	String NAVUPDATE = "http://guide.example/api/navUpdate";

	String NOTEDONE = "http://guide.example/api/notedone"; 
	// 资讯插屏广告
	String ARTICLE_AVD = "http://guide.example/api/article_adv"; 

	String APP_SAVE_DIR = "tata.apk";
	/**
	 * This path and the later ones starting with "ta/" share one folder prefix, so changing the
	 * folder means changing each of them. They are relative, so the base directory is chosen where
	 * they are used.
	 */
	String CLIENT_SAVE_DIR = "ta/client_json.txt";

	String COMMENT_VOTE = "http://guide.example/comment/vote"; // 喜欢

	String COMMENT_VOTE2 = "http://guide.example/comment/vote2"; // 不喜欢

	String COMMENT_REPLYLIST = "http://guide.example/comment/replylist"; // 获取评论回复列表

	String COMMENT_ADD = "http://guide.example/comment/add";
	String COMMENT_REPLY = "http://guide.example/comment/reply";
	String COMMENT_LATEST = "http://guide.example/comment/latest";

	// 笔记接口
	String MYCARDS = "http://guide.example/api/mycards"; // 获取笔记详情json
	String MYCARDSUPDATE = "http://guide.example/api/mycardsupdate";
	String COMMENTCARDS = "http://guide.example/api/CommentCards"; // 提交笔记评论
	String NOTELIST = "http://guide.example/api/notelist";
	String NOTECARDS = "http://guide.example/api/notecards";

	// 收藏接口
	String COLLECT_LIST = "http://guide.example/api/favorite_list";
	String COLLECT = "http://guide.example/api/favorite";
	String IS_COLLECT = "http://guide.example/api/favorite_done";
	String DELETE_COLLECT = "http://guide.example/api/favorite_del";

	/**
	 * Unlike the URLs around them, these are plain key names, not addresses.
	 */
	String APP_VERSION = "app_Version";
	String DATABASE_VERSION = "database_Version";
	String NAV_VERSION = "nav_Version";
	String TZ_DONE_NOTE_LIST = "done_note_list";
	String VERSION_QQ = "VERSION_QQ";
	String VERSION_QQLINK = "VERSION_QQLINK";

	// 更新地址
	String UPDATE = "http://guide.example/api/update";

	// 版本号地址
	String VERSION = "http://guide.example/api/version";

	// 设置界面分享地址
	String APP_URL_SHARE = "http://guide.example/app/index.html";

	/**
	 * These are four distinct codes from 0 to 3, and each must stay unique for any code that tells
	 * them apart.
	 */
	int NOTES = 3;
	int SYSNOTES = 2;
	int LBNOTES = 1;
	int GGNOTES = 0;

	String VOTE_ID = "vote_id";
	String VOTE2_ID = "vote2_id";
	String TIEM = "shijian";

	String HTTP_ARTICLE_COMMENT_NEW_URL = "http://ucenter.example/client/comment/add";
	String HTTP_ARTICLE_REPLY_COMMENT_URL = "http://ucenter.example/client/comment/reply";
	String HTTP_ARTICLE_COMMENT_LIST_URL = "http://ucenter.example/client/comment";
	String HTTP_Baby_URL = "http://guide.example/api/add_pets_show";

	/**
	 * These are paired literal JSON fragments. The first gives reply as an array holding one empty
	 * string, and the second gives reply as an object whose four fields are empty strings.
	 */
	String COMMENT_REPLACE_COME = "\"reply\":[\"\"]";
	String COMMMET_REPLACE_TO = "\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}";

	String SCHOOLS_URL = "http://guide.example/api/get_schools";

	// 提交提问地址
	String HTTP_ANSWER_URL = "http://guide.example/api/add_answer";

	// 用户反馈
	String User_Bug = "http://guide.example/api/bug";

	// 攻略缓存json文件夹
	String NAV_JSON = "ta/JSON/";

	// 最强英雄排行
	String STRONGEST_CARD = "http://guide.example/api/strongest_card";
	String STRONGEST_GROUP = "http://guide.example/api/strongest_group";

	// 英雄防御兵法攻略
	String HERODE_TAILS_STRATEGY = "http://guide.example/news/{英雄名字}_{start}.json"; // 攻略

	// 宝宝鉴定
	String PETTYPE = "http://guide.example/api/pets_show";

	// 推荐方案地址
	String ISSUE_URL = "http://guide.example/api/get_school_recommend";

	// 攻略缓存版本条目
	String NAV_SAVE_DIR = "ta/nav.json";
	// 笔记缓存地址
	String CARDS_SQL_SAVE_DIR = "ta/cards.sqlite";
	String CARDS_DB_SAVE_DIR = "ta/cards.db";
	
	String RECOMMENDED_APP= "http://guide.example/api/getadv/1";
	
}
