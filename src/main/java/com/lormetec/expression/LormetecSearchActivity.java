/*
 * Runs a search screen for expression images. The query arrives as an intent extra, is posted page
 * by page to a query service on a background task, and the JSON reply is turned into list results
 * plus a header block of extra expressions. onCreate builds the views and then calls initImage for
 * the first search. For a new query, initImage resets state through cleanDateAndView and passes to
 * AddItemToContainer, whose ContentTask parses the reply and may ask for the next page itself.
 * Results move between screens through static fields and callbacks on TGLUtils, which are set here
 * and cleared on a new query and on destroy; choosing an image copies it to a shared temp path,
 * returns it with setResult and finishes.
 */
package com.lormetec.expression;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lormetec.adapter.SearchListViewAdapter;
import com.lormetec.adapter.SoGouExpressionAdapter;
import com.lormetec.callback.GridViewClickCallBack;
import com.lormetec.callback.SearchExpressionResultCallBack;
import com.lormetec.constant.HttpConstant;
import com.lormetec.constant.ImageInfo;
import com.lormetec.constant.SearchExpressionResult;
import com.lormetec.constant.SogouExpression;
import com.lormetec.constant.SogouExpressionResult;
import com.lormetec.database.MytabOperate;
import com.lormetec.util.AppUtils;
import com.lormetec.util.DBUtils;
import com.lormetec.util.FileUtils;
import com.lormetec.util.KeyBoardUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.Paths;
import com.lormetec.util.PingbackThread;
import com.lormetec.util.StringUtils;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.util.ToastTools;
import com.lormetec.view.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * hasOperation, flag_time, pageNo and cachPath are assigned here but not declared, so they come
 * from ParentActivity; interface fields could not be assigned.
 */
public class LormetecSearchActivity extends ParentActivity implements HttpConstant {
	private final String TAG = LormetecSearchActivity.class.getSimpleName();
	private View headerView;
	LinearLayout loadingLinearLayout;
	SearchListViewAdapter searchListViewAdapter;
	private TextView textBack;
	Button btnSearch;
	EditText editSearch;
	ImageView btnSearchClear;
	/**
	 * Zero-based page counter for the current query. AddItemToContainer sends it plus one, and
	 * ContentTask raises it when a page added too few results.
	 */
	int pageIndex = 0;
	private ListView searchListView;
	private String tag;
	/**
	 * Trimmed query that the shown results belong to. It changes only when initImage starts page
	 * 0, so edits to the box don't affect paging until a new search starts.
	 */
	String searchContent = "";
	/**
	 * Becomes true once the header expression callback has received a result. While it is false,
	 * ContentTask keeps loading pages and leaves the loading view up.
	 */
	boolean isSogouOk = false;
	/**
	 * Non-zero means there are no more pages, and a footer pull then only shows a toast.
	 */
	int endFlag = 0;

	/**
	 * At most one request runs at a time; AddItemToContainer drops new requests while this task is
	 * RUNNING.
	 */
	ContentTask task;

	/**
	 * Time of the last accepted search, read and written by isFastClick and set again by
	 * cleanDateAndView.
	 */
	private long lastClickTime;
	// sg expression
	View sogouExpressionContent;
	private LinearLayout sogouExpressionCountLayout;
	private GridView sogouExpressionGridview;
	TextView sogouExpressionCount;
	SogouExpressionResult sogouExpressionResult;
	SoGouExpressionAdapter mSoGouExpressionAdapter;
	PullToRefreshListView mPullToRefreshListView;
	LinearLayout tipNoNetworkLayout;
	LinearLayout tipNoImagesLayout;
	private TextView settingNetwork;
	GridView hotwordsRecommendGridview;
	private LormetecSearchActivity.HotAdapter hotwordsRecommendAdapter;

	/**
	 * -1 means this hit has not been reported yet for the current query; cleanDateAndView resets
	 * all three markers to -1.
	 */
	int aimedLocal = -1;
	int aimedMicrosoft = -1;
	int aimedSogouSearch = -1;
	boolean isOnlySogou = false;
	private LinearLayout tipNoSupportExpression;
	/**
	 * Full candidate list from the intent extra; it is null when the extra is absent.
	 */
	private List<String> recommendHotKeysAll = new ArrayList();
	/**
	 * The subset that HotAdapter shows, refilled by getRandomData.
	 */
	List<String> recommendHotKeys = new ArrayList<String>();

