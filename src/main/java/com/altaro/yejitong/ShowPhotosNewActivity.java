package com.altaro.yejitong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 逐张浏览照片，左右滑动翻页；有评分和点评时一并显示
 */
@SuppressWarnings("deprecation")
public class ShowPhotosNewActivity extends BaseActivity {

	private Gallery pager;
	private TextView tvDisplay;
	private String[] picPaths;
	private int[] scores;
	private String[] comments;
	private int reqWidth, reqHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photos_new);

		Bundle bd = getIntent().getExtras();
		picPaths = bd.getStringArray("pic_paths");
		// 检查页面只传图片路径，位置默认为第一张
		int position = bd.getInt("position", 0);
		scores = bd.getIntArray("scores");
		comments = bd.getStringArray("comments");

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		reqWidth = metric.widthPixels;
		reqHeight = metric.heightPixels;

		tvDisplay = (TextView) findView(R.id.tv_display_photos);
		pager = (Gallery) findView(R.id.pager);
		pager.setAdapter(new PhotoAdapter());
		pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				showIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		pager.setSelection(position);
		showIndex(position);
	}

	// 例如共5张，第2张显示 "2/5"
	private void showIndex(int position) {
		tvDisplay.setText((position + 1) + "/" + picPaths.length);
	}

	/**
	 * 按屏幕大小缩小解码，文件不存在或无法解码时返回null
	 */
	private Bitmap decodeScaled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= reqWidth
				|| opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return picPaths.length;
		}

		@Override
		public Object getItem(int position) {
			return picPaths[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.image_detail_fragment, parent, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
			TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
			Bitmap bitmap = decodeScaled(picPaths[position]);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.no_pic);
			}
			// 只有陈列照片带评分和点评
			if (scores != null) {
				tvScore.setText("评分：" + scores[position]);
				tvScore.setVisibility(View.VISIBLE);
			}
			if (comments != null) {
				String comment = comments[position];
				if (comment == null || "".equals(comment) || "null".equals(comment)) {
					comment = "暂无点评";
				}
				tvComment.setText("点评：" + comment);
				tvComment.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
}
