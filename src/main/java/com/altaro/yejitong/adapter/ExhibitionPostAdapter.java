/*
 * Builds its rows entirely through PostAdapter and overrides nothing.
 */
package com.altaro.yejitong.adapter;

import android.app.Activity;

import com.altaro.yejitong.entity.Post;

import java.util.List;

// 陈列规范列表适配器，与 PostAdapter 相同
public class ExhibitionPostAdapter extends PostAdapter {

	public ExhibitionPostAdapter(Activity context, List<Post> list) {
		super(context, list);
	}
}
