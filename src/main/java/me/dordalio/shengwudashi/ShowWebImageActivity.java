/*
 * Shows a web image full screen in a zoomable view and can save it to the device gallery. onCreate
 * reads the image URL from the intent and starts GetDataTask, which downloads and decodes it off
 * the main thread and stores the result in the shared bitmap field. onPostExecute then puts that
 * bitmap in the view. dianji saves that same field, so saving works only once the download has
 * finished.
 */
package me.dordalio.shengwudashi;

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

import me.dordalio.shengwudashi.iamgview.OnImageTouchedListener;
import me.dordalio.shengwudashi.iamgview.ZoomableImageView;

public class ShowWebImageActivity extends MyBaseActivity {

	private Button imageTextView = null;
	
	private String imagePath = null;
	private ZoomableImageView imageView = null;
	/**
	 * Written by GetDataTask on its worker thread and read on the main thread by onPostExecute and
	 * dianji; stays null when the download or decode fails.
	 */
	public Bitmap bitmap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_show_webimage);
		
		imagePath = getIntent().getStringExtra("image");
		imageTextView = (Button) findViewById(R.id.button);
		imageTextView.setText("保存图片");
		imageView= (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		imageView.setOnImageTouchedListener(new OnImageTouchedListener() {

			@Override
			public void onImageTouched() {
				
				ZoomableImageView imageView1 = new ZoomableImageView(getApplicationContext());
				if(imageView1.mImageTouchedListener == null){
					ShowWebImageActivity.this.finish();					
				}
			}
		});
		new GetDataTask().execute();
	}
	
	/**
	 * Click handler for the save button: inserts the bitmap into MediaStore with the image URL as
	 * title and an empty description. Failures are only printed, with no toast.
	 */
	public void dianji(View v){
		ContentResolver cr = getContentResolver();
		if(bitmap == null){
			Toast.makeText(getApplicationContext(), "图片未加载成功", Toast.LENGTH_SHORT).show();
			return;
		}
			
			try {
				MediaStore.Images.Media.insertImage(cr, bitmap, imagePath+"", "");
				Toast.makeText(getApplicationContext(), "图片已保存至相册", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
		
	}
	public static Drawable loadImageFromUrl(String url) throws IOException{
		
		URL imageUrl = new URL(url);
		// Opens the URL's content and decodes it to a Drawable; "src" is only the source name
		// passed to createFromStream.
		return Drawable.createFromStream((InputStream) imageUrl.getContent(), "src");
	}
	
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
	
		@Override
		protected String[] doInBackground(Void... params) {
			Bitmap bitmap = null;
				try {
					// Content that is no image gives no drawable, and bitmap stays null.
					Drawable drawable = loadImageFromUrl(imagePath);
					if (drawable != null) {
						bitmap = ((BitmapDrawable) drawable).getBitmap();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			ShowWebImageActivity.this.bitmap = bitmap;
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// This reads the activity's bitmap field set in doInBackground, since the local
			// variable there is out of scope.
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void initView() {
		
	}
	@Override
	public void initData() {
		
	}

}
