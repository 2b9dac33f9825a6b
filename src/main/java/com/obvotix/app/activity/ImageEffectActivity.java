/*
 * Shows a picture picked for upload, read either from a file path or from a bitmap passed in the
 * Intent, and scales it to at most 400 pixels wide. When a result for request code 10000 arrives
 * with RESULT_OK, it hands that bitmap and the returned topic title to NewShareActivity and
 * finishes. The bitmap field is shared by onCreate, onActivityResult and onDestroy, and onDestroy
 * recycles it.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;

/**
 * 处理上传的图片，添加特效
 *
 */

public class ImageEffectActivity extends BaseActivity {
	private ImageView imageView = null;
	Bitmap bitmap = null;
	String source;// 来源
	String topicTitle;//话题

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode && 10000 == requestCode) {
			String topic_title = data.getStringExtra("topic_title");
			// The returned title is saved to the used-topic list before the bitmap and title are
			// forwarded.
			SettingsPrefs.addUsedTopicTitle(this, topic_title);
			Intent intent2 = new Intent(this,
					NewShareActivity.class);
			// The bitmap sent here is the scaled copy made in onCreate, so it is at most 400
			// pixels wide.
			intent2.putExtra("data", bitmap);// 传递图片到上传页面
			intent2.putExtra("topic_title", topic_title);
			startActivity(intent2);
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imageeffect_view);

		imageView = (ImageView) this.findViewById(R.id.image);
		// 上一页
		findViewById(R.id.cancel).setOnClickListener(
				new CancelClickListener2(ImageEffectActivity.this));
		// 下一页
		findViewById(R.id.finish).setOnClickListener(
				new ImageEffectNextClickListener(ImageEffectActivity.this));

		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
		}

		Intent intent = getIntent();
		String path = intent.getStringExtra("imagepath");
		source = intent.getStringExtra("from");
		topicTitle = intent.getStringExtra("topic_title");
		if (!com.obvotix.app.helper.ApiUtils.isEmpty(path)) {
			// When imagepath is set, imgSize must also be sent as a decimal string. Sizes above
			// 1,000,000 and below 2,000,000 decode with inSampleSize 2, so a 2000x1500 image
			// becomes 1000x750. Sizes of 2,000,000 or more decode with inSampleSize 4. Sizes of
			// exactly 1,000,000 or less decode at full size.
			int imgSize = Integer.parseInt(intent.getStringExtra("imgSize"));
			if (1000000 < imgSize && imgSize < 2000000) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeFile(path, options);
			} else if (imgSize >= 2000000) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeFile(path, options);
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} else {
			bitmap = (Bitmap) getIntent().getParcelableExtra("data");
		}

		// 计算缩略图的大小
		if (bitmap != null) {
			if (bitmap.getWidth() > 400) {
				// Worked example: a 1000x750 bitmap gives a ratio of 0.4 and a height of 300, so
				// it becomes 400x300. The int cast drops any fractional height.
				float radio = 400.0F
						/ bitmap.getWidth();
				float imageH = bitmap.getHeight() * radio;
				bitmap = Bitmap.createScaledBitmap(bitmap,
						400, (int) imageH, true);
			}
			imageView.setImageBitmap(bitmap);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
		}
	}

}
