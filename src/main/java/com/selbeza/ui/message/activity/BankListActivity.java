/*
 * Lets the user pick one bank from a list and returns the whole list to the caller. The list comes
 * from the "bank" extra if given, otherwise from one of two requests chosen by the "tag" extra. A
 * tap sets tag 1 on one BankInfo and 0 on all the others, and the adapter highlights the marked
 * row. Confirm returns the list under "bankdate" with result code 3, and the back key does the
 * same with code 4.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.BankInfo;
import com.selbeza.network.model.response.BankInfoResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.RequestCallback;
import unnamed.UserSession;

public class BankListActivity extends BaseActivity {

	@Bind(R.id.save)
	TextView save;
	@Bind(R.id.id_listview)
	ListView mListview;

	/**
	 * List passed in by the caller; when present it is shown as is and no request is made.
	 */
	private ArrayList<BankInfo> selectedBanks;
	private static final String TAG = "BankListActivity";
	private BankAdapter bankAdapter;
	private ArrayList<BankInfo> bankList;
	/**
	 * A value of 1 selects the company bank list request; any other value, including the default 0
	 * when the extra is absent, selects the general one.
	 */
	private int bankTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_caterory);
		ButterKnife.bind(this);
		setPageTitle("银行列表");
		Intent intent = getIntent();
		// getExtras() must return a bundle, so the starting intent has to carry extras even when
		// "bank" is absent.
		selectedBanks = (ArrayList<BankInfo>) intent
				.getExtras().getSerializable("bank");
		bankTag = intent.getIntExtra("tag",0);

		if (selectedBanks == null) {
			loadBanks();
		} else {
			bankList = selectedBanks;
			bankAdapter = new BankAdapter(getBaseContext(), bankList);
			mListview.setAdapter(bankAdapter);
		}
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before the list has arrived do nothing.
				if (bankList != null) {
					for (BankInfo bankInfo : bankList) {
						// Clearing every tag first keeps exactly one bank marked; for example,
						// tapping position 2 after position 0 leaves only item 2 at tag 1.
						bankInfo.setTag(0);
					}
					bankList.get(position).setTag(1);
					if (bankAdapter != null) {
						bankAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		save.setText("确认");
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The full list goes back, not just the chosen bank, and the caller finds the
				// choice by tag 1. bankList is null if nothing has loaded yet.
				bundle.putSerializable("bankdate", bankList);
				intent.putExtras(bundle);
				setResult(3, intent);
				finish();
			}
		});
	}

	private void loadBanks() {
		if (bankTag == 1) {
			// Both requests pass the session token and, on a successful result, build a new
			// adapter over the returned list; an unsuccessful result or a null list leaves the
			// screen empty.
			getService(CelebrityApi2.class).getCompanyBankList( UserSession.getInstance().getToken(), new RequestCallback<BankInfoResponse>(this) {
				@Override
				public void handleSuccess(BankInfoResponse bankInfoResponse, Response response) {
					if (bankInfoResponse.getResult()) {
						bankList = bankInfoResponse.getBankInfoModelData().getBankInfoLists();
						if (bankList != null) {
							bankAdapter = new BankAdapter(getBaseContext(), bankList);
							mListview.setAdapter(bankAdapter);
						}
					}

				}
			});
		}else {
			getService(CelebrityApi2.class).getBankList( UserSession.getInstance().getToken(), new RequestCallback<BankInfoResponse>(this) {
				@Override
				public void handleSuccess(BankInfoResponse bankInfoResponse, Response response) {
					if (bankInfoResponse.getResult()) {
						bankList = bankInfoResponse.getBankInfoModelData().getBankInfoLists();
						if (bankList != null) {
							bankAdapter = new BankAdapter(getBaseContext(), bankList);
							mListview.setAdapter(bankAdapter);
						}
					}

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Back returns the list like confirm but with result code 4,
		// so the caller can tell the two apart. The method returns false for every key.
		if (keyCode == 4) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("bankdate", bankList);
			intent.putExtras(bundle);
			setResult(4, intent);
			finish();
		}
		return false;
	}

	class BankAdapter extends BaseAdapter {
		private ArrayList<BankInfo> banks;
		private LayoutInflater inflater;
		private Context context;

		public BankAdapter(Context mcontext, ArrayList<BankInfo> mbanks) {
			this.context = mcontext;
			// Holds the same list object as bankList, so tag changes made by the click listener
			// show after notifyDataSetChanged.
			this.banks = mbanks;
			inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankInfo info = banks.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_bankinfo,
						parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(info.getName());

			// Both branches set the background and text colour, so a recycled row never keeps the
			// highlight of the bank it showed before.
			if (info.getTag() == 1) {
				convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
				holder.nameView.setTextColor(getResources().getColor(R.color.nonghong_color1));

			}else {
				convertView.setBackgroundColor(Color.WHITE);
				holder.nameView.setTextColor(getResources().getColor(R.color.comment_tv_color));
			}

			return convertView;
		}

		class ViewHolder {
			private TextView nameView;
		}
	}
}
