/*
 * Tracks vertical drags to move a header and a footer through four states. DONE is idle. PULL
 * lasts while the drag is shorter than the view's height, and RELEASE starts once the drag reaches
 * it. BUSY follows release until stopRefresh or stopLoadMore. Each view is hidden by a negative
 * padding equal to its measured height, and during a drag the padding follows the finger. Tracking
 * pauses while either view is BUSY, and every event still reaches ExpandableListView.
 */
package com.brinofen.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symdata.jyq.R;

/**
 * Expandable list with MyListView's pull-down header and pull-up footer: a pull of at least the
 * header's height from the top calls onRefresh, one of the footer's height from the bottom calls
 * onLoadMore. The owner ends them with stopRefresh and stopLoadMore; pulls are ignored until then.
 */
public class MyExpandableListView extends ExpandableListView
{
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_BUSY = 3;

	private LinearLayout headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerTipsText;
	private LinearLayout footerView;
	private int headerHeight, footerHeight;
	private int headerState = STATE_DONE, footerState = STATE_DONE;
	/**
	 * Y position where tracking began at each edge; pull distances are measured from it.
	 */
	private int headerStartY, footerStartY;
	private boolean headerTouching, footerTouching;

	private MyListView.OnRefreshListener refreshListener;

	public MyExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.brinofen_common_listview_head, null);
		headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		headerTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		footerView = (LinearLayout) inflater.inflate(R.layout.weibo_list_item_3, null);
		// Measuring with an unspecified spec gives the natural heights before layout, and both
		// hiding and the trigger distance depend on them.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerView.measure(unspecified, unspecified);
		headerHeight = headerView.getMeasuredHeight();
		footerView.measure(unspecified, unspecified);
		footerHeight = footerView.getMeasuredHeight();
		addHeaderView(headerView);
		addFooterView(footerView);
		setHeaderState(STATE_DONE);
		setFooterState(STATE_DONE);
	}

	public void setOnRefreshListener(MyListView.OnRefreshListener onRefreshListener)
	{
		this.refreshListener = onRefreshListener;
	}

	public void stopRefresh()
	{
		setHeaderState(STATE_DONE);
	}

	public void stopLoadMore()
	{
		setFooterState(STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While either view is busy the list still scrolls, but no new pull is tracked.
		if (headerState != STATE_BUSY && footerState != STATE_BUSY){
			int y = (int) event.getY();
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Tracking starts where the list is at its top (or bottom), so the pull is measured
				// from there.
				if (!headerTouching && !canScrollVertically(-1)){
					headerTouching = true;
					headerStartY = y;
				}
				if (!footerTouching && !canScrollVertically(1)){
					footerTouching = true;
					footerStartY = y;
				}
				// With a header height of 80, a finger 50 below the start gives PULL and top
				// padding -30. At 80 or more the state becomes RELEASE, and the padding turns
				// positive and stretches the header.
				if (headerTouching && y > headerStartY){
					setHeaderState(y - headerStartY >= headerHeight ? STATE_RELEASE : STATE_PULL);
					headerView.setPadding(0, y - headerStartY - headerHeight, 0, 0);
				} else if (headerState != STATE_DONE){
					setHeaderState(STATE_DONE);
				}
				// Mirrors the header with upward drags and bottom padding.
				if (footerTouching && y < footerStartY){
					setFooterState(footerStartY - y >= footerHeight ? STATE_RELEASE : STATE_PULL);
					footerView.setPadding(0, 0, 0, footerStartY - y - footerHeight);
				} else if (footerState != STATE_DONE){
					setFooterState(STATE_DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing the flags makes the next gesture record fresh start points.
				headerTouching = footerTouching = false;
				boolean refresh = headerState == STATE_RELEASE;
				// A list too short to scroll either way can reach RELEASE at both ends; refresh
				// then wins and no load-more fires.
				boolean loadMore = !refresh && footerState == STATE_RELEASE;
				setHeaderState(refresh ? STATE_BUSY : STATE_DONE);
				setFooterState(loadMore ? STATE_BUSY : STATE_DONE);
				// The listener runs after the state is set to BUSY, so a synchronous stopRefresh
				// inside it resets the header to DONE.
				if (refresh && refreshListener != null){
					refreshListener.onRefresh();
				} else if (loadMore && refreshListener != null){
					refreshListener.onLoadMore();
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setHeaderState(int state)
	{
		headerState = state;
		if (state == STATE_DONE){
			// Top padding of minus the height keeps the header entirely out of view.
			headerView.setPadding(0, -headerHeight, 0, 0);
		} else if (state == STATE_BUSY){
			headerView.setPadding(0, 0, 0, 0);
		}
		headerProgressBar.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.GONE);
		headerArrow.setVisibility(state == STATE_BUSY ? View.GONE : View.VISIBLE);
		headerArrow.setRotation(state == STATE_RELEASE ? 180 : 0);
		if (state == STATE_BUSY){
			headerTipsText.setText("正在刷新...");
		} else if (state == STATE_RELEASE){
			headerTipsText.setText("松开刷新");
		} else {
			headerTipsText.setText("下拉刷新");
		}
	}

	private void setFooterState(int state)
	{
		footerState = state;
		if (state == STATE_DONE){
			// The footer only changes padding; it has no tips text, arrow or progress bar to
			// update.
			footerView.setPadding(0, 0, 0, -footerHeight);
		} else if (state == STATE_BUSY){
			footerView.setPadding(0, 0, 0, 0);
		}
	}
}
