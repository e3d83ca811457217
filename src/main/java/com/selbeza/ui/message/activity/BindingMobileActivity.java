/*
 * Binds a phone number to the logged-in account in two steps, shown as pages of a view pager: the
 * first page takes the number and an agreement checkbox, and the second takes the SMS code and a
 * new password. sendIdentify(View) first asks the server whether the number may be used, then
 * requests a code. Only when that succeeds does it move the pager to the second page and start the
 * resend countdown. binding(View) sends the account id, the number saved in phone, the code and
 * the encrypted password, and on success writes the number into the cached user. Text watchers
 * enable the next and bind buttons from input length, and a Timer posts ticks to a main-thread
 * Handler that drives the resend label.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeza.customctrls.ForbidScollViewPager;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.BindingMobileResponse;
import com.selbeza.network.model.response.CheckMobileResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.network.model.response.VerifyResponse;
import com.selbeza.ui.adapter.ViewPagerAdapter;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.DialogUtil;
import unnamed.PasswordEncryptor;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class BindingMobileActivity extends BaseActivity {

    /**
     * Shows pageOne at index 0 and pageTwo at index 1, in the order they are added in initViews; a
     * successful code request moves it to index 1.
     */
    ViewPager viewPager;
    List<View> pages = new ArrayList<>();
    PhoneValidator validator;
    /**
     * Null until the first code is sent; startCountdown replaces it on each resend, and it is
     * cancelled when the count reaches zero or in onDestroy.
     */
    Timer countdownTimer;

    View pageOne;
    View pageTwo;
    EditText phoneInput;
    EditText identifyInput;
    EditText newPwdInput;
    Button nextButton;
    Button bindButton;
    TextView identifyTip;
    TextView resendText;

    /**
     * Number captured when the code is requested; binding sends this value, not the current text
     * of phoneInput.
     */
    String phone;
    AppCompatCheckBox agreementCheckBox;

    /**
     * Seconds left before the resend label becomes clickable again; set back to 59 before each
     * countdown starts.
     */
    private int countdownSeconds = 59;
    /**
     * Handler message code for a countdown tick; startCountdown both posts and removes messages
     * with this value, and handleMessage acts only on it.
     */
    public static int countdownMessage = 1;


    /**
     * initViews must run after setContentView, because it looks up the view pager in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mobile);
        setPageTitle(getString(R.string.binding_mobile));
        initViews();

    }


    /**
     * Inflates both pages without a parent, finds each input and button on the page that holds it,
     * attaches the watchers and hands the two pages to the adapter in pager order.
     */
    private void initViews() {
        validator = new PhoneValidator();
        // The cast requires the layout's viewpager to be a ForbidScollViewPager; any other type
        // throws ClassCastException here.
        viewPager = (ForbidScollViewPager) findViewById(R.id.viewpager);

        pageOne = LayoutInflater.from(this).inflate(R.layout.binding_mobile_one, null);
        pageTwo = LayoutInflater.from(this).inflate(R.layout.binding_mobile_two, null);

        phoneInput = (EditText) pageOne.findViewById(R.id.edt_binding_phone);
        identifyInput = (EditText) pageTwo.findViewById(R.id.edt_identify);
        // This id comes from the com.wcd R class rather than the app's own, so the first page
        // layout must use that id for its checkbox.
        agreementCheckBox = (AppCompatCheckBox) pageOne.findViewById(com.wcd.R.id.checkbox);
        agreementCheckBox.setButtonDrawable(R.drawable.checkbox_selecter);
        newPwdInput = (EditText) pageTwo.findViewById(R.id.edt_new_pwd);

        resendText = (TextView) pageTwo.findViewById(R.id.tip_number);
        nextButton = (Button) pageOne.findViewById(R.id.btn_next_step);
        bindButton = (Button) pageTwo.findViewById(R.id.btn_binding);
        identifyTip = (TextView) pageTwo.findViewById(R.id.identify_tip);
        // Watchers react only to edits, so until the first change each button keeps the enabled
        // state its layout gives it.
        phoneInput.addTextChangedListener(phoneWatcher);
        identifyInput.addTextChangedListener(identifyWatcher);
        newPwdInput.addTextChangedListener(passwordWatcher);
        pages.add(pageOne);
        pages.add(pageTwo);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

    }

    public void toAgreement(View view) {
        toNext(AgreementActivity.class);
    }

    /**
     * Checks the password locally first, so only a password accepted by isValidPassword reaches
     * the server. The code is sent trimmed as typed, and the password as PasswordEncryptor's
     * result over the bytes of the trimmed text in the platform default charset.
     */
    public void binding(View view) {
        final String pwd = newPwdInput.getText().toString().trim();
        if (!validator.isValidPassword(pwd)) {
            ToastUtil.showToast("密码不合规范");
        } else {
            getService(AccountApi.class).bindMobile(UserSession.getInstance().getAccountId(), phone,
                    identifyInput.getText().toString().trim(), PasswordEncryptor.encrypt(pwd.getBytes()), new RequestCallback<BindingMobileResponse>(this) {
                        @Override
                        public void handleSuccess(BindingMobileResponse bindingResponse, Response response) {
                            // Success needs a non-null bundleMobile whose success value equals
                            // trueFlag. Any other answer shows the server message and closes the
                            // screen without setting a result code.
                            if (bindingResponse.getBundleMobile() != null &&
                                    bindingResponse.getBundleMobile().getSuccess().equals(trueFlag)) {
                                // Updates the cached user so other screens see the new number,
                                // then persists it through saveUser.
                                User user = UserSession.getInstance().getUser();
                                user.getUserInfo().setPhoneNumber(phone);
                                UserSession.getInstance().saveUser(user);
                                DialogUtil.showDialog(BindingMobileActivity.this, "绑定成功", new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        DialogUtil.dismiss();
                                        // Result code 156 is set only on this success path, after
                                        // the dialog is dismissed.
                                        BindingMobileActivity.this.setResult(156);
                                        BindingMobileActivity.this.finish();
                                    }
                                });

                            } else {
                                ToastUtil.showToast(bindingResponse.getMessage());
                                BindingMobileActivity.this.finish();
                            }
                        }
                    });
        }
    }

    /**
     * Needs the agreement box checked. resendText is disabled before the network call so it can't
     * start a second request; each failure path below turns it back on, and on success the
     * countdown keeps it off until it ends.
     */
    public void sendIdentify(View view) {
        if (!agreementCheckBox.isChecked()) {
            ToastUtil.showToast("需同意用户协议");
        } else {
            resendText.setClickable(false);
            // Stored before the check, so binding later sends this value even though the check may
            // still fail.
            phone = phoneInput.getText().toString().trim();
            getService(AccountApi.class).checkRegistered(UserSession.getInstance().getAccountId(), phone, new RequestCallback<CheckMobileResponse>(this) {
                @Override
                public void handleSuccess(CheckMobileResponse checkMobileResponse, Response response) {

                    // A success value equal to trueFlag lets the code be sent; otherwise the
                    // server's message is shown to explain the refusal.
                    if (checkMobileResponse.getCheckMobile().getSuccess().equals(trueFlag)) {
                        sendIdentify();
                    } else {
                        resendText.setClickable(true);
                        ToastUtil.showToast(checkMobileResponse.getMessage());
                    }
                }

                @Override
                public void onRequestError(RetrofitError error) {
                    // super runs the base error handling first; this override only adds
                    // re-enabling the resend label.
                    super.onRequestError(error);
                    resendText.setClickable(true);
                }
            });
        }
    }

    /**
     * Requests the SMS code for phone. On success it moves to the code page, restarts the
     * countdown and tells the user which number got the code; on a refusal or an error it
     * re-enables the resend label.
     */
    private void sendIdentify() {
        getService(AccountApi.class).sendVerifyCode(UserSession.getInstance().getAccountId(), phone, new RequestCallback<VerifyResponse>(this) {
            @Override
            public void handleSuccess(VerifyResponse verifyResponse, Response response) {
                if (verifyResponse.getVerify().getSuccess().equals(trueFlag)) {
                    ToastUtil.showToast("验证码发送成功");
                    viewPager.setCurrentItem(1);
                    // Reset before startCountdown, so a resend after a finished countdown starts
                    // again from 59 instead of staying at 0.
                    countdownSeconds = 59;
                    startCountdown();
                    identifyTip.setText("已向手机" + phoneInput.getText().toString().trim() + "发送验证码");
                } else {
                    resendText.setClickable(true);
                    ToastUtil.showToast(getString(R.string.faile_send_vertify));
                }
            }

            @Override
            public void onRequestError(RetrofitError error) {
                super.onRequestError(error);
                resendText.setClickable(true);
            }
        });
    }


    // Ticks the resend countdown once per second on the handler.
    private void startCountdown() {
        // Each call cancels the running Timer and starts a new one. The first tick comes after one
        // second. The timer thread never touches views; it only posts to the handler.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            handler.removeMessages(countdownMessage);
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(countdownMessage);
            }
        }, 1000, 1000);
    }

    /**
     * Created when the activity is constructed on the main thread, so its view updates run there.
     * Example after a reset to 59: the first tick shows 重新发送58 and the 59th shows 重新发送0. The 60th
     * tick finds 0, re-enables the label in red and cancels the timer, about sixty seconds after
     * the code was sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countdownMessage) {
                if (countdownSeconds <= 0) {
                    resendText.setClickable(true);
                    resendText.setTextColor(getResources().getColor(R.color.xn_red));
                    resendText.setText("重新发送");
                    // Cancelling stops further ticks; a tick already posted would find the count
                    // still at 0 and repeat this same branch.
                    countdownTimer.cancel();
                } else {
                    resendText.setClickable(false);
                    countdownSeconds--;
                    resendText.setTextColor(getResources().getColor(R.color.black));
                    resendText.setText("重新发送" + countdownSeconds);

                }
            }
        }
    };

    /**
     * Only the final state of the text matters, so all the work is in afterTextChanged.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable sequence) {
            // Validates only at exactly 11 characters. Shorter or longer input just disables next
            // without a message, and an 11-character number that fails isValidPhone also shows a
            // toast.
            if (sequence.toString().length() == 11) {
                boolean isValid = validator.isValidPhone(sequence.toString());
                if (isValid) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                    ToastUtil.showToast("请输入正确的手机号");
                }
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * Set by the two watchers below. Both start false, so the bind button needs an edit in each
     * field before it can be enabled.
     */
    boolean identifyValid = false;
    boolean passwordValid = false;

    TextWatcher identifyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A code counts as complete at exactly 4 characters; 3 or 5 both clear the flag.
            if (s.length() == 4) {
                identifyValid = true;
            } else {
                identifyValid = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged has set the flag for the same edit, so the button reflects
            // the current length.
            updateBindButton();
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Six or more characters set the flag; the stricter isValidPassword check is left to
            // binding.
            if (s.length() >= 6) {
                passwordValid = true;
            } else {
                passwordValid = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateBindButton();
        }
    };

    /**
     * Enables binding only when both flags hold, for example with a 4-character code and a
     * 6-character password.
     */
    private void updateBindButton() {
        if (identifyValid && passwordValid) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // As ResetPhoneActivity does: stops ticks from posting after destroy.
        if (countdownTimer != null)
            countdownTimer.cancel();
        super.onDestroy();
    }
}
