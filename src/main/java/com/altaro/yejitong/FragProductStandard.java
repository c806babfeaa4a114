/*
 * Shows a two-level expandable list of posts: each group is a catalog under the root catalog of
 * menu 76, and its children are the post titles in that catalog. initList reloads the parallel
 * arrays menus, items and postIds plus cls from the DAOs and attaches the shared adapter, which
 * reads those fields whenever it builds a row. initList runs from onCreateView and again on every
 * onResume, so coming back from a post refreshes the red unread dots. A child click stores its
 * group in currentGroup and opens WebPushActivity, and the next initList expands that group again.
 */
package com.altaro.yejitong;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.MenuDao;
import com.altaro.yejitong.dao.PostProductDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Menu;
import com.altaro.yejitong.entity.PostProduct;

import java.util.ArrayList;
import java.util.List;

public class FragProductStandard extends Fragment {
	private View rootView;

	private ExpandableListView lstPost;
	
	private MenuDao mnDao;
	
	private CatalogDao clDao;
	
	private PostProductDao ppDao;

	/**
	 * Group labels; index i matches cls index i and the first index of items and postIds.
	 */
	private String  menus[];

	// 当点击查看产品资料标准流程后再回来时，也先展开之前的那个分支流程
	private int currentGroup = -1; 
	
	/**
	 * items[i][j] is the title of post j in group i; postIds has the same shape, and
	 * getChildrenCount uses items[i].length.
	 */
	private String items[][];
	
	private String postIds[][];	
	
