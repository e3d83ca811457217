/*
 * Shows the logged-in user's personal goods in a list fetched from the server, and switches to a
 * no-data text when the returned list is empty. ButterKnife binds the views in onCreate,
 * initListView turns off pull gestures, and loadPersonalGoods refills the personalGoods list,
 * which the adapter is given on first use. The goods are fetched again on every onRestart. Tapping
 * the complete button asks the server whether a bank card is bound, then opens either the goods
 * release screen or the card binding screen, both with goodId "0".
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.BindCardStatusResPonse;
import com.selbeza.network.model.response.PersonalGood;
import com.selbeza.network.model.response.PersonalGoodsResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.CelebrityApi2;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PersonalGoodsAdapter;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class PersonalGoodsActivity extends BaseActivity  implements PullToRefreshBase.OnRefreshListener {

    /**
     * Stays null until the first load that returns at least one item; after that it is reused and
     * only notified.
     */
    private PersonalGoodsAdapter adapter;


    @Bind(R.id.complete)
    Button complete;

    @Bind(R.id.lv_personalGoods)
    PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.tv_nodata)
    TextView tvNodata;

    /**
     * Refilled in place with clear and addAll rather than reassigned, because this same instance
     * is handed to the adapter on the first non-empty load and later loads only call
     * notifyDataSetChanged.
     */
    List<PersonalGood> personalGoods = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalgoods);
        // Must run before initListView, which uses the bound mPullToRefreshListView field.
        ButterKnife.bind(this);
        // The check only skips a write; after these lines the global flag is false either way.
        if (AppConstants.isLoggedIn) {
            AppConstants.isLoggedIn = false;
        }
        initListView();
        loadPersonalGoods();
    }

    public void back(View view) {
        finish();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // Pull gestures are turned off, so the list is filled only by loadPersonalGoods from
        // onCreate and onRestart, and the two refresh callbacks below are left empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mPullToRefreshListView.setHeaderLayout(new RotateLoadingLayout(this,
                PullToRefreshBase.Mode.PULL_FROM_START, mPullToRefreshListView
                .getPullToRefreshScrollDirection()));
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOpenRecommandMode(false);
    }


    public void loadPersonalGoods(){
        // When offline, only a toast is shown and the list, its adapter and the view visibility
        // stay as they were.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show("网络不可用，请检查网络。");
        } else {
            String token = UserSession.getInstance().getToken();
            getService(CelebrityApi2.class).getUserGoods(token,new RequestCallback<PersonalGoodsResponse>(this){
                @Override
                public void handleSuccess(PersonalGoodsResponse goodsResponse, Response response) {
                    // A false result shows the server's message and leaves personalGoods
                    // untouched.
                    if (goodsResponse.getResult()){
                        personalGoods.clear();
                        personalGoods.addAll(goodsResponse.getModelData().getPersonalGoodsList());
                        // An empty result hides the list and shows tvNodata; a non-empty one does
                        // the reverse.
                        if (personalGoods == null || personalGoods.size() == 0) {//数据为空
                            mPullToRefreshListView.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                        } else {
                            tvNodata.setVisibility(View.GONE);
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                            // The first non-empty load creates and attaches the adapter, and later
                            // ones only notify it; if the first load is empty, the adapter is
                            // created on the first later load that returns items.
                            if (adapter == null) {
                                adapter = new PersonalGoodsAdapter(PersonalGoodsActivity.this, PersonalGoodsActivity.this,
                                        personalGoods);
                                mPullToRefreshListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Logs the item count as both tag and message.
                        Logger.logDebug("" + personalGoods.size(), "" + personalGoods.size());
                    }else {
                        ToastUtil.show(goodsResponse.getMessage());
                    }

                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(com.selbeza.customctrls.pager.PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(com.selbeza.customctrls.pager.PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    protected void onRestart() {
        // Runs before super.onRestart, so coming back to this activity from another one, such as
        // the release screen, fetches the goods again.
        loadPersonalGoods();
        super.onRestart();
    }

    @OnClick(R.id.complete)
    public void onClick() {
        checkBindCard();
    }
    //绑定银行检查
    private void checkBindCard() {
        // Navigation happens only when the result is true; a false result does nothing, and this
        // callback does not override onRequestError.
        getService(CelebrityApi2.class).getBindBankStatus(UserSession.getInstance().getToken(),
                new RequestCallback<BindCardStatusResPonse>(this) {
                    @Override
                    public void handleSuccess(BindCardStatusResPonse result, Response response) {
                        if (result.getResult()) {
                            // A bound card opens ReleaseGoodsActivity directly; an unbound card
                            // opens AgStarBindCardActivity with code "200", and both intents carry
                            // goodId "0".
                            if (result.getBindCardStatusModelData().isBind()) {
                                Intent intent = new Intent(PersonalGoodsActivity.this, ReleaseGoodsActivity.class);
                                intent.putExtra("goodId","0");
                                PersonalGoodsActivity.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(PersonalGoodsActivity.this, AgStarBindCardActivity.class);
                                intent.putExtra("code", "200");
                                intent.putExtra("goodId","0");
                                PersonalGoodsActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
    }


}
