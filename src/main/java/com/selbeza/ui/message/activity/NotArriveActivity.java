/*
 * Lets the user mark regions, from the account's address list, that goods are not delivered to.
 * onCreate picks the earlier selection from the intent extras and starts loadAddresses. That
 * request sets tag 1 on matching rows, shows the list and makes each tap toggle a row's tag.
 * Confirm returns the whole list, marked and unmarked rows alike, under "back" with result code 3.
 * The back button and the back key finish without setting a result. addressList is both the
 * adapter's data and the returned result, so row taps change what Confirm sends.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AddressInfoResponse;
import com.selbeza.network.model.response.AddressInfo_medel;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.RequestCallback;
import unnamed.UserSession;

@SuppressWarnings("unchecked")
public class NotArriveActivity extends BaseActivity {
	private static final String TAG = "NotArriveActivity";
	/**
	 * 接收传回来的数据
	 */
	private ArrayList<AddressInfo_medel> area;
    /**
     * The selection used to pre-mark rows. When it is null, no row is pre-marked.
     */
    private ArrayList<AddressInfo_medel> areaDate;
	
	/**
	 * 返回所有地址的数据
	 */
	private ArrayList<AddressInfo_medel> addressList;
    /**
     * Stays null until the first successful load.
     */
    private AddressAdapter adapter;
	@Bind(R.id.save) TextView save;
	@Bind(R.id.id_listview) ListView mListview;
	@Bind(R.id.btn_back) ImageView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_arrive);
		ButterKnife.bind(this);
		setPageTitle("不送达的地区");

		Bundle extras = getIntent().getExtras();
		// "area" (the last choice) or, before any choice, "areadate" (the good's saved areas) marks
		// the rows chosen before.
		area = (ArrayList<AddressInfo_medel>) extras.getSerializable("area");
        //用于把已有选择的地址标记出来
        if (area == null){
            areaDate = (ArrayList<AddressInfo_medel>) extras.getSerializable("areadate");
        } else {
            areaDate = area;
        }

		// The request is asynchronous, so the list stays empty and addressList stays null until
		// the response arrives.
		loadAddresses();
		
		//保存按钮的功能是返回上一页
		save.setText("确认");
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentBack = new Intent();
				Bundle bundle = new Bundle();
                // If Confirm is tapped before the load succeeds, "back" holds null.
                bundle.putSerializable("back", addressList);
                intentBack.putExtras(bundle);
                // Callers must check for result code 3, not RESULT_OK.
                setResult(3, intentBack);
                finish();
			}
		});
		//返回按钮的功能是返回上一页
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获得地址的数据信息
	 */
	private void loadAddresses() {
		String userId = UserSession.getInstance().getUserId();
        getService(AccountApi.class).getAreaList(userId, null, new RequestCallback<AddressInfoResponse>(this) {
            @Override
            public void handleSuccess(AddressInfoResponse addressInfoResponse, Response response) {
                // A false result leaves addressList and the list view untouched.
                if (addressInfoResponse.getResult()){
                    addressList = (ArrayList<AddressInfo_medel>) addressInfoResponse.getAddressInfos().getAddressInfoMedelList();
                    if (addressList != null){
                        //把与已选地区id相同的地区标记出来
                        if (areaDate != null){
                            // For each address, every earlier entry is checked, and the inner loop
                            // stops at the first match. Only earlier entries with tag 1 count. For
                            // example, with earlier entries {id 5, tag 1} and {id 7, tag 0} and
                            // addresses 5, 6, 7, only address 5 gets tag 1. Tags are only ever
                            // raised to 1 here, so other rows keep the tag the server sent.
                            for (int i = 0; i < addressList.size();i++){
                                for (int j = 0; j < areaDate.size();j++){
                                    if (areaDate.get(j).getTag() == 1 && addressList.get(i).getId().equals(areaDate.get(j).getId())){
                                        addressList.get(i).setTag(1);
                                        break;
                                    }
                                }
                            }
                        }

                        adapter = new AddressAdapter(getBaseContext(), addressList);
                        mListview.setAdapter(adapter);
                        // Toggling changes the AddressInfo_medel objects in addressList in place,
                        // and that list is the one Confirm returns.
                        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
                                if (addressList != null){
                                    AddressInfo_medel addressInfo = addressList.get(position);
                                    // Any tag other than 1 becomes 1, so the tag is always 0 or 1
                                    // after a tap.
                                    if (addressInfo.getTag() == 1){
                                        addressInfo.setTag(0);
                                    }else {
                                        addressInfo.setTag(1);
                                    }
                                    if (adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
	}
	
	/**
	 * Holds the same list as addressList, so tag changes show once notifyDataSetChanged is called.
	 */
	class AddressAdapter extends BaseAdapter{
	    private LayoutInflater inflater;
		private Context context;
		private ArrayList<AddressInfo_medel> items;
		
		public AddressAdapter(Context context, ArrayList<AddressInfo_medel> items){
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressInfo_medel item = items.get(position);
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the view's tag, which avoids repeated
			// findViewById calls.
			if (convertView == null){
					convertView = inflater.inflate(R.layout.item_not_arrive, parent,
							false);
					holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.text);
                holder.button = (Button)convertView.findViewById(R.id.button);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.textView.setText(item.getName());
            // Both branches set the background and the icon, because a recycled row may still show
            // the other state.
            if (item.getTag() == 1){
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.button.setBackgroundResource(R.mipmap.arrive_select_click);
            }else {
                convertView.setBackgroundColor(Color.WHITE);
                holder.button.setBackgroundResource(R.mipmap.arrive_select_default);
            }
			return convertView;
		}
		class ViewHolder {
			private TextView textView;
            private Button button;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){

        // The back key finishes without a result, like the back button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        // Returns false for every key, the back key included, so the event is never reported as
        // handled here.
        return false;
    }
}
