/*
 * Splash screen that runs once at launch. It seeds a private "ta" folder from bundled assets,
 * restores saved login fields into the User singleton, and, when the network is up, starts three
 * background checks through NavEngine_Impl: nav JSON, local database and app version. The nav and
 * database versions are kept as strings via NetUtil under "nav_Version" and "database_Version",
 * defaulting to "1" and "1.0". Worker threads post results back with runOnUiThread because
 * downloads, toasts and dialogs are started on the UI thread. Only the app-version check decides
 * when the splash ends: the fade animation, then skipActivity, or an update dialog.
 */
package me.dordalio.shengwudashi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import me.dordalio.shengwudashi.bean.Client_Version_model;
import me.dordalio.shengwudashi.bean.Nav_Version_model;
import me.dordalio.shengwudashi.bean.Sql_NeedUpdate_model;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.impl.NavEngine_Impl;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;
import me.dordalio.shengwudashi.utils.FileUtils;
import me.dordalio.shengwudashi.utils.NetUtil;

public class MainActivity extends Activity{
	/** 图片、动画定义 */
	private RelativeLayout rootLayout;
	@ViewInject(R.id.tv_splash_version)
	private TextView tv_splash_version;
	@ViewInject(R.id.tz_splash_progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.tv_splash_progress)
	private TextView tv_splash_progress;
	/**
	 * Created in onCreate before changelogin, which reads through it, so that order must be kept.
	 */
	PreferencesService ps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById and ViewUtils.inject, since both look up
		// views in it.
		setContentView(R.layout.activity_main);
	
		//注册程序异常捕捉类
		UncaughtException.getInstance().setContext(this,MainActivity.this);
		// 获取根布局
		rootLayout = (RelativeLayout) findViewById(R.id.dordalio_splash_relative);
		// 注入xutils视图
		ViewUtils.inject(this);
		// 加载版本号
		tv_splash_version.setText("版本号:" + getVersion());
		//创建偏好设置服务
		ps = new PreferencesService(this);
		
