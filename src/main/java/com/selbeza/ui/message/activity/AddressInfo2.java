/*
 * Lists the second level of areas, the children of the entry tapped in AddressInfo1, and moves on
 * to AddressInfo3 on a tap. It reads the form inputs and the partial area text from the extras and
 * requests the area list for the received parentId. Each row's tap forwards all the inputs,
 * appends the row's name to the area text and replaces parentId with the row's id. This keeps the
 * form's values intact while the chosen area path grows by one level.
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

/**
 * Both picker screens inflate address_info_1, so this class binds the list under the same id and
 * field name as AddressInfo1.
 */
public class AddressInfo2 extends BaseActivity{
    /**
     *   2.收件人
     *   3.详细地址
     *   4.邮编
     *   5.电话
     *   6.地区
     */
    //地址选择的界面
    @Bind(R.id.lv_address_info_1)
    ListView lvAddressInfo1;
    public List<AddressInfo_medel> addressInfos;
    private AddressInfo2Adapter adapter;
    /**
     * info holds the area path chosen so far, and parentId is the id of the area selected on the
     * previous screen.
     */
    private String info,parentId,fixArea;
    private String addrId,name,addressStreet,postalCode,phone;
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
        info = extras.getString("info");
        // Set from the id of the row tapped in AddressInfo1; it selects which child areas the
        // request returns.
        parentId = extras.getString("parentId");
        addrId = extras.getString("addrId");
        name = extras.getString("name");
        phone = extras.getString("phone");
        addressStreet = extras.getString("address_street");
        postalCode = extras.getString("postalcode");
        fixArea = extras.getString("fixArea");
        areaId = extras.getInt("areaId");
        status = extras.getInt("status");
        String token = UserSession.getInstance().getToken();
        //根据parentId 获取list
        getService(AccountApi.class)
                .getAreaList(token, parentId, new RequestCallback<AddressInfoResponse>(this) {
                    @Override
                    public void handleSuccess(AddressInfoResponse areaListResponse, Response response) {
                        // On failure, the server's message is shown and the list stays empty,
                        // because no adapter has been set.
                        if (areaListResponse.getResult()) {
                            addressInfos = areaListResponse.getAddressInfos().getAddressInfoMedelList();
                            if (adapter == null) {
                                adapter = new AddressInfo2Adapter();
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
    class AddressInfo2Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the list from the latest response; a repeat response replaces the reference,
            // and notifyDataSetChanged then redraws from it.
            return addressInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return addressInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder tag, the same way as in AddressInfo1.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(AddressInfo2.this, R.layout.item_addressinfo, null);
                holder.textView = (TextView) view.findViewById(R.id.tv_addressinfo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(addressInfos.get(position).getName());


            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     *   1.addrId
                     *   2.收件人
                     *   3.详细地址
                     *   4.邮编
                     *   5.电话
                     *   6.地区
                     */
                    Intent intent = new Intent(AddressInfo2.this, AddressInfo3.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("addrId", addrId);
                    bundle.putString("name", name);
                    bundle.putString("address_street", addressStreet);
                    bundle.putString("postalcode", postalCode);
                    bundle.putString("phone",phone);
                    // The area path grows by one name with a space before it. For example, "A"
                    // followed by a tap on "B" passes "A B".
                    bundle.putString("info",info+" "+addressInfos.get(position).getName());
                    // The tapped row's id replaces the received parentId, so the next screen
                    // requests children of this level.
                    bundle.putString("parentId",addressInfos.get(position).getId());
                    bundle.putInt("areaId", areaId);
                    bundle.putInt("status", status);
                    // areaId, status and fixArea pass through unchanged from AddressInfo1.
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
