/*
 * Shows the search result held in TGLUtils.sogouExpressionResult as a grid and returns one chosen
 * expression to the caller. onCreate finishes at once when no result is stored. Otherwise it reads
 * the search text, registers a static result callback, builds the views and fills the header.
 * Items are handed to the adapter both when a result callback arrives and 500 ms after each
 * resume. Picking an item copies its disk-cached image to a share path, puts the share fields into
 * a RESULT_OK intent, sends a picture pingback and finishes.
 */
package com.lormetec.expression;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetec.adapter.SoGouExpressionAdapter;
import com.lormetec.callback.SearchListExpressionResultCallBack;
import com.lormetec.constant.SogouExpression;
import com.lormetec.constant.SogouExpressionResult;
import com.lormetec.util.FileUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.Paths;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.view.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 显示表情搜索结果列表
 */
public class SGExpressionsListActivity extends ParentActivity {

	private GridView sogouExpressionGridview;// 表情列表
	private View rootView; // 根布局
	private TextView sogouExpressionCount; // 表情数量
	private TextView btnBack;
	/**
	 * Formats the "last updated" label as month-day hour:minute.
	 */
	private SimpleDateFormat MM_dd_HH_mm = new SimpleDateFormat("MM-dd HH:mm");
	PullToRefreshListView mPullToRefreshView;
	String searchText;
	SoGouExpressionAdapter sogouExpressionAdapter;
	private SearchListExpressionResultCallBack searchListCallBack;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		// Window feature and orientation are set before super.onCreate, which here also runs the
		// ParentActivity setup, and before setContentView, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(TGLResource.getIdByName(this, "layout",
				"tgl_sg_expressions_list"));
		// Nothing can be shown without a stored result, so the activity closes before any view
		// setup. finish does not stop onCreate, hence the else branch.
		if (TGLUtils.sogouExpressionResult == null) {
			finish();
		} else {
			InitData();
			InitContentView();
			InitViewData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs 500 ms later on the main thread and hands the stored expression list to addItemLast
		// each time the screen resumes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setListAdapter();
				mPullToRefreshView
						.setLastUpdated("更新于："
								+ MM_dd_HH_mm.format(System
										.currentTimeMillis()));
			}
		}, 500);
	}

	/**
	 * 初始化变量
	 */
	private void InitData() {
		searchText = getIntent().getStringExtra("search_text");
		// The callback is published through a static field so other code can notify this screen;
		// onDestroy removes it only if the field still holds this instance's callback.
		searchListCallBack = new SearchListExpressionResultCallBack() {
			@Override
			public void onCallback(SogouExpressionResult result) {
				setListAdapter();
			}
		};
		TGLUtils.searchListExpressionResultCallBack = searchListCallBack;
	}

	/**
	 * 初始化界面
	 */
	private void InitContentView() {
		rootView = findViewById(TGLResource.getIdByName(this, "id",
				"tgl_root_layout"));
		btnBack = (TextView) findViewById(TGLResource.getIdByName(this, "id",
				"tgl_header_view_back"));
		btnBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sogouExpressionCount = (TextView) findViewById(TGLResource.getIdByName(
				this, "id", "tgl_sogou_expression_count"));
		mPullToRefreshView = (PullToRefreshListView) findViewById(TGLResource
				.getIdByName(this, "id", "main_pull_refresh_view"));
		// Header pull is turned off; a footer pull is acknowledged at once without loading more
		// items.
		mPullToRefreshView.setHeaderRefreshDissable();
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshListView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshListView view) {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
		mPullToRefreshView.setLastUpdated("更新于："
				+ MM_dd_HH_mm.format(System.currentTimeMillis()));

		sogouExpressionGridview = (GridView) findViewById(TGLResource
				.getIdByName(this, "id", "tgl_sogou_expression_gridview"));
		sogouExpressionGridview
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(final AbsListView view,
							final int scrollState) {
						// Image work pauses while the grid flings and resumes once it scrolls by
						// touch or stops.
						if (scrollState == SCROLL_STATE_FLING) {
							mImageFetcher.setPauseWork(true);
						} else {
							mImageFetcher.setPauseWork(false);
							mImageFetcher.setExitTasksEarly(false);
						}
					}

					@Override
					public void onScroll(final AbsListView view,
							final int firstVisibleItem,
							final int visibleItemCount, final int totalItemCount) {
					}
				});
		// Item clicks pass the expression and its position, named catalog here, to
		// shareSogouExpression.
		sogouExpressionAdapter = new SoGouExpressionAdapter(
				getApplicationContext(), mImageFetcher,
				new SoGouExpressionAdapter.ItemButtonOnClickListener() {
					@Override
					public void onClick(SogouExpression expression, int catalog) {
						shareSogouExpression(expression, catalog);
					}
				});
		sogouExpressionGridview.setAdapter(sogouExpressionAdapter);
	}

	final void setListAdapter() {
		// Both checks are needed: the result is shared static state, and the adapter stays null
		// until InitContentView runs.
		if (TGLUtils.sogouExpressionResult != null
				&& sogouExpressionAdapter != null) {
			sogouExpressionAdapter.addItemLast(TGLUtils.sogouExpressionResult
					.getSogouExpressions());
		}
	}

	/**
	 * 初始化列表
	 */
	private void InitViewData() {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText("搜索结果");
		// For example, a hits length of 12 shows "共12个表情".
		sogouExpressionCount.setText("共"
				+ TGLUtils.sogouExpressionResult.getHitslength() + "个表情");
	}

	/**
	 * 分享表情
	 */
	final void shareSogouExpression(SogouExpression expression, int position) {
		if (mImageFetcher == null) {
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		}
		// Only an image already in the fetcher's disk cache can be shared; its local path is
		// looked up by the image link.
		String imgPath = mImageFetcher.getLocalPathFromDiskCache(expression
				.getImageLink());
		// A null or empty target path is treated as removed storage, and this is checked before
		// the source image.
		String desPngPath = Paths.shareJpgTempPath();
		if (desPngPath == null || desPngPath.length() == 0) {
			Toast.makeText(this, "存储卡已拔出，图片读取错误!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (imgPath == null || imgPath.length() <= 0) {
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
			return;
		} else {
			File file = new File(imgPath);
			if (!file.exists()) {
				Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The cached file is copied, so the caller receives a path separate from the cache.
		FileUtils.copyFile(imgPath, desPngPath);
		Intent intent = new Intent();
		intent.putExtra("is_share_finish", true);
		intent.putExtra("shareImgPath", desPngPath);
		intent.putExtra("searchText", searchText);
		intent.putExtra("sourceIndentify", 1);
		intent.putExtra("shortLink", expression.getShortLink());
		setResult(RESULT_OK, intent);
		// Page "3", type "1", send type "2"; the send result is "1" when
		// TGLUtils.isSupportExpression is set and "0" otherwise.
		if (TGLUtils.isSupportExpression) {
			sendPicPingBack("3", null, expression.getName(), "1", "2", "1",
					searchText, position, expression.getImageLink());
		} else {
			sendPicPingBack("3", null, expression.getName(), "1", "2", "0",
					searchText, position, expression.getImageLink());
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.d("onDestroy", "SGExpressionList");
		// Cleared only when the static field still holds this screen's callback, so a newer
		// instance's registration is kept.
		if (TGLUtils.searchListExpressionResultCallBack == searchListCallBack) {
			TGLUtils.searchListExpressionResultCallBack = null;
		}
	}

	@Override
	void setPageNo() {
		// Called from ParentActivity.onCreate before the fetcher is built, giving the cache
		// directory "lormetec_CachPath_Index".
		pageNo = "3";
		cachPath = "CachPath_Index";
	}

}
