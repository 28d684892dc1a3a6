/*
 * Gives every screen a shared image loader, a cache-enabled display option set and a place in two
 * activity registries. onCreate registers the activity and onDestroy removes it from AppManager
 * and SysApplication, so a subclass that overrides either must call super to keep both registries
 * in step. Subclasses supply initView and initData, while the toast methods and the Object-result
 * task type are helpers they share.
 */
package me.dordalio.shengwudashi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import me.dordalio.shengwudashi.uncaughtexception.SysApplication;
import me.dordalio.shengwudashi.utils.AppManager;

/**
 * Base of the app's screens. onCreate sets no content and requests no window feature (some
 * screens set their content before calling it); it registers the activity with AppManager and
 * SysApplication and makes sure the image loader is initialised.
 */
public abstract class MyBaseActivity extends FragmentActivity implements View.OnClickListener {

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected Intent intent;
	protected String more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so only the first screen to start configures it
		// and later screens reuse that setup.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// Each activity builds its own options object, with memory and disk caching turned on for
		// the images it displays.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		AppManager.getAppManager().addActivity(this);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removal runs before super.onDestroy, in the same registry order used in onCreate.
		AppManager.getAppManager().removeActivity(this);
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public abstract void initView();

	public abstract void initData();

	public void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * length: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public void showToast(String msg, int length) {
		Toast.makeText(this, msg, length).show();
	}

	/**
	 * A background task whose result is an Object; subclasses write doInBackground and
	 * onPostExecute.
	 */
	protected abstract class MyHttpTask<Params> extends AsyncTask<Params, Void, Object> {
	}
}
