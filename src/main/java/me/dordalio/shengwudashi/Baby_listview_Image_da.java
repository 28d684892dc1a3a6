/*
 * Displays the image whose address comes in the intent extra "url", loaded into the screen's one
 * ImageView through xUtils BitmapUtils.
 */
package me.dordalio.shengwudashi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Baby_listview_Image_da extends MyBaseActivity{

	@ViewInject(R.id.baby_listview_image)
	private ImageView baby_listview_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_listview_image_da);
		// The layout is set before super.onCreate, and injection follows both, so the ImageView is
		// bound before display is called.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		String url=getIntent().getStringExtra("url");
		BitmapUtils bitmapUtils= new BitmapUtils(getApplicationContext());
		bitmapUtils.display(baby_listview_image, url);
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
