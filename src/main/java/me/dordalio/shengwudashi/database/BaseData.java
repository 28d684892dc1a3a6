/*
 * Reads and writes the app's SQLite file at one fixed path and turns rows into bean objects. Each
 * query method opens the database, runs a single query, maps every cursor row to a bean, closes
 * the cursor and then the database, and returns the list. If the open fails, the method returns an
 * empty list, or null for a single counterpart. The static myCards and petList fields are replaced
 * by the card and pet queries on each call, so they always hold the latest result. exe_Sql runs
 * any statement and reports nothing back.
 */
package me.dordalio.shengwudashi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.bean.AssistModel;
import me.dordalio.shengwudashi.bean.Cards_model;
import me.dordalio.shengwudashi.bean.CounterpartModel;
import me.dordalio.shengwudashi.bean.PetModel;
import me.dordalio.shengwudashi.bean.School;
import me.dordalio.shengwudashi.bean.SchoolModel;
import me.dordalio.shengwudashi.bean.TeamModel;

public class BaseData {
	/**
	 * Created lazily on the first getInstance call. The constructor is public, so other instances
	 * can exist, and they all use the same file path.
	 */
	private static BaseData instance;
	private String path;
	public CounterpartModel cm;
	public List<TeamModel> teamList;
	public List<School> sList;
	/**
	 * lookup and lookupzhongwen each assign a new list here. A list returned by an earlier call is
	 * left as it was, but this field moves on to the newest result.
	 */
	public static List<Cards_model> myCards;
	/**
	 * lookupPet and exe_pets each assign a new list here in the same way as myCards.
	 */
	public static List<PetModel> petList;

	public BaseData() {
		// Every method opens this one file on each call. If the file is missing or cannot be
		// opened, the open throws and the method falls back to its empty result.
		this.path = "/data/data/me.dordalio.shengwudashi/files/ta/cards.sqlite";
	}

	public static BaseData getInstance() {
		if (instance == null) {
			instance = new BaseData();

		}
		return instance;

	}

