/*
 * Lists the sub-areas one level below the area the launching screen passed in, for choosing a
 * region. The launching Intent's extras set the context: the area names chosen so far, the parent
 * id to query, and address-form values to carry forward. Those extras are read, the account API is
 * asked for the child areas of parentId, and their names are shown through the inner AreaAdapter.
 * Tapping a name takes one of three paths. It opens AgStarAskActivity when areaId is 100. It sends
 * updateCelebrityArea and then returns to the account manager when fixAreaTag is "fixArea".
 * Otherwise it opens AddaddressActivity with the chosen area and the carried form values.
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
import com.selbeza.network.model.response.PersonalMessageResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.ActivityStackManager;
import unnamed.DialogUtil;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class AddressInfo3 extends BaseActivity {

    /**
     * Space-separated names of the areas already picked on earlier screens; each selection here
     * appends one more name.
     */
    String areaName;
    /**
     * Read with Bundle.getInt, so it is 0 when the extra is absent, which sends taps to the
     * non-100 branches.
     */
    int areaId;
    @Bind(R.id.lv_address_info_1)
    ListView lvAddressInfo1;
    String phone;
    String contactName;
    String street;
    String postalCode;
    private String parentId;
    /**
     * Replaced wholesale on each successful response; AreaAdapter reads this field directly rather
     * than keeping its own copy.
     */
    public List<AddressInfo_medel> addressInfos;
    private AreaAdapter adapter;
    String addressId;
    /**
     * Only the exact value "fixArea" selects the update-area path; null or any other value falls
     * through to the address-form path.
     */
    String fixAreaTag;

    /**
     * Forwarded as-is to AgStarAskActivity and otherwise not used here.
     */
    int status;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_info_1);
        ButterKnife.bind(this);
        setPageTitle("地区选择");
        loadAddressInfo();
    }

    /**
     * Bundle.getString yields null for missing keys, so absent form extras are later forwarded as
     * null rather than failing.
     */
    private void loadAddressInfo() {
        Bundle bundle = getIntent().getExtras();
        areaName = bundle.getString("info");
        parentId = bundle.getString("parentId");
        addressId = bundle.getString("addrId");
        contactName = bundle.getString("name");
        phone = bundle.getString("phone");
        street = bundle.getString("address_street");
        postalCode = bundle.getString("postalcode");
        areaId = bundle.getInt("areaId");
        fixAreaTag = bundle.getString("fixArea");
        status = bundle.getInt("status");
        String userToken = UserSession.getInstance().getToken();
        // The reply arrives in handleSuccess; a response whose result flag is false only shows its
        // message as a toast and leaves the list unchanged.
        getService(AccountApi.class).getAreaList(userToken, parentId, new RequestCallback<AddressInfoResponse>(this) {
            @Override
            public void handleSuccess(AddressInfoResponse addressInfoResponse, Response response) {
                if (addressInfoResponse.getResult()) {
                    // Must be assigned before the adapter is created or notified, because getCount
                    // and getView read this field.
                    addressInfos = addressInfoResponse.getAddressInfos().getAddressInfoMedelList();
                    // The first successful load creates and attaches the adapter; any later load
                    // only notifies it, since it already reads the updated field.
                    if (adapter == null) {
                        adapter = new AreaAdapter();
                        lvAddressInfo1.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(addressInfoResponse.getMessage());
                }
            }
        });
    }

    /**
     * Asks ActivityStackManager to finish the first open instance of AccountManagerActivity,
     * AddressInfo1 and AddressInfo2, then starts a fresh AccountManagerActivity and finishes this
     * screen, so the area-picking screens are dropped from the back stack.
     */
    public void returnToAccountManager() {
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AccountManagerActivity.class);
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo1.class);
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo2.class);
        Intent intent = new Intent(this, AccountManagerActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * One row per entry of addressInfos, using the row position as its item id.
     */
    class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressInfos.size();
        }

        @Override
        public Object getItem(final int position) {
            return addressInfos.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;

            // A new row inflates the item layout and stores a ViewHolder in its tag; a recycled
            // row reuses the holder and skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AddressInfo3.this, R.layout.item_addressinfo, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_addressinfo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(addressInfos.get(position).getName());
            // The click listener is placed on the text view and replaced on every getView call, so
            // a recycled row acts on its current position, not the one it first showed.
            holder.nameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    if (areaId == 100) {
                        Intent intent = new Intent(AddressInfo3.this, AgStarAskActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("parentId", addressInfos.get(position).getId());

                        // The label grows by one level, for example areaName "A B" plus a chosen
                        // "C" gives "A B C", and the chosen id becomes the next screen's parentId.
                        bundle.putString("info", areaName + " " + addressInfos.get(position).getName());
                        bundle.putInt("tag", 2);
                        bundle.putInt("status", status);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        if(fixAreaTag != null  && ("fixArea").equals(fixAreaTag)) {
                            getService(AccountApi.class).updateCelebrityArea(UserSession.getInstance().getToken(), addressInfos.get(position).getId(), new RequestCallback<PersonalMessageResponse>(AddressInfo3.this) {

                                @Override
                                public void handleSuccess(PersonalMessageResponse personalMessageResponse, Response response) {
                                    // Success and failure both show a dialog and return to the
                                    // account manager; only success writes the new area label into
                                    // the cached user and saves it through UserSession.
                                    if(personalMessageResponse.getResult()) {
                                        DialogUtil.show(AddressInfo3.this, "修改成功");
                                        User user = UserSession.getInstance().getUser();
                                        user.getUserInfo().setArea(areaName + " " + addressInfos.get(position).getName());
                                        UserSession.getInstance().saveUser(user);
                                        returnToAccountManager();
                                    } else {
                                        DialogUtil.show(AddressInfo3.this, "修改失败");
                                        returnToAccountManager();
                                    }
                                }
                            });
                        } else {
                            // The contact name, phone, street, postal code and address id are
                            // passed along so the address form gets back the values it sent into
                            // area selection.
                            Intent intent = new Intent(AddressInfo3.this, AddaddressActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("info", areaName + " " + addressInfos.get(position).getName());
                            bundle.putString("parentId", addressInfos.get(position).getId());
                            bundle.putString("addrId", addressId);
                            bundle.putString("name", contactName);
                            bundle.putString("address_street", street);
                            bundle.putString("postalcode", postalCode);
                            bundle.putString("phone", phone);
                            // Tag 2 marks that AddaddressActivity is reached from area selection;
                            // AddressManageActivity opens it with tag 1.
                            bundle.putInt("tag", 2);
                            intent.putExtras(bundle);
                            Logger.logDebug(areaName, areaName);
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }
}
