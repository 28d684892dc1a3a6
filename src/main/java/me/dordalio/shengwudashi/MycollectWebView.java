/*
 * Lists the current user's saved favorites from a server and opens a tapped one in
 * WebviewActivity. onCreate injects the views, builds the HTTP client and calls initData. initData
 * posts the user id with page 1 and, on success, replaces the list field and builds a new adapter
 * around it. Pull-to-refresh calls initData again and load-more is switched off, so only the first
 * page is fetched. The progress bar shows while loading and hides on success or failure, and when
 * no favorites come back the list is hidden and a notice is shown.
 */
package me.dordalio.shengwudashi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obvetor.login.model.User;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.adpter.MyCollectAdapter;
import me.dordalio.shengwudashi.bean.CollectModel;
import me.dordalio.shengwudashi.bean.CollectResultModel;
import me.dordalio.shengwudashi.pull.listview.ui.XListView;
import me.dordalio.shengwudashi.uncaughtexception.SysApplication;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;
import me.dordalio.shengwudashi.utils.GetTime;
import me.dordalio.shengwudashi.utils.GsonTools;

public class MycollectWebView extends MyBaseActivity implements XListView.IXListViewListener{
	 
	@ViewInject(R.id.collect_list)
	private XListView collectList;
	
	@ViewInject(R.id.collect_progressbar)
	private ProgressBar collect_progressbar;
	
	/**
	 * Bound to the back control by xUtils injection; closes this screen.
	 */
	@OnClick(R.id.collect_back)
	public void collect_back(View view){
		MycollectWebView.this.finish();
		
	}
	

	private User user;

	private HttpUtils http;

	private RequestParams params;

	
	/**
	 * Holds the rows of the latest response; onSuccess reassigns it and the item click reads it,
	 * so taps index into the list the adapter was built from.
	 */
	List<CollectResultModel> list = new ArrayList<CollectResultModel>();
	
	public MyCollectAdapter myCollectAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tz_about_activity_mycollect);
		UncaughtException.getInstance().setContext(
				MycollectWebView.this, MycollectWebView.this);
		ViewUtils.inject(MycollectWebView.this);
		user = User.getInstance();
		// Connection timeout of 1000 ms for xUtils requests; it is created before initData runs,
		// which needs it.
		http = new HttpUtils(1000 * 1);
		params = new RequestParams();
		initData();
		// No load-more footer: onLoadMore is empty and each request asks for page 1.
		collectList.setPullLoadEnable(false);
		collectList.setXListViewListener(this);
		collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MycollectWebView.this,
						WebviewActivity.class);

				// the list has a header row, so item positions start at 1
				intent.putExtra("title", list.get(position-1).getTitle());
				intent.putExtra("url", list.get(position-1).getUrl());
				intent.putExtra("tag", "qq");
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initView() {
		
	}
	@Override
	public void initData() {
		// A fresh RequestParams per call, so repeated refreshes do not stack duplicate user_id and
		// page fields onto one body.
		params = new RequestParams();
		params.addBodyParameter("user_id", user.getUser_id());
		params.addBodyParameter("page", "1");
		http.send(HttpRequest.HttpMethod.POST, "http://app.example/api/favorite_list", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				collect_progressbar.setVisibility(View.GONE);
				// Empties the old rows before parsing; if the body is null the list stays empty
				// and the else branch below hides it.
				if (list != null && list.size() > 0) {
					list.clear();
				}
					String result = responseInfo.result;
				if (result != null) {
					CollectModel  models = GsonTools.changeGsonToBean(result, CollectModel.class);
					list =  models.getResult();
					// A new adapter is built per response, since list now points at a different
					// object than the one the previous adapter held.
					myCollectAdapter = new MyCollectAdapter(getApplicationContext(), list);
					collectList.setAdapter(myCollectAdapter);
					myCollectAdapter.notifyDataSetChanged();
				}
				
				if (list != null && list.size() > 0) {
					
					collectList.setPullRefreshEnable(true);
					collectList.setVisibility(View.VISIBLE);
				} else {
					collectList.setPullRefreshEnable(false);
					collectList.setVisibility(View.GONE);

					Toast.makeText(getApplicationContext(), "无收藏数据。。。", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				collect_progressbar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "数据联接失败，请稍后再试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Fires as the transfer progresses, so the bar reappears on each refresh after
				// onSuccess or onFailure hid it.
				collect_progressbar.setVisibility(View.VISIBLE);
			}

		});
	
	}
	
	private void onLoad() {
		collectList.stopRefresh();
		collectList.stopLoadMore();
		collectList.setRefreshTime(GetTime.getTime());
	}
	
	@Override
	public void onRefresh() {
		// send is asynchronous, so onLoad closes the pull header right away rather than when the
		// response arrives.
		initData();
		onLoad();
	}
	@Override
	public void onLoadMore() {



	}
	
	@Override
	protected void onDestroy() {
		Log.i("hh", "onDestory called.");
		
		// Drops this screen from the application's activity registry before the base teardown.
		SysApplication.getInstance().removeActivity(this);
		
		super.onDestroy();
	}
}
