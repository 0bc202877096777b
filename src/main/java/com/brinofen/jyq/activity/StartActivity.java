/*
 * Runs the splash screen. It checks the version configuration, registers push, restores saved
 * data, then asks the server for a flash image while timer threads race it. If the image arrives
 * and is shown, a follow-up task posts MSG_GO_MAIN; if MSG_FLASH_TIMEOUT comes first with no image
 * shown, the version check starts instead. The version reply either offers an update dialog or
 * calls goNextPage, which opens the lead screen when the stored version name differs and the main
 * screen otherwise. The flashShown flag keeps a late timeout from starting a second version check
 * once the image is up.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import cn.jpush.android.api.d;

import com.brinofen.common.AppConstants;
import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.SimpleReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.FlashResp;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.brinofen.jyq.cache.VersionStore;
import com.symdata.jyq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 启动页面
 */
public class StartActivity extends BaseActivity implements ResponseListener {

	/**
	 * Message ids come from the shared IdSequence counter. They are set once at class
	 * initialization and compared by value in onEvent.
	 */
	public static int MSG_FLASH_TIMEOUT = IdSequence.nextId++;

	public static int MSG_FLASH_RESULT = IdSequence.nextId++;

	public static int MSG_GO_MAIN = IdSequence.nextId++;

	public static int MSG_SHOW_FLASH = IdSequence.nextId++;

	public static int MSG_VERSION_RESULT = IdSequence.nextId++;

	public static int MSG_VERSION_FAILED = IdSequence.nextId++;

	public static int MSG_SHOW_ICONS = IdSequence.nextId++;

	/**
	 * A flash image that is ready in under MIN_SPLASH_MILLIS from startTime goes to
	 * StartShowFlashTask rather than being shown at once.
	 */
	public static final long MIN_SPLASH_MILLIS = 1000L;

	public static final long MAX_SPLASH_MILLIS = 3000L;

	public static final long AD_DISPLAY_MILLIS = 2000L;

	private JsonRequestTask flashTask;

	JsonRequestTask versionTask;

	private boolean flashShown = false;

	private View startIcon1, startIcon2, startIcon3;

	private ImageView flashImageView;

	long startTime;

	private ImageManager.ImageDesc imageDesc;
	private Bitmap flashBitmap;

	/**
	 * After posting a warning, this aborts start-up with a RuntimeException when the version code
	 * configuration fails validation. Otherwise it clears the data held by DataKeeper when
	 * compareVersion ranks 1.0.0 above the saved version name.
	 */
	private void checkVersionCode() {
		if (!AppConfig.isVersionCodeValid(this)) {
			postText("警告：版本号配置错误");
			throw new RuntimeException();
		}

		// 将本地记录的版本号与 1.0.0 比较
		if (AppConfig.compareVersion("1.0.0", VersionStore.loadVersionName(StartActivity.this)) > 0) {
			DataKeeper.clear(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkVersionCode();
		lockEnabled = false;

		initAnalytics();

		// 注册推送
		d.a(true);
		d.a(this);
		AppConstants.pushId = d.e(this);

		CookieSyncManager.createInstance(this);

		// The image-cache cleanup runs on its own thread, and only when
		// AppConstants.startTaskEnabled is set.
		if (AppConstants.startTaskEnabled) {
			new Thread(clearImageCacheTask).start();
		}

		// 设置布局
		setContentView(R.layout.jyq_activity_start);

		// 初始化控件
		initViews();

		// Restore comes before the token check below, so loggedIn follows whatever tokenId holds
		// after the stored state is loaded.
		DataKeeper.restore(this);
		DataKeeper.save(this);

		if (AppConfig.tokenId != null) {
			AppConfig.loggedIn = true;
		} else {
			AppConfig.loggedIn = false;
		}

		// The start time is taken just before the flash request, and prepareFlashImage measures
		// the MIN_SPLASH_MILLIS window from here.
		startTime = System.currentTimeMillis();

		// 请求启动画面
		BaseReq netParams = new BaseReq(AppConfig.flashEndpoint);
		netParams.setReqData(new SimpleReqData());
		// The task handle is kept so that goNextPage can cancel a flash request that is still in
		// flight.
		flashTask = RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);

		// The timeout task and the icon task each run on their own thread and report back through
		// events handled in onEvent.
		new Thread(new StartFlashTimeoutTask(this)).start();
		new Thread(new StartShowIconsTask(this)).start();
	}

	Runnable clearImageCacheTask = new StartClearImageCacheTask(this);

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		startIcon1 = findViewById(R.id.imageViewStartIcon1);
		startIcon2 = findViewById(R.id.imageViewStartIcon2);
		startIcon3 = findViewById(R.id.imageViewStartIcon3);

		flashImageView = (ImageView) findViewById(R.id.imageViewFlashPic);
	}

	/**
	 * 显示启动图标动画
	 */
	public void showStartIcons() {
		startIcon1.setVisibility(View.VISIBLE);
		startIcon2.setVisibility(View.VISIBLE);
		startIcon3.setVisibility(View.VISIBLE);

		Animation animationSet1 = AnimationUtils.loadAnimation(StartActivity.this, R.anim.jyq_starticon_1), animationSet2 = AnimationUtils
				.loadAnimation(StartActivity.this, R.anim.jyq_starticon_2), animationSet3 = AnimationUtils.loadAnimation(StartActivity.this,
				R.anim.jyq_starticon_3);

		startIcon1.startAnimation(animationSet1);
		startIcon2.startAnimation(animationSet2);
		startIcon3.startAnimation(animationSet3);
	}

