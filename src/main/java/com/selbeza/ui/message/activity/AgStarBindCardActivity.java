/*
 * Collects bank card details for a farm account and starts the first step of card verification.
 * onCreate shows the name and id card stored in the session, or editable fallback inputs when
 * either one is empty. It shows the skip button only when the caller's "code" extra is "100".
 * Tapping the bank row opens BankListActivity, whose result sets the displayed bank and bankCode.
 * The next button runs validateForm, which calls submitBind once every check passes. A successful
 * proofBankCardFirst reply forwards all form values, the code extra and the returned token to
 * AgStarCodeActivity.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.BankInfo;
import com.selbeza.network.model.response.MessageValidatRePonse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.EditTextLengthLimiter;
import unnamed.IdCardValidator;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class AgStarBindCardActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.et_name)
    TextView etName;
    @Bind(R.id.rl_bankName)
    RelativeLayout rlBankName;
    @Bind(R.id.et_cardNum)
    EditText etCardNum;
    @Bind(R.id.et_personNum)
    TextView etPersonNum;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.btn_jumpThis)
    Button btnJumpThis;
    @Bind(R.id.btn_toNext)
    Button btnToNext;
    @Bind(R.id.tv_band)
    TextView tvBand;
    private ArrayList<BankInfo> banks;
    /**
     * Request code passed to startActivityForResult for the bank picker and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BANK = 5;
    String resultTag = "";
    /**
     * Bank list sent to BankListActivity and replaced by the list it returns, so each new pick is
     * sent the last returned list. It is null until the first result arrives.
     */
    private ArrayList<BankInfo> bankList;
    @Bind(R.id.et_branch_band)
    EditText etBranchBand;
    PhoneValidator phoneValidator;
    /**
     * Fallback inputs that the binder does not cover. They are found by id in onCreate and shown
     * only when the session lacks a name or an id card.
     */
    EditText etPersonNumNull, etNameNull;
    private CharSequence hint;
    /**
     * Code of the bank whose tag is 1 in the last picker result. It is sent in the verification
     * request and in the next screen's extras, and stays null if no bank was picked.
     */
    private String bankCode;
    /**
     * Read from the session when the activity object is constructed, before onCreate. These two
     * values decide which inputs are shown and which values are sent.
     */
    String name = UserSession.getInstance().getLoginResult().getUserInfo().getRealName();
    String idCard = UserSession.getInstance().getLoginResult().getUserInfo().getIdCard();
    /**
     * Caller's status extra. "100" keeps the skip button, and the value is forwarded unchanged to
     * AgStarCodeActivity, which branches on it.
     */
    String code;
    /**
     * Filled from a successful first-step reply and forwarded as "posttoken".
     */
    String token;
    String message;
    Boolean success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_bindcard);
        ButterKnife.bind(this);
        // These two views are looked up directly, and they must be found before the visibility
        // switch below touches them.
        etPersonNumNull=(EditText)findViewById(R.id.et_personNum_null);
        etNameNull=(EditText)findViewById(R.id.et_name_null);
        // Both session values must be non-empty for them to be shown. If either is missing, both
        // read-only views are hidden and both fallback inputs are shown, so a stored name alone is
        // not displayed.
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(idCard)){
            etName.setText(name);
            etPersonNum.setText(idCard);
        }else{
            etName.setVisibility(View.GONE);
            etPersonNum.setVisibility(View.GONE);
            etNameNull.setVisibility(View.VISIBLE);
            etPersonNumNull.setVisibility(View.VISIBLE);
        }
        phoneValidator = new PhoneValidator();
        setPageTitle("请完善农庄信息");
        code = getIntent().getStringExtra("code");
        // Any code other than "100", including a missing extra, hides the skip button. The next
        // button's margins are then zeroed and its gravity centered so it stands alone. The cast
        // expects the button's parent to give LinearLayout params.
        if (!"100".equals(code)) {
            btnJumpThis.setVisibility(View.GONE);
            btnToNext.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnToNext.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }
        bindListeners();
    }

    private void bindListeners() {
        // Caps the card number at 19 characters and shows a phone keypad. The phone number is
        // capped at 11 characters and the branch name at 30 below.
        etCardNum.addTextChangedListener(new EditTextLengthLimiter(etCardNum, 19));
        etCardNum.setInputType(InputType.TYPE_CLASS_PHONE);
        // The 18-character cap and keypad on the typed id card are attached only when the session
        // name is non-empty.
        if(!TextUtils.isEmpty(name)) {
            etPersonNumNull.addTextChangedListener(new EditTextLengthLimiter(etPersonNumNull, 18));
            etPersonNumNull.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        etTel.addTextChangedListener(new EditTextLengthLimiter(etTel, 11));
        etTel.setInputType(InputType.TYPE_CLASS_PHONE);
        etBranchBand.addTextChangedListener(new EditTextLengthLimiter(etBranchBand,30));
        rlBankName.setOnClickListener(this);
        btnToNext.setOnClickListener(this);
        btnJumpThis.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bankName:
                // The current bankList, which may be null, goes to the picker as the "bank" extra.
                // The choice comes back through onActivityResult with REQUEST_CODE_BANK.
                Intent intent = new Intent(this, BankListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank", bankList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_BANK);
                break;
            case R.id.btn_jumpThis:
                intent = new Intent(this, HomeActivity.class);
                // Sets HomeActivity's static tab index to 3 before launching it. This activity is
                // not finished, so it stays on the stack.
                HomeActivity.pendingTabIndex = 3;
                startActivity(intent);
                break;
            case R.id.btn_toNext:
                validateForm();
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops, so at most one message
     * appears per tap. The name and id card checks apply only while the fallback inputs are
     * visible. For example, a visible fallback name of one character shows the name toast and
     * nothing is sent, while a session user goes straight to the bank check. The bank check
     * compares the row text with its unchosen placeholder.
     */
    private void validateForm() {
        if(etNameNull.getText().length() < 2&&etNameNull.getVisibility()==View.VISIBLE) {
            ToastUtil.show("姓名至少输入2个字");
        } else if(tvBand.getText().equals("请选择")) {
            ToastUtil.show("请选择开户行");
        } else if(etBranchBand.getText().length() < 2) {
            ToastUtil.show("支行名称至少输入2字");
        } else if(etCardNum.getText().length() < 1) {
            ToastUtil.show("银行卡号码不能为空");
        }else if (etPersonNumNull.getText().length() < 1&&etPersonNumNull.getVisibility()==View.VISIBLE) {
            ToastUtil.show("身份证号码不能为空");
        } else if (!IdCardValidator.isValid(etPersonNumNull.getText().
                toString().trim())&&etPersonNumNull.getVisibility()==View.VISIBLE) {
            ToastUtil.show("请输入正确的身份证号码");
        } else if (etTel.getText().length() < 1) {
            ToastUtil.show("电话号码不能为空");
        } else if (!phoneValidator.isPhoneNumber(etTel.getText().toString())) {
            ToastUtil.show("请输入正确的电话号码");
        } else
            submitBind();
    }

    /**
     * The choice matches onCreate: a stored name and id card mean both session values are sent,
     * otherwise both typed values.
     */
    private void submitBind() {
        final String nameExtra;
        final String idCardExtra;
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(idCard)){
            nameExtra=name;
            idCardExtra=idCard;
        }else {
            nameExtra = etNameNull.getText().toString().trim();
            idCardExtra = etPersonNumNull.getText().toString().trim();
        }
        // The typed card number and phone are sent untrimmed, while the fallback name and id card
        // are trimmed. The reply is handled in the callback below.
        getService(CelebrityApi2.class).proofBankCardFirst(UserSession.getInstance().getUserId(),
                nameExtra,
                idCardExtra,
                etCardNum.getText().toString(),
                bankCode,
                etTel.getText().toString(),
                new RequestCallback<MessageValidatRePonse>(this) {
                    @Override
                    public void handleSuccess(MessageValidatRePonse body, Response httpResponse) {
                        // A false outer result leaves the screen unchanged and shows no message.
                        // When it is true, the inner success flag decides between moving on and
                        // showing the server message.
                        if (body.getResult()) {
                            token = body.getMessageModelData().getToken();
                            message = body.getMessageModelData().getMessage();
                            success = body.getMessageModelData().isSuccess();
                            if (success) {
                                ToastUtil.show(message);
                                // Each extra below is read by name in AgStarCodeActivity.onCreate.
                                // The token is what that screen sends along with the typed code,
                                // and the name and id card are the same values just sent.
                                Intent intent = new Intent(AgStarBindCardActivity.this, AgStarCodeActivity.class);
                                intent.putExtra("name", nameExtra);
                                intent.putExtra("bank", bankCode);
                                intent.putExtra("bankname", tvBand.getText());
                                intent.putExtra("banknum", etCardNum.getText().toString());
                                intent.putExtra("idcard", idCardExtra);
                                intent.putExtra("tel", etTel.getText().toString());
                                intent.putExtra("branchband", etBranchBand.getText().toString());
                                intent.putExtra("code", code);
                                intent.putExtra("posttoken", token);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank picker result is handled, and resultCode is not checked. A null data
        // leaves the current bank unchanged.
        switch (requestCode) {
            case REQUEST_CODE_BANK:
                resultTag = "";
                if (data != null) {
                    bankList = (ArrayList<BankInfo>) data.getExtras().getSerializable("bankdate");
                    // Every entry with tag 1 overwrites the label and bankCode, so if several are
                    // tagged the last one wins. With none tagged, the previous choice stays.
                    for (BankInfo bankInfo : bankList) {
                        if (bankInfo.getTag() == 1) {
                            tvBand.setText(bankInfo.getName());
                            bankCode = bankInfo.getCode();
                        }
                    }
                }
                break;
        }
    }
}
