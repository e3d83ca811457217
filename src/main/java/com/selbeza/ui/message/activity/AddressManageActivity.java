/*
 * Shows the user's saved addresses and opens the form for adding a new one. The list is reloaded
 * from the account API on every onResume, so returning from the add form shows the new entry
 * without manual refresh. When the returned list is empty, the list is hidden and the no-data text
 * is shown instead. Pull-to-refresh is switched off, so its two callbacks stay empty.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.Address;
import com.selbeza.network.model.response.AddressListResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.AddressAdapter;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 地址管理Activity<br>
 */

public class AddressManageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.lv_address)
    PullToRefreshListView lvAddress;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_nodata)
    TextView tvNodata;

    private AddressAdapter adapter;
    /**
     * The same list instance is handed to AddressAdapter, so each reload clears and refills it in
     * place instead of assigning a new list.
     */
    private List<Address> addresses = new ArrayList<>();
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanage);
        ButterKnife.bind(this);
        tvAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // With the mode set to DISABLED no pull gesture starts a refresh; the listener is still
        // registered.
        lvAddress.setMode(PullToRefreshBase.Mode.DISABLED);
        lvAddress.setOnRefreshListener(this);
        lvAddress.setOpenRecommandMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from
        // AddaddressActivity or any other screen.
        loadAddresses();
    }

    public void loadAddresses() {
        String userToken = UserSession.getInstance().getToken();
        getService(AccountApi.class).getAddressList(userToken, new RequestCallback<AddressListResponse>(this) {
            @Override
            public void handleSuccess(final AddressListResponse addressListResponse, final Response response) {
                if (addressListResponse.getResult()) {
                    // The list is cleared only on a successful result; a failed result leaves the
                    // previous contents on screen and shows the server message.
                    addresses.clear();
                    addresses.addAll(addressListResponse.getModelData().getAddressList());
                    // An empty result hides the list and shows tvNodata, and a non-empty one does
                    // the reverse.
                    if (addresses != null && addresses.size() > 0) {
                        tvNodata.setVisibility(View.GONE);
                        lvAddress.setVisibility(View.VISIBLE);
                    } else {
                        lvAddress.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.VISIBLE);
                    }

                    // The first successful load creates the adapter over the shared list; later
                    // loads only notify it because the list object is unchanged.
                    if (adapter == null) {
                        adapter = new AddressAdapter(AddressManageActivity.this, AddressManageActivity.this, addresses);
                        lvAddress.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(addressListResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(AddressManageActivity.this, AddaddressActivity.class);
                Bundle bundle = new Bundle();
                // Tag 1 opens AddaddressActivity for a new address, whereas AddressInfo3 opens it
                // with tag 2 after an area is picked.
                bundle.putInt("tag", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
