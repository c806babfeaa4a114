/*
 * Fragment that lists the entries of the first catalog under menu id 56 and opens a tapped entry
 * in WebPushActivity with its path, id and title. onCreateView inflates the layout, creates the
 * DAOs, adds a footer to the list and wires two text links. tv_sense1 opens
 * ExhibitionSenseListActivity, which reads the second catalog of the same menu, and tv_sense2
 * opens ExhibitionSenseCheckActivity. onResume calls initList each time, so the list and its read
 * flags are reloaded whenever the fragment comes back into view.
 */
package com.altaro.yejitong;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.adapter.ExhibitionPostAdapter;
import com.altaro.yejitong.dao.CatalogDao;
import com.altaro.yejitong.dao.ExhibitionDao;
import com.altaro.yejitong.entity.Catalog;
import com.altaro.yejitong.entity.Exhibition;
import com.altaro.yejitong.entity.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * 展陈规范
 */
public class FragExhibitionRules extends Fragment {

	private View rootView;
	private ListView lstEr;
	private TextView tvSense1;
	private TextView tvSense2;
	/**
	 * Rows shown by the adapter, built in the same order as exs so list positions line up with
	 * Exhibition entries.
	 */
	private List<Post> posts = new ArrayList<Post>();
	private List<Exhibition> exs = new ArrayList<Exhibition>();
	private List<Catalog> cls = new ArrayList<Catalog>();

	private ExhibitionDao exDao;
	private CatalogDao clDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_exhibition_rules, container,
				false);
		
		// The DAOs need the host activity as context, which is available once onCreateView runs.
		exDao = new ExhibitionDao(getActivity());
		clDao = new CatalogDao(getActivity());

		lstEr = (ListView) rootView.findViewById(R.id.lst_exhibition);
		// The footer is added here, before initList sets an adapter in onResume, since older
		// Android versions reject addFooterView after setAdapter. The footer takes the list
		// position right after the last entry.
		lstEr.addFooterView(LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_exhibition_rules, null));

		tvSense1 = (TextView) rootView.findViewById(R.id.tv_sense1);
		tvSense2 = (TextView) rootView.findViewById(R.id.tv_sense2);

		tvSense1.setOnClickListener(onclicklistener);
		tvSense2.setOnClickListener(onclicklistener);

		return rootView;
	}

	/**
	 * One listener serves both links and picks the target screen by the clicked view's id.
	 */
	private OnClickListener onclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_sense1:
				Intent it = new Intent();
				it.setClass(getActivity(), ExhibitionSenseListActivity.class);
				startActivity(it);
				break;
			case R.id.tv_sense2:
				it = new Intent();
				it.setClass(getActivity(), ExhibitionSenseCheckActivity.class);
				startActivity(it);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// Reloaded on every resume so read flags set in the detail screen are reflected on return.
		initList();
		super.onResume();
	}

	private void initList() {
		// posts persists across resumes, so clearing it prevents the rows from doubling on each
		// return.
		posts.clear();
		cls = clDao.getCatalogsByMenuId(56);

		// Only the first catalog is read here, so one catalog is enough.
		if (cls.size() > 0) {
			exs = exDao.getExhibitionsByCatalogId(cls.get(0).getCatalogId());

			for (int i = 0; i < exs.size(); i++) {
				Exhibition ex = exs.get(i);
				// Row id is fixed at 0; the adapter only uses the title and read flag.
				posts.add(new Post(0, ex.getTitle(), ex.getIsRead()));
			}
			ExhibitionPostAdapter pa = new ExhibitionPostAdapter(getActivity(),
					posts);
			// A fresh adapter is set each time; the ListView wraps it together with the footer
			// added in onCreateView.
			lstEr.setAdapter(pa);

			lstEr.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Skips the footer: with 3 entries the footer sits at position 3, and 3 < 3 is
					// false, so tapping it opens nothing.
					if (position < exs.size()) {
						Exhibition ex = exs.get(position);
						Intent it = new Intent();
						it.setClass(getActivity(), WebPushActivity.class);
						it.putExtra("path", ex.getWebPath());
						it.putExtra("post_id", ex.getExId());
						it.putExtra("section_catalog", 2550);
						it.putExtra("title", ex.getTitle());
						startActivity(it);
					}
				}
			});
		} else {
			// Shown when menu 56 has no catalogs at all.
			Toast.makeText(getActivity(), "暂无内容", Toast.LENGTH_LONG).show();
		}
	}

}
