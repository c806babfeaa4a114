/*
 * Shows one training record, looked up by the head_id extra, as a web page in a WebView, an
 * optional audio track that is downloaded once to local storage and then played, and an optional
 * video played in a full-screen dialog. The audio button follows the state held in musicState: 0
 * not downloaded, 1 downloading, 2 ready, 3 playing, 4 paused. Only setMusicState changes that
 * state, and it also changes the button's look. Downloads run on a MusicDownloader thread that
 * reports through onDownloadSize and the handler, so the progress bar and buttons are only touched
 * from the handler. The options menu toggles a collection record for the training and opens the
 * quiz screen.
 */
package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.altaro.yejitong.dao.CollectionDao;
import com.altaro.yejitong.dao.TrainingDao;
import com.altaro.yejitong.entity.PostCollection;
import com.altaro.yejitong.entity.Training;
import com.altaro.yejitong.helper.PropertiesUtil;
import com.altaro.yejitong.music.download.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 培训内容：网页、音频（下载后播放）、视频，收藏和开始考核
 */
public class TrainingPushActivity extends BaseActivity implements DownloadProgressListener {

	/**
	 * Saved as the type of every collection row this screen creates.
	 */
	private static final int COLLECTION_TYPE = 2580; //在线培训
	/**
	 * Message codes the download thread sends to handler; MSG_TOTAL and MSG_SIZE carry byte counts
	 * in arg1.
	 */
	private static final int MSG_TOTAL = 1;    //得到文件大小
	private static final int MSG_SIZE = 2;     //已下载大小
	private static final int MSG_DONE = 3;     //下载完成
	private static final int MSG_FAIL = 4;     //下载失败

	private ActionBar actionBar;
	private Properties prop;
	private TrainingDao tnDao;
	private CollectionDao colDao;
	private Training tn;
	private String headId;

	private WebView webView;
	private LinearLayout llMusic;
	private ImageView imgMusic;
	private Button btnMusic, btnVideo;
	private ProgressBar pbMusic;
	private MediaPlayer player;
	private int musicState = 0;//音频状态：0未下载，1下载中，2可播放，3播放中，4已暂停
	/**
	 * Local audio path: read from the stored record in initMusic or chosen in downloadMusic, then
	 * used as the MediaPlayer data source.
	 */
	private String musicFile;