	/**
	 * Kept as a field because getGroupView reads each catalog's read flag from it.
	 */
	private List<Catalog> cls = new ArrayList<Catalog>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_product_standard, container, false);
		
		mnDao = new MenuDao(getActivity());
		clDao = new CatalogDao(getActivity());
		ppDao = new PostProductDao(getActivity());
		
		lstPost = (ExpandableListView) rootView.findViewById(R.id.lst_post);
		
		// onResume calls initList again after this, so the data is reloaded each time the fragment
		// resumes.
		initList();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		// If the menu's updating flag is 1, a toast is shown and the host activity is finished;
		// initList below still runs because there is no return.
		int isUpdating = mnDao.findMenuByMenuId(76).getIsUpdating();
		if (isUpdating==1) {
			Toast.makeText(this.getActivity(), "该模块内容正在更新，请稍后再进入", Toast.LENGTH_LONG).show();
			this.getActivity().finish();
		}
		initList();
		super.onResume();
	}

	private void initList() {
		Menu menu = mnDao.findMenuByMenuId(76); // 根据菜单Id查询
		cls = clDao.getCatalogsByParentId(menu.getRootCatalogId()); // 根据根目录ID查询
		// One group per child catalog of the menu's root catalog; an empty result gives an empty
		// list.
		menus = new String[cls.size()];	
		for (int i = 0; i < menus.length; i++) {
			menus[i] = cls.get(i).getCatalogName();
		}
		
		// Only the outer dimension is fixed here; each inner array is sized to that catalog's post
		// count in the loop.
		items = new String[cls.size()][];
		postIds = new String[cls.size()][];
		
		for (int i = 0; i < menus.length; i++) {
			Catalog cl = cls.get(i); // 从目录列表中取出目录对象
			List<PostProduct> post = ppDao.getPostProductsByCatalogId(cl.getCatalogId());
			items[i] = new String[post.size()]; // 注意：新建保存帖子标题的二维数组
			postIds[i] = new String[post.size()]; // 注意：新建保存帖子ID的二维数组
			for (int j = 0; j < post.size(); j++) {
				items[i][j] = post.get(j).getTitle(); // 将查询的字段存入数组
				postIds[i][j] = post.get(j).getPpId(); // 将查询的字段存入数组
			}
		}
		
		// The same adapter instance is set again; it reads the newly assigned arrays, so the
		// rebuilt data is shown.
		lstPost.setAdapter(adapter);
		lstPost.setGroupIndicator(null); // 去掉默认的箭头
		
		// currentGroup stays -1 until a child has been clicked, so nothing is expanded on the
		// first display.
		if (currentGroup >= 0){  // 当点击查看产品资料标准流程后再回来时，也先展开之前的那个分支流程
			lstPost.expandGroup(currentGroup);
			lstPost.setSelection(currentGroup);
		}
		
		lstPost.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Stored before starting the activity so that onResume's initList reopens this
				// group on return.
				currentGroup = groupPosition;
				Intent it = new Intent();
				it.setClass(getActivity(), WebPushActivity.class);
				// The post is looked up by id twice, once for its web path here and again for its
				// title below.
				it.putExtra("path", ppDao.findById(postIds[groupPosition][childPosition]).getWebPath());					
				// 帖子ID
				it.putExtra("post_id", postIds[groupPosition][childPosition]);				
				// 目录ID
				it.putExtra("section_catalog", 2530);
				it.putExtra("title", ppDao.findById(postIds[groupPosition][childPosition]).getTitle());
				startActivity(it);
				// Returning true marks the click as handled.
				return true;
			}
		});
		
		
	}

	/**
	 * A field initializer, so one instance serves every initList call; each row view is built new
	 * and convertView is not reused.
	 */
	final ExpandableListAdapter adapter = new BaseExpandableListAdapter(){
		//一级目录占位
		TextView getTextView() {
			int imgHeigh = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 48 / 320;
			Log.d("TRAINING", "exLst高度1：" + imgHeigh);
			// 一级目录使用固定高度
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 100);
			TextView textView = new TextView(getActivity());
			textView.setLayoutParams(lp);
			// 具体元素所在TextView的位置
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// 具体元素距左边的位置
			textView.setPadding(7, 0, 0, 0);
			textView.setTextSize(18f);
			return textView;
		}

		//二级目录占位
		TextView getTextView1() {
			// Child row height is 48/320 of the screen width: a 1080 px wide display gives
			// 1080*48/320 = 162 px, and a 720 px display gives 108 px.
			int imgHeigh = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 48 / 320;
			Log.d("TRAINING", "exLst高度2：" + imgHeigh);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, imgHeigh);
			TextView textView = new TextView(getActivity());
			textView.setLayoutParams(lp);
			// 具体元素所在TextView的位置
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// 具体元素距左边的位置
			textView.setPadding(7, 0, 0, 0);
			return textView;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LinearLayout ll = new LinearLayout(getActivity());	//一级目录view
			ll.setOrientation(LinearLayout.HORIZONTAL);			//设置为横向的显示方式
			ll.setGravity(Gravity.CENTER_VERTICAL);				//设置为垂直居中对齐
			ImageView imgv = new ImageView(getActivity());		//加载一级文件夹图片
			// Folder icon first, then an optional unread dot, then the label.
			imgv.setBackgroundResource(R.drawable.head_write);
			ll.addView(imgv);
			//显示已读未读标记
			if (cls.get(groupPosition).getIsRead()==0) {
				TextView tvIsRead = new TextView(getActivity());
				tvIsRead.setText(" ● ");
				tvIsRead.setTextColor(Color.RED);
				ll.addView(tvIsRead);
			}
			TextView textView = getTextView();   				// textView为自定义方法，返回值TextView
			textView.setText(getGroup(groupPosition).toString());
			// Overrides the size 18 set in getTextView.
			textView.setTextSize(20);	
	        Drawable drawable1 = getResources().getDrawable(R.drawable.list_not_expanded);//加载两截向右箭头
	        Drawable drawable2 = getResources().getDrawable(R.drawable.list_is_expanded);//加载两截向下箭头
	        // setCompoundDrawables draws using each drawable's bounds, so the bounds are set to
	        // their minimum size first.
	        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
	        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
	        // Right-pointing arrow while collapsed, down-pointing arrow while expanded, both
	        // placed at the right of the text.
	        if(!isExpanded){
	        	textView.setCompoundDrawables(null, null, drawable1, null);  //设置向右箭头
	        }else{
	        	textView.setCompoundDrawables(null, null, drawable2, null);	 //设置向下箭头
	        }
	       ll.addView(textView);
			return ll;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return (long) groupPosition;
		}

		@Override
		public int getGroupCount() {
			return menus.length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return menus[groupPosition];
		}

		@Override
		public int getChildrenCount(int arg0) {
			// The post count of that catalog, which may be 0.
			return items[arg0].length;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LinearLayout ll = new LinearLayout(getActivity());	//二级目录view
			ll.setGravity(Gravity.CENTER);
			// 0 is LinearLayout.HORIZONTAL.
			ll.setOrientation(0);
			TextView tvEmpty = new TextView(getActivity());
			// A 40 pixel spacer indents the child rows under their group.
			tvEmpty.setWidth(40);								//给空白间隔设置宽度
			ll.addView(tvEmpty);
			TextView tvIsRead = new TextView(getActivity());
			// Reads the read flag from the database each time a child row is built, so it changes
			// after returning from WebPushActivity.
			int isRead = ppDao.findById(postIds[groupPosition][childPosition]).getIsRead();
			if (isRead==0) {
				tvIsRead.setText(" ● ");
			}
			// The colour is always set, but the view shows a dot only when isRead is 0; otherwise
			// its text stays empty.
			tvIsRead.setTextColor(Color.RED);
			ll.addView(tvIsRead);					
			TextView textView = getTextView1(); // textView为自定义方法，返回值TextView
			textView.setText(getChild(groupPosition, childPosition).toString());
			ll.addView(textView);
			return ll;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are positions within the group.
			return (long) childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return items[groupPosition][childPosition];
		}
	};

}
