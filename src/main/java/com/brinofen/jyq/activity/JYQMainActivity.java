/*
 * Hosts four tab screens in a ViewPager whose adapter never creates or destroys fragments.
 * showFragments adds the four fragments once, or recovers them by the tags "0" to "3", and hides
 * them. After that the adapter shows or hides them in one transaction per pager update. Tab-bar
 * clicks go through selectTab, which moves the pager and asks a newly selected fragment to
 * refresh. On creation and on each new intent it requests version info and, depending on the
 * returned type, shows no dialog or one of two update dialogs. It also opens the lock screen when
 * a lock pass is stored, and it needs a second back press before it exits.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.jyq.activity.lock.LockActivity;
import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.BaseTabFragment;
import com.brinofen.jyq.fragment.MarketFragment;
import com.brinofen.jyq.fragment.MoreFragment;
import com.brinofen.jyq.fragment.PropertyFragment;
import com.brinofen.jyq.fragment.RecommendFragment;
import com.symdata.jyq.R;

/**
 * 主窗体 TabGroup序列 0__推荐1__理财超市2__我的资产3__更多
 */
public class JYQMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab indices are also pager positions and, as strings, the fragment tags used by
	 * showFragments and selectTab.
	 */
	private static final int TAB_RECOMMEND = 0;
	private static final int TAB_MARKET = 1;
	private static final int TAB_MY_PROPERTY = 2;
	private static final int TAB_MORE = 3;

	private static final int MSG_VERSION = IdSequence.nextId++;

	private ViewPager tabPager;
	private MainPagerAdapter pagerAdapter;

	private View tabRecommendView;
	private View tabMarketView;
	private View tabPropertyView;
	private View tabMoreView;

	private ImageView recommendIcon;
	private ImageView marketIcon;
	private ImageView propertyIcon;
	private ImageView moreIcon;

	private TextView recommendLabel;
	private TextView marketLabel;
	private TextView propertyLabel;
	private TextView moreLabel;

	private RecommendFragment recommendFragment;
	private MarketFragment marketFragment;
	private PropertyFragment propertyFragment;
	private MoreFragment moreFragment;

	/**
	 * Index of the last selected tab. It starts at 0, so selecting tab 0 first triggers no
	 * refresh.
	 */
	private int currentTab;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long lastBackTime;

	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	public static final long EXIT_INTERVAL_MS = 3000;

	@Override
	public void initViews() {
		tabRecommendView = findViewById(R.id.viewRecommend);
		tabMarketView = findViewById(R.id.viewLCMarket);
		tabPropertyView = findViewById(R.id.viewMyProperty);
		tabMoreView = findViewById(R.id.viewMore);
		recommendIcon = (ImageView) findViewById(R.id.imageViewRecommed);
		marketIcon = (ImageView) findViewById(R.id.imageViewMarket);
		propertyIcon = (ImageView) findViewById(R.id.imageViewMyProperty);
		moreIcon = (ImageView) findViewById(R.id.imageViewMore);
		recommendLabel = (TextView) findViewById(R.id.textViewRecommed);
		marketLabel = (TextView) findViewById(R.id.textViewMarket);
		propertyLabel = (TextView) findViewById(R.id.textViewMyProperty);
		moreLabel = (TextView) findViewById(R.id.textViewMore);
	}

	@Override
	public void setListeners() {
		setBackListener();
		tabRecommendView.setOnClickListener(this);
		tabMarketView.setOnClickListener(this);
		tabPropertyView.setOnClickListener(this);
		tabMoreView.setOnClickListener(this);
	}

	/**
	 * Gives one tab its _sel icon and the selected text colour, and the other three their _nor
	 * icons and the normal colour. An index outside 0 to 3 changes nothing. Both colours are read
	 * from resources on every call.
	 */
	public void updateTabIcons(int currentTab) {
		int selColor = getResources().getColor(R.color.jyq_tab_sel_text_color);
		int norColor = getResources().getColor(R.color.jyq_tab_nor_text_color);
		if (currentTab == TAB_RECOMMEND) {
			recommendIcon.setBackgroundResource(R.drawable.tab_icon_recommend_sel);
			marketIcon.setBackgroundResource(R.drawable.tab_icon_market_nor);
			propertyIcon.setBackgroundResource(R.drawable.tab_icon_myproperty_nor);
			moreIcon.setBackgroundResource(R.drawable.tab_icon_more_nor);
			recommendLabel.setTextColor(selColor);
			marketLabel.setTextColor(norColor);
			propertyLabel.setTextColor(norColor);
			moreLabel.setTextColor(norColor);
		} else if (currentTab == TAB_MARKET) {
			recommendIcon.setBackgroundResource(R.drawable.tab_icon_recommend_nor);
			marketIcon.setBackgroundResource(R.drawable.tab_icon_market_sel);
			propertyIcon.setBackgroundResource(R.drawable.tab_icon_myproperty_nor);
			moreIcon.setBackgroundResource(R.drawable.tab_icon_more_nor);
			recommendLabel.setTextColor(norColor);
			marketLabel.setTextColor(selColor);
			propertyLabel.setTextColor(norColor);
			moreLabel.setTextColor(norColor);
		} else if (currentTab == TAB_MY_PROPERTY) {
			recommendIcon.setBackgroundResource(R.drawable.tab_icon_recommend_nor);
			marketIcon.setBackgroundResource(R.drawable.tab_icon_market_nor);
			propertyIcon.setBackgroundResource(R.drawable.tab_icon_myproperty_sel);
			moreIcon.setBackgroundResource(R.drawable.tab_icon_more_nor);
			recommendLabel.setTextColor(norColor);
			marketLabel.setTextColor(norColor);
			propertyLabel.setTextColor(selColor);
			moreLabel.setTextColor(norColor);
		} else if (currentTab == TAB_MORE) {
			recommendIcon.setBackgroundResource(R.drawable.tab_icon_recommend_nor);
			marketIcon.setBackgroundResource(R.drawable.tab_icon_market_nor);
			propertyIcon.setBackgroundResource(R.drawable.tab_icon_myproperty_nor);
			moreIcon.setBackgroundResource(R.drawable.tab_icon_more_sel);
			recommendLabel.setTextColor(norColor);
			marketLabel.setTextColor(norColor);
			propertyLabel.setTextColor(norColor);
			moreLabel.setTextColor(selColor);
		}
	}

	/**
	 * Moves the pager, then calls refreshData on the tab's fragment only when the index differs
	 * from the stored one, so tapping the current tab again does not refresh it. The stored index
	 * is updated afterwards, even when no fragment has that tag.
	 */
	public void selectTab(int currentTab) {
		tabPager.setCurrentItem(currentTab);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTab + "");
		if (fragment != null) {
			if (currentTab != this.currentTab) {
				BaseTabFragment baseFragment = (BaseTabFragment) fragment;
				baseFragment.refreshData();
			}
		}
		this.currentTab = currentTab;
	}

	@Override
	public void onClick(View v) {
		if (v == tabRecommendView) {
			selectTab(TAB_RECOMMEND);
		} else if (v == tabMarketView) {
			selectTab(TAB_MARKET);
		} else if (v == tabPropertyView) {
			selectTab(TAB_MY_PROPERTY);
		} else if (v == tabMoreView) {
			selectTab(TAB_MORE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_main);
		initViews();
		setListeners();
		showFragments();
		requestVersion();
		
		// Started last, so the main screen is already built underneath the lock screen.
		showLockIfNeeded();
	}
	
	public void showLockIfNeeded() {
		// Only a null stored pass skips the lock screen.
		String pass = UserPrefs.getLockPass(this);
		if (pass != null) {
			startActivity(new Intent(this, LockActivity.class));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Each new intent delivered to this running activity checks the version again.
		requestVersion();
	}

	private void showFragments() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();

		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		pagerAdapter = new MainPagerAdapter();
		tabPager.setAdapter(pagerAdapter);
		tabPager.setOnPageChangeListener(new MainPageListener(this));

		// After the activity is recreated, the fragment manager may already hold the tagged
		// fragments, so they are looked up before any are created.
		recommendFragment = (RecommendFragment) fragmentManager.findFragmentByTag(TAB_RECOMMEND + "");
		marketFragment = (MarketFragment) fragmentManager.findFragmentByTag(TAB_MARKET + "");
		propertyFragment = (PropertyFragment) fragmentManager.findFragmentByTag(TAB_MY_PROPERTY + "");
		moreFragment = (MoreFragment) fragmentManager.findFragmentByTag(TAB_MORE + "");

		// Only recommendFragment is tested. All four are created and added together, so its
		// absence is taken to mean that none exist.
		if (recommendFragment == null) {
			recommendFragment = new RecommendFragment();
			marketFragment = new MarketFragment();
			propertyFragment = new PropertyFragment();
			moreFragment = new MoreFragment();

			// All four go into the pager's own container under their string tags and are hidden
			// below; the adapter later shows the pages the pager instantiates.
			mTransaction.add(R.id.tab_pager, recommendFragment, TAB_RECOMMEND + "");
			mTransaction.add(R.id.tab_pager, marketFragment, TAB_MARKET + "");
			mTransaction.add(R.id.tab_pager, propertyFragment, TAB_MY_PROPERTY + "");
			mTransaction.add(R.id.tab_pager, moreFragment, TAB_MORE + "");

		}
		mTransaction.hide(recommendFragment);
		mTransaction.hide(marketFragment);
		mTransaction.hide(propertyFragment);
		mTransaction.hide(moreFragment);
		// Executed at once, so the fragments and their tags exist as soon as this method returns.
		mTransaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Every back key event is consumed, down and up, but only the up action acts. A press more
		// than 3000 ms after the last hint shows the hint again and restarts the window; a press
		// within it exits. For example, with the hint at 10000 ms, a press at 12500 ms gives 2500,
		// which is not more than 3000, so the app exits; a press at 14000 ms gives 4000, so the
		// hint shows again.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (e.getAction() == KeyEvent.ACTION_UP) {
				long current = System.currentTimeMillis();
				if (current - lastBackTime > EXIT_INTERVAL_MS) {
					Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name),Toast.LENGTH_SHORT).show();
					lastBackTime = current;
				} else {
					finish();
					BaseActivity.exitApp(this);
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(e);
	}

	/**
	 * Pager adapter over the four fixed fragments. Items are shown or hidden rather than added or
	 * removed, and all changes in one pager update share a single transaction.
	 */
	class MainPagerAdapter extends PagerAdapter {
		/**
		 * Transaction for the current update. instantiateItem or destroyItem opens it when needed,
		 * and finishUpdate clears it.
		 */
		private FragmentTransaction transaction = null;
		private final FragmentManager fragmentManager = getSupportFragmentManager();
		/**
		 * Fragment most recently passed to setPrimaryItem.
		 */
		private Fragment primaryFragment;
		private boolean dirty;

		public MainPagerAdapter() {
		}

		@Override
		public int getCount() {
			// Fixed at four, matching TAB_RECOMMEND through TAB_MORE.
			return 4;
		}

		@Override
		public int getItemPosition(Object object) {
			// The four known fragments keep their positions; any other object reports
			// POSITION_NONE.
			if (object == recommendFragment) {
				return 0;
			} else if (object == marketFragment) {
				return 1;
			} else if (object == propertyFragment) {
				return 2;
			} else if (object == moreFragment) {
				return 3;
			} else {
				return POSITION_NONE;
			}
		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * Maps positions 0 to 3 to the tab fragments; any other position throws
		 * IllegalArgumentException.
		 */
		private Fragment getFragmentAt(int position) {
			BaseTabFragment fragment;
			if (position == 0) {
				fragment = recommendFragment;
			} else if (position == 1) {
				fragment = marketFragment;
			} else if (position == 2) {
				fragment = propertyFragment;
			} else if (position == 3) {
				fragment = moreFragment;
			} else {
				throw new IllegalArgumentException("position: " + position);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			Fragment fragment = getFragmentAt(position);
			// Showing is enough here because showFragments has already added every fragment.
			transaction.show(fragment);
			return fragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			// Pages leaving the pager's range are hidden, not removed, so the fragments stay
			// attached.
			transaction.hide((Fragment) object);
		}

		@Override
		public void finishUpdate(View container) {
			// Commits once per update and runs it immediately, then clears the field so the next
			// update opens a new transaction.
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches a pager child view to the fragment that owns it; this relies on each
			// fragment's view being inside the pager container.
			return ((Fragment) object).getView() == view;
		}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			if (primaryFragment != fragment) {
				primaryFragment = fragment;
			}
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * Sends a version query with an empty BaseReqData. The task is not kept, so it cannot be
	 * cancelled here, and the reply arrives in onResponse.
	 */
	public void requestVersion() {
		BaseReqData data = new BaseReqData();
		// 查询版本信息
		BaseReq req = new BaseReq(AppConfig.versionEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		if (resp.getKey().equals(AppConfig.versionEndpoint)) {
			// A failed version query produces no event and no message.
			if (resp.isOk()) {
				postEvent(MSG_VERSION, resp);
			}
		}
		return false;
	}

	@Override
	public void onEvent(int msgId, Object... params) {
		if (msgId == MSG_VERSION) {
			VersionResp rsp = (VersionResp) params[0];
			if (rsp != null) {
				// Type "0" and any unknown type show nothing. Type "1" shows a dialog whose cancel
				// button has no listener. Type "2" adds a cancel listener as well, and both
				// confirm listeners receive the response.
				if ("0".equals(rsp.getVersionType())) {
				} else if ("1".equals(rsp.getVersionType())) {
					showDefaultConfirmDialog(getString(R.string.jyq_err_title_error),
							rsp.getVersionMessage(), "取消", null, "确定",
							new VersionUpdateListener(this, rsp));
				} else if ("2".equals(rsp.getVersionType())) {
					showDefaultConfirmDialog(getString(R.string.jyq_err_title_error),
							rsp.getVersionMessage(), "取消", new VersionCancelListener(this), "确定",
							new VersionConfirmListener(this, rsp));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
