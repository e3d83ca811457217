/*
 * Search screen that wraps a SearchPage view. The layout is inflated, the page is added over it at
 * full size, and the keyboard's search action passes the trimmed keyword to the page. When the
 * intent carries a keyword and an isNews flag, a search runs on resume, and onNewIntent replaces
 * the stored intent so that a relaunch with new extras is searched as well.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.base.imp.SearchPage;

public class SearchActivity_2 extends BaseActivity {

    SearchPage searchPage;
    EditText searchInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_search_2, null);
        searchPage = new SearchPage(this);

        // The inflated root must be a ViewGroup for this cast; the page fills it and is added
        // last, so it is drawn above the earlier children.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) view).addView(searchPage, layoutParams);
        setContentView(view);
        // Runs after setContentView because the input is looked up in the content view.
        initSearchInput();
    }

    private void initSearchInput() {
        searchInput = (EditText) findViewById(R.id.edt_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = searchInput.getText().toString().trim();
                    searchPage.search(keyWord);
                    // Returning true consumes the search action; other actions fall through.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void exit(View view) {
        searchPage.exit();
    }


    @Override
    protected void onResume() {
        // Runs on every resume while the intent carries keyword, so coming back to this screen
        // repeats the search.
        if (getIntent().hasExtra("keyword")) {
            String keyword = getIntent().getStringExtra("keyword");
            boolean isNews = getIntent().getBooleanExtra("isNews",false);

            searchPage.setIsNews(isNews);
            searchInput.setText(keyword);
            searchPage.search(keyword);
        }
        super.onResume();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        //保存新的intent，供onResume读取
        setIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is cleared after the base teardown.
        searchPage.clear();
    }
}
