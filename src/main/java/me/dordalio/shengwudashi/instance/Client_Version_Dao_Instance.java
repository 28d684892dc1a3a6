/*
 * Lazily loads the client version bean from ta/client_json.txt under the app's files directory and
 * caches it in a static field. If reading or parsing throws, it returns null and leaves the cache
 * empty, so the next call tries the file again.
 */
package me.dordalio.shengwudashi.instance;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.File;

import me.dordalio.shengwudashi.bean.Client_Version_model;
import me.dordalio.shengwudashi.utils.FileUtils;

public class Client_Version_Dao_Instance {

	public static Client_Version_model client_Version_Dao_in;
	
	/**
	 * @return Client_Version_model实例
	 */
	public static Client_Version_model getInstance(Activity activity){
		if (client_Version_Dao_in == null){
			String client_version_json = null;
			try {
				File mFile = new File(activity.getFilesDir() + "/ta/client_json.txt");
				client_version_json = FileUtils.readTxtFile(mFile);
				Gson gson = new Gson();
				client_Version_Dao_in = gson.fromJson(client_version_json, Client_Version_model.class);
			} catch (Exception e) {
				return null;
			}
		}
		return client_Version_Dao_in;
	}
}
