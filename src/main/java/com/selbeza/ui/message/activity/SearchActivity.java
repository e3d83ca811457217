/*
 * Search entry screen: the user picks a category from a popup, types a keyword and submits it from
 * the keyboard, which opens a result screen for that category, records the keyword and closes this
 * screen. Past keywords live in the "search_history" preferences as one comma-joined string;
 * onCreate reads the newest five into searchHistory, and saveSearchHistory appends to that string.
 * Every onResume and every category choice refetches the first page of recommended goods and
 * rebuilds the list adapter from the history, the goods and the current searchType. Opening the
 * popup turns the arrow up, and any dismissal turns it back.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.RecommendGoodResponse;
import com.selbeza.network.model.response.SearchHistory;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RequestCallback;
import unnamed.SearchAdapter2;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class SearchActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener{

    @Bind(R.id.edt_search)
    EditText edtSearch;//搜索内容的输入框
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    String searchKeyword;
    private  PopupWindow classifyPopup;

    @Bind(R.id.search_classfiy)
    TextView searchClassfiy;//分类的选择文本

    @Bind(R.id.classfiy_arrow) //分类右侧的箭头
    ImageView classfiyArrow;

    private RotateAnimation arrowAnimation;//箭头旋转动画

    private SearchAdapter2 recommendAdapter;//推荐商品适配器

    @Bind(R.id.lv_hot)
    PullToRefreshListView lvRecommend;

    /**
     * Holds one of four labels that the editor action handler and onClick compare literally; a
     * value outside those four makes a search skip every branch but still save history and finish.
     */
    String searchType = "商品";//搜索类别的分类值（商品，动态，庄主，资讯）

    private List<SearchHistory> searchHistory = new ArrayList<SearchHistory>();//搜索历史的列表
    private List<RecommendGoodResponse.RecommendGood> recommendGoods = new ArrayList<>();//推荐的商品列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // A missing key reads as the empty string, which leaves searchHistory empty.
        SharedPreferences preferences = getSharedPreferences("search_history",MODE_PRIVATE);
        String oldCache = preferences.getString("history","");
        if("".equals(oldCache)){
            searchHistory.clear();
        }
        else {

            // Stored values end with a comma, and String.split drops the trailing empty piece, so
            // "a,b," yields two entries.
            String[] temp = oldCache.split(",");//截取多个历史记录

            //数组长度超过5，截取最后5个
            if(temp.length > 5){
                String[] temp1 = new String[5];
                System.arraycopy(temp, temp.length - 5, temp1, 0, 5);
                for(int i =temp1.length - 1;i>=0;i--)//倒序显示
                    searchHistory.add(new SearchHistory(temp1[i]));

            }else if(temp.length <= 5){
                for(int i =temp.length - 1;i>=0;i--)//倒序显示
                    searchHistory.add(new SearchHistory(temp[i]));
            }
        }
        // Both calls use the annotated fields, so they must come after ButterKnife.bind.
        configureRefresh();
        initListeners();

    }

    public void configureRefresh(){
        // DISABLED is what keeps the refresh listener registered on the next line from firing.
        lvRecommend.setMode(PullToRefreshBase.Mode.DISABLED);
        lvRecommend.setOnRefreshListener(this);
        lvRecommend.setOpenRecommandMode(false);
    }


    public void initListeners(){

        searchClassfiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow turns up before the popup appears; the popup's dismiss listener turns
                // it back.
                expandArrow();
                showClassifyPopup(view);
            }
        });


        //点击搜索按钮
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the event
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchKeyword = edtSearch.getText().toString().trim();//获取到搜索的关键词
                    // An empty or whitespace-only entry trims to empty and only shows a toast, so
                    // nothing is opened or saved.
                    if (!TextUtils.isEmpty(searchKeyword)) {

                        // Each category opens its own screen with its own extra names: 庄主 and 动态
                        // pass content and type, 商品 passes only content, and 资讯 passes keyword
                        // plus isNews set to false.
                        if(searchType.equals("庄主")){
                            Intent search_intent = new Intent(getApplicationContext(), SearchAgstarActivity.class);
                            search_intent.putExtra("content",searchKeyword);
                            search_intent.putExtra("type",searchType);
                            startActivity(search_intent);//跳到搜索界面
                        }else if(searchType.equals("动态")){
                            Intent search_intent = new Intent(getApplicationContext(), SearchDynamicActivity.class);
                            search_intent.putExtra("content",searchKeyword);
                            search_intent.putExtra("type",searchType);
                            startActivity(search_intent);//跳到搜索界面
                        }else if(searchType.equals("商品")){
                            Intent search_intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                            search_intent.putExtra("content",searchKeyword);
                            startActivity(search_intent);//跳到搜索界面
                        }else if(searchType.equals("资讯")){
                            Intent search_intent = new Intent(getApplicationContext(), SearchNewsActivity.class);
                            search_intent.putExtra("keyword",searchKeyword);
                            search_intent.putExtra("isNews",false);
                            startActivity(search_intent);//跳到搜索界面
                        }
                        // History is written after the result screen is started and before this
                        // screen finishes, so the next visit reads the keyword in onCreate.
                        saveSearchHistory();
                        finish();
                    } else {
                        ToastUtil.show("请输入搜索内容");
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it refetches on every resume, coming back to this screen rebuilds the list with
        // fresh goods.
        loadRecommendGoods();//从网络加载推荐商品
    }

    /*从网络加载推荐商品*/
    private void loadRecommendGoods() {

        // Without a network the list keeps whatever adapter it already had.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show("网络不可用，请检查网络。");
            return ;
        }
        String userId = UserSession.getInstance().getUserId();

        // Always asks for page 1; the list has no paging because pull in both directions is
        // disabled.
        getService(CelebrityApi2.class).getRecommendGoods(userId, 1, new RequestCallback<RecommendGoodResponse>(this) {
            @Override
            public void handleSuccess(RecommendGoodResponse recommendGoodResponse, Response response) {
                if(recommendGoodResponse.getResult()){
                    Logger.logDebug(recommendGoodResponse.getModelData().getRecommendGoodsList().toString(),recommendGoodResponse.getModelData().getRecommendGoodsList().toString());
                    recommendGoods =recommendGoodResponse.getModelData().getRecommendGoodsList();
                    // A new adapter is created on every success. It takes searchType as it is when
                    // the callback runs and shares the searchHistory list read in onCreate.
                    recommendAdapter = new SearchAdapter2(SearchActivity.this,searchHistory,recommendGoods,searchType,SearchActivity.this);
                    lvRecommend.setAdapter(recommendAdapter);
                }else {
                    ToastUtil.show(recommendGoodResponse.getMessage());
                }
            }
        });
    }

    private void showClassifyPopup(View view){

        // A new popup and content view are built on every open, replacing the previous
        // classifyPopup reference.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_classfiy,null);
        TextView popClassgood = (TextView) contentView.findViewById(R.id.search_good);
        TextView popClassAgstar = (TextView)contentView.findViewById(R.id.search_agstar);
        TextView popClassDynamic =(TextView)contentView.findViewById(R.id.search_dynamic);
        TextView popClassNews = (TextView)contentView.findViewById(R.id.search_news);

        popClassgood.setOnClickListener(this);
        popClassAgstar.setOnClickListener(this);
        popClassDynamic.setOnClickListener(this);
        popClassNews.setOnClickListener(this);

        // Full-screen and focusable, so it takes input until it is dismissed; the clicks on the
        // four options go to this activity's onClick.
        classifyPopup = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        classifyPopup.setContentView(contentView);
        classifyPopup.setTouchable(true);
        classifyPopup.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        classifyPopup.setBackgroundDrawable(new BitmapDrawable());
        // Placed below the category label, shifted 30 px left and 30 px down.
        classifyPopup.showAsDropDown(view, -30, 30);

        // Any dismissal, whether from onClick or otherwise, ends in collapseArrow, so each expand
        // is paired with a collapse.
        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                // 当退出时，收缩箭头
                collapseArrow();
            }
        });

    }

    @Override
    public void onDestroy() {
        // The bound fields are released before the base teardown runs.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every option does the same four steps with a different label, and dismissing the popup
        // fires its dismiss listener, which collapses the arrow. loadRecommendGoods is called
        // before searchType changes, but the adapter reads searchType inside the response
        // callback, not at the call.
        switch (v.getId()) {
            case R.id.search_good:
                loadRecommendGoods();
                searchClassfiy.setText("商品");
                searchType = "商品";
                classifyPopup.dismiss();
                break;
            case R.id.search_agstar:
                loadRecommendGoods();
                searchClassfiy.setText("庄主");
                searchType = "庄主";
                classifyPopup.dismiss();
                break;
            case R.id.search_dynamic:
                loadRecommendGoods();
                searchClassfiy.setText("动态");
                searchType = "动态";
                classifyPopup.dismiss();

                break;
            case R.id.search_news:
                loadRecommendGoods();;
                searchClassfiy.setText("资讯");
                searchType = "资讯";
                classifyPopup.dismiss();
                break;

            default:
                break;
        }
    }

    /*
      * 点击分类时，让箭头由朝下到朝上
      */
    public void expandArrow() {
        // Rotates from 0 to 180 degrees about the arrow's centre in 100 ms; setFillAfter keeps the
        // arrow drawn at 180 after the animation ends, since the view itself is never rotated.
        arrowAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(100);
        arrowAnimation.setFillAfter(true);
        classfiyArrow.startAnimation(arrowAnimation);
    }

    /*
     * 收缩分类弹窗时，让箭头由朝上到朝下
     */
    public void collapseArrow() {
        // Continues from 180 to 360, which looks the same as the starting orientation, so the
        // arrow points down again without a jump.
        arrowAnimation = new RotateAnimation(180, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(100);
        arrowAnimation.setFillAfter(true);
        classfiyArrow.startAnimation(arrowAnimation);
    }

    //用来在下拉刷新出现时调用，但本界面不会有该应用调用
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }
    //用来在上拉加载出现时调用，但本界面不会有该应用调用
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /*保存搜索记录到本地*/
    public void saveSearchHistory(){
        // Uses the untrimmed input text, unlike the trimmed searchKeyword that drives the search.
        String searchName = edtSearch.getText().toString();
        SharedPreferences preferences = getSharedPreferences("search_history",Activity.MODE_PRIVATE);
        String old = preferences.getString("history","");//获取到历史记录，用于判断是否已经有该记录
        // Each entry is stored with a trailing comma, which gives a string such as "a,b,".
        StringBuilder history = new StringBuilder(old).append(searchName+",");//将历史记录以”,“分割存到SharedPrefences里

        // Prefixing old with a comma lets every entry be matched as ",name,", so "ab" is not found
        // inside "cab,". For old "a,b," and name "b", ",a,b," contains ",b," and nothing is
        // written.
        if(!("," + old).contains("," + searchName+",")){//本地中不存在当前搜索记录
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("history",history.toString());//保存到历史记录
            // commit writes synchronously; onCreate picks up the new entry on the next visit.
            editor.commit();

        }
    }
}