	public List<Cards_model> lookup(int page) {
		SQLiteDatabase database;
		Cursor cursor;

		myCards = new ArrayList<Cards_model>();
		Cards_model mCard;
		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			// myCards already points at this empty list, so the static field and the return value
			// agree.
			return myCards;
		}
		// page 0 loads everything, otherwise a window of rows
		if (page == 0) {
			cursor = database.rawQuery("select * from  answer order by id desc",
					null);
		} else {
			// Pages hold 20 rows, newest id first. Page 1 gives "limit 0,20". Page 3 gives
			// (3-1)*20 = 40, so "limit 40,20" returns rows 41 to 60.
			cursor = database.rawQuery(
					"select * from  answer  order by id desc  limit "
							+ (page - 1) * 20 + ",20", null);
		}
		while (cursor.moveToNext()) {
			mCard = new Cards_model();
			// The id is read as text and then parsed. A NULL id makes Integer.valueOf throw
			// NumberFormatException, which passes up to the caller.
			mCard.setId(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("id"))));
			mCard.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			mCard.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			mCard.setQuestion(cursor.getString(cursor
					.getColumnIndex("question")));
			myCards.add(mCard);
		}
		cursor.close();
		database.close();

		return myCards;
	}

	public List<Cards_model> lookupzhongwen(String key, int page) {

		SQLiteDatabase database;
		Cursor cursor;
		myCards = new ArrayList<Cards_model>();
		Cards_model mCard;
		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return myCards;
		}
		String sql;
		if (page == 0) {
			sql = "select * from  answer where question like ? or pinyin like ?  order by id desc";

		} else {
			sql = "select * from  answer where question like ? or pinyin like ? order by id desc  limit "
					+ (page - 1) * 20 + ",20";
		}
		// For key "ma" the pattern is "%ma%", bound to both placeholders, so it matches anywhere
		// in question or pinyin. A % or _ inside key also acts as a wildcard. An empty key gives
		// "%%", which matches every row whose question or pinyin is not NULL.
		String pattern = "%" + key + "%";
		cursor = database.rawQuery(sql, new String[] { pattern, pattern });
		// This logs the SQL template with its placeholders, not the bound search key.
		Log.i("One", sql + "AAAAAAA");

		while (cursor.moveToNext()) {
			mCard = new Cards_model();
			mCard.setId(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("id"))));
			mCard.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));

			mCard.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));

			mCard.setQuestion(cursor.getString(cursor
					.getColumnIndex("question")));
			myCards.add(mCard);
		}
		cursor.close();
		database.close();

		return myCards;
	}

	/**
	 * Uses the same 20-row paging as lookup but sorts by level, lowest first. Page 1 therefore
	 * holds the 20 lowest-level pets.
	 */
	public List<PetModel> lookupPet(int page) {

		SQLiteDatabase database;
		Cursor cursor;

		petList = new ArrayList<PetModel>();
		PetModel pet;
		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return petList;
		}
		if (page == 0) {
			cursor = database.rawQuery("select * from  pets order by level asc",
					null);
		} else {

			cursor = database.rawQuery(
					"select * from  pets order by level asc limit " + (page - 1)
							* 20 + ",20", null);
		}
		while (cursor.moveToNext()) {
			pet = new PetModel();
			pet.setId(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("id"))));
			pet.setName(cursor.getString(cursor.getColumnIndex("name")));
			// level, iscommon, revised_date and created_date are parsed from text like id. A NULL
			// in any of them throws NumberFormatException.
			pet.setLevel(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("level"))));
			pet.setIscommon(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("iscommon"))));
			pet.setAttack(cursor.getString(cursor.getColumnIndex("attack")));
			pet.setMana(cursor.getString(cursor.getColumnIndex("mana")));
			pet.setDefense(cursor.getString(cursor.getColumnIndex("defense")));
			pet.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
			pet.setPhysical(cursor.getString(cursor.getColumnIndex("physical")));
			pet.setGrowing(cursor.getString(cursor.getColumnIndex("growing")));
			pet.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
			pet.setDetailurl(cursor.getString(cursor.getColumnIndex("detailurl")));
			pet.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			pet.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
			pet.setRevised_date(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("revised_date"))));
			pet.setCreated_date(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("created_date"))));
			petList.add(pet);
		}
		cursor.close();
		database.close();

		return petList;
	}

	/**
	 * Returns every school with no paging, in displayorder order. Here id and displayorder are
	 * read with getInt, not parsed from strings.
	 */
	public List<School> findSchoolAll() {
		SQLiteDatabase database;
		Cursor cursor;
		sList = new ArrayList<School>();
		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return sList;
		}
		School mS = null;
		cursor = database.rawQuery(
				"select * from school order by displayorder asc", null);

		while (cursor.moveToNext()) {
			mS = new School();
			mS.setId(cursor.getInt(cursor.getColumnIndex("id")));
			mS.setSchool_icon(cursor.getString(cursor
					.getColumnIndex("school_icon")));
			mS.setSchool_name(cursor.getString(cursor
					.getColumnIndex("school_name")));
			mS.setDisplayorder(cursor.getInt(cursor.getColumnIndex("displayorder")));
			sList.add(mS);

		}
		cursor.close();
		database.close();
		return sList;
	}

	public List<TeamModel> exe_assist(String schoolName) {
		List<TeamModel> tList = new ArrayList<TeamModel>();

		SQLiteDatabase database;

		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return tList;
		}
		TeamModel tm;
		// The join keeps the teams whose school_id points at a school with the given name.
		// distinct stops repeated team rows if several school rows share that name.
		String sql = "select distinct t.* from school s ,team t where t.school_id=s.id and s.[school_name]=? order by t.id";
		// String.valueOf turns a null schoolName into the text "null", so it is matched literally
		// as that name.
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(schoolName) });
		while (cursor.moveToNext()) {
			tm = new TeamModel();
			tm.setId(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("id"))));
			tm.setCounterpart_id(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("counterpart_id"))));
			tm.setSchool_id(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("school_id"))));
			tm.setPartner_id1(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("partner_id1"))));
			tm.setPartner_id2(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("partner_id2"))));
			tm.setPartner_id3(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("partner_id3"))));
			tm.setPartner_id4(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("partner_id4"))));
			tm.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			tList.add(tm);
		}
		cursor.close();
		database.close();
		return tList;
	}

	/**
	 * Returns null both when the open fails and when no row has this id. If several rows match,
	 * the last one wins. Only title is filled in.
	 */
	public CounterpartModel exe_counterpart(int id) {
		CounterpartModel cm = null;
		SQLiteDatabase database;

		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return cm;
		}
		String sql = "select * from counterpart  where id=" + id;
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			cm = new CounterpartModel();
			cm.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		}
		cursor.close();
		database.close();
		return cm;
	}

	public List<AssistModel> exe_partner(int partner_id1, int partner_id2, int partner_id3, int partner_id4) {
		List<AssistModel> amList = new ArrayList<AssistModel>();
		SQLiteDatabase database;

		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return amList;
		}
		// For example, exe_partner(5, 7, 7, 0) builds "in(5,7,7,0)". Partner 7 comes back once,
		// and an id with no row adds nothing. Rows come back in the database's order, not the
		// argument order.
		String sql = "select * from partner p where p.id in(" + partner_id1 + "," + partner_id2
				+ "," + partner_id3 + "," + partner_id4 + ")";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AssistModel am = new AssistModel();
			am.setId(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("id"))));
			am.setType(cursor.getString(cursor.getColumnIndex("partner_type")));
			am.setPartner(cursor.getString(cursor
					.getColumnIndex("partner_name")));
			am.setIcon(cursor.getString(cursor.getColumnIndex("partner_icon")));
			amList.add(am);
		}
		cursor.close();
		database.close();
		return amList;
	}

	/**
	 * Fills only school_name, with no ORDER BY, so the list follows the database's own row order.
	 */
	public List<SchoolModel> exe_school() {
		List<SchoolModel> amList = new ArrayList<SchoolModel>();
		SQLiteDatabase database;

		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			return amList;
		}
		String sql = "select * from school";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SchoolModel sm = new SchoolModel();
			sm.setSchool_name(cursor.getString(cursor
					.getColumnIndex("school_name")));
			amList.add(sm);
		}
		cursor.close();
		database.close();
		return amList;
	}

	public List<PetModel> exe_pets(String str_Sql) {
		petList = new ArrayList<PetModel>();
		SQLiteDatabase database;
		
		try {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
	
		} catch (Exception e) {
			return petList;
		}

		// str_Sql is a ready-made where clause supplied by the caller
		String sql;
		// This is a plain substring test. "iscommon=1 and level>5" sorts by level descending.
		// "iscommon = 1", with spaces, falls to ascending. "iscommon=10" also counts as a match.
		if (str_Sql.contains("iscommon=1")) {
			sql = "select * from pets where " + str_Sql + " order by level desc";
		} else {
			sql = "select * from  pets where " + str_Sql + " order by level asc";

		}

		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			PetModel pet = new PetModel();
			pet.setId(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("id"))));
			pet.setName(cursor.getString(cursor.getColumnIndex("name")));
			pet.setLevel(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("level"))));
			pet.setIscommon(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("iscommon"))));
			pet.setAttack(cursor.getString(cursor.getColumnIndex("attack")));
			pet.setMana(cursor.getString(cursor.getColumnIndex("mana")));
			pet.setDefense(cursor.getString(cursor.getColumnIndex("defense")));
			pet.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
			pet.setPhysical(cursor.getString(cursor.getColumnIndex("physical")));
			pet.setGrowing(cursor.getString(cursor.getColumnIndex("growing")));
			pet.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
			pet.setDetailurl(cursor.getString(cursor.getColumnIndex("detailurl")));
			pet.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			pet.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
			pet.setCreated_date(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("created_date"))));
			pet.setRevised_date(Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("revised_date"))));
			petList.add(pet);
		}
		cursor.close();
		database.close();
		return petList;

	}

	/**
	 * Opening and executing failures are both swallowed, and nothing is returned, so the caller
	 * cannot tell whether the statement ran.
	 */
	public void exe_Sql(String str) {
		SQLiteDatabase database;
		try {
			database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			database.execSQL(str);
			database.close();
		} catch (Exception e) {
			return;
		}
	}
}