		//查看文件
		lookDate();
		//更新nav
		updateNav();
		//更新数据库
		updateSql();
		//更新版本
		updateVersion();
		// Runs on the UI thread while the update threads started above may still be working.
		changelogin();
	}
	/**
	 * Copies saved login fields from preferences into the shared User singleton; when read returns
	 * null the singleton is left as it was.
	 */
	public void changelogin(){
		
		User mUser = User.getInstance();
		//读登陆信息
		Map<String, String> data=  ps.read(mUser);
		if (data!= null) {
			//设置用户信息
			mUser.setName(data.get("name"));
			mUser.setClient_id(data.get("client_id"));
			mUser.setTimestamp(data.get("timestamp"));
			mUser.setUuid(data.get("uuid"));
			mUser.setUnique(data.get("Unique"));
			// A missing or non-numeric "remember" value throws NumberFormatException here, so the
			// fields after it are not set.
			mUser.setRemember(Integer.valueOf(data.get("remember")));
			mUser.setPassword(data.get("password"));
			mUser.setUser_id(data.get("user_id"));
			mUser.setEmail(data.get("email"));
			mUser.setVcode(data.get("vcode"));
			mUser.setOldpassword(data.get("oldpassword"));
			mUser.setAvatar(data.get("avatar"));
			
			// Only the exact string "true" marks the user as logged in; any other value, including
			// null, gives false.
			if ("true".equals(data.get("isLogin"))) {
				mUser.setIsLogin(true);
			}else{
				mUser.setIsLogin(false);
			}
		}
	}
	/**
	 * Creates the ta folder and seeds the three files from assets on first run only; existing
	 * files are never overwritten here, so downloaded updates survive later launches.
	 */
	private void lookDate() {
		File file = new File(getFilesDir() + "/ta/");
		if (!file.exists()) {
			file.mkdirs();
		}
		if (!checkFileExists(getFilesDir() + "/ta/nav.json")) {
			copyDb("nav.json", getFilesDir() + "/ta/nav.json");
		}
		if (!checkFileExists(getFilesDir() + "/ta/cards.sqlite")) {
			copyDb("cards.sqlite", getFilesDir() + "/ta/cards.sqlite");
		}
		if (!checkFileExists(getFilesDir() + "/ta/client_json.txt")) {
			copyDb("client_json.txt", getFilesDir() + "/ta/client_json.txt");
		}
	}
	/**
	 * Streams an asset into topath in 1 KB chunks; an IOException is only printed, so the caller
	 * gets no signal that the copy did not happen.
	 */
	private void copyDb(String dbname, String topath) {
		File file = new File(topath);
		// Besides a missing target, a zero-length file is also recopied.
		if (!file.exists() || file.length() <= 0) {
			try {
				// 得到assets中文件的输入流
				InputStream is = getAssets().open(dbname);
				// 用输出流写到目标文件
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len); // 写入数据
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	

	
	// 检查文件是否存在
	private boolean checkFileExists(String name) {
		boolean status;
		// An empty name returns false without building a File.
		if (!name.equals("")) {
			File path = new File(name);
			status = path.exists();
		} else {
			status = false;
		}
		return status;
	}

	 
	// 动画
	private void animtion() {
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.splash_alpha);

		// The listener is attached right after startAnimation in the same UI-thread pass, so it is
		// in place before the animation can end.
		rootLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The normal way out of the splash; every branch of updateVersion has to reach
				// animtion, the installer or a browser, or the splash never closes.
				skipActivity();

			}
		});
	}

	private void skipActivity() {
		Intent intent = new Intent(this, DordaLioMainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}

	// 获取版本号
	private String getVersion() {
		// Returns versionName, or "" if the lookup fails; the same value is shown on screen and
		// sent to getClient_Version.
		PackageManager manager = this.getPackageManager();
		String code = "";
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			code = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Without network returns silently. The thread asks for a nav update given the stored version,
	 * and only a strictly greater server version triggers up_Nav: stored "3" and server 4
	 * downloads, server 3 does nothing.
	 */
	public void updateNav() {
		boolean is = NetUtil.checkNetWork(getApplicationContext());
		if (!is) {
			return;
		}

		// 开启线程

		
		new Thread() {
			// Field through which the UI-thread Runnable reaches the fetched model.
			public Nav_Version_model navversions;
			@Override
			public void run() {
				NavEngine_Impl myimpl = new NavEngine_Impl(MainActivity.this);
				// parseInt throws if the stored string is not an integer; "1" is used when nothing
				// is stored yet.
				final Nav_Version_model navversion = myimpl.getNav_Update(Integer
						.parseInt(get_nav_Version()));
				navversions = navversion;
				if (navversion == null) {
					return;
				}
				if (navversion.getNav_version() > Integer
						.valueOf(get_nav_Version())) {
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							up_Nav(navversions);
						}
					});
				}

			}
		}.start();
	}
	private String get_nav_Version() {
		return NetUtil.getString(getApplicationContext(), "nav_Version", "1");
	}
	private void save_nav_Version(Nav_Version_model myNavUpdate) {
		// Stored as a decimal string so get_nav_Version can parse it on the next launch.
		NetUtil.saveString(getApplicationContext(), "nav_Version",myNavUpdate.getNav_version()+"");
	}
	// 更新下载nav
	public void up_Nav(final Nav_Version_model myNavUpdate) {
		HttpUtils myHttpUtils = new HttpUtils(2000);
		String url = myNavUpdate.getNav_jsonurl();
		// Downloads to a .tmp file so a failed download leaves the current nav.json intact; the
		// move and the version save happen only in onSuccess, and since failure keeps the old
		// version, the next launch asks again.
		myHttpUtils.download(url, getFilesDir() + "/ta/nav.json.tmp", false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						FileUtils.movefile(getFilesDir() + "/ta/nav.json.tmp",
								getFilesDir() + "/ta/nav.json");
						save_nav_Version(myNavUpdate);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * Database update check. An update runs when the server sets needupdate to 1 or reports a
	 * newer version: stored "1.0" and server 1.2 updates even with needupdate 0. Type 1 applies an
	 * SQL script via up_Sql, type 2 replaces the whole file via up_Db, and any other type does
	 * nothing.
	 */
	public void updateSql() {
		// 判断有没有网
		boolean is = NetUtil.checkNetWork(getApplicationContext());
		if (!is) {
			return;// 没有网
		}
		// 开启线程
		new Thread() {
			public Sql_NeedUpdate_model daos;
			@Override
			public void run() {
				NavEngine_Impl myimpl = new NavEngine_Impl(MainActivity.this);
				final Sql_NeedUpdate_model data = myimpl
						.getNeed_Update(Float.parseFloat(get_db_Version()));
				if (data == null) {
					return;
				}
				// 信息不为空、判断是否需要更新
				if (data.getNeedupdate() == 1 || data.getVersion() > Float.valueOf(get_db_Version())) {	
					// Written before the Runnable is posted, so the UI thread reads the fetched
					// model.
					daos = data;
					// 获取更新方式type
					int mytype = Integer.valueOf(data.getType());
					switch (mytype) {
					case 1:
						 runOnUiThread(new Runnable() {
								@Override
								public void run() {
									up_Sql(daos);
								}
							});
						break;
					case 2:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								up_Db(daos);
							}
						});
						break;

					}
				}

			}
		}.start();
	}

	private String get_db_Version() {
		// The "1.0" default is parsed as a float by the callers.
		return NetUtil.getString(getApplicationContext(), "database_Version",
				"1.0");
	}

	private void save_db_Version(Sql_NeedUpdate_model myDbUpdate) {
		// Saved as the float's string form, e.g. "1.2", matching what get_db_Version parses.
		NetUtil.saveString(getApplicationContext(), "database_Version",
				myDbUpdate.getVersion() + "");
	}
	// 下载sql并更新本地数据库
	public void up_Sql(final Sql_NeedUpdate_model myDbUpdate) {

		HttpUtils myHttpUtils = new HttpUtils(2000);
		// The script is downloaded to cards.sqlite.txt and applied by sql_updb from the success
		// callback.
		myHttpUtils.download(myDbUpdate.getFile(), getFilesDir()
				+ "/ta/cards.sqlite.txt", false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// 执行sql; the new version is kept only once the file was read, so a failed
						// update is tried again at the next start
						if (!sql_updb()) {
							Toast.makeText(getApplicationContext(), "本地数据库更新失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						save_db_Version(myDbUpdate);
						Toast.makeText(MainActivity.this, "本地数据库更新成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "本地数据库更新失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	// 更新数据库
	public boolean sql_updb() {
			String filename = getFilesDir() + "/ta/cards.sqlite.txt";
			InputStream is;
				try {
					is = new BufferedInputStream(new FileInputStream(filename));
					ByteArrayOutputStream bus = new ByteArrayOutputStream();
					int len = 0;
					byte[] buf = new byte[8192];
					while ((len = is.read(buf)) != -1) {
						bus.write(buf, 0, len);
					}
					is.close();
					String str = new String(bus.toByteArray(),"utf-8");
					String s = bus.toString().trim();
					// String.split drops trailing empty strings, so "A;B;" yields just "A" and
					// "B"; trim first removes surrounding whitespace such as a final newline.
					String[] sqlList = s.split(";");
					BaseData dao= BaseData.getInstance();
					for (int i = 0; i < sqlList.length; i++) {
						// Skips blank or near-blank fragments, such as a lone newline between two
						// semicolons.
						if ( sqlList[i].length()>5) {
							dao.exe_Sql(sqlList[i]);
						}
					}
					return true;
				} catch (FileNotFoundException e) {
					Log.i("sql0", e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					Log.i("sql1", e.toString());
					e.printStackTrace();
				}
				return false;
			}
	
	//下载整个数据库文件替换本地数据库
	public void up_Db(final Sql_NeedUpdate_model myDbUpdate) {

		HttpUtils myHttpUtils = new HttpUtils(2000);
		// Downloads to cards.db, then moves it over cards.sqlite; the version is saved only after
		// the move, so a failed download is retried at the next launch.
		myHttpUtils.download(myDbUpdate.getFile(), getFilesDir()
				+ "/ta/cards.db", false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						FileUtils.movefile(getFilesDir() + "/ta/cards.db",
								getFilesDir() + "/ta/cards.sqlite");
						save_db_Version(myDbUpdate);
						Toast.makeText(MainActivity.this, "数据库全部更新成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "数据库更新失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Decides when the splash ends. Without network the animation starts at once. Otherwise the
	 * thread fetches version info for the current versionName and caches it as JSON in
	 * client_json.txt, replacing the seeded copy. needupdate 1 with force 0 opens dialog 3,
	 * needupdate 1 with another force opens dialog 2, and anything else, including null, starts
	 * the animation.
	 */
	public void updateVersion() {

		boolean is = NetUtil.checkNetWork(getApplicationContext());
		if (!is) {
			animtion();
			return;
		}

		new Thread() {
			// Field through which the UI-thread Runnables reach the fetched model.
			private Client_Version_model myversion;
			@Override
			public void run() {

				NavEngine_Impl myeimp = new NavEngine_Impl(MainActivity.this);
				Client_Version_model version = myeimp
						.getClient_Version(getVersion());
				if (version != null) {
					Gson gson = new Gson();
					String json = gson.toJson(version);
					FileUtils
							.contentToTxt(getFilesDir() + "/ta/client_json.txt",
									json);
					myversion = version;
					Log.i("One", version + "");
					Log.i("One", json + "");

					if (version.getNeedupdate() == 1) {
						if (version.getForce() == 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showAppUpdateDialog3(myversion);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showAppUpdateDialog2(myversion);
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animtion();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animtion();
						}
					});
				}
			}
		}.start();
	}
	// 升级软件弹窗 点击空白 没反应
		public void showAppUpdateDialog3(final Client_Version_model myVersion) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					// 什么都不做
				}
			});
			builder.setTitle("更新提醒");
			builder.setMessage("系统当前版本为" + getVersion() + "\n最新版本为"
					+ myVersion.getVersion() + "\n" + myVersion.getChangelog());
			builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					/** 支持sd卡 */
					if (isSDCardExist()) {
						// 判断文件是否存在
						File oldApk = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/" + "tata.apk");
						if (oldApk.exists()) {
							oldApk.delete();
						}
						HttpUtils myHttpUtils = new HttpUtils(2000);
						myHttpUtils.download(myVersion.getValue(), Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/" + "tata.apk", false,
								new RequestCallBack<File>() {
									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {
										super.onLoading(total, current,
												isUploading);
										// Multiplies before dividing in long arithmetic: current
										// 512 of total 2048 gives 100*512/2048 = 25.
										int res = (int) (100L * current / total);
										tv_splash_progress
												.setText("下载进度：" + res + "%");
									}

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										File apk = new File(Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/"
												+ "tata.apk");
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果是服务里调用，必须加入new task标识
										intent.setAction(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setDataAndType(
												Uri.parse("file://"
														+ apk.toString()),
												"application/vnd.android.package-archive");
										MainActivity.this
												.startActivity(intent);
										// The installer is started first, since it runs outside
										// this process; the process is then ended.
										android.os.Process
												.killProcess(android.os.Process
														.myPid());// 结束进程
										MainActivity.this.finish();

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Toast.makeText(
												getApplicationContext(),
												"下载失败，检查网络后下次更新",
												Toast.LENGTH_SHORT).show();
										// A failed download does not block the user; the splash
										// continues to the main screen.
										animtion();
									}
								});

					} else {
						// Without external storage, the update URL is opened with ACTION_VIEW and
						// the splash finishes without starting the main screen.
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(myVersion.getValue());
						intent.setData(content_url);
						startActivity(intent);
						finish();
					}
				}
			});
			builder.setNegativeButton("下次更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					animtion();
				}
			});
			builder.show();
		}

		/**
		 * 判断是否挂载了sd卡
		 */
		public boolean isSDCardExist() {
			// True only for MEDIA_MOUNTED; a read-only mount counts as absent.
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		}

		// progressbar
		public void showAppUpdateDialog2(final Client_Version_model myVersion) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					// 什么都不做
				}
			});
			builder.setTitle("更新提醒");
			builder.setMessage("系统当前版本为" + getVersion() + "\n最新版本为"
					+ myVersion.getVersion() + "\n" + myVersion.getChangelog());
			builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					/** 支持sd卡 */
					if (isSDCardExist()) {
						// 判断文件是否存在
						File oldApk = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/" + "tata.apk");
						if (oldApk.exists()) {
							oldApk.delete();
						}
						HttpUtils myHttpUtils = new HttpUtils(2000);
						myHttpUtils.download(myVersion.getValue(), Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/" + "tata.apk", false,
								new RequestCallBack<File>() {
									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {
										super.onLoading(total, current,
												isUploading);
										int res = (int) (100L * current / total);
										tv_splash_progress
												.setText("下载进度：" + res + "%");
										progressBar.setVisibility(View.VISIBLE);
										progressBar.setProgress(res);
									}

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果是服务里调用，必须加入new task标识
										intent.setAction(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setDataAndType(
												Uri.fromFile(new File(Environment
														.getExternalStorageDirectory()
														.getAbsolutePath()
														+ "/"
														+ "tata.apk")),
												"application/vnd.android.package-archive");
										MainActivity.this
												.startActivity(intent);
										android.os.Process
												.killProcess(android.os.Process
														.myPid());// 结束进程
										MainActivity.this.finish();

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Toast.makeText(
												getApplicationContext(),
												"下载失败，检查网络后下次更新",
												Toast.LENGTH_SHORT).show();
										animtion();
									}
								});

					} else {
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(myVersion.getValue());
						intent.setData(content_url);
						startActivity(intent);
						finish();
					}
				}
			});
			// Like the negative button of dialog 3, continues to the main screen through the fade
			// animation.
			builder.setNeutralButton("下次再说", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					animtion();
				}
			});
			builder.show();
		}
}