	/**
	 * Bound to the thread that creates the activity, so the download thread hands all progress and
	 * results to it instead of updating views itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TOTAL:
				// arg1 is the response's content length in bytes, so the bar's progress units are
				// bytes.
				pbMusic.setMax(msg.arg1);
				break;
			case MSG_SIZE:
				pbMusic.setProgress(msg.arg1);
				break;
			case MSG_DONE:
				// 记录本地音频地址，培训列表据此显示“已下载”
				tn.setMusicLocal(musicFile);
				// Saving the path lets a later visit find the file in initMusic and go straight to
				// state 2.
				tnDao.modify(tn);
				// Fills the bar no matter how the last byte count compared with the reported
				// total.
				pbMusic.setProgress(pbMusic.getMax());
				Toast.makeText(TrainingPushActivity.this, "音频下载完成", Toast.LENGTH_SHORT).show();
				setMusicState(2);
				break;
			case MSG_FAIL:
				Toast.makeText(TrainingPushActivity.this, "音频下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				pbMusic.setProgress(0);
				// Back to state 0 so the next tap starts a fresh download; the thread has already
				// deleted the partial file.
				setMusicState(0);
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_push);

		actionBar = getActionBar();
		actionBar.setIcon(R.drawable.training_head);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg_section_4));

		prop = PropertiesUtil.loadConfig(this);
		tnDao = new TrainingDao(this);
		colDao = new CollectionDao(this);

		// 培训id，从收藏列表进入时为收藏的postId
		headId = getIntent().getExtras().getString("head_id");
		// findById yields null for an unknown id, which the next check handles.
		tn = tnDao.findById(headId);
		// A missing record ends the activity before any view is set up, so the init methods can
		// rely on tn being non-null.
		if (tn == null) {
			Toast.makeText(this, "该培训内容已不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		actionBar.setTitle(tn.getTitle());
		// 标记为已读
		if (tn.getIsRead() == 0) {
			tn.setIsRead(1);
			tnDao.modify(tn);
		}

		// Each init hides its own section when the record has no usable path for it.
		initWebView();
		initMusic();
		initVideo();
	}

	/**
	 * 网页内容
	 */
	private void initWebView() {
		webView = (WebView) findView(R.id.wv_training_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Link taps load in this same WebView, and any load error swaps in a bundled asset page.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				webView.loadUrl("file:///android_asset/next.html");
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Scales WebView's 0 to 100 progress to the window's 0 to 10000 range; for example
				// 42 becomes 4200.
				setProgress(newProgress * 100);
			}
		});
		String webPath = tn.getWebPath();
		// With no usable web path, the string resource no_address is loaded instead.
		if (!hasPath(webPath)) {
			webPath = getResources().getString(R.string.no_address);
		}
		webView.loadUrl(webPath);
	}

	/**
	 * 音频：未下载时先下载，下载后播放/暂停
	 */
	private void initMusic() {
		llMusic = (LinearLayout) findView(R.id.rl_music);
		imgMusic = (ImageView) findView(R.id.img_music);
		btnMusic = (Button) findView(R.id.downloadbutton);
		pbMusic = (ProgressBar) findView(R.id.music_progress);
		// 与培训列表相同：null、Null或空表示没有音频
		if (!hasPath(tn.getMusicPath())) {
			llMusic.setVisibility(View.GONE);
			return;
		}
		llMusic.setVisibility(View.VISIBLE);
		musicFile = tn.getMusicLocal();
		// A stored path counts only if the file still exists; the bar is then shown full at 1 of
		// 1, and a deleted file sends the user back to state 0.
		if (hasPath(musicFile) && new File(musicFile).exists()) {
			pbMusic.setMax(1);
			pbMusic.setProgress(1);
			setMusicState(2);
		} else {
			setMusicState(0);
		}
		btnMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 1 falls to default, so taps during a download do nothing.
				switch (musicState) {
				case 0:
					downloadMusic();
					break;
				case 2:
					playMusic();
					break;
				case 3:
					// player is non-null in states 3 and 4, because playMusic enters state 3 only
					// after creating and starting it.
					player.pause();
					setMusicState(4);
					break;
				case 4:
					player.start();
					setMusicState(3);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Only states 0 and 2 change the image, so it keeps the downloaded look while playing or
	 * paused.
	 */
	private void setMusicState(int state) {
		musicState = state;
		switch (state) {
		case 0:
			imgMusic.setBackgroundResource(R.drawable.training_music_not_down);
			btnMusic.setBackgroundResource(R.drawable.training_music_download);
			btnMusic.setText("下载音频");
			break;
		case 1:
			btnMusic.setBackgroundResource(R.drawable.training_music_down);
			btnMusic.setText("下载中…");
			break;
		case 2:
			imgMusic.setBackgroundResource(R.drawable.training_music_has_down);
			btnMusic.setBackgroundResource(R.drawable.training_music_start);
			btnMusic.setText("播放音频");
			break;
		case 3:
			btnMusic.setBackgroundResource(R.drawable.training_music_pause);
			btnMusic.setText("暂停");
			break;
		case 4:
			btnMusic.setBackgroundResource(R.drawable.training_music_continue);
			btnMusic.setText("继续播放");
			break;
		}
	}

	/**
	 * 下载到SD卡的音乐目录，无内存卡时使用配置文件中的保存路径
	 */
	private void downloadMusic() {
		String filesDir;
		// getExternalFilesDir is used only when external storage reports mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			filesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString();
		} else {
			filesDir = prop.getProperty("PIC_SAVE_PATH");
		}
		String url = tn.getMusicPath();
		// Takes the text after the last slash; a URL with no slash gives lastIndexOf -1, so the
		// whole string becomes the name.
		String name = url.substring(url.lastIndexOf('/') + 1);
		// 例如 http://host/a/b.mp3 存为 <目录>/yjt/training/training12_b.mp3
		File dir = new File(filesDir + "/yjt/training");
		// The mkdirs result is not checked; if the directory cannot be made, the FileOutputStream
		// in the thread throws and the download reports failure.
		dir.mkdirs();
		// The training id prefix keeps files of different trainings apart even when their URLs end
		// in the same name.
		musicFile = new File(dir, "training" + tn.getId() + "_" + name).getPath();
		Log.d("TRAINING", "音频保存路径：" + musicFile);
		pbMusic.setProgress(0);
		// State 1 is set before the thread starts, so further taps cannot launch a second
		// download.
		setMusicState(1);
		new MusicDownloader(url, musicFile, this).start();
	}

	@Override
	public void onDownloadSize(int size) {
		// Runs on the download thread after each chunk and passes the running total as arg1.
		handler.obtainMessage(MSG_SIZE, size, 0).sendToTarget();
	}

	/**
	 * 下载线程：每读一块就把已下载的字节数交给监听器
	 */
	private class MusicDownloader extends Thread {
		private String url;
		private String path;
		private DownloadProgressListener listener;

		MusicDownloader(String url, String path, DownloadProgressListener listener) {
			this.url = url;
			this.path = path;
			this.listener = listener;
		}

		@Override
		public void run() {
			File file = new File(path);
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				// Any status other than 200 goes to the catch block and ends like any other
				// failure.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception("HTTP " + conn.getResponseCode());
				}
				// Sent before reading begins; the handler processes messages in send order, so the
				// maximum is set before the first progress update.
				handler.obtainMessage(MSG_TOTAL, conn.getContentLength(), 0).sendToTarget();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				// Reads in 4096-byte chunks; for example, a 10000-byte file reports 4096, 8192 and
				// 10000 when each read fills the buffer.
				byte[] buf = new byte[4096];
				int len;
				int size = 0;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					size += len;
					listener.onDownloadSize(size);
				}
				out.close();
				in.close();
				conn.disconnect();
				// MSG_DONE is sent only after the streams are closed, so the file is complete when
				// the handler records its path.
				handler.sendEmptyMessage(MSG_DONE);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception ignored) {
				}
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception ignored) {
				}
				if (conn != null) {
					conn.disconnect();
				}
				// Removes the partial file so no truncated audio stays on disk.
				file.delete();
				handler.sendEmptyMessage(MSG_FAIL);
			}
		}
	}

	private void playMusic() {
		try {
			// The player is created and prepared once and then reused; after completion, state 2
			// makes the next tap call start, which plays again from the beginning.
			if (player == null) {
				player = new MediaPlayer();
				player.setDataSource(musicFile);
				// prepare is synchronous and reads the local file on the calling thread.
				player.prepare();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						setMusicState(2);
					}
				});
			}
			player.start();
			setMusicState(3);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure releases and clears player, so the next tap retries with a new
			// MediaPlayer while the state stays at 2.
			if (player != null) {
				player.release();
				player = null;
			}
			Toast.makeText(this, "音频播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 视频：在全屏对话框中在线播放
	 */
	private void initVideo() {
		btnVideo = (Button) findView(R.id.btn_online_play);
		if (!hasPath(tn.getVidiopath())) {
			btnVideo.setVisibility(View.GONE);
			return;
		}
		btnVideo.setVisibility(View.VISIBLE);
		btnVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing playing audio first stops it from sounding over the video, and state 4
				// lets the user resume it later.
				if (musicState == 3) {
					player.pause();
					setMusicState(4);
				}
				Dialog dialog = new Dialog(TrainingPushActivity.this,
						android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.bbvideoplayer);
				final VideoView videoView = (VideoView) dialog.findViewById(R.id.bbvideoview);
				videoView.setMediaController(new MediaController(TrainingPushActivity.this));
				videoView.setVideoURI(Uri.parse(tn.getVidiopath()));
				// Stops the video stream whenever the dialog is closed.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						videoView.stopPlayback();
					}
				});
				dialog.show();
				videoView.start();
			}
		});
	}

	/**
	 * Null, empty, and the literal texts null and Null mean no path; any other text, even
	 * whitespace, counts as a path.
	 */
	private boolean hasPath(String path) {
		return path != null && !"".equals(path) && !"null".equals(path) && !"Null".equals(path);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null checks cover an onCreate that returned before initWebView ran.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the MediaPlayer so audio stops with the activity.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 未收藏用training_push，已收藏用training_push1
		if (colDao.find(headId) == null) {
			// find returns null when headId is not collected; this method runs again after each
			// invalidateOptionsMenu call below.
			getMenuInflater().inflate(R.menu.training_push, menu);
		} else {
			getMenuInflater().inflate(R.menu.training_push1, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 按标题文字匹配菜单项（返回键的标题可能为null）
		if ("收藏".equals(item.getTitle()) || "取消收藏".equals(item.getTitle())) {
			PostCollection pc = colDao.find(headId);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// One menu action toggles: with no record, it saves the title, web path, this screen's
			// collection type and the current time as yyyy-MM-dd HH:mm:ss; with a record, it
			// deletes it.
			if (pc == null) {
				colDao.save(new PostCollection(headId, tn.getTitle(), tn.getWebPath(),
						COLLECTION_TYPE, sdf.format(new Date())));
			} else {
				colDao.delete(headId);
			}
			// Rebuilds the menu so the item shown matches the new collection state.
			invalidateOptionsMenu();
			return true;
		}
		if ("开始答题".equals(item.getTitle())) {
			Intent it = new Intent(this, TrainingTopicActivity.class);
			// The quiz screen receives the training id as post_id.
			it.putExtra("post_id", tn.getId());
			startActivity(it);
			return true;
		}
		// All other items, including the home button, get the default handling.
		return super.onOptionsItemSelected(item);
	}
}
