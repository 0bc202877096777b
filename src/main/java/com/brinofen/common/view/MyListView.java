/*
 * Pull-to-refresh list. A header row above the items and a footer row below them stay hidden until
 * the user drags, and each row has its own state machine (header states 0–3, footer states 4–7).
 * onTouchEvent passes each touch to handleHeaderTouch and handleFooterTouch. These measure the
 * drag from an anchor Y, move the row by changing its padding, and on release either hide the row
 * again or enter the busy state and call the OnRefreshListener. While either row is busy, all pull
 * handling is skipped until onRefreshComplete or resetFooterState ends that state.
 */
package com.brinofen.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symdata.jyq.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements OnScrollListener {

	/**
	 * A negative bottom padding equal to footerHeight hides the footer row, and dragging up moves
	 * that padding toward zero.
	 */
	private LinearLayout footerView;
	private int footerHeight;
	/**
	 * Y coordinates where the current header or footer drag began. Distances are measured from
	 * these anchors, which may be taken on a later MOVE than the ACTION_DOWN if the list was not
	 * yet at the edge.
	 */
	private int footerStartY, headerStartY, pendingOffset;
	private ListAdapter adapter;
	private int adapterCount;

	/**
	 * Set when a drag reaches the release state. headerFlipped makes the next return to
	 * PULL_TO_REFRESH play the arrow's flip-back animation. Both flags are cleared on ACTION_UP.
	 */
	private boolean headerFlipped, footerFlipped;
	/**
	 * True once an anchor has been taken for the current gesture; only then do MOVE events change
	 * state. Cleared on ACTION_UP.
	 */
	private boolean headerTouching, footerTouching;
	private boolean loadMoreStarted;
	/**
	 * Set by lockFooter; resetFooterState does not clear it.
	 */
	private boolean footerLocked = false;

	/**
	 * The header and footer constants use separate values (0–3 and 4–7), so headerState and
	 * footerState each hold only their own group.
	 */
	private int headerState;
	private static final int STATE_RELEASE_TO_REFRESH = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOAD_RELEASE = 4;
	private static final int STATE_LOAD_PULL_UP = 5;
	private static final int STATE_LOADING = 6;
	private static final int STATE_LOAD_IDLE = 7;
	private int footerState;

	private boolean pullEnabled = true;
	private boolean loadMoreEnabled = true;

	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	private LayoutInflater inflater;
	private LinearLayout headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerTipsText;
	private TextView headerLastUpdatedText;

	/**
	 * Measured header height. It is both the hidden offset (top padding -headerHeight) and the
	 * drag distance needed to reach RELEASE_TO_REFRESH.
	 */
	private int headerHeight;
	private int firstVisibleItem;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	public OnRefreshListener refreshListener;
	public OnPullListener pullListener;

	/**
	 * onTouchEvent uses this to ignore pull gestures until the caller ends the busy state.
	 */
	public boolean isLoading() {
		return STATE_REFRESHING == headerState || STATE_LOADING == footerState;
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.headerState = STATE_DONE;
		this.footerState = STATE_LOAD_IDLE;
		initViews(context);
	}

	private void initViews(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.brinofen_common_listview_head, null);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headerArrow.setMinimumWidth(50);
		headerArrow.setMinimumHeight(50);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		headerTipsText = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);
		headerLastUpdatedText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured by hand to get its height before layout.
		// A negative top padding of that size then pushes it fully out of view.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();

		if (pullListener != null) {
			pullListener.onPull(0);
		}

		addHeaderView(headerView);

		setOnScrollListener(this);

		// 250 ms linear half-turns of the arrow about its centre. fillAfter keeps the final angle,
		// so the arrow stays flipped after the animation ends.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		footerView = (LinearLayout) inflater.inflate(
				R.layout.weibo_list_item_3, null);

		// Same approach as the header, mirrored: a negative bottom padding of the footer's own
		// height hides it.
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, 0, 0, -footerHeight);
		footerView.invalidate();

		addFooterView(footerView);

		// The method and the OVER_SCROLL_NEVER constant are both looked up through reflection at
		// runtime. Any exception is printed and the default over-scroll mode is kept.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				Method method = this.getClass().getMethod("setOverScrollMode",
						new Class[] { Integer.TYPE });

				int OVER_SCROLL_NEVER = android.view.View.class
						.getDeclaredField("OVER_SCROLL_NEVER").getInt(null);

				method.invoke(this, new Object[] { Integer.valueOf(OVER_SCROLL_NEVER) });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public OnPullListener getOnPullListener() {
		return pullListener;
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.pullListener = onPullListener;
	}

	/**
	 * Hides the footer and makes it pullable again. Call it when loading finishes, because while
	 * footerState is LOADING, onTouchEvent ignores pulls.
	 */
	public void resetFooterState() {
		footerState = STATE_LOAD_IDLE;
		updateFooterState();
	}

	private void fireLoadMore() {
		loadMoreStarted = true;
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	private void fireRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Only caches the scroll position. ACTION_UP in handleHeaderTouch reads firstVisibleItem so
	 * that a release counts only when the top row is in view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * The list is at the bottom when the view height plus the scrolled offset covers the full
	 * range reported by ListView's computeVerticalScroll methods.
	 */
	public boolean isAtBottom() {
		return getHeight() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
	}

	public interface OnPullListener {
		public void onPull(int offset);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Measures a view that has no parent. Missing layout params default to fill width and wrap
	 * height. A positive fixed height is measured exactly; otherwise the height spec is
	 * UNSPECIFIED, so getMeasuredHeight returns the view's natural height.
	 */
	private void measureView(View v) {
		android.view.ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidthSpec, childHeightSpec);
	}

	public int visibleItemCount;
	public int totalItemCount;

	/**
	 * 启动下拉刷新
	 */
	public void startHeaderRefresh() {
		// The guard stops a second onRefresh while one is running. setSelection(0) scrolls to the
		// top so the opened header can be seen.
		if (headerState != STATE_REFRESHING) {
			headerState = STATE_REFRESHING;
			updateHeaderState();
			setSelection(0);
			fireRefresh();
		}
	}

	/**
	 * 启动加载更多
	 */
	public void startFooterLoading() {
		// Same guard for load-more. Entering LOADING hides the footer and records the adapter
		// count before onLoadMore is called.
		if (footerState != STATE_LOADING) {
			footerState = STATE_LOADING;
			updateFooterState();
			fireLoadMore();
		}
	}

	/**
	 * 在onTouch 函数中调用,处理头部事件
	 * 
	 * @param event
	 */
	public void handleHeaderTouch(MotionEvent event) {
		if (!pullEnabled)
			return;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The anchor is taken only when the list is scrolled to the top. Otherwise the first
			// MOVE at the top sets it, so only the part of the drag past the top is measured.
			if (computeVerticalScrollOffset() <= 0 && !headerTouching) {
				headerStartY = (int) event.getY();
				headerTouching = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A short pull collapses the header, and a pull past headerHeight starts the refresh.
			// The second check cannot match after the first runs, because the first sets DONE.
			if (headerState != STATE_REFRESHING) {
				if (firstVisibleItem == 0) {
					if (headerState == STATE_PULL_TO_REFRESH) {
						headerState = STATE_DONE;
						updateHeaderState();
					}
					if (headerState == STATE_RELEASE_TO_REFRESH) {
						headerState = STATE_REFRESHING;
						updateHeaderState();
						fireRefresh();
					}
				}
			}
			headerTouching = false;
			headerFlipped = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			if (!headerTouching && computeVerticalScrollOffset() <= 0) {
				headerTouching = true;
				headerStartY = y;
			}
			// These checks run in order on a single event, so a state set by one block is seen by
			// the next. Example with headerHeight 100: from DONE, a move with dy 150 only reaches
			// PULL_TO_REFRESH on this event, because the PULL check has already run. The next move
			// promotes it to RELEASE_TO_REFRESH.
			if (headerState != STATE_REFRESHING && headerTouching) {
				if (headerState == STATE_RELEASE_TO_REFRESH) {

					if (y - headerStartY < headerHeight && y - headerStartY > 0) {
						headerState = STATE_PULL_TO_REFRESH;
						updateHeaderState();

					} else if (y - headerStartY <= 0) {
						headerState = STATE_DONE;
						updateHeaderState();
					}
				}
				if (headerState == STATE_PULL_TO_REFRESH) {
					if (y - headerStartY >= headerHeight) {
						headerState = STATE_RELEASE_TO_REFRESH;
						headerFlipped = true;
						updateHeaderState();
					} else if (y - headerStartY <= 0) {
						headerState = STATE_DONE;
						updateHeaderState();
					}
				}

				if (headerState == STATE_DONE) {
					if (y - headerStartY > 0) {
						headerState = STATE_PULL_TO_REFRESH;
						updateHeaderState();
					}
				}

				// updateHeaderState sets the padding to 0 on every transition, so these blocks
				// must come after the transitions to restore the drag position. Example:
				// headerHeight 100 and dy 40 give top padding -60, showing 40 px of header; dy 130
				// in the release state gives +30.
				if (headerState == STATE_PULL_TO_REFRESH) {
					headerView.setPadding(0,
							-1 * headerHeight + (y - headerStartY), 0, 0);
					float pull = y - headerStartY;
					if (pullListener != null)
						pullListener.onPull((int) pull);
					headerView.invalidate();
				}

				if (headerState == STATE_RELEASE_TO_REFRESH) {
					headerView.setPadding(0, y - headerStartY - headerHeight, 0,
							0);
					headerView.invalidate();
					float pull = y - headerStartY;
					if (pullListener != null)
						pullListener.onPull((int) pull);
				}

			}
			break;
		}
	}

	/**
	 * Hides the footer and sets footerLocked, after which handleFooterTouch returns at once.
	 */
	public void lockFooter() {
		footerLocked = true;
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
		footerView.invalidate();
	}

	/**
	 * 在onTouch 函数中调用,处理底部事件
	 * 
	 * @param event
	 */
	public void handleFooterTouch(MotionEvent event) {
		if (footerLocked || !loadMoreEnabled)
			return;
		// The footer uses the same flow mirrored upward. LOAD_PULL_UP means "pulled less than
		// footerHeight" and LOAD_RELEASE means "far enough", and only LOAD_RELEASE on release
		// triggers loading.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Mirrors the header. The anchor is taken only at the bottom of the list, and
			// distances are footerStartY - y, which is positive for an upward drag.
			if (isAtBottom() && !footerTouching) {
				footerStartY = (int) event.getY();
				footerTouching = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (footerState != STATE_LOADING) {
				if (isAtBottom()) {
					if (footerState == STATE_LOAD_PULL_UP) {
						footerState = STATE_LOAD_IDLE;
						updateFooterState();
					}
					if (footerState == STATE_LOAD_RELEASE) {
						footerState = STATE_LOADING;
						updateFooterState();
						fireLoadMore();
					}
				}
			}
			footerTouching = false;
			footerFlipped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			
			int y = (int) event.getY();
			if (!footerTouching && isAtBottom()) {
				footerTouching = true;
				footerStartY = y;
			}
			if (footerState != STATE_LOADING && footerTouching) {
				if (footerState == STATE_LOAD_RELEASE) {
					if (footerStartY - y < footerHeight
							&& footerStartY - y > 0) {
						footerState = STATE_LOAD_PULL_UP;
						updateFooterState();
					} else if (footerStartY - y <= 0) {
						footerState = STATE_LOAD_IDLE;
						updateFooterState();
					}
				}
				if (footerState == STATE_LOAD_PULL_UP) {
					if (footerStartY - y >= footerHeight) {
						footerState = STATE_LOAD_RELEASE;
						footerFlipped = true;
						updateFooterState();
					} else if (footerStartY - y <= 0) {
						footerState = STATE_LOAD_IDLE;
						updateFooterState();
					}
				}

				// Unlike the header, IDLE can jump straight to LOAD_RELEASE when a single move
				// already covers footerHeight.
				if (footerState == STATE_LOAD_IDLE) {
					if (footerStartY - y < footerHeight
							&& footerStartY - y > 0) {
						footerState = STATE_LOAD_PULL_UP;
						updateFooterState();
					} else if (footerStartY - y >= footerHeight) {
						footerState = STATE_LOAD_RELEASE;
						footerFlipped = true;
						updateFooterState();
					}
				}

				// The bottom padding follows the drag: footerHeight 80 and an upward drag of 30
				// give -50, showing 30 px of footer.
				if (footerState == STATE_LOAD_PULL_UP
						|| footerState == STATE_LOAD_RELEASE) {
					footerView.setPadding(0, 0, 0, -1 * footerHeight
							+ (footerStartY - y));
					footerView.invalidate();
				}
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Read once, so the footer handler still runs on the event where the header handler starts
		// a refresh. super.onTouchEvent always runs, so normal scrolling continues during a pull.
		boolean isLoading = isLoading();
		if (!isLoading)
			handleHeaderTouch(event);
		if (!isLoading)
			handleFooterTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * The pull states open the footer fully, and the MOVE handler then overrides that with the
	 * drag offset. LOADING and IDLE hide the footer again.
	 */
	private void updateFooterState() {
		switch (footerState) {
		case STATE_LOAD_RELEASE:
			footerView.setPadding(0, 0, 0, 0);
			footerView.invalidate();
			break;
		case STATE_LOAD_PULL_UP:
			footerView.setPadding(0, 0, 0, 0);
			footerView.invalidate();
			break;
		case STATE_LOADING:
			footerView.setPadding(0, 0, 0, -1 * footerHeight);
			footerView.invalidate();
			// The adapter item count is recorded at load start. adapter is never assigned, so the
			// count stays 0.
			adapterCount = adapter != null ? adapter.getCount() : 0;
			break;
		case STATE_LOAD_IDLE:
			footerView.setPadding(0, 0, 0, -1 * footerHeight);
			footerView.invalidate();
			break;
		}
	}

	/**
	 * REFRESHING keeps the header fully open and reports headerHeight to the pull listener. DONE
	 * hides the header and reports 0. The two drag states set padding 0 and report 0, and
	 * handleHeaderTouch then sets the real padding and offset.
	 */
	private void updateHeaderState() {
		switch (headerState) {
		case STATE_REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerView.invalidate();
			if (pullListener != null)
				pullListener.onPull(headerHeight);
			headerProgressBar.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerTipsText.setText("正在刷新...");
			headerLastUpdatedText.setVisibility(View.GONE);
			break;
		case STATE_DONE:
			headerView.setPadding(0, headerHeight * -1, 0, 0);
			headerView.invalidate();
			if (pullListener != null)
				pullListener.onPull(0);
			headerProgressBar.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.black_pull_to_refresh_arrow);
			headerTipsText.setText("下拉刷新");
			headerLastUpdatedText.setVisibility(View.GONE);
			break;

		case STATE_PULL_TO_REFRESH:
			headerView.setPadding(0, 0, 0, 0);
			headerView.invalidate();
			if (pullListener != null)
				pullListener.onPull(0);
			headerProgressBar.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			headerLastUpdatedText.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			// headerFlipped is true only after RELEASE_TO_REFRESH, so the arrow turns back only
			// when the user drags back, not on the first pull.
			if (headerFlipped) {
				headerFlipped = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipDownAnimation);
				headerTipsText.setText("下拉刷新");
			} else {
				headerTipsText.setText("下拉刷新");
			}
			break;
		case STATE_RELEASE_TO_REFRESH:
			headerView.setPadding(0, 0, 0, 0);
			headerView.invalidate();
			if (pullListener != null)
				pullListener.onPull(0);
			headerArrow.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			headerLastUpdatedText.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnimation);
			headerTipsText.setText("松开刷新");
			break;
		}
	}

	/**
	 * Collapses the header to DONE and writes the current time into the last-updated text. Call it
	 * after onRefresh finishes, since pulls are ignored until then.
	 */
	public void onRefreshComplete() {
		headerState = STATE_DONE;
		headerLastUpdatedText
				.setText("最近更新: " + dateFormat.format(new Date()));
		updateHeaderState();
	}

	public void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}
}
