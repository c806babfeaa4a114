/*
 * Shows three entries that start the new-order screen or SearchSalesRecordActivity, the latter
 * with flag 1 for sales records or flag 2 for pending orders. On every resume it counts the
 * records that searchAllor("0") returns and adds that count in red to the pending-order label when
 * it is not zero.
 */
package com.altaro.yejitong;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altaro.yejitong.dao.SalesRecordDao;

/**
 * 业绩录入界面的三个按钮 FragPerformanceInput
 */
public class FragPerformanceInput extends Fragment implements View.OnClickListener{
	private View rootView;
	private TextView addOrder,orderDetail,guadan;
	private SalesRecordDao salesrecordDao;
	/**
	 * Pending-order count as text, recomputed on every onResume.
	 */
	private String guadanNum;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_preformancein, container, false);
		addOrder=(TextView)rootView.findViewById(R.id.performance_tv01);
		orderDetail=(TextView)rootView.findViewById(R.id.performance_tv02);
		guadan=(TextView)rootView.findViewById(R.id.performance_tv03);
		addOrder.setOnClickListener(this);
		orderDetail.setOnClickListener(this);
		guadan.setOnClickListener(this);
		// Created in onCreateView, which runs before onResume, so onResume can query it.
		salesrecordDao=new SalesRecordDao(getActivity());
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recounted on resume so the label is current after returning from the screens started
		// here; with 3 records the label ends in a red 3, and with 0 it shows plain text.
		guadanNum=salesrecordDao.searchAllor("0").size()+"";
		if(guadanNum.equals("0")){
			guadan.setText(Html.fromHtml("挂单明细"));
		}else{
			guadan.setText(Html.fromHtml("挂单明细<font color=\"#FF0000\">"+guadanNum+"</font>")); 
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.performance_tv01:
			Intent intent=new Intent(getActivity(),NewAddOrderActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.performance_tv02:
			Intent intent1=new Intent(getActivity(),SearchSalesRecordActivity.class);//销售记录
			// Both record entries open the same activity, and the flag extra selects which list it
			// shows.
			intent1.putExtra("flag", 1);
			getActivity().startActivity(intent1);
			break;
		case R.id.performance_tv03:
			Intent intent2=new Intent(getActivity(),SearchSalesRecordActivity.class);//挂单
			intent2.putExtra("flag", 2);
			getActivity().startActivity(intent2);
			break;
		}
	}
	
}