	/**
	 * 显示启动画面图片
	 */
	public void showFlashImage() {
		// Without a bitmap nothing happens, so flashShown stays false and the timeout path stays
		// live.
		if (flashBitmap != null) {
			flashShown = true;
			flashImageView.setVisibility(View.VISIBLE);
			flashImageView.setImageBitmap(flashBitmap);

			new Thread(new StartGoMainTask(this)).start();
		}
	}

	/**
	 * 准备显示启动画面图片
	 */
	public void prepareFlashImage() {
		// Example: a bitmap ready 400 ms after startTime falls under the 1000 ms minimum and goes
		// through StartShowFlashTask, while one ready at 1500 ms posts MSG_SHOW_FLASH straight
		// away. Once flashShown is true, later calls do nothing.
		if (!flashShown) {
			if (System.currentTimeMillis() - startTime < MIN_SPLASH_MILLIS) {
				new Thread(new StartShowFlashTask(this)).start();
			} else {
				postEvent(MSG_SHOW_FLASH);
			}
		}
	}

	@Override
	public void onEvent(int event, Object... args) {
		if (event == MSG_SHOW_ICONS) {
			showStartIcons();
		} else if (event == MSG_SHOW_FLASH) {
			showFlashImage();
		} else if (event == MSG_FLASH_RESULT) {
			FlashResp bean = (FlashResp) args[0];
			if (bean != null) {
				// Each stamp is the date string joined to the time string and parsed as
				// yyyyMMddHHmmss. On a ParseException the Calendar keeps the current time.
				Calendar beginDate = Calendar.getInstance();
				Calendar endDate = Calendar.getInstance();
				try {
					beginDate.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(bean.getBeginDate() + bean.getBeginTime()));
					endDate.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(bean.getEndDate() + bean.getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				String flashUrl = bean.getIndexUrl();

				// If the bitmap is not available yet, a later MSG_IMAGE_LOADED event re-reads it
				// with this same descriptor.
				imageDesc = new ImageManager.ImageDesc("1", ImageManager.ImageDesc.TYPE_FLASH, flashUrl);
				flashBitmap = ImageManager.getInstance().getBitmap(imageDesc);

				if (flashBitmap != null) {
					prepareFlashImage();
				}
			}
		} else if (event == IdSequence.MSG_IMAGE_LOADED) {
			ImageManager.ImageDesc loadedDesc = (ImageManager.ImageDesc) args[0];
			if (loadedDesc.getType() == ImageManager.ImageDesc.TYPE_FLASH) {
				// This reads with the stored imageDesc rather than the loaded one, so it depends
				// on MSG_FLASH_RESULT having run first; any flash-type load triggers the retry.
				flashBitmap = ImageManager.getInstance().getBitmap(imageDesc);

				if (flashBitmap != null) {
					prepareFlashImage();
				}
			}
		} else if (event == MSG_GO_MAIN) {
			// Marks the flash as done, so a MSG_FLASH_TIMEOUT arriving afterwards does not request
			// the version a second time.
			flashShown = true;
			requestVersion();
		} else if (event == MSG_FLASH_TIMEOUT) {
			if (!flashShown) {
				requestVersion();
			}
		} else if (event == MSG_VERSION_RESULT) {
			final VersionResp vo = (VersionResp) args[0];
			if (vo == null) {
				goNextPage();
			} else if (vo.getVersionType().equals("0") || vo.getVersionType().equals("1")) {
				goNextPage();
			} else if (vo.getVersionType().equals("2")) {
				showDefaultConfirmDialog(getString(R.string.app_name), vo.getVersionMessage(), "取消", null, "更新",
						new StartVersionUpdateClickListener(this, vo));
			} else {
				goNextPage();
			}
		} else if (event == MSG_VERSION_FAILED) {
			// A failed version call does not hold up start-up; it also proceeds to the next page.
			goNextPage();
		}
	}

	/**
	 * 进入下一个页面
	 */
	public void goNextPage() {
		// Only the first call leaves; a late timer or reply finds the screen already finishing.
		if (isFinishing()) {
			return;
		}
		cancelRequest(flashTask);

		String savedVersionName = VersionStore.loadVersionName(StartActivity.this);

		String versionName = AppConstants.getVersionName(StartActivity.this);
		Intent intent;
		// Example: a saved name equal to the running version name opens JYQMainActivity. A null or
		// different saved name stores the running name and opens LeadActivity, so with a non-null
		// version name the lead screen shows once per name.
		if (versionName != null && versionName.equals(savedVersionName)) {
			intent = new Intent(StartActivity.this, JYQMainActivity.class);
		} else {
			VersionStore.saveVersionName(StartActivity.this, versionName);
			intent = new Intent(StartActivity.this, LeadActivity.class);
		}

		startActivity(intent);
		finish();
	}

	/**
	 * 请求版本信息
	 */
	public void requestVersion() {
		// Any version request still pending is cancelled first, since both the flash-timeout path
		// and the go-main path call this method.
		cancelRequest(versionTask);

		BaseReqData bean = new BaseReqData();

		BaseReq netParams = new BaseReq(AppConfig.versionEndpoint, bean);
		versionTask = RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);
	}

	@Override
	public boolean onResponse(BaseResp bean) {
		// A failed flash reply posts nothing, so only the timeout path moves start-up forward.
		if (bean.getKey().equals(AppConfig.flashEndpoint)) {
			if (bean.isOk()) {
				postEvent(MSG_FLASH_RESULT, bean);
			}
		} else if (bean.getKey().equals(AppConfig.versionEndpoint)) {
			if (bean.isOk()) {
				postEvent(MSG_VERSION_RESULT, bean);
			} else {
				postEvent(MSG_VERSION_FAILED);
			}
		}

		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListeners() {
		setBackListener();
	}
}
