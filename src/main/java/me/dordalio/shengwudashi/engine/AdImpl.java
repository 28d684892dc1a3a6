package me.dordalio.shengwudashi.engine;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.impl.BaseEngine;
import me.dordalio.shengwudashi.nav.bean.Article_Adv;

/**
 * Fetches the article ad list; the last result is kept in mArticle_Advs between calls.
 */
public class AdImpl extends BaseEngine{
	public List<Article_Adv> mArticle_Advs = new ArrayList<Article_Adv>();
	public String device = "android";
	ResponseStream responseStream = null;
	RequestParams params = new RequestParams();
	/**
	 * Connection timeout of 1000*5 = 5000 ms.
	 */
	HttpUtils http = new HttpUtils(1000*5); 
	public AdImpl(Context context) {
		super(context);
		
		
	}

	/**
	 * Blocks until the response arrives, so callers must stay off the main thread. On an HTTP or
	 * read error, or a null body, returns the list left by the previous call, which is initially
	 * empty. An empty body gives null.
	 */
	public List<Article_Adv> getArticle_adv(String device){
		this.device = device;
	
		params = new RequestParams();
		params.addBodyParameter("device","android");

		// Cached responses expire after 1000 * 10 = 10000 ms.
		http.configCurrentHttpCacheExpiry(1000 * 10);

	
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ads.example/api/article_adv",
					params);
			
			
			String string = responseStream.readString();
            if(string != null){
            	Gson gson = new Gson();  
            	Type type = new TypeToken<ArrayList<Article_Adv>>(){}.getType();  
            	mArticle_Advs = gson.fromJson(string, type);  
            	Log.i("engin", String.valueOf(mArticle_Advs));
               return mArticle_Advs;
            }
        
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mArticle_Advs; 
		
	}
}
