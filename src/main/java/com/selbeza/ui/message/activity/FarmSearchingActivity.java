/*
 * Lets the user search farms while typing. Each change that leaves non-empty text empties the
 * suggestion list and requests fresh suggestions for the whole text, and each successful reply
 * builds a new adapter over the returned list. Pressing the keyboard's search action, or tapping a
 * suggestion, opens FarmSearchResultActivity with a "keyword" extra. On create the screen also
 * fetches a hot farm, whose name becomes the hint and the fallback keyword for an empty box. The
 * suggestFarms list is shared by the text watcher, the reply callback and the clear button, and
 * suggestAdapter stays null until the first reply succeeds.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.HotFarmResponse;
import com.selbeza.network.model.response.SuggestFarm;
import com.selbeza.network.model.response.SuggestFarmResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.client.Response;

import unnamed.CommonRecyclerAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.ItemChildListener;
import unnamed.RequestCallback;

/**
 * 搜索庄园
 */
public class FarmSearchingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.edt_search)
    EditText etSearch;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    /**
     * defaultHint stays null until loadHotFarm succeeds. keyword only holds the last value sent
     * from the search action.
     */
    private String defaultHint, keyword;
    private long  lastSearchTime;
    private long lastClickTime;
    private ArrayList<SuggestFarm> suggestFarms = new ArrayList<>();
    private ArrayList<SuggestFarm> cachedFarms = new ArrayList<>();
    /**
     * Every suggestion request asks for page 1 with 10 items, since nothing here changes these
     * values.
     */
    private int pageNo = 1, pageSize = 10;

    /**
     * Replaced by a new adapter on every successful suggestion reply, so callers must null-check
     * it before the first one.
     */
    private CommonRecyclerAdapter<SuggestFarm> suggestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_searching);
        ButterKnife.bind(this);
        // A vertical list in normal order, so the first suggestion appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        // Making the box focusable in touch mode and requesting focus gives it the cursor, so the
        // delayed showSoftInput below has a target.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // The keyboard is shown 500 ms after creation, from the Timer's own background thread
        // rather than in onCreate itself.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
            }
        }, 500);
        // Click listeners go on before the hot-farm request and the text watcher, so the buttons
        // work as soon as the screen appears.
        bindClickListeners();
        loadHotFarm();
        setupListeners();
    }

    private void setupListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than the changed slice, so each request carries the
                // full current text.
                String searchTag = etSearch.getText().toString();
                // Typing "a" and then "b" sends two requests, one for "a" and one for "ab". Each
                // reply replaces the list and adapter, so the rows shown come from whichever reply
                // arrives last.
                if (!TextUtils.isEmpty(searchTag)) {
                    ivClear.setVisibility(View.VISIBLE);
                    // Old rows are cleared at once, while the new request is still in flight. The
                    // notify is skipped while no adapter exists yet.
                    suggestFarms.clear();
                    if (suggestAdapter != null) {
                        suggestAdapter.notifyDataSetChanged();
                    }
                    appendUaInfo(searchTag);
                } else {
                    // Deleting the last character only hides the clear button. No request is sent
                    // and the current rows stay as they are.
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false does not consume the event,
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input falls back to the hot farm's name. For
                    // example, "  " trims to "" and sends defaultHint. Otherwise the trimmed text
                    // is sent.
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        keyword = defaultHint;
                    } else {
                        keyword = etSearch.getText().toString().trim();
                    }
                    Intent intent = new Intent(FarmSearchingActivity.this, FarmSearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    private void appendUaInfo(String keyword) {
        // Sends the keyword with the fixed page values. Only a reply whose succeed() is true
        // changes the list or the adapter.
        getService(FarmApi.class).suggestFarms(keyword, pageNo, pageSize, new RequestCallback<SuggestFarmResponse>(this) {
            @Override
            public void handleSuccess(SuggestFarmResponse data, Response response) {
                if (data.succeed()) {
                    suggestFarms = (ArrayList<SuggestFarm>) data.getData().getResult();
                    // Each row shows the farm's name and area from item_pop_farm_search.
                    suggestAdapter = new CommonRecyclerAdapter<SuggestFarm>(getBaseContext(), R.layout.item_pop_farm_search, suggestFarms) {
                        @Override
                        public void convert(CommonViewHolder holder, SuggestFarm suggestFarm) {
                            holder.setText2(R.id.tv_farm_name, suggestFarm.getName());
                            holder.setText2(R.id.tv_location, suggestFarm.getArea());
                        }
                    };
                    mRecyclerview.setAdapter(suggestAdapter);
                    suggestAdapter.setOnItemListener(new ItemChildListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object data,
                                                int position) {
                            Intent intent = new Intent(FarmSearchingActivity.this, FarmSearchResultActivity.class);
                            // The tapped row's position indexes the field suggestFarms, and that
                            // farm's name becomes the keyword for the result screen.
                            intent.putExtra("keyword", suggestFarms.get(position).getName());
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, Object data,
                                                       int position) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    private void loadHotFarm() {
        // Only the name of the returned farm is used here.
        getService(FarmApi.class).getHotFarms("", new RequestCallback<HotFarmResponse>(this) {
            @Override
            public void handleSuccess(HotFarmResponse data, Response response) {
                if (data.succeed()) {
                    // The name becomes both the visible hint and the keyword that the search
                    // action sends when the box is blank.
                    defaultHint = data.getData().getName();
                    etSearch.setHint(defaultHint);
                }
            }
        });
    }

    private void bindClickListeners() {
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and back both just close the screen. The clear case resets the box and the list.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // 清空文本框内容
                etSearch.setText("");
                // The setText above fires onTextChanged with empty text, which hides the clear
                // button. The list is emptied here so that notifyDataSetChanged() then shows no rows.
                suggestFarms.clear();
                // the adapter only exists once a suggestion request has succeeded
                if (suggestAdapter != null) {
                    suggestAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
