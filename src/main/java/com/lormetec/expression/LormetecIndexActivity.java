/*
 * Home screen of the expression picker. It loads the category list from the network, or offline
 * from a SharedPreferences cache, and flattens it into listSubSort behind a hot-search entry at
 * index 0 and an optional most-used entry at index 1. Index 0 shows the recommend list, and every
 * other index shows a paged image grid that is served from a five-minute cache or fetched again.
 * Tapping an image copies its disk-cached file to a temp share path, records it as most used,
 * sends a pingback and passes the path to TGLUtils.shareCallBack before the screen finishes.
 * columnSelectIndex, listSubSort and the recommend ids are shared by every tab switch, retry and
 * page load.
 */
package com.lormetec.expression;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetec.adapter.HListAdapter;
import com.lormetec.adapter.PopuItemAdapter;
import com.lormetec.adapter.RecommendAdapter;
import com.lormetec.asynctask.getRecommendExpressionOnNetTask;
import com.lormetec.callback.IChoosePicCallBack;
import com.lormetec.callback.IExpressionOnNetCallback;
import com.lormetec.callback.IPopuItemCallBack;
import com.lormetec.callback.RecommendCallBack;
import com.lormetec.constant.ExpressionMainSort;
import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.constant.HttpConstant;
import com.lormetec.constant.ImageInfo;
import com.lormetec.database.MytabOperate;
import com.lormetec.hlistview.HListView;
import com.lormetec.newadapter.GridExpressionAdapter;
import com.lormetec.util.AppUtils;
import com.lormetec.util.DBUtils;
import com.lormetec.util.FileUtils;
import com.lormetec.util.JsonUtils;
import com.lormetec.util.KeyBoardUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.NetUtils;
import com.lormetec.util.Paths;
import com.lormetec.util.PingbackThread;
import com.lormetec.util.SPUtils;
import com.lormetec.util.StringUtils;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.util.ToastTools;
import com.lormetec.view.PullToRefreshBase;
import com.lormetec.view.PullToRefreshBase.OnFooterRefreshListener;
import com.lormetec.view.PullToRefreshListView;
import com.lormetec.view.SharePopuWindow;
import com.lormetec.widget.RotateImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout, id, string and drawable is looked up by name through TGLResource, so each lookup
 * string below must match a resource name exactly.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LormetecIndexActivity extends ParentActivity implements HttpConstant {

	Button btnSearch;
	TextView textTip;
	TextView declareTextView;
	EditText editSearch;
	ImageView btnSearchClear;
	/**
	 * Tapping this view toggles menuePopupWindow, whose dismiss listener resets its image.
	 */
	RotateImageView imageMenue;

	/**
	 * Positions in this strip match indices in listSubSort one to one, because its adapter is
	 * built straight from that list.
	 */
	HListView tagHListView;

	private GridView tagPicGridView;

	/**
	 * Visible only while columnSelectIndex is 0; any other index swaps it for
	 * mPullToRefreshListView.
	 */
	ListView recommendListView;
	/**
	 * Its footer pull loads the next page of the selected sub classify into the grid.
	 */
	PullToRefreshListView mPullToRefreshListView;

	/**
	 * Shown when a request starts with hasLoading true; the recommend callback hides it on every
	 * result, empty or not.
	 */
	LinearLayout loadingLinearLayout;
	/**
	 * Shown by showNoData; a tap on it retries the load for the current tab.
	 */
	LinearLayout emptyView;

	PopuItemAdapter mPopuItemAdapter;
	RecommendAdapter mRecommendAdapter;
	GridExpressionAdapter gridviewAdapter;
	private HListAdapter hListAdapter;

	private LinearLayout tipNoSupportExpression;

	/**
	 * Set in share() right after finish(), so onDestroy can log how long teardown took.
	 */
	long start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to run before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(TGLResource.getIdByName(this.getApplicationContext(),
				"layout", "tgl_index_activity"));
		// This field is static and keeps its value from any earlier instance of this screen, so it
		// is reset before the first recommend request.
		lastRecommendClassifyId = 0;
		// initView must run first, because getNavigationdata and its callbacks use the views,
		// adapters and myTabOperate created there.
		initView();
		getNavigationdata();

		// Warns only when a network is up and it is not Wi-Fi; being offline shows nothing here.
		if (NetUtils.isConnected(getApplicationContext())
				&& !NetUtils.isWifi(getApplicationContext())) {
			ToastTools.showLong(getApplicationContext(), "移动网络下动图会耗费一定流量，推荐使用WIFI网络");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (menuePopupWindow != null) {
				if (menuePopupWindow.isShowing()) {
					menuePopupWindow.dismiss();
				}
				menuePopupWindow = null;
			}

			if (btnSearchClear != null) {
				btnSearchClear.setOnClickListener(null);
			}

			if (editSearch != null) {
				editSearch.removeTextChangedListener(searchWatcher);
				searchWatcher = null;
			}
			TGLUtils.clean();
			// This static field is cleared so it no longer points at this screen's image fetcher.
			SharePopuWindow.mImageFetcher = null;
			if (listRecommendString != null) {
				listRecommendString.clear();
				listRecommendString = null;
			}
			if (listSubSort != null) {
				listSubSort.clear();
				listSubSort = null;
			}
			if (listMainSort != null) {
				listMainSort.clear();
				listMainSort = null;
			}
			if (hListAdapter != null) {
				hListAdapter.clean();
				hListAdapter = null;
			}

			if (mPopuItemAdapter != null) {
				mPopuItemAdapter = null;
			}

			if (mRecommendAdapter != null) {
				mRecommendAdapter.clean();
				mRecommendAdapter = null;
			}
			if (gridviewAdapter != null) {
				gridviewAdapter.clean();
			}
			// Only a RUNNING task is cancelled and nulled; a pending or finished task is left as
			// it is.
			if (mRecommendExpressionOnNetTask != null) {
				if (mRecommendExpressionOnNetTask.getStatus() == AsyncTask.Status.RUNNING) {
					mRecommendExpressionOnNetTask.cancel(true);
					mRecommendExpressionOnNetTask = null;
				}

			}
			if (menuePopupWindow != null) {
				menuePopupWindow = null;
			}
			lastRecommendClassifyId = 0;
			AppUtils.setDeviceIdentification(null);
		} catch (Exception e) {
		}

		// end - start is the time from share()'s finish() call to here; if share never ran, start
		// is 0 and the logged value is the raw timestamp.
		long end = System.currentTimeMillis();
		LogUtils.d("Lormetec", "ondestory_end_time=" + end);
		LogUtils.d("Lormetec", "finish_to_destory=" + (end - start));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the box each time the screen returns, for example back from
		// LormetecSearchActivity; the watcher then hides the clear button.
		editSearch.setText("");
	}

	/**
	 * Index into listSubSort of the selected tab; 0 means the recommend list is shown instead of
	 * the grid.
	 */
	int columnSelectIndex = 0;
	/** 上次点击推荐分类指引器记录，用于记录上次请求了哪一页推荐表情。 **/
	int private_lastRecommendClassifyId = 0;
	/** 当前子分类表情已加载的页数 **/
	int pageIndex = 0;

	private void initView() {

		// Prunes the most-used table before setSubSortList checks whether it is empty to decide on
		// the index-1 entry.
		myTabOperate = new MytabOperate(getApplicationContext());
		DBUtils.deleteAfter60(myTabOperate);

		recommendListView = (ListView) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "theme_list"));
		// The footer is added before the adapter is set at the setAdapter call below, which older
		// ListView versions require for footers.
		addDeclareFooter();
		tagHListView = (HListView) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "hlistview"));
		tagPicGridView = (GridView) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "gridview"));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(TGLResource
				.id("tgl_index_pull_refresh_view", getApplicationContext()));
		emptyView = (LinearLayout) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "empty_view"));
		subSortRelativeLayout = (RelativeLayout) findViewById(TGLResource
				.getIdByName(this.getApplicationContext(), "id", "rela_sub_sort"));
		imageMenue = (RotateImageView) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "menue"));
		loadingLinearLayout = (LinearLayout) findViewById(TGLResource
				.getIdByName(this.getApplicationContext(), "id",
						"tgl_refresh_waterfall_loading"));
		textTip = (TextView) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "menue_tip"));
		
		emptyTip = (TextView) emptyView.findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "tgl_empty_tip"));
		settingNetwork = (TextView) emptyView.findViewById(TGLResource
				.getIdByName(this.getApplicationContext(), "id",
						"tgl_setting_network"));
		// Opens the system Wi-Fi settings; the link is only visible when showNoData finds no
		// connection.
		settingNetwork.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		});

		btnSearch = (Button) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "tgl_btn_search"));
		editSearch = (EditText) findViewById(TGLResource.getIdByName(
				this.getApplicationContext(), "id", "tgl_edit_search"));
		btnSearchClear = (ImageView)findViewById(TGLResource.getIdByName(this.getApplicationContext(), "id",
		"tgl_id_search_clear"));
		// 去掉hListview item被选中时的黄色框
		tagHListView.setSelector(android.R.color.transparent);
		// Blocking descendant focus keeps child views from taking focus, so taps reach the item
		// click listeners.
		tagHListView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
		tagPicGridView
				.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
		recommendListView
				.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);

		findViewById(
				TGLResource.getIdByName(this.getApplicationContext(), "id",
						"tgl_header_view_back")).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Only the footer pull is enabled; it loads the next page for the selected tab.
		mPullToRefreshListView.setHeaderRefreshDissable();
		mPullToRefreshListView
				.setOnFooterRefreshListener(new OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshBase<?> refreshView) {
						// The footer is reset before the load starts; the cached path resets it
						// again after appending its page.
						mPullToRefreshListView.onFooterRefreshComplete();
						getExpressionBySubClassifyId(
								listSubSort.get(columnSelectIndex)
										.getSubClassifyId(),
								listSubSort.get(columnSelectIndex)
										.getSubClassifyName(), false);
					}
				});
		// searchClickListener
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toSearch(editSearch.getText().toString());
			}
		});
		emptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the empty view retries the recommend list on the first tab, otherwise the
				// selected sub classify, with the loading view shown.
				if (columnSelectIndex == 0) {
					getRecommendExpression(private_lastRecommendClassifyId, true);
					return;
				}
				getExpressionBySubClassifyId(
						listSubSort.get(columnSelectIndex).getSubClassifyId(),
						listSubSort.get(columnSelectIndex).getSubClassifyName(),
						true);
			}
		});

		// The popup is built lazily only when both category lists hold entries; otherwise the tap
		// is ignored.
		imageMenue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuePopupWindow != null) {

					if (!menuePopupWindow.isShowing()) {
						menuePopupWindow.showAsDropDown(subSortRelativeLayout);
					} else {
						menuePopupWindow.dismiss();
					}
				} else {

					if (listSubSort == null || listSubSort.size() < 1
							|| listMainSort == null || listMainSort.size() < 1) {
						return;
					}
					initmPopupWindowView();
					if (!menuePopupWindow.isShowing()) {
						menuePopupWindow.showAsDropDown(subSortRelativeLayout);
					} else {
						menuePopupWindow.dismiss();
					}
				}
			}
		});
		editSearch.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is rejected when the text is empty or equals the tgl_say_something string,
				// with that string as a toast. It returns true either way, so the key never
				// reaches the field. Other keys return false.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (editSearch.getText() == null
							|| editSearch.getText().length() < 1
							|| getString(
									TGLResource.getIdByName(
											getApplicationContext(), "string",
											"tgl_say_something")).equals(
									editSearch.getText().toString())) {
						Toast.makeText(
								getApplicationContext(),
								getString(TGLResource.getIdByName(
										getApplicationContext(), "string",
										"tgl_say_something")),
								Toast.LENGTH_SHORT).show();
						return true;
					}
					toSearch(editSearch.getText().toString());
					return true;
				}
				return false;
			}
		});

		// 关键字Changetext Listener
		searchWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text counts as empty, so "  " hides the clear button.
				if ( editSearch.getText().toString().trim().length() > 0) {
					btnSearchClear.setVisibility(View.VISIBLE);
				}else{
					btnSearchClear.setVisibility(View.GONE);
				}
			}
		};
		// The watcher is kept in a field so onDestroy can remove this same instance.
		editSearch.addTextChangedListener(searchWatcher);

		// getInputExtras(true) creates the Bundle when none exists; the flag is an extra that
		// input methods may read.
		Bundle extra = editSearch.getInputExtras(true);
		if (extra != null)
			extra.putBoolean("DISABLE_SOGOU_SS", true);
        // Returns to tab 0 and restarts recommend paging from id 0. The adapter is reset before
        // the request so new results are not appended to old ones, and setting the adapter again
        // returns the list to the top.
        btnSearchClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editSearch.setText("");
				// 清空推荐分类
				columnSelectIndex = 0;
				if (hListAdapter != null) {
					hListAdapter.setSelectIndex(columnSelectIndex);
					hListAdapter.notifyDataSetChanged();
				}
				mPullToRefreshListView.setVisibility(View.GONE);
				recommendListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				lastRecommendClassifyId = 0;
				private_lastRecommendClassifyId = 0;
				mRecommendAdapter.setZero();
				mRecommendAdapter.setLastIndex(0);
				getRecommendExpression(private_lastRecommendClassifyId, true);
				recommendListView.setAdapter(mRecommendAdapter);
			}
		});

		// viewClick moves the selection one tab up or down within bounds. With 5 tabs at index 4,
		// a down request is ignored; at index 0, an up request is ignored. isSeveralClick drops
		// rapid repeats.
		mRecommendAdapter = new RecommendAdapter(this, new RecommendCallBack() {
			@Override
			public void viewClick(boolean toUp) {
				if (TGLUtils.isSeveralClick()) {
					return;
				}
				if (toUp) {
					if (columnSelectIndex >= 1) {
						hListAdapter.setSelectIndex(columnSelectIndex);
						subSortChooseListener(columnSelectIndex - 1);
					}
				} else {
					if (columnSelectIndex < listSubSort.size() - 1) {
						hListAdapter.setSelectIndex((columnSelectIndex));
						subSortChooseListener(columnSelectIndex + 1);
					}
				}
			}
		}, mImageFetcher, flag_time + "", "4", new IChoosePicCallBack() {

			@Override
			public void choosePic(ImageInfo mImageInfo, int sourceIndentify,
					int picIndex) {

				// An image is shared only while connected; offline taps do nothing and show no
				// message.
				if (TGLUtils.isSeveralClick()) {
					return;
				}
				if (mImageInfo != null) {
					if (NetUtils.isConnected(getApplicationContext())) {
						shareImageInfo(mImageInfo, "", sourceIndentify);
					}
				}
			}
		});
		recommendListView.setAdapter(mRecommendAdapter);
		// Image loading pauses while the user touches or flings the list and resumes once it is
		// idle; the grid below uses the same rule.
		recommendListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mImageFetcher.setPauseWork(false);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mImageFetcher.setPauseWork(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mImageFetcher.setPauseWork(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		gridviewAdapter = new GridExpressionAdapter(this, new IChoosePicCallBack() {
			@Override
			public void choosePic(ImageInfo mImageInfo, int sourceIndentify,
					int picIndex) {
				if (mImageInfo != null) {
					if (NetUtils.isConnected(getApplicationContext())) {
						shareImageInfo(mImageInfo, "", sourceIndentify);
					}
				}
			}

		}, mImageFetcher, "4", flag_time + "");
		tagPicGridView.setAdapter(gridviewAdapter);

		
		
		tipNoSupportExpression = (LinearLayout) findViewById(TGLResource
				.getIdByName(this.getApplicationContext(), "id",
						"tgl_tip_no_support_expression"));
		// The notice stays hidden unless TGLUtils.isSupportExpression is false.
		if (!TGLUtils.isSupportExpression) {
			tipNoSupportExpression.setVisibility(View.VISIBLE);	
		}
	

		tagPicGridView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mImageFetcher.setPauseWork(false);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mImageFetcher.setPauseWork(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mImageFetcher.setPauseWork(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** 添加资源声明区域 */
	private void addDeclareFooter() {
		LogUtils.d(TAG, "addDeclareFooter");
		// This needs recommendListView already found; initView calls it right after that lookup.
		if (recommendListView != null) {
			LogUtils.d(TAG, "addDeclareFooter2");
			LinearLayout declareLayout = (LinearLayout) View
					.inflate(
							this,
							TGLResource.getIdByName(
									getApplicationContext(), "layout",
									"tgl_layout_declare_footer"), null);
			declareTextView = (TextView) declareLayout
					.findViewById(TGLResource.getIdByName(
							getApplicationContext(), "id", "declare_text"));
			// setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG rather than
			// adding to it.
			declareTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			declareTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LormetecIndexActivity.this,
							DeclareActivity.class);
					startActivity(intent);
				}
			});
			recommendListView.addFooterView(declareLayout);
		}
	}

	final void toSearch(String searchContent) {
		// isFastClick drops a call made within 500 ms of the last accepted one.
		if (isFastClick()) {
			return;
		}
		if (StringUtils.isEmpty(searchContent)) {
			ToastTools.showShort(
					getApplicationContext(),
					getString(TGLResource.getIdByName(getApplicationContext(),
							"string", "tgl_say_something")));
		} else {
			KeyBoardUtils.closeKeybord(this.editSearch,
					getApplicationContext());
			Intent intentSearch = new Intent();
			intentSearch.setClass(LormetecIndexActivity.this,
					LormetecSearchActivity.class);
			// The name list is built once and reused while non-empty. Index 0, the hot-search
			// entry, is skipped, so [hot, A, B] gives ["A", "B"]; a null listSubSort sends an
			// empty list.
			if (listRecommendString == null || listRecommendString.size() < 1) {
				listRecommendString = new ArrayList<String>();
				if (listSubSort != null) {
					int size = listSubSort.size();
					if (listSubSort != null) {
						for (int i = 1; i < size; i++) {
							listRecommendString.add(listSubSort.get(i)
									.getSubClassifyName());
						}
					}
				}
			}
			intentSearch.putStringArrayListExtra("Key_Recommend_String_List",
					(ArrayList<String>) listRecommendString);
			intentSearch.putExtra("searchContent", searchContent);
			// Request code 1 comes back through onActivityResult, which can trigger share().
			startActivityForResult(intentSearch,1);
		}
	}

	private long lastClickTime;

	/**
	 * lastClickTime changes only on accepted calls: taps at 0, 300 and 600 ms give accept, reject,
	 * accept, since 600 - 0 >= 500.
	 */
	private synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 为导航设置数据或设置导航直接从网络获取数据 */
	final void getNavigationdata() {
		// Online, the categories always come from the network. Offline, cached JSON under
		// SP_PRE_MAIN_SORT is used if present; with no cache, the network task is still started.
		if (!NetUtils.isConnected(getApplicationContext())) {
			// set Classify data
			String temp = (String) SPUtils.get(getApplicationContext(),
					"SP_PRE_MAIN_SORT", "");
			if ("".equals(temp)) {
				getMainSortOnNet();
			} else {
				listMainSort = JsonUtils.parseMainSortArray(temp);
				setSubSortList();
			}
		} else {
			getMainSortOnNet();
		}
	}

	/** 分类 ,在网络上 */
	private void getMainSortOnNet() {
		loadingLinearLayout.setVisibility(View.VISIBLE);
		new GetMainSortOnNetTask(this).execute();
	}

	final void setSubSortList() {
		// listSubSort is built once: hot-search with id -1, then most-used with id -2 only if the
		// table has rows, then each main sort's sub classifies in order. Two main sorts [a, b] and
		// [c] with a non-empty table give [hot, used, a, b, c].
		if (listSubSort == null && listMainSort != null) {
			listSubSort = new ArrayList<ExpressionSubSort>();
			// 热搜 分类
			listSubSort.add(new ExpressionSubSort(
					-1, getString(TGLResource
							.getIdByName(getApplicationContext(), "string",
									"tgl_text_hot_search"))));
			// 常用 分类
			if (myTabOperate != null && !myTabOperate.isEmpty()) {
				listSubSort
						.add(new ExpressionSubSort(
								-2,
								getString(TGLResource.getIdByName(
										getApplicationContext(), "string",
										"tgl_text_least_use"))));
			}
			for (ExpressionMainSort sort : listMainSort) {
				listSubSort.addAll(sort.getSubClassifyList());
			}
		}
		// When listMainSort is null, listSubSort stays null and the strip is hidden behind the
		// no-data view.
		if (listSubSort == null || listSubSort.size() < 1) {
			subSortRelativeLayout.setVisibility(View.GONE);
			showNoData();
		} else {
			// 分类表情在网络获取数据
			getRecommendExpression(private_lastRecommendClassifyId, true);
			// for Popu TabGridAdapter
			initmPopupWindowView();
			hListAdapter = new HListAdapter(getApplicationContext(),
					listSubSort);
			tagHListView.setAdapter(hListAdapter);
			tagHListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					subSortChooseListener(position);
				}
			});
		}
	}

	// 子分类选择点击listener
	final void subSortChooseListener(int position) {
		hasOperation = 1;
		// Clamps position into 0..size-1: with 6 tabs, 9 becomes 5 and -1 becomes 0.
		if (position >= listSubSort.size()) {
			position = listSubSort.size() - 1;
		} else if (position < 0) {
			position = 0;
		}
		if (listSubSort != null && position < listSubSort.size()) {
			String classifyName = listSubSort.get(position).getSubClassifyName();
			// 热搜/推荐/常用等分类名不填入搜索框
			if (TextUtils.isEmpty(classifyName) || "热搜".equals(classifyName)
					|| "推荐".equals(classifyName) || "常用".equals(classifyName)) {
				editSearch.setText("");
			} else {
				editSearch.setText(listSubSort.get(position).getSubClassifyName());
				editSearch.setSelection(listSubSort.get(position)
						.getSubClassifyName().length());
			}
		}
		// The pingback runs on its own thread with the chosen sub classify's id and name; "4"
		// matches the pageNo set in setPageNo.
		PingbackThread ppT = new PingbackThread("4", "2", "1.04", AppUtils
				.getdeviceIdentification(getApplicationContext()), AppUtils
				.getVersionName(getApplicationContext()), flag_time + "");
		ppT.setSubsort_id(listSubSort.get(position).getSubClassifyId() + "");
		ppT.setSubsort_name(listSubSort.get(position).getSubClassifyName());
		new Thread(ppT).start();
		// The Handler is created on the calling thread, and the tab listeners call this method on
		// the UI thread, so the label update runs after the current event. finalPosition holds the
		// clamped index for the inner class.
		Handler handler = new Handler();
		final int finalPosition = position;
		handler.post(new Runnable() {
			@Override
			public void run() {
				textTip.setText(listSubSort.get(finalPosition)
						.getSubClassifyName());
			}
		});
		// Picking the tab that is already selected only updates the search box, label and
		// pingback; nothing reloads.
		if (position != columnSelectIndex) {
			hListAdapter.setSelectIndex(position);
			hListAdapter.notifyDataSetChanged();
			columnSelectIndex = position;
			if (columnSelectIndex == 0) {// 推荐分类

				mPullToRefreshListView.setVisibility(View.GONE);
				recommendListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				// The recommend list reloads only if it holds no items; otherwise the earlier
				// content is shown again.
				if (mRecommendAdapter.getCount() <= 0) {
					lastRecommendClassifyId = 0;
					private_lastRecommendClassifyId = 0;
					getRecommendExpression(private_lastRecommendClassifyId,
							true);
				}
			} else {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				recommendListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);

				// 常用 分类
				if (columnSelectIndex == 1
						&& listSubSort.get(columnSelectIndex).getSubClassifyId() == -2) {
					gridviewAdapter.setZero();
					List<ImageInfo> imageInfoList = myTabOperate
							.getLeastExpression();
					gridviewAdapter.addItemLast(imageInfoList);
				} else {
					gridviewAdapter.setZero();
					tagPicGridView.setAdapter(gridviewAdapter);
					// Each switch to a network-backed tab starts at the first page with an empty
					// grid.
					pageIndex = 0;
					getExpressionBySubClassifyId(
							listSubSort.get(columnSelectIndex)
									.getSubClassifyId(),
							listSubSort.get(columnSelectIndex)
									.getSubClassifyName(), true);
				}
			}
		}
	}

	/** 获取推荐表情，mainSort_ID小于0时不请求 */
	final void getRecommendExpression(int mainSort_ID, boolean hasLoading) {
		if (mainSort_ID>=0) {
			// Offline, cached JSON under SP_PRE_EXPRESSION_BY_MAIN_ID_<id> is used, for example
			// "SP_PRE_EXPRESSION_BY_MAIN_ID_0" for id 0. A missing cache still falls through to
			// the network request.
			if (NetUtils.isConnected(getApplicationContext())) {

				getRecommendExpressionOnNet(mainSort_ID, hasLoading);
			} else {
				String temp = (String) SPUtils.get(getApplicationContext(),
						"SP_PRE_EXPRESSION_BY_MAIN_ID_" + mainSort_ID, "");
				if ("".equals(temp)) {
					getRecommendExpressionOnNet(mainSort_ID, hasLoading);
				} else {
					emptyView.setVisibility(View.GONE);
					// This local list shadows the listSubSort field; the parsed items go into the
					// recommend adapter, not the tab list.
					List<ExpressionSubSort> listSubSort = JsonUtils
							.parseSubSortArray(temp);
					private_lastRecommendClassifyId = lastRecommendClassifyId;
					if (listSubSort != null && listSubSort.size() > 0) {
						if (mRecommendAdapter != null) {
							mRecommendAdapter.addItemLast(listSubSort);
							if (hasLoading && declareTextView != null) {
								declareTextView.setVisibility(View.VISIBLE);
							}
							mRecommendAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	private void getRecommendExpressionOnNet(int mainSort_ID, final boolean hasLoading) {
		// At most one recommend task runs at a time; a call made while one is running is dropped,
		// even with hasLoading set.
		if (mRecommendExpressionOnNetTask == null
				|| mRecommendExpressionOnNetTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (hasLoading) {
				loadingLinearLayout.setVisibility(View.VISIBLE);
			}
			mRecommendExpressionOnNetTask = new getRecommendExpressionOnNetTask(
					this.getApplicationContext(),
					new IExpressionOnNetCallback() {
						@Override
						public void onNetResult(List<ExpressionSubSort> list,
								int requestCode) {
							loadingLinearLayout.setVisibility(View.GONE);
							// A non-empty result is appended. An empty or failed result shows the
							// empty state only when the adapter has nothing, so items already
							// loaded stay visible. requestCode is not used.
							if (list != null && list.size() > 0) {
								emptyView.setVisibility(View.GONE);
								if (mRecommendAdapter != null) {
									mRecommendAdapter.addItemLast(list);
									if (hasLoading && declareTextView != null) {
										declareTextView
												.setVisibility(View.VISIBLE);
									}
									mRecommendAdapter.notifyDataSetChanged();
								}
							} else {
								if (mRecommendAdapter != null
										&& mRecommendAdapter.isEmpty()) {
									emptyView.setVisibility(View.VISIBLE);
									showNoData();
									textTip.setText("");
								}
							}
						}

					});
			// The id is passed as the task's single execute argument.
			mRecommendExpressionOnNetTask.execute(mainSort_ID);
		}
	}

	/** 获取导航id下的表情包列表 (sub_sort_id) */
	final void getExpressionBySubClassifyId(int subClassifyId,
			String imageInfoSource, boolean hasLoading) {
		long current = System.currentTimeMillis();
		long time = (Long) SPUtils.get(getApplicationContext(),
				"SP_PRE_EXPRESSION_BY_SUB_ID_TIME_" + subClassifyId, 0L);
		// The cache is fresh when its timestamp is set and under subSortExpressionCashTime * 60 *
		// 1000 = 300000 ms old. Saved at T and read at T + 200000, it is fresh; a missing
		// timestamp reads as 0L and always goes to the network.
		if (!(time > 0 && (current - time) < (subSortExpressionCashTime * 60 * 1000))) {
			getExpressionBySubClassifyIdOnNet(subClassifyId, imageInfoSource,
					hasLoading);
		} else {
			// For id 12 and pageIndex 0, the key is "SP_PRE_EXPRESSION_BY_SUB_ID_12_1"; a page
			// missing from a fresh cache is fetched instead.
			String temp = (String) SPUtils.get(getApplicationContext(),
					"SP_PRE_EXPRESSION_BY_SUB_ID_" + subClassifyId + "_"
							+ (pageIndex + 1), "");
			if ("".equals(temp)) {
				getExpressionBySubClassifyIdOnNet(subClassifyId, imageInfoSource, hasLoading);
			} else {
				emptyView.setVisibility(View.GONE);
				List<ImageInfo> listImageInfo = JsonUtils.parseImageArray(temp, imageInfoSource);
				gridviewAdapter.addItemLast(listImageInfo);	
				// Only the cached path advances pageIndex here, after the page is appended.
				pageIndex++;
				mPullToRefreshListView.onFooterRefreshComplete();
			}
		}
	}

	private void getExpressionBySubClassifyIdOnNet(int subClassifyId,
												   String imageInfoSource, boolean hasLoading) {
		if (hasLoading) {
			loadingLinearLayout.setVisibility(View.VISIBLE);
		}
		new GetExpressionBySubClassifyIdOnNetTask(this, subClassifyId,
				imageInfoSource).execute();
	}

	/** 获取网络数据失败或无数据UI显示 */
	final void showNoData() {
		emptyView.setVisibility(View.VISIBLE);
		// The message depends on current connectivity, and the Wi-Fi settings link appears only
		// when offline.
		if (NetUtils.isConnected(getApplicationContext())) {
			emptyTip.setText("当前无数据，请稍后重试");
			settingNetwork.setVisibility(View.GONE);
		} else {
			emptyTip.setText("当前无网络，请稍后重试");
			settingNetwork.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据subSortId查找其在子分类列表中的位置
	 * 
	 * @param subIndex
	 *            可能变化的index
	 * @param subSortId
	 *            可以定位的subSortId
	 * @return 找到的subSortId位置
	 */
	final int searchSubIndexBySubId(int subIndex, int subSortId) {
		// Returns -1 when the list is null or the id is not found.
		if (listSubSort == null) {
			return -1;
		}
		// An index past the end scans from the last entry down, and a negative index scans from
		// the start up.
		if (subIndex >= listSubSort.size()) {
			for (int i = listSubSort.size() - 1; i >= 0; i--) {
				if (subSortId == listSubSort.get(i).getSubClassifyId()) {

					return i;
				}
			}
		} else if (subIndex < 0) {
			for (int i = 0; i < listSubSort.size(); i++) {
				if (subSortId == listSubSort.get(i).getSubClassifyId()) {
					return i;
				}
			}
		} else {
			// Otherwise the search spreads outward from subIndex, checking below before above at
			// each distance. For ids [-1, -2, 7, 9, 7], subIndex 3 and id 7, step 0 sees 9, step 1
			// finds index 2 before index 4, and 2 is returned.
			for (int i = 0; i < listSubSort.size(); i++) {
				if (subIndex - i >= 0
						&& subSortId == listSubSort.get(subIndex - i)
								.getSubClassifyId()) {
					return subIndex - i;
				} else if (subIndex + i < listSubSort.size()
						&& subSortId == listSubSort.get(subIndex + i)
								.getSubClassifyId()) {
					return subIndex + i;
				}
			}
		}
		return -1;
	}

	PopupWindow menuePopupWindow;

	public void initmPopupWindowView() {
		LogUtils.d("initmPopupWindowView", "initmPopupWindowView");
		View customView = getLayoutInflater()
				.inflate(
						TGLResource.getIdByName(getApplicationContext(),
								"layout",
								"tgl_expression_popupwindow_menue"), null,
						false);

		// The popup fills the screen; it is focusable and outside-touchable with a background
		// drawable set, which older platform versions need before an outside tap or Back will
		// dismiss it.
		menuePopupWindow = new PopupWindow(customView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		menuePopupWindow.setTouchable(true);
		menuePopupWindow.setFocusable(true);
		menuePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		menuePopupWindow.setOutsideTouchable(true);

		menuePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				imageMenue
						.setImageResource(TGLResource.getIdByName(
								getApplicationContext(), "drawable",
								"logo_down_white_increase"));

			}
		});

		GridView gridView = (GridView) customView.findViewById(TGLResource
				.getIdByName(getApplicationContext(), "id", "gridview"));
		if (listSubSort == null && listMainSort != null) {

			listSubSort = new ArrayList<ExpressionSubSort>();

			for (ExpressionMainSort sort : listMainSort) {
				listSubSort.addAll(sort.getSubClassifyList());
			}
		}
		// The adapter is given the columnSelectIndex value current when the popup is built; a grid
		// tap selects that tab and then closes the popup.
		mPopuItemAdapter = new PopuItemAdapter(getApplicationContext(),
				listSubSort, columnSelectIndex, new IPopuItemCallBack() {
					@Override
					public void clickItem(int position) {
						subSortChooseListener(position);
						menuePopupWindow.dismiss();
					}
				});
		gridView.setAdapter(mPopuItemAdapter);
	}

	/** 根据ImageInfo 分享图片或表情 */
	final void shareImageInfo(ImageInfo imageInfo, String searchContent,
			int sourceIndentify) {
		// The image must already be in the fetcher's disk cache under its getYuntuUrl key; nothing
		// is downloaded here.
		if (mImageFetcher == null || imageInfo == null) {
			Toast.makeText(this.getApplicationContext(), "图片读取错误!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String galleryPathString = mImageFetcher
				.getLocalPathFromDiskCache(imageInfo.getYuntuUrl());
		String destFilePath = Paths.shareJpgTempPath();
		// A null or empty temp path is reported as a removed storage card.
		if (destFilePath == null || destFilePath.length() == 0) {
			Toast.makeText(this.getApplicationContext(), "存储卡已拔出，图片读取错误!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (galleryPathString != null && galleryPathString.length() > 0) {
			 // In order: copy to the temp path, record the image as most used, send the pingback
			 // with the selected tab's sub id, then share.
			 if(new File(galleryPathString).exists()){
					FileUtils.copyFile(galleryPathString, destFilePath);
					DBUtils.insertLeastImage(imageInfo, myTabOperate);
					if(listSubSort != null && imageInfo != null){
						sendPicPingBack("4", listSubSort.get(columnSelectIndex).getSubClassifyId() + "", imageInfo.getImageId(), imageInfo.getImageSource() + "", searchContent, "1", null, sourceIndentify, imageInfo.getYuntuUrl());
					}
					share(destFilePath, "", 2, null);
					LogUtils.d("Lormetec", "index,shareImageInfo():to do share()");
				}else{
					Toast.makeText(this.getApplicationContext(), "图片读取错误!", Toast.LENGTH_SHORT)
							.show();
				}
		} else {
			Toast.makeText(this.getApplicationContext(), "图片读取错误!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void share(String shareImgPath, String searchText,
			int sourceIndentify, String shortLink) {
		LogUtils.d("Lormetec", "index:share()");
		// The window's content and focus are cleared before the callback runs.
		View view = this.getWindow().getDecorView();
		if (view != null) {
			if (view instanceof ViewGroup) {
				((ViewGroup) view).removeAllViews();
			}
			view.clearFocus();
			view.setFocusable(false);
		}

		View focuseView = this.getCurrentFocus();
		if (focuseView != null) {
			focuseView.clearFocus();
			focuseView.setFocusable(false);
		}

		LogUtils.d("Lormetec", "TGLUtils.shareCallBack=" + TGLUtils.shareCallBack);
		// shareCallBack is nulled after use, so it fires at most once; a later call with it null
		// still finishes the screen.
		if (TGLUtils.shareCallBack != null) {
			TGLUtils.shareCallBack.doShare(shareImgPath, searchText,
					sourceIndentify, shortLink);
			TGLUtils.shareCallBack = null;
			LogUtils.d("Lormetec", "shareImgPath=" + shareImgPath
					+ " searchText=" + searchText + " sourceIndentify="
					+ sourceIndentify);
		}
		LormetecIndexActivity.this.finish();
		// start is recorded after finish() so onDestroy can log the gap.
		start = System.currentTimeMillis();
		LogUtils.d("Lormetec", "finish_time=" + start);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; only RESULT_OK with is_share_finish true shares. A
		// missing sourceIndentify extra becomes -1.
		if (RESULT_OK == resultCode) {
			LogUtils.d("Lormetec", "index:onActivityResult()");
			if (data != null
					&& data.getBooleanExtra("is_share_finish", false) == true) {
				share(data.getStringExtra("shareImgPath"),
						data.getStringExtra("searchText"),
						data.getIntExtra("sourceIndentify", -1),
						data.getStringExtra("shortLink"));
				LogUtils.d("Lormetec", "index,onActivityResult():to do share()");
			}
		}
	}

	/**
	 * Sub classify names passed to the search screen, built lazily in toSearch.
	 */
	List<String> listRecommendString;

	/**
	 * Ordered tab list; every tab, popup and pager index points into it.
	 */
	List<ExpressionSubSort> listSubSort;

	List<ExpressionMainSort> listMainSort;

	/** 上次点击推荐分类指引器记录 */
	public static int lastRecommendClassifyId = 0;

	private TextWatcher searchWatcher;

	@Override
	void setPageNo() {
		// The same "4" is passed to both adapters and to the pingback in subSortChooseListener.
		pageNo = "4";// 首页
		cachPath = "CachPath_Index";
	}

	private getRecommendExpressionOnNetTask mRecommendExpressionOnNetTask;

	private final boolean isCash = true;
	/** 子分类表情缓存时间,单位分钟 */
	private final int subSortExpressionCashTime = 5;
	private final String TAG = LormetecIndexActivity.class.getSimpleName();
	private RelativeLayout subSortRelativeLayout;

	// hot_search btn when net error or no data ,setting button
	private TextView settingNetwork;

	/**
	 * Found inside emptyView and set by showNoData according to connectivity.
	 */
	private TextView emptyTip;
}
