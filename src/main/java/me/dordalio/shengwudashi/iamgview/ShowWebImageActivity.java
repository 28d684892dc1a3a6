/*
 * Shows one web image: onCreate reads the image URL from the "image" intent extra, a background
 * GetDataTask downloads and decodes it into the shared bitmap field, and onPostExecute puts it
 * into the zoomable view on the UI thread. dianji saves that same bitmap to the media store, so
 * saving works only after the download has succeeded.
 */
package me.dordalio.shengwudashi.iamgview;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import me.dordalio.shengwudashi.MyBaseActivity;
import me.dordalio.shengwudashi.R;

public class ShowWebImageActivity extends MyBaseActivity  {
	private Button imageTextView = null;
	private String imagePath = null;
	private ZoomableImageView imageView = null;
	public Bitmap bitmap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_show_webimage);
		imagePath = this.getIntent().getStringExtra("image");
		imageTextView = (Button) findViewById(R.id.button);
		imageTextView.setText("保存图片");

		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		imageView.setOnImageTouchedListener(new OnImageTouchedListener() {

			@Override
			public void onImageTouched() {
				ZoomableImageView imageView = new ZoomableImageView(getApplicationContext());
				if (imageView.mImageTouchedListener == null) {
					ShowWebImageActivity.this.finish();
				}

			}

		});

		 // This starts last, after imageView is found, because onPostExecute writes into that
		 // view.
		 new GetDataTask().execute();
		  
	}
	
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * bitmap stays null until the task finishes, or for good when loading fails, and a toast then
	 * reports it. The image URL is used as the saved image's title.
	 */
	public void dianji(View view )
	{

		ContentResolver cr = getContentResolver();
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),  "图片未加载成功",Toast.LENGTH_SHORT).show();
		}
		else
		{try {
			MediaStore.Images.Media.insertImage(cr, bitmap, imagePath+"","");

			Toast.makeText(getApplicationContext(),  "图片已保存至相册", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		// 后台耗时操作，存在于子线程中
		@Override
		protected String[] doInBackground(Void... params) {
			Bitmap dr = null;
			try {
				// Content that is no image gives no drawable, and dr stays null.
				Drawable drawable = loadImageFromUrl(imagePath);
				if (drawable != null) {
					dr = ((BitmapDrawable) drawable).getBitmap();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// This field is written on the worker thread, and AsyncTask makes it visible to
			// onPostExecute on the UI thread.
			bitmap = dr;
			
			
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// When loading fails, the view keeps whatever it showed before.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} 

			super.onPostExecute(result);
		}

		
	}
	/**
	 * 从网络地址加载图片
	 * @param url
	 * @return
	 * @throws IOException 
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException 
	{
	URL m = new URL(url);
	
	// The cast assumes the URL's content handler gives back a stream, as it does for image
	// responses.
	InputStream i = (InputStream) m.getContent();
	
	return Drawable.createFromStream(i, "src");
	}
}
