/*
 * Lists the first level of areas for the address picker and moves on to AddressInfo2 when an entry
 * is tapped. On creation it reads the form inputs from the extras and requests the area list with
 * a null parent id. The adapter is created once, when the first successful response arrives. Each
 * row's tap forwards the form inputs unchanged, together with that row's name and id, so the chain
 * can reopen the form with those values.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AddressInfoResponse;
import com.selbeza.network.model.response.AddressInfo_medel;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

  //地址选择的界面
public class AddressInfo1 extends BaseActivity{
    @Bind(R.id.lv_address_info_1)
    ListView lvAddressInfo1;
    /**
     * Set only by a successful response. The adapter is created after this list is assigned, so
     * getCount never sees it before the response arrives.
     */
    public List<AddressInfo_medel> addressInfos;
    private AddressInfo1Adapter adapter;
    /**
     * Held only to be passed on to the next screen. areaId, status and fixArea are not sent by
     * AddaddressActivity, so when started from there they read as 0, 0 and null.
     */
    private String addrId ,name ,addressStreet,postalCode,phone,fixArea;
    private int areaId,status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_info_1);
        ButterKnife.bind(this);
        setPageTitle("地区选择");
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        //接收数据
        addrId = extras.getString("addrId");
        name = extras.getString("name");
        addressStreet = extras.getString("address_street");
        postalCode = extras.getString("postalcode");
        phone = extras.getString("phone");
        areaId = extras.getInt("areaId");
        status = extras.getInt("status");
        fixArea = extras.getString("fixArea");

        String token = UserSession.getInstance().getToken();
        // A null parent id is passed here, while AddressInfo2 passes the id of the entry chosen on
        // this screen.
        getService(AccountApi.class)
                .getAreaList(token, null, new RequestCallback<AddressInfoResponse>(this) {
                    @Override
                    public void handleSuccess(AddressInfoResponse areaListResponse, Response response) {
                        if (areaListResponse.getResult()) {
                            addressInfos = areaListResponse.getAddressInfos().getAddressInfoMedelList();
                            // On a repeat response the list reference is replaced and the existing
                            // adapter is told to redraw from it.
                            if (adapter == null) {
                                adapter = new AddressInfo1Adapter();
                                lvAddressInfo1.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtil.showToast(areaListResponse.getMessage());
                        }
                    }
                });

    }

    class AddressInfo1Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return addressInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their TextView in a ViewHolder tag, which avoids inflating the
            // row and calling findViewById again.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(AddressInfo1.this, R.layout.item_addressinfo, null);
                holder.textView = (TextView) view.findViewById(R.id.tv_addressinfo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(addressInfos.get(position).getName());


            // The listener is set again on every bind, so a recycled row always opens the entry at
            // its current position.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 传递数据
                     * 1.addrId
                     * 2.收件人
                     * 3.详细地址
                     * 4.邮编
                     * 5.电话
                     * 6.地区
                     * 7.地区parentId (edit 界面 每次点击 从这个界面获取被选的地区需要将把parentId覆盖掉)
                     *8.areaId
                     * **/
                    Intent intent = new Intent(AddressInfo1.this, AddressInfo2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("addrId", addrId);
                    bundle.putString("name", name);
                    bundle.putString("address_street", addressStreet);
                    bundle.putString("postalcode", postalCode);
                    bundle.putString("phone",phone);
                    // The tapped name starts the area text that the next level extends, and the
                    // tapped id becomes the parent for AddressInfo2's request.
                    bundle.putString("info",addressInfos.get(position).getName());
                    bundle.putString("parentId",addressInfos.get(position).getId());
                    bundle.putInt("areaId", areaId);
                    bundle.putInt("status", status);
                    bundle.putString("fixArea", fixArea);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });



            return view;
        }
        //加速器
        class ViewHolder{
            TextView textView;
        }
    }

}