	/**
	 * Backs the hot-word grid directly from recommendHotKeys, so any change to that list needs
	 * notifyDataSetChanged afterwards.
	 */
	private class HotAdapter extends BaseAdapter {
		public int getCount() {
			return LormetecSearchActivity.this.recommendHotKeys != null ? LormetecSearchActivity.this.recommendHotKeys
					.size() : 0;
		}

		/**
		 * Returns the position, not the word; the click handler reads recommendHotKeys itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is not reused. Layout, id and
			// drawable are looked up by name at runtime through TGLResource.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					TGLResource.getIdByName(
							LormetecSearchActivity.this.getApplicationContext(),
							"layout", "tgl_classify_item"), null);
			((TextView) convertView
					.findViewById(TGLResource
							.getIdByName(
									LormetecSearchActivity.this.getApplicationContext(),
									"id", "tgl_classify_item_textview")))
					.setText(LormetecSearchActivity.this.recommendHotKeys
							.get(position));
			// setBackground exists only from API 16, so older devices fall back to
			// setBackgroundDrawable with the same selector.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				convertView
						.setBackground(LormetecSearchActivity.this
								.getResources()
								.getDrawable(
										TGLResource
												.getIdByName(
														LormetecSearchActivity.this
																.getApplicationContext(),
														"drawable",
														"tgl_button_red_selector")));
			} else {
				convertView
						.setBackgroundDrawable(LormetecSearchActivity.this
								.getResources()
								.getDrawable(
										TGLResource
												.getIdByName(
														LormetecSearchActivity.this
																.getApplicationContext(),
														"drawable",
														"tgl_button_red_selector")));
			}
			return convertView;
		}
	}

	/**
	 * The call order matters. initView creates headerView and puts the intent text in the box,
	 * initSogouExpressionView then finds its views inside that header, and only then can initImage
	 * search that text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window features must be requested before content is set: the first removes the
		// title bar, the second keeps the screen in portrait.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(TGLResource.getIdByName(this.getApplication(), "layout",
				"tgl_search_activity"));
		initView();
		initSogouExpressionView();
		initImage(true, 0, true);
		LogUtils.d(TAG, "TGLUtils.getSearchExpressionResult == null?"
				+ String.valueOf(TGLUtils.getSearchExpressionResult == null));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only when the header adapter exists and its hash code is positive. It posts a
		// refresh 100 ms later that feeds the saved static result to
		// searchListExpressionResultCallBack, if one is set.
		if (mSoGouExpressionAdapter != null
				&& mSoGouExpressionAdapter.hashCode() > 0) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (TGLUtils.searchListExpressionResultCallBack != null) {
						TGLUtils.searchListExpressionResultCallBack
								.refreshSogouGridView(TGLUtils.sogouExpressionResult);
					}
				}
			}, 100L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static result and callback so that nothing calls into this activity, or reads
		// its data, after it is destroyed.
		TGLUtils.sogouExpressionResult = null;
		TGLUtils.searchExpressionResultCallBack = null;
	}

	/**
	 * Wires the list, its header, the search box and the buttons, then loads the query from the
	 * intent. With a missing or empty searchContent extra it calls finish, but onCreate still runs
	 * the remaining setup.
	 */
	private void initView() {
		this.myTabOperate = new MytabOperate(getApplicationContext());
		this.searchListView = ((ListView) findViewById(TGLResource
				.getIdByName(this.getApplication(), "id",
						"tgl_search_waterfall")));
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService("layout_inflater");
		// Inflating with the list as parent but attachToRoot false gives the header the list's
		// layout params without attaching it. It is added as a header before setAdapter is called
		// below.
		this.headerView = mLayoutInflater.inflate(
				TGLResource.getIdByName(getApplicationContext(), "layout",
						"tgl_search_header"), this.searchListView, false);
		this.searchListView.addHeaderView(this.headerView);

		this.searchListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Any change of scroll state counts as user activity. State 0 is
						// SCROLL_STATE_IDLE, so a page-turn pingback goes out each time scrolling
						// stops.
						hasOperation = 1;
						switch (scrollState) {
						case 0:
							sendPageTurnPingBack("2", "-1", "-1");
							break;
						case 1:
						case 2:
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
		this.loadingLinearLayout = ((LinearLayout) findViewById(TGLResource
				.getIdByName(this.getApplication(), "id",
						"tgl_refresh_waterfall_loading")));
		this.textBack = ((TextView) findViewById(TGLResource.getIdByName(
				this.getApplication(), "id", "tgl_header_view_back")));
		this.textBack.setText("搜索结果");
		this.btnSearch = ((Button) findViewById(TGLResource.getIdByName(
				this.getApplication(), "id", "tgl_btn_search")));
		this.editSearch = ((EditText) findViewById(TGLResource.getIdByName(
				this.getApplication(), "id", "tgl_edit_search")));
		this.btnSearchClear = ((ImageView) findViewById(TGLResource
				.getIdByName(this.getApplication(), "id",
						"tgl_id_search_clear")));

		this.textBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				LormetecSearchActivity.this.finish();
			}
		});
		this.btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The pingback is sent only for non-empty text, but initImage runs either way and
				// shows a toast itself when the box is empty.
				if ((LormetecSearchActivity.this.editSearch != null)
						&& (!LormetecSearchActivity.this.editSearch.getText()
								.toString().isEmpty())) {
					LormetecSearchActivity.this
							.sendBtnSearchPingback("2");
				}
				LormetecSearchActivity.this
						.initImage(
								true,
								0,
								true);
			}
		});
		this.editSearch.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The listener runs for both key down and key up; only key down starts a search,
				// and both are consumed.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						LormetecSearchActivity.this
								.sendBtnSearchPingback("2");
						LormetecSearchActivity.this
								.initImage(true, 0, true);
					}
					return true;
				}
				return false;
			}
		});
		this.editSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,
					int before,
					int count) {
				// The clear button shows only while there is text.
				if ((s != null) && (s.length() > 0)) {
					LormetecSearchActivity.this.btnSearchClear
							.setVisibility(View.VISIBLE);
				} else {
					LormetecSearchActivity.this.btnSearchClear
							.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 设置输入法不联想
		Bundle extras = editSearch.getInputExtras(true);
		if (extras != null)
			extras.putBoolean("DISABLE_SOGOU_SS", true);

		this.btnSearchClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ((LormetecSearchActivity.this.editSearch != null)
						&& (!LormetecSearchActivity.this.editSearch
								.getText()
								.toString().isEmpty())) {
					// Clears only when there is text; the TextWatcher then hides this button.
					LormetecSearchActivity.this
							.editSearch.setText("");
				}
			}
		});
		// Taps on result images come back here. Without expression support, the cached file path
		// is copied to the clipboard and the share is logged with flag "0"; otherwise
		// shareImageInfo returns the image to the caller.
		this.searchListViewAdapter = new SearchListViewAdapter(this,
				new GridViewClickCallBack() {
					public void shareImage(ImageInfo image,
							String PATH_IMAGE,
							int position) {
						if (!TGLUtils.isSupportExpression) {
							if ((mImageFetcher != null) && (image != null)) {
								TGLUtils.textAddClipBoard(
										getApplicationContext(),
										mImageFetcher.getLocalPathFromDiskCache(image.getYuntuUrl()),
										true);
							} else {
								ToastTools.showLong(
										getApplicationContext(),
										"当前输入框不支持发送斗图");
							}
							sendPicPingBack("2", null, image.getImageId(),
									String.valueOf(image.getImageSource()),
									PATH_IMAGE, "0",
									LormetecSearchActivity.this.searchContent,
									position, image.getYuntuUrl());
						} else {
							LormetecSearchActivity.this
									.shareImageInfo(
											image,
											PATH_IMAGE,
											position);
						}
					}

					public void updateHasOperation() {
						hasOperation = 1;
					}
				}, this.mImageFetcher, "2",
				String.valueOf(this.flag_time));
		this.searchListView.setAdapter(this.searchListViewAdapter);
		Intent intent = getIntent();
		tag = intent.getStringExtra("searchContent");
		recommendHotKeysAll = getIntent().getStringArrayListExtra(
				"Key_Recommend_String_List");
		if (TextUtils.isEmpty(tag)) {
			finish();
		} else {
			// setText fires the TextWatcher, so the clear button appears for the prefilled query;
			// the cursor is then put at the end.
			this.editSearch.setText(tag);
			this.editSearch.setSelection(tag.length());
		}
	}

	/**
	 * Must run after initView, because most of the views found here live inside headerView.
	 */
	private void initSogouExpressionView() {
		sogouExpressionContent = this.headerView.findViewById(TGLResource
				.getIdByName(this, "id", "tgl_sogou_expression_content"));
		sogouExpressionCountLayout = ((LinearLayout) this.headerView
				.findViewById(TGLResource.getIdByName(this, "id",
						"tgl_sogou_expression_count_layout")));

		this.sogouExpressionCountLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						hasOperation = 1;
						// Logs action "6" for opening the header block. It opens
						// SGExpressionsListActivity only when there are expressions, passes them
						// through TGLUtils.sogouExpressionResult, and uses request code 2 so that
						// a finished share returns through onActivityResult.
						PingbackThread thread = new PingbackThread("2",
								"6", "1.04",
								AppUtils.getdeviceIdentification(getApplicationContext()),
								AppUtils.getVersionName(getApplicationContext()),
								String.valueOf(flag_time));

						thread.setPlatform_version(AppUtils
								.getPlateformVersion());
						thread.setPhone(AppUtils.getMobileName());
						new Thread(thread).start();

						if ((sogouExpressionResult != null)
								&& (sogouExpressionResult
										.getSogouExpressions() != null)
								&& (sogouExpressionResult
										.getSogouExpressions().size() > 0)) {
							LogUtils.d("sogou_size",
									String.valueOf(sogouExpressionResult
											.getSogouExpressions().size()));
							TGLUtils.sogouExpressionResult = sogouExpressionResult;
							Intent intent = new Intent(
									LormetecSearchActivity.this,
									SGExpressionsListActivity.class);
							intent.putExtra(
									"search_text",
									LormetecSearchActivity.this.searchContent);
							LormetecSearchActivity.this
									.startActivityForResult(intent,
											2);
						}
					}
				});
		this.sogouExpressionCount = ((TextView) this.headerView
				.findViewById(TGLResource
						.getIdByName(this, "id",
								"tgl_sogou_expression_count")));

		this.sogouExpressionGridview = ((GridView) this.headerView
				.findViewById(TGLResource.getIdByName(this, "id",
						"tgl_sogou_expression_gridview")));

		this.mSoGouExpressionAdapter = new SoGouExpressionAdapter(
				getApplicationContext(), this.mImageFetcher,
				new GridViewClickCallBack() {
					public void shareImage(ImageInfo image,
							String PATH_IMAGE,
							int position) {
					}

					public void updateHasOperation() {
						hasOperation = 1;
					}

					public void shareSogouExpression(SogouExpression expression,
							int position) {
						LormetecSearchActivity.this
								.shareSogouExpression(expression,
										position);
					}
				});
		this.sogouExpressionGridview
				.setAdapter(this.mSoGouExpressionAdapter);

		// Static callback that ContentTask calls after each page. It stores the result and sets
		// isSogouOk even for a null or empty result, but shows the count and the header block only
		// for a non-empty list; for example, 12 expressions show "12" and make the block visible.
		TGLUtils.searchExpressionResultCallBack = new SearchExpressionResultCallBack() {
			public void refreshSogouGridView(
					SogouExpressionResult result) {
				LormetecSearchActivity.this.sogouExpressionResult = result;
				LormetecSearchActivity.this.isSogouOk = true;
				if ((result != null)
						&& (result.getSogouExpressions() != null)
						&& (result.getSogouExpressions().size() > 0)) {
					LormetecSearchActivity.this.sogouExpressionCount
							.setText(String.valueOf(result
									.getSogouExpressions().size()));
					LormetecSearchActivity.this.sogouExpressionContent
							.setVisibility(View.VISIBLE);
				}
			}
		};
		this.mPullToRefreshListView = ((PullToRefreshListView) findViewById(TGLResource
				.getIdByName(this, "id", "tgl_search_pull_refresh_view")));

		// Only a pull at the footer loads more, and FooterRefreshRunnable runs 500 ms after the
		// pull.
		this.mPullToRefreshListView.setHeaderRefreshDissable();
		this.mPullToRefreshListView
				.setOnFooterRefreshListener(new PullToRefreshListView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshListView view) {
						hasOperation = 1;
						new Handler()
								.postDelayed(
										new LormetecSearchActivity.FooterRefreshRunnable(),
										500L);
					}
				});
		this.tipNoSupportExpression = ((LinearLayout) this.headerView
				.findViewById(TGLResource.getIdByName(this, "id",
						"tgl_tip_no_support_expression")));
		if (!TGLUtils.isSupportExpression) {
			this.tipNoSupportExpression.setVisibility(View.VISIBLE);
		}

		this.tipNoNetworkLayout = ((LinearLayout) findViewById(TGLResource
				.getIdByName(this, "id", "tgl_tips_no_network")));
		this.settingNetwork = ((TextView) this.tipNoNetworkLayout
				.findViewById(TGLResource.getIdByName(this, "id",
						"tgl_setting_network")));
		this.settingNetwork.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"android.settings.WIFI_SETTINGS");
				// On API 14 and later the general settings screen replaces the Wi-Fi screen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					intent = new Intent("android.settings.SETTINGS");
				}
				LormetecSearchActivity.this.startActivity(intent);
			}
		});
		this.tipNoImagesLayout = ((LinearLayout) findViewById(TGLResource
				.getIdByName(this, "id", "tgl_tips_no_images")));

		this.hotwordsRecommendGridview = ((GridView) findViewById(TGLResource
				.getIdByName(this, "id", "tgl_hotwords_recommend_gridview")));
		this.hotwordsRecommendGridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position,
							long id) {
						// Puts the chosen word in the box with the cursor at its end, then
						// searches it the way the search button does.
						LormetecSearchActivity.this.editSearch
								.setText(LormetecSearchActivity.this.recommendHotKeys
										.get(position));
						LormetecSearchActivity.this.editSearch
								.setSelection(LormetecSearchActivity.this.editSearch
										.getText().toString()
										.length());

						String text = LormetecSearchActivity.this.editSearch
								.getText().toString();
						if ((LormetecSearchActivity.this.editSearch != null)
								&& (!text.isEmpty())) {
							LormetecSearchActivity.this.editSearch
									.setText(text);
							LormetecSearchActivity.this
									.sendBtnSearchPingback("2");
							LormetecSearchActivity.this
									.initImage(
											true,
											0,
											true);
						}
					}
				});
		this.hotwordsRecommendAdapter = new LormetecSearchActivity.HotAdapter();
		this.hotwordsRecommendGridview
				.setAdapter(this.hotwordsRecommendAdapter);
	}

	/**
	 * Refills recommendHotKeys with up to 9 distinct words from recommendHotKeysAll. It skips
	 * nulls and three fixed label entries, starts at a random index and steps by 2 with
	 * wrap-around.
	 */
	final void getRandomData() {
		this.recommendHotKeys.clear();
		if (this.recommendHotKeysAll != null) {
			int size = this.recommendHotKeysAll.size();
			if (size > 0) {
				// For size 2 or more, index lies in 2..size; for size 1 it is 1 or 2. The modulo
				// keeps every read in range. Example: with size 10 and index 3, the visits are 3,
				// 5, 7, 9, 1 and then repeat, so the contains check drops the repeats.
				int index = (int) Math.round(Math.random() * (size - 2) + 2.0D);
				int added = 0;
				// stop once every reachable entry has been visited
				for (int i = 0; added < 9 && i < size;) {
					String hotKey = this.recommendHotKeysAll
							.get((index + i * 2) % size);

					if (hotKey != null) {
						if ((!"热搜".equals(hotKey))
								&& (!"推荐".equals(hotKey))
								&& (!"常用".equals(hotKey))
								&& (!this.recommendHotKeys.contains(hotKey))) {
							this.recommendHotKeys.add(hotKey);
							added++;
						}
					}
					i++;
				}
				// hotwordsRecommendAdapter is created in initSogouExpressionView, so this method
				// must not run before that.
				this.hotwordsRecommendAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Entry point for every search and page load. pageNum 0 means a new query, and isOK false with
	 * pageNum 0 sends a has-operation pingback. The page requested always comes from the pageIndex
	 * field, not from pageNum.
	 */
	final void initImage(boolean isOK, int pageNum, boolean isProgressShow) {
		KeyBoardUtils.closeKeybord(this.editSearch, getApplicationContext());
		// Checks the raw text; the trimmed copy below is what becomes the query.
		if (StringUtils.isEmpty(this.editSearch.getText().toString())) {
			LogUtils.d("editSearch", this.editSearch.getText().toString());
			ToastTools
					.showShort(
							getApplicationContext(),
							getString(TGLResource
									.getIdByName(this.getApplication(),
											"string", "tgl_say_something")));
		} else {
			if ((!isOK) && (pageNum == 0)) {
				sendHasOperationPingback("2");
			}
			String xTemp = this.editSearch.getText().toString().trim();

			// Repeating the current query while results are already shown does nothing, so a
			// second tap on search does not reload.
			if (this.searchContent.equals(xTemp)
					&& (this.searchListViewAdapter != null)
					&& (this.searchListViewAdapter.getCount() > 0)
					&& (pageNum == 0)) {
				return;
			}
			// Calls within 500 ms of the last accepted one are dropped. This also applies to
			// ContentTask's automatic next-page call, because cleanDateAndView sets lastClickTime
			// when a query starts.
			if (isFastClick())
				return;

			// A new query clears state first, then sets searchContent before AddItemToContainer
			// reads it.
			if (pageNum == 0) {
				cleanDateAndView();
				this.searchContent = xTemp;
			}
			AddItemToContainer(this.pageIndex, 2, isProgressShow);
		}
	}

	/**
	 * Returns true for a call within 500 ms of the last accepted one and then leaves lastClickTime
	 * unchanged. Example: after a call accepted at 1000, a call at 1300 is rejected, and a call at
	 * 1600 is accepted and moves lastClickTime to 1600.
	 */
	private synchronized boolean isFastClick() {
		boolean flag = true;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500L) {
			flag = true;
		} else {
			lastClickTime = currentTime;
			flag = false;
		}
		return flag;
	}

	/**
	 * Resets everything tied to the previous query. A new flag_time is handed to the result
	 * adapter, both adapters are emptied, the tips are hidden, and the paging and report counters
	 * go back to their start values.
	 */
	private void cleanDateAndView() {
		this.flag_time = System.currentTimeMillis();

		if (this.searchListViewAdapter != null) {
			this.searchListViewAdapter.setZero();
			this.searchListViewAdapter.setFlag_time(this.flag_time + "");
		}

		if (this.searchListView != null) {
			// Setting the adapter again returns the list to its top.
			this.searchListView.setAdapter(this.searchListViewAdapter);
		}
		this.sogouExpressionResult = null;

		if (this.mSoGouExpressionAdapter != null) {
			this.mSoGouExpressionAdapter.setZero();
		}
		if (this.sogouExpressionContent != null) {
			this.sogouExpressionContent.setVisibility(View.GONE);
		}
		if (this.tipNoNetworkLayout != null) {
			this.tipNoNetworkLayout.setVisibility(View.GONE);
		}
		if (this.tipNoImagesLayout != null) {
			this.tipNoImagesLayout.setVisibility(View.GONE);
		}
		if (this.mPullToRefreshListView != null) {
			this.mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
		// Drops the static result and list callback so the previous query's expressions are not
		// shown again on resume.
		TGLUtils.searchListExpressionResultCallBack = null;
		TGLUtils.sogouExpressionResult = null;
		this.isOnlySogou = false;

		this.isSogouOk = false;
		this.pageIndex = 0;
		this.endFlag = 0;
		this.aimedLocal = -1;
		this.aimedMicrosoft = -1;
		this.aimedSogouSearch = -1;

		hasOperation = 0;

		// Counts the reset as the last accepted click, which opens a new 500 ms window for
		// isFastClick.
		this.lastClickTime = System.currentTimeMillis();
		KeyBoardUtils.closeKeybord(this.editSearch, getApplicationContext());
	}

	/**
	 * Builds the POST parameters and starts ContentTask with type 2, the only type its switch acts
	 * on.
	 */
	private void AddItemToContainer(int pageNum, int type,
			boolean isProgressShow) {
		if (isProgressShow)
			this.loadingLinearLayout.setVisibility(View.VISIBLE);
		// While a request runs, a new one is dropped rather than queued, and the caller gets no
		// signal.
		if ((this.task != null)
				&& (this.task.getStatus() == AsyncTask.Status.RUNNING))
			return;
		Bundle bundle = new Bundle();
		bundle.putString("key",
				StringUtils.getUTF8XMLString(this.searchContent));
		// The page sent is one-based: pageIndex 0 goes as "1", pageIndex 2 as "3".
		bundle.putString("page", String.valueOf(pageNum + 1));
		bundle.putString("dpi",
				String.valueOf(TGLUtils.getDpi(getApplicationContext())));
		bundle.putString("v", "sdk"
				+ AppUtils.getVersionName(getApplicationContext()));
		LogUtils.d("search_url",
				"http://api.example/query");
		task = new ContentTask(type, bundle);
		// The bundle is never null here, so doInBackground takes the POST branch.
		task.execute(new String[] { "http://api.example/query" });
	}

	/**
	 * Returns an expression from the header grid to the caller. The cached file is copied to the
	 * shared temp path and returned with source 1 and its short link, then the activity finishes;
	 * each failure case shows a toast and leaves the screen open.
	 */
	final void shareSogouExpression(SogouExpression expression, int position) {
		if (mImageFetcher == null)
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		String imagePath = mImageFetcher
				.getLocalPathFromDiskCache(expression.getImageLink());
		String sdJpgImagePath = Paths.shareJpgTempPath();
		if ((sdJpgImagePath == null) || (sdJpgImagePath.length() == 0))
			Toast.makeText(this, "存储卡已拔出，图片读取错误!",
					Toast.LENGTH_SHORT).show();
		else if ((imagePath == null) || (imagePath.length() <= 0))
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		else if (!new File(imagePath).exists())
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		else {
			FileUtils.copyFile(imagePath, sdJpgImagePath);
			Intent data = new Intent();
			data.putExtra("is_share_finish", true);
			data.putExtra("shareImgPath", sdJpgImagePath);
			data.putExtra("searchText", this.searchContent);
			data.putExtra("sourceIndentify", 1);
			data.putExtra("shortLink", expression.getShortLink());
			// -1 is Activity.RESULT_OK.
			setResult(-1, data);

			// The sixth pingback argument records expression support as "1" or "0".
			if (TGLUtils.isSupportExpression)
				sendPicPingBack("2", null, expression.getName(),
						"1", "2", "1",
						this.searchContent, position, expression
								.getImageLink());
			else {
				sendPicPingBack("2", null, expression.getName(),
						"1", "2", "0",
						this.searchContent, position, expression
								.getImageLink());
			}
			finish();
		}
	}

	/**
	 * Same flow for a search-result image, with source 2 and an empty short link. It also records
	 * the image in the local table through DBUtils before finishing.
	 */
	final void shareImageInfo(ImageInfo image, String PATH_IMAGE,
			int position) {
		if (mImageFetcher == null) {
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		}
		String imagePath = mImageFetcher.getLocalPathFromDiskCache(image
				.getYuntuUrl());
		LogUtils.d("imagePath", imagePath);
		String sdJpgImagePath = Paths.shareJpgTempPath();
		if ((sdJpgImagePath == null) || (sdJpgImagePath.length() == 0)) {
			Toast.makeText(this, "存储卡已拔出，图片读取错误!",
					Toast.LENGTH_SHORT).show();
		} else if ((imagePath == null) || (imagePath.length() <= 0))
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		else if (!new File(imagePath).exists())
			Toast.makeText(this, "图片读取错误!", Toast.LENGTH_SHORT).show();
		else {
			FileUtils.copyFile(imagePath, sdJpgImagePath);
			Intent data = new Intent();
			data.putExtra("is_share_finish", true);
			data.putExtra("shareImgPath", sdJpgImagePath);
			data.putExtra("searchText", this.searchContent);
			data.putExtra("sourceIndentify", 2);
			data.putExtra("shortLink", "");
			setResult(-1, data);
			DBUtils.insertLeastImage(image, this.myTabOperate);
			sendPicPingBack("2", null, image.getImageId(),
					String.valueOf(image.getImageSource()), PATH_IMAGE, "1",
					this.searchContent, position, image.getYuntuUrl());
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((-1 == resultCode)
				&& (data != null)
				&& (data.getBooleanExtra("is_share_finish", false))) {
			setResult(-1, data);
			finish();
		}
	}

	@Override
	void setPageNo() {
		// Page code "2" matches the page argument used in this activity's pingbacks.
		this.pageNo = "2";
		this.cachPath = "CachPath_Index";
	}

	/** Reports a search started by the search button or key, with the text searched, on page pageNo. */
	final void sendBtnSearchPingback(String pageNo) {
		PingbackThread t = new PingbackThread(pageNo, "3",
				"1.04", AppUtils.getdeviceIdentification(getApplicationContext()),
				AppUtils.getVersionName(getApplicationContext()),
				String.valueOf(this.flag_time));
		t.setSearch(this.editSearch.getText().toString());
		new Thread(t).start();
	}

	/**
	 * Reports which source gave results for SearchTemp. temp values 0 to 3 pick local, microsoft,
	 * sogou or sogou_search, other values send the search alone, and aimedTemp -1 sends nothing.
	 */
	final void sendSearchPingback(int temp, int aimedTemp, String SearchTemp) {
		if (aimedTemp != -1) {
			PingbackThread t = new PingbackThread("2", "3",
					"1.04", AppUtils.getdeviceIdentification(getApplicationContext()),
					AppUtils.getVersionName(getApplicationContext()),
					String.valueOf(this.flag_time));
			t.setSearch(SearchTemp);
			if (temp == 0)
				t.setAimed_local(String.valueOf(aimedTemp));
			else if (temp == 1)
				t.setAimed_microsoft(String.valueOf(aimedTemp));
			else if (temp == 2)
				t.setAimed_sogou(String.valueOf(aimedTemp));
			else if (temp == 3) {
				t.setAimed_sogou_search(String.valueOf(aimedTemp));
			}
			new Thread(t).start();
		}
	}

	/**
	 * Performs one query request off the main thread, then merges the reply into the screen state
	 * on the main thread; type selects the handling in onPostExecute.
	 */
	class ContentTask extends AsyncTask<String, Void, String> {
		Bundle param;
		int type = 1;

		public ContentTask(int type, Bundle param) {
			this.param = param;
			this.type = type;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String[] urls) {
			String urlPath = urls[0];
			// Starts as the "error" sentinel, which is returned when the request or the read
			// fails. It is not a JSON list, so the parse in onPostExecute fails and the no-network
			// tip appears.
			String result = "error";
			try {
				InputStream target = null;
				// A null bundle means a plain GET; AddItemToContainer always passes one.
				if (this.param == null) {
					target = LormetecUtils.getMethodGet(urlPath);
				} else {
					target = (InputStream) LormetecUtils.getMethodPost(urlPath, this.param);
				}
				result = LormetecUtils.streamToString(target);
			} catch (Exception e) {
				LogUtils.e(
						LormetecSearchActivity.this.TAG,
						"ContentTask(InputStream input):"
								+ e.getLocalizedMessage());
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			List<SearchExpressionResult> listER = null;
			// An empty reply leaves listER null and skips parsing, and null is still passed on
			// below.
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				try {
					listER = (List) gson.fromJson(result,
							new TypeToken<List<SearchExpressionResult>>() {
							}.getType());
				} catch (JsonParseException e) {
					LormetecSearchActivity.this.tipNoNetworkLayout
							.setVisibility(View.VISIBLE);
				}
			}

			switch (this.type) {
			case 2:
				// tempCount and curCount are read before and after the result handling, so their
				// difference measures how many items this page added.
				int tempCount = LormetecSearchActivity.this.searchListViewAdapter
						.getCount();
				TGLUtils.sogouExpressionResult = TGLUtils
						.dealWithSearchExpressionResult(
								LormetecSearchActivity.this.searchContent, listER);

				if (TGLUtils.searchExpressionResultCallBack != null)
					TGLUtils.searchExpressionResultCallBack
							.refreshSogouGridView(TGLUtils.sogouExpressionResult);

				int curCount = LormetecSearchActivity.this.searchListViewAdapter
						.getCount();
				// Example: 20 items before and 90 after is 70, which is over 60, so the first such
				// page is reported once with aimedMicrosoft set to 1. If only 30 were added,
				// nothing has been reported yet and isSogouOk is still false, then the next page
				// is requested with pageIndex raised first.
				if ((curCount - tempCount > 60)
						&& (LormetecSearchActivity.this.aimedMicrosoft == -1)) {
					LormetecSearchActivity.this.aimedMicrosoft = 1;

					LormetecSearchActivity.this.sendSearchPingback(1,
							LormetecSearchActivity.this.aimedMicrosoft,
							LormetecSearchActivity.this.searchContent);
				} else if ((curCount - tempCount <= 60)
						&& (LormetecSearchActivity.this.aimedMicrosoft == -1)
						&& (!LormetecSearchActivity.this.isSogouOk)) {
					LormetecSearchActivity.this.initImage(true,
							++LormetecSearchActivity.this.pageIndex, false);
				}
				// Returning here keeps the loading view and the footer refresh active while
				// isSogouOk is false. They are cleared only on a later pass once it is true.
				if (!LormetecSearchActivity.this.isSogouOk)
					return;
				break;
			}
			LormetecSearchActivity.this.loadingLinearLayout.setVisibility(View.GONE);
			LormetecSearchActivity.this.mPullToRefreshListView.onFooterRefreshComplete();
		}
	}

	/**
	 * Runs 500 ms after a footer pull. It loads pageIndex while endFlag is 0; otherwise it reports
	 * the end and closes the footer. When pageIndex is still 0 and the list has items, initImage
	 * stops at its same-query check.
	 */
	class FooterRefreshRunnable implements Runnable {
		public void run() {
			if (LormetecSearchActivity.this.endFlag == 0) {
				LormetecSearchActivity.this.initImage(false,
						LormetecSearchActivity.this.pageIndex, false);
			} else {
				Toast.makeText(
						LormetecSearchActivity.this.getApplicationContext(), "已经到底啦:)",
						Toast.LENGTH_SHORT).show();
				LormetecSearchActivity.this.mPullToRefreshListView
						.onFooterRefreshComplete();
			}
		}
	}
}
