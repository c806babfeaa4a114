/*
 * Activity that shows one work item, passed in as a single normalSplit-joined string, and lets the
 * user confirm it with a tid 0x007A request. onCreate splits the date extra, innit fills the views
 * from the parts, and the button sends the item's id through ServiceClient when a network is
 * available. The activity finishes as soon as the button is handled, whether or not the request
 * was sent.
 */
package com.altaro.yejitong;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altaro.yejitong.dao.ForworkDao;
import com.altaro.yejitong.helper.Isnetwork;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.service.Event;
import com.altaro.yejitong.service.IHandlePackage;
import com.altaro.yejitong.service.ServiceClient;
import com.ralrevo.Package2.Field;
import com.ralrevo.Package2.RspMubiao;
import com.ralrevo.Package2.VerifyField;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Properties;

public class FragworkNewsActivity extends BaseActivity implements IHandlePackage {
	/**
	 * Parts of the date extra: indexes 0 to 3 fill the views and index 4 is the item id, so the
	 * extra needs at least five parts.
	 */
	private String[]  dates;
	private String id;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private EditText t4;
	private Button b1;
	private Properties prop;
    ForworkDao fd = new ForworkDao(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragwork_news);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		prop = PropertiesUtil.loadConfig(this);
		
		String date = getIntent().getStringExtra("date");
		Log.d("FragworkNewsActivity", "date==="+date);
		dates = date.split("normalSplit");

		innit();
        // The id from the fifth part is the only value the request carries.
        id = dates[4];
        
        
        b1.setOnClickListener(new View.OnClickListener()
        {
			private ProgressDialog pdialog;

			@Override
			public void onClick(View v) {
				
				boolean rlt;
				// Without a network no package is built; the literal 1 in the toast equals
				// Toast.LENGTH_LONG.
				rlt = Isnetwork.isNetworkAvailable(FragworkNewsActivity.this);
				if(rlt){
					com.ralrevo.Package2.Package pkg = new com.ralrevo.Package2.Package();
					pkg.setTid(0x007A);
					VerifyField vField = new VerifyField((short) 4095);
					vField.validationCode = prop
							.getProperty("USER_VALIDATIONCODE");
					try {
						vField.validationCodeLen = vField.validationCode
								.getBytes("utf-8").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pkg.AddField(vField);
					prop = PropertiesUtil
							.loadConfig(getApplicationContext());
					RspMubiao req = new RspMubiao((short) 0x007A);
					req.frist = id;
					req.two = "";
					req.three = "";
					req.four = "";
					req.fav = "";
					req.rank = "";
					req.rltCode = 0;
					try {
						// Each length is the UTF-8 byte count of its string, so every empty one
						// comes to 0.
						req.fristLen = req.frist.getBytes("utf-8").length;
						req.twoLen = req.two.getBytes("utf-8").length;
						req.threeLen = req.three.getBytes("utf-8").length;
						req.fourLen = req.four.getBytes("utf-8").length;
						req.favLen = req.fav.getBytes("utf-8").length;
						req.rankLen = req.rank.getBytes("utf-8").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pkg.AddField(req);
	
					ServiceClient scl = ServiceClient
							.getInstance(getApplicationContext());
					scl.sendWebPackage(FragworkNewsActivity.this, pkg);
				}else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", 1).show();
				}
				// The activity closes right away in both branches without waiting for a reply.
				FragworkNewsActivity.this.finish();
			}
        	
        });
				
	}

	/**
	 * Binds the views and fills them: part 0 goes to the editable field t4, and parts 1 to 3 go to
	 * t1, t2 and t3.
	 */
	private void innit()
	{
		t1 = (TextView) this.findViewById(R.id.fragwork_t1);
		t2 = (TextView) this.findViewById(R.id.fragwork_t2);
		t3 = (TextView) this.findViewById(R.id.fragwork_t3);
		t4 = (EditText) this.findViewById(R.id.fragwork_t4);
		b1 = (Button) this.findViewById(R.id.fragwork_t5);

		t1.setText(dates[1]);
		t2.setText(dates[2]);
		t4.setText(dates[0]);
		t3.setText(dates[3]);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fragwork_news, menu);
		return true;
	}

	/**
	 * Judges the reply only by its field count: exactly two fields counts as success and any other
	 * count as failure; neither the receiver argument nor any result code is read.
	 */
	@Override
	public void handlePackage(IHandlePackage rcver, com.ralrevo.Package2.Package pkg) {
		ArrayList<Field> field = pkg.getData();
		if(field.size() == 2){
			Toast.makeText(this, "交接班成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "交接班失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Network errors are ignored here, so no message is shown.
	 */
	@Override
	public void handleErrorEvent(IHandlePackage rcver, Event event) {
		
	}
}
