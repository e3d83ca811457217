/*
 * Shows the bank card passed in the intent with its number partly masked. For card type 0 it
 * offers a button that opens AgStarBindCardActivity and closes this screen. ButterKnife injects
 * the views in onCreate and releases them in onDestroy.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class ChangeCardActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.txt_info)
    TextView txtInfo;
    @Bind(R.id.txt_bankName)
    TextView txtBankName;
    @Bind(R.id.txt_cardNumber)
    TextView txtCardNumber;
    @Bind(R.id.btn_change)
    Button btnChange;
    private String bankName;
    private String cardNumber;
    private int cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_card);
        ButterKnife.bind(this);
        setPageTitle("更换银行卡");
        showCardInfo();
    }

    /**
     * Reads the bankName, type and number extras. type defaults to 3, which matches neither branch
     * below, so the button and info text then keep their layout state.
     */
    private void showCardInfo() {
        Intent intent = getIntent();
        bankName = intent.getStringExtra("bankName");
        cardType = intent.getIntExtra("type", 3);
        cardNumber = intent.getStringExtra("number");
        txtBankName.setText(bankName);
        // Keep the first four and last three digits, mask the rest
        String strMin = cardNumber.substring(4, cardNumber.length() - 3);
        String strMax = "********************";
        // Example with the 19-digit number 6222021234567890123: strMin is characters 4 to 15,
        // twelve digits, and the first twelve of the twenty stars replace them, giving
        // 6222************123.
        String maskedNumber = cardNumber.replace(strMin, strMax.substring(0, cardNumber.length() - 7));
        txtCardNumber.setText(maskedNumber);
        if (cardType == 0) {
            btnChange.setVisibility(View.VISIBLE);
            txtInfo.setText(R.string.change_card);
        } else if (cardType == 1) {
            btnChange.setVisibility(View.GONE);
            txtInfo.setText(R.string.change_card_company);
        }

    }

    /**
     * Passes code 400 to AgStarBindCardActivity and finishes, so going back from there does not
     * return to this screen.
     */
    @OnClick(R.id.btn_change)
    public void onClick() {
        Intent intent = new Intent(this, AgStarBindCardActivity.class);
        intent.putExtra("code", "400");
        startActivity(intent);
        ChangeCardActivity.this.finish();
    }

    /**
     * The views injected in onCreate are released only after the base class has run its own
     * onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
