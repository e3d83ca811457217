/*
 * Second step of bank card verification: the user enters the code sent to the phone number carried
 * over from AgStarBindCardActivity. onCreate reads that screen's extras, finishes the first
 * AccountManagerActivity on the activity stack and starts a 60-second resend countdown. The resend
 * button restarts the countdown and repeats proofBankCardFirst, which replaces postToken. The
 * apply button sends a six-character code with the latest postToken through proofBankCardSecond. A
 * verified reply navigates according to the status code extra.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.FourElementResPonse;
import com.selbeza.network.model.response.MessageValidatRePonse;
import com.selbeza.ui.base.BaseActivity;

import retrofit.client.Response;

import unnamed.ActivityStackManager;
import unnamed.CelebrityApi2;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class AgStarCodeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.btn_getCode)
    Button btnGetCode;
    @Bind(R.id.img_clear)
    ImageView imgClear;
    @Bind(R.id.bt_agstar_apply)
    Button btAgstarApply;
    /**
     * Shared by setupViews and the resend click. Its ticks keep btnGetCode disabled until it
     * finishes.
     */
    private CodeCountDownTimer countDownTimer;
    @Bind(R.id.tv_telNum)
    TextView tvTelNum;
    /**
     * Set once from the previous screen's extras and sent back unchanged in both requests.
     */
    private String name, bank, idCard, bankNum, tel, branchBand;
    private String message;
    /**
     * Starts as the first step's token and is replaced by each successful resend, so apply sends
     * the token from the latest successful request.
     */
    private String postToken;
    /**
     * Caller's code extra. It selects where a verified reply leads.
     */
    private String statusCode;
    private String bankName;
    private Boolean verified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_code);
        ButterKnife.bind(this);
        setPageTitle("填写校验码");
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        bank = intent.getStringExtra("bank");
        idCard = intent.getStringExtra("idcard");
        bankNum = intent.getStringExtra("banknum");
        tel = intent.getStringExtra("tel");
        branchBand = intent.getStringExtra("branchband");
        bankName = intent.getStringExtra("bankname");
        statusCode = intent.getStringExtra("code");
        postToken = intent.getStringExtra("posttoken");
        // This runs on entry, before any verification result, so that screen is closed whether or
        // not the code is confirmed later.
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AccountManagerActivity.class);
        setupViews();
    }

    private void setupViews() {
        tvTelNum.setText(tel);
        imgClear.setOnClickListener(this);
        // 60000 ms with 1000 ms ticks. With 42500 ms left, the label reads 42s because the
        // division truncates.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        btnGetCode.setOnClickListener(this);
        btAgstarApply.setOnClickListener(this);
        etCode.setInputType(InputType.TYPE_CLASS_PHONE);
        // The countdown starts at once because this screen opens right after the previous step
        // requested a code.
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                // Restarting resets the remaining time to the full 60 seconds before the new code
                // is requested.
                countDownTimer.start();
                requestCode();
                break;
            case R.id.img_clear:
                etCode.setText("");
                break;
            case R.id.bt_agstar_apply:
                // Only the length is checked here: exactly six characters, or else a toast and no
                // request.
                if (etCode.getText().length() != 6) {
                    ToastUtil.show("验证码格式不正确");
                } else {
                    // The argument order differs from proofBankCardFirst. Bank code and card
                    // number come before id card, phone and name, followed by the token, the typed
                    // code, the bank name and the branch.
                    getService(CelebrityApi2.class).proofBankCardSecond(
                            UserSession.getInstance().getUserId(),
                            bank,
                            bankNum,
                            idCard,
                            tel,
                            name,
                            postToken,
                            etCode.getText().toString(),
                            bankName,
                            branchBand,
                            new RequestCallback<FourElementResPonse>(this) {
                                @Override
                                public void handleSuccess(FourElementResPonse body, Response httpResponse) {
                                    // Nothing happens when the outer result is false. The inner
                                    // result then decides, and a false one shows the server
                                    // message.
                                    if (body.getResult()) {
                                        message = body.getFourElementModelData().getMessage();
                                        verified = body.getFourElementModelData().getResult();
                                        if (verified) {
                                            // "200" opens PersonalGoodsActivity. "300" or "400"
                                            // goes to AccountManagerActivity with a success toast.
                                            // Any other code goes to HomeActivity with tab index
                                            // 3. Each path finishes this screen.
                                            if(statusCode.equals("200")) {
                                                toNext(PersonalGoodsActivity.class);
                                                finish();
                                            }else if(statusCode.equals("300")||statusCode.equals("400")){
                                                toNext(AccountManagerActivity.class);
                                                ToastUtil.show("更换成功！");
                                                finish();
                                            }
                                        else {
                                                Intent intent = new Intent(AgStarCodeActivity.this, HomeActivity.class);
                                                HomeActivity.pendingTabIndex = 3;
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                        ToastUtil.show(message);
                                         }
                                    }
                                }
                            }
                    );
                }
                break;
        }
    }

    private void requestCode() {
        getService(CelebrityApi2.class).proofBankCardFirst(UserSession.getInstance().getUserId(),
                name,
                idCard,
                bankNum,
                bank,
                tel,
                new RequestCallback<MessageValidatRePonse>(this) {
                    @Override
                    public void handleSuccess(MessageValidatRePonse body, Response httpResponse) {
                        // Only the token and the message are kept. A false result leaves the
                        // previous token in place, so apply then sends the older one.
                        if (body.getResult()) {
                            postToken = body.getMessageModelData().getToken();
                            message = body.getMessageModelData().getMessage();
                        }
                    }
                });
    }

    /**
     * An inner class, so its callbacks can reach btnGetCode directly.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("重发验证码");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick, so the button stays disabled for the whole
            // countdown, including after a restart.
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
