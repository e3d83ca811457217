/*
 * Runs a farm search screen. On start it fetches a hot keyword and shows it as the search box
 * hint. Each text change requests up to 10 suggestions and shows them in a full-size popup below
 * the title bar, and tapping a suggestion opens FarmDetailActivity with that farm's id. The
 * keyboard's search action loads one page of results into the pull-to-refresh list; if the box is
 * empty, it searches the hint keyword instead. The pull handlers are empty and pageIndex never
 * changes, so results stay at the first page of 10.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CollectionFarms;
import com.selbeza.network.model.response.CollectionFarmsResponse;
import com.selbeza.network.model.response.HotFarmResponse;
import com.selbeza.network.model.response.SuggestFarm;
import com.selbeza.network.model.response.SuggestFarmResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.RequestCallback;
import unnamed.UserSession;

/**
 * 搜索种植户
 */
public class FarmSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{
    /**
     * This activity, kept so anonymous callbacks, adapters and intents can use it as their
     * context.
     */
    private Activity activity;
    private EditText searchEdit;
    private PullToRefreshListView resultListView;
    /**
     * Never changed in this class, so every search asks for page 1 with 10 items.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<CollectionFarms> searchResults = new ArrayList<>();
    private List<CollectionFarms> moreResults = new ArrayList<>();
    private CommonAdapter<CollectionFarms> resultAdapter;
    private List<SuggestFarm> suggestions = new ArrayList<>();
    private CommonAdapter<SuggestFarm> suggestAdapter;
    /**
     * The suggestion popup currently shown, if any. Each suggestion response replaces it.
     */
    private PopupWindow suggestPopup;
    private String keyword;// 搜索关键词
    /**
     * Filled from the hot-farm response. It becomes the search keyword when the box is empty.
     */
    private String hintKeyword;// 默认显示的搜索关键词
    private long lastRequestTime;
    private long lastSearchTime;
    /**
     * The anchor the suggestion popup drops down from.
     */
    private LinearLayout titleBar;
    private ImageView noResultImage;
    private TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_farm_search);
        titleBar = (LinearLayout) findViewById(com.wcd.R.id.title);
        noResultImage = (ImageView) findViewById(R.id.img_no_result);
        noResultText = (TextView) findViewById(R.id.tv_no_result);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        resultListView = (PullToRefreshListView) findViewById(R.id.lv_search);
        // Both pull directions are enabled, but the pull handlers below do nothing.
        resultListView.setMode(PullToRefreshBase.Mode.BOTH);
        RotateLoadingLayout loadingLayout = new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, resultListView.getPullToRefreshScrollDirection());
        resultListView.setHeaderLayout(loadingLayout);
        resultListView.setFooterLayout(new ListViewFootLayout(this));
        resultListView.setOnRefreshListener(this);
        // Requests the hint keyword before the listeners are attached.
        loadHotKeyword();
        setupListeners();
    }

    private void setupListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including deletions. Typing two characters sends two
                // suggestion requests, and each response rebuilds the popup.
                appendUaInfo(s.toString().trim());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search. Other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        // An empty or blank box searches the hint keyword shown in it.
                        keyword = hintKeyword;
                    } else {
                        keyword = searchEdit.getText().toString().trim();
                    }
                    loadSearchResults();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }


    /**
     * Requests page 1 with up to 10 suggestions for the trimmed text. It stores them in
     * suggestions and passes them to showSuggestPopup.
     */
    private void appendUaInfo(String keyword) {
        getService(FarmApi.class).suggestFarms(keyword, 1, 10, new RequestCallback<SuggestFarmResponse>(activity) {
            @Override
            public void handleSuccess(SuggestFarmResponse suggestFarmResponse, Response response) {
                if (suggestFarmResponse.succeed()) {
                    suggestions = suggestFarmResponse.getData().getResult();
                    showSuggestPopup(suggestions);
                }
            }
        });
    }

    private void showSuggestPopup(final List<SuggestFarm> suggestions) {
        // Dismisses any showing popup first, so only one suggestion popup is visible at a time.
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.dismiss();
        }
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_search_farm, null);
        ListView listView = (ListView) popView.findViewById(R.id.pop_search_farm);
        suggestAdapter = new CommonAdapter<SuggestFarm>(activity, suggestions, R.layout.item_pop_farm_search) {

            @Override
            public void convert(CommonViewHolder holder, SuggestFarm bean) {
                holder.setText2(R.id.tv_farm_name, bean.getName());
                holder.setText2(R.id.tv_location, bean.getArea());
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, FarmDetailActivity.class);
                // The popup's ListView has no header row, so position indexes the suggestions list
                // directly.
                intent.putExtra("farmId", suggestions.get(position).getId());
                activity.startActivity(intent);
                suggestPopup.dismiss();
            }
        });
        listView.setAdapter(suggestAdapter);
        // The fourth argument makes the popup focusable. It fills the width and height given by
        // MATCH_PARENT.
        suggestPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        suggestPopup.setContentView(popView);
        suggestPopup.setTouchable(true);
        suggestPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        suggestPopup.setBackgroundDrawable(new BitmapDrawable());
        // Places the popup just below the title bar.
        suggestPopup.showAsDropDown(titleBar);
    }

    /**
     * Sends the keyword with the session's user id and token. A new adapter is built for each
     * search, replacing the previous results.
     */
    private void loadSearchResults() {

        getService(FarmApi.class).searchFarms(keyword, UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), pageIndex, pageSize, new RequestCallback<CollectionFarmsResponse>(activity) {
            @Override
            public void handleSuccess(CollectionFarmsResponse collectionFarmsResponse, Response response) {
                if (collectionFarmsResponse.succeed()) {
                    searchResults = collectionFarmsResponse.getData().getResult();
                    resultAdapter = new CommonAdapter<CollectionFarms>(activity, searchResults, R.layout.item_farm_collection) {

                        @Override
                        public void convert(CommonViewHolder holder, CollectionFarms bean) {
                            holder.setText2(R.id.tv_farm_name, bean.getName());
                            holder.setText2(R.id.tv_location, bean.getArea());
                            holder.setText2(R.id.tv_reason, bean.getRecReason());
                            holder.setImageUrl(R.id.img_farm, bean.getCoverPic());
                            LinearLayout llTags = (LinearLayout) holder.getView(R.id.ll_tags);
                            llTags.setVisibility(View.VISIBLE);
                            // All three tags start hidden, and only the ones the current item
                            // needs are shown again below.
                            holder.getView(R.id.tv_tag1).setVisibility(View.GONE);
                            holder.getView(R.id.tv_tag2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_tag3).setVisibility(View.GONE);
                            // Null tags show no tag. An empty string still splits into one empty
                            // element, so one blank tag shows.
                            if (bean.getTags()!=null) {

                                // Splitting on commas drops trailing empty strings. For example,
                                // "a,b," gives two elements, which fill tv_tag1 and tv_tag2.
                                String[] strings = bean.getTags().split(",");
                                if (strings.length == 1) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                } else if (strings.length == 2) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                    holder.setVisible(R.id.tv_tag2);
                                    holder.setText2(R.id.tv_tag2, strings[1]);
                                } else if (strings.length == 3) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                    holder.setVisible(R.id.tv_tag2);
                                    holder.setText2(R.id.tv_tag2, strings[1]);
                                    holder.setVisible(R.id.tv_tag3);
                                    holder.setText2(R.id.tv_tag3, strings[2]);
                                } else {
                                    // Four or more tags hide the whole tag row instead of showing
                                    // the first three.
                                    llTags.setVisibility(View.GONE);
                                }

                            }
                        }
                    };
                    resultListView.setAdapter(resultAdapter);
                    // A null or empty result hides the list and shows the no-result image and
                    // text. Otherwise the list is shown again, which also undoes an earlier empty
                    // search.
                    if (searchResults == null || searchResults.size() == 0) {
                        resultListView.setVisibility(View.GONE);
                        noResultImage.setVisibility(View.VISIBLE);
                        noResultText.setVisibility(View.VISIBLE);
                    } else {
                        resultListView.setVisibility(View.VISIBLE);
                        noResultImage.setVisibility(View.GONE);
                        noResultText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadHotKeyword() {
        getService(FarmApi.class).getHotFarms("", new RequestCallback<HotFarmResponse>(this) {
            @Override
            public void handleSuccess(HotFarmResponse hotFarmResponse, Response response) {
                if (hotFarmResponse.succeed()) {
                    // The returned name becomes both the hint text and the fallback keyword.
                    hintKeyword = hotFarmResponse.getData().getName();
                    searchEdit.setHint(hintKeyword);
                }
            }
        });
    }

    /**
     * Pulls start no request here, so no further pages are ever loaded.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
