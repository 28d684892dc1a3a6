/*
 * Parses JSON into app model beans with Gson and updates two JSON maps kept in shared preferences.
 * savepostMapOrreadfile reads the "newdatamain" map of integers and the "postmap" map of strings.
 * It changes only entries whose keys already exist, then writes each map back as JSON.
 */
package me.dordalio.shengwudashi.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import me.dordalio.shengwudashi.bean.Main_Activity_listinfo_model;
import me.dordalio.shengwudashi.nav.bean.FromAnv;
import me.dordalio.shengwudashi.pettype.bean.PetTypeInfo;

public class GetJsonTool {
public static Main_Activity_listinfo_model getNoteList(String string){
	Gson gson = new Gson();
	return gson.fromJson(string,Main_Activity_listinfo_model.class);
}

public static FromAnv getFromAnv(String string){
	Gson gson = new Gson();
	return gson.fromJson(string, FromAnv.class);
}
public static PetTypeInfo getPetTypeInfo(String json){
	Gson gson=new Gson();
	return gson.fromJson(json,PetTypeInfo.class);
}
/**
 * post_date must parse as an integer, or Integer.valueOf throws NumberFormatException. A key
 * missing from the stored map is not added.
 */
public static void savepostMapOrreadfile(Context context,String json_path,String map_key_orid,String post_date,String time_stamp_key){
	String mapstring=SharePrefUtil.getString(context, "newdatamain", "");
	Gson gson=new Gson();
	Map<String, Integer> mapTemp=gson.fromJson(mapstring,
			new TypeToken<Map<String, Integer>>() {
	}.getType());
	if (mapTemp!=null&&mapTemp.size()>0) {
		for (String key : mapTemp.keySet()) {
			if (key.equals(map_key_orid)) {
				mapTemp.put(map_key_orid, Integer.valueOf(post_date));
				
			}
		}
	}
	Gson gson3=new Gson();
	String map_jsonString=gson3.toJson(mapTemp);
	SharePrefUtil.saveString(context, "newdatamain", map_jsonString);
	Log.i("hh", "newdatamain."+map_jsonString);
	
	// Starts empty so the loop below still has a map to walk when nothing is stored under
	// "postmap".
	Map<String, String> posttime_map = new LinkedHashMap<String, String>();
	
	
	String posttime_string=SharePrefUtil.getString(context, "postmap", "");
	if (posttime_string==null||posttime_string.equals("")) {
		
	}else {
		Gson gson2=new Gson();
		posttime_map=gson2.fromJson(posttime_string,
				new TypeToken<Map<String, String>>() {
		}.getType());
	}
	
	// Keys match after both sides are trimmed, and the new value is the current time in whole
	// seconds, so 1234567 ms is stored as "1234".
	for (String key : posttime_map.keySet()) {
		if (key.trim().equals(time_stamp_key.trim())) {
			posttime_map.put(time_stamp_key.trim(), String.valueOf(System.currentTimeMillis()/1000));
		}
	}
	
	Gson gson2=new Gson();
	String posttime_string_end=gson2.toJson(posttime_map);
	SharePrefUtil.saveString(context, "postmap", posttime_string_end);
	Log.i("hh", "postmap json."+posttime_string_end);
}

}
