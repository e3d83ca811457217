/*
 * Runs a two-page phone registration flow inside a ViewPager: page one takes a phone number and
 * the agreement checkbox, page two takes an SMS code and a password. nextStep asks the server
 * whether the number is free, and sendIdentify() then requests a code, moves to page two and
 * starts a one-second countdown. A Timer thread drives that countdown through countdownHandler on
 * the main thread. Text watchers keep codeValid and passwordValid current so submit is enabled
 * only when both hold, and register validates again, encrypts the password and submits.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CheckMobileResponse;
import com.selbeza.network.model.response.RegisterResponse;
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
import unnamed.ActivityStackManager;
import unnamed.DialogUtil;
import unnamed.ChannelUtils;
import unnamed.PasswordEncryptor;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class RegisterActivity extends BaseActivity {

	ViewPager viewPager;
	View layoutOne,layoutTwo;
	Button nextButton,submitButton;
	AppCompatCheckBox agreeCheckBox;
	EditText phoneInput,codeInput,passwordInput;
	PhoneValidator validator;
	ImageView clearPhoneIcon;
	/**
	 * Holds the two inflated layouts in order: index 0 is the phone page and index 1 the code
	 * page, which every setCurrentItem(1) call relies on.
	 */
	List<View> pages = new ArrayList<>();
	/**
	 * Number used by sendIdentify(); nextStep sets it from the input, or the account manager path
	 * sets it from the Intent's phone extra.
	 */
	String phone;
	Timer countdownTimer;
	TextView resendText,identifyTip;
	/**
	 * Seconds remaining before resend is re-enabled; counts down from 59 to 0 and is reset to 59
	 * when the countdown ends or restarts.
	 */
	private int secondsLeft = 59;
	public static int countdownMessage = 0x001;
	/**
	 * Written by the code and password watchers and read only by updateSubmitState.
	 */
	boolean codeValid=false,passwordValid=false;
	
	TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.toString().length()>0){
				clearPhoneIcon.setVisibility(View.VISIBLE);
			} else {
				clearPhoneIcon.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// Enables next only for a number PhoneValidator accepts; the toast fires only once the
			// input reaches 11 characters and is still rejected, so partial typing stays silent.
			String phone = s.toString();
			if(validator.isMobile(phone)){
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
				if(phone.length()==11){
					ToastUtil.show("请输入正确的手机号");
				}
			}
		}
	};

	TextWatcher codeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String code = s.toString();
			// Exactly four characters counts as valid; both three and five leave submit disabled.
			if(code.length()==4){
				codeValid = true;
			} else {
				codeValid = false;
			}
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after onTextChanged has updated codeValid, so the submit state reflects the new
			// text.
			updateSubmitState();
		}
	};
	
	TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String password = s.toString();
			// Only length is checked here; the letter-and-digit rule is enforced by
			// passwordPattern in register.
			if(password.length()>=6){
				passwordValid = true;
			} else {
				passwordValid = false;
			}
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitState();
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though the
	 * ticks come from the Timer thread.
	 */
	Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == countdownMessage) {
				// Trace: the first tick turns 59 into 58 and shows it; after 59 ticks the label
				// shows 0; the 60th tick resets to 59, re-enables the text in xn_red and cancels
				// the timer.
				if (secondsLeft <= 0) {
					secondsLeft = 59;
					resendText.setEnabled(true);
					resendText.setTextColor(getResources().getColor(R.color.xn_red));
					resendText.setText("重新发送");
					countdownTimer.cancel();
				} else {
					resendText.setEnabled(false);
					resendText.setTextColor(getResources().getColor(R.color.black));
					secondsLeft--;
					resendText.setText("重新发送" + secondsLeft);
				}
			}
		}

	};
	
	/**
	 * Two lookaheads reject all-digit and all-letter strings, then 6 to 20 ASCII letters or digits
	 * are required: "abc123" passes, while "123456", "abcdef" and the too-short "abc12" fail.
	 */
	String passwordPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setPageTitle(getString(R.string.register2));
		initViews();
	}

	private void initViews() {
		validator = new PhoneValidator();
		// Page layouts are inflated with no parent, so their views are looked up on layoutOne and
		// layoutTwo rather than on the activity.
		layoutOne = LayoutInflater.from(this).inflate(R.layout.regist_one, null);
		layoutTwo = LayoutInflater.from(this).inflate(R.layout.regist_two, null);
		
		phoneInput = (EditText) layoutOne.findViewById(R.id.edt_phone);
		nextButton = (Button) layoutOne.findViewById(R.id.btn_next_step);
		agreeCheckBox = (AppCompatCheckBox) layoutOne.findViewById(com.wcd.R.id.checkbox);
		agreeCheckBox.setButtonDrawable(R.drawable.checkbox_selecter);
		clearPhoneIcon = (ImageView) layoutOne.findViewById(R.id.del_phone);

		resendText = (TextView) layoutTwo.findViewById(R.id.tip_number);
		codeInput = (EditText) layoutTwo.findViewById(R.id.edt_identify);
		submitButton = (Button) layoutTwo.findViewById(R.id.btn_submit);
		passwordInput = (EditText) layoutTwo.findViewById(R.id.edt_new_pwd);
		identifyTip = (TextView) layoutTwo.findViewById(R.id.identify_tip);
		pages.add(layoutOne);
		pages.add(layoutTwo);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		// When fix_pwd is "accountmanager", the phone page is skipped: the number comes from the
		// phone extra and the countdown starts at once, with no send request made here.
		if(getIntent().getStringExtra("fix_pwd")!=null && getIntent().getStringExtra("fix_pwd").equals("accountmanager")){
			phone=getIntent().getStringExtra("phone");
			phoneInput.setText(phone);
			viewPager.setCurrentItem(1);
			startCountdown();
		}
		// Watchers are attached after the prefill above, so that setText neither shows a toast nor
		// changes the next button.
		phoneInput.addTextChangedListener(phoneWatcher);
		codeInput.addTextChangedListener(codeWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
	}

	private void updateSubmitState(){
		if(codeValid && passwordValid) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}
	/**
	 * Clearing the text fires phoneWatcher, which hides the clear icon and disables the next
	 * button.
	 */
	public void delPhone(View v){
		phoneInput.setText("");
	}
	
	public void toAgreement(View view){
		toNext(AgreementActivity.class);
	}
	
	public void nextStep(View view) {
		// The agreement must be checked before any request is made; validateInputs checks it again
		// at submit time.
		if (!agreeCheckBox.isChecked()) {
			ToastUtil.show("需同意用户协议");
		} else {
			phone = phoneInput.getText().toString().trim();
			getService(AccountApi.class).checkRegistered(UserSession.getInstance().getToken(), phone, new RequestCallback<CheckMobileResponse>(this) {
						@Override
						public void handleSuccess(CheckMobileResponse checkMobileResponse, Response response) {
							// A success value equal to trueFlag means the number is not yet
							// registered, and only then is a code sent.
							if (checkMobileResponse.getCheckMobile().getSuccess().equals(trueFlag)) {
								sendIdentify();
							} else {
								ToastUtil.show("手机号已注册");
							}
						}

					});
		}
	}

	/**
	 * Relies on the phone field set by nextStep; on success it moves to page two and starts the
	 * countdown, so resend stays disabled for that duration.
	 */
	private void sendIdentify() {
		getLoadingDialog().show();
		getService(AccountApi.class).sendVerifyCode(UserSession.getInstance().getToken(), phone.trim(), new RequestCallback<VerifyResponse>(this) {

							@Override
							public void handleSuccess(VerifyResponse verifyResponse, Response response) {
								if (verifyResponse.getVerify().getSuccess().equals(trueFlag)) {
									viewPager.setCurrentItem(1);
									startCountdown();
									identifyTip.setText("已向手机" + phoneInput.getText().toString().trim() + "发送验证码");
								} else {
									ToastUtil.show(getString(R.string.faile_send_vertify));
								}
							}
						});
	}

	private void startCountdown() {
		// Cancelling the old timer and dropping queued ticks before the reset keeps a restart from
		// running two countdowns at double speed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownHandler.removeMessages(countdownMessage);
			secondsLeft = 59;
		}
		countdownTimer = new Timer();
		// The first tick comes after one second, then one every second until the handler cancels
		// the timer at zero.
		countdownTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(countdownMessage);
			}
		}, 1000, 1000);
	}

	public void register(View view) {
		final String phoneNumber = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		String password = passwordInput.getText().toString();
		// The pattern check comes first, so a password failing it never reaches validateInputs; a
		// password passing it still goes through every field check.
		if(!password.matches(passwordPattern)){
			ToastUtil.show("密码必须含有英文和数字");
		}else{
			if (validateInputs(phoneNumber, code, password)) {
			// The password's bytes go through PasswordEncryptor before the request, while the
			// phone and code are sent as typed.
			String encrytPassword = PasswordEncryptor.encrypt(password.getBytes());
			getService(AccountApi.class).register(
							UserSession.getInstance().getToken(),
							JPushInterface.getRegistrationID(this), 
							phoneNumber, 
							code, 
							encrytPassword, 
							"1", 
							"11", 
							"", 
							ChannelUtils.joinChannelNames(HomeActivity.channels), 
							new RequestCallback<RegisterResponse>(this) {
								@Override
								public void handleSuccess(
										RegisterResponse registerResponse,
										Response response) {
									String regist_json=new Gson().toJson(registerResponse);
									System.out.println("debug----regist_json:"+regist_json);
									// On success the session keeps the phone number, and
									// dismissing the tip closes LoginActivity and then this
									// screen.
									if (registerResponse.getUser().getSuccess().equals(trueFlag)) {
										saveUser(registerResponse.getUser());
										UserSession.getInstance().setPhone(phoneNumber);
										DialogUtil.showTip(RegisterActivity.this,
												"注册成功", new PopupWindow.OnDismissListener(){
													@Override
													public void onDismiss() {
														DialogUtil.dismiss();
														ActivityStackManager
															.getInstance()
															.finishActivity(LoginActivity.class);
														RegisterActivity.this.finish();
													}
										});
									} else {
										ToastUtil.show(
												registerResponse.getMessage());
									}
								}});
			}
		}
		
	}

	/**
	 * Resend handler: reads the number straight from the input rather than the phone field, and
	 * keeps resendText disabled while the request is pending so it cannot be tapped twice.
	 */
	public void sendIdentify(View view) {
		final String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show("请输入手机号");
		} else if (!validator.isMobile(phone)) {
			ToastUtil.show("请输入正确的手机号");
		} else {
			resendText.setEnabled(false);
			getLoadingDialog().show();
			getService(AccountApi.class).sendVerifyCode(UserSession.getInstance().getToken(), phone,
					new RequestCallback<VerifyResponse>(this) {

						@Override
						public void handleSuccess(
								VerifyResponse verifyResponse, Response response) {
							if (verifyResponse.getVerify().getSuccess()
									.equals(trueFlag)) {
								startCountdown();
								identifyTip.setText("已向手机"
										+ phoneInput.getText().toString().trim()
										+ "发送验证码");
							} else {
								// After a failed send or a request error the resend text is
								// re-enabled; after a success the countdown keeps it disabled.
								resendText.setEnabled(true);
								ToastUtil
										.show(getString(R.string.faile_send_vertify));
							}
						}
						@Override
						public void onRequestError(RetrofitError error) {
							super.onRequestError(error);
							resendText.setEnabled(true);
						}
					});
		}
	}

	/**
	 * Checks run in order, and the first failing one shows its toast and returns false; true is
	 * returned only when all pass. A code of four or more characters passes here, though the
	 * submit button needs exactly four.
	 */
	private boolean validateInputs(String phone, String identify,
			String password) {
		boolean validateSucess = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show("手机号不能为空");
		} else if (!validator.isMobile(phone)) {
			ToastUtil.show("请输入正确的手机号");
		} else if (TextUtils.isEmpty(identify)) {
			ToastUtil.show("验证码不能为空");
		} else if (identify.length() < 4) {
			ToastUtil.show("请输入正确的验证码");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show("密码不能为空");
		} else if (password.length() <= 5) {
			ToastUtil.show("密码不能少于6位");
		} else if (!agreeCheckBox.isChecked()) {
			ToastUtil.show("需同意用户协议");
		} else {
			validateSucess = true;
		}
		return validateSucess;
	}

	@Override
	protected void onDestroy() {
		// As ResetPhoneActivity does: stops ticks from posting after destroy.
		if (countdownTimer != null)
			countdownTimer.cancel();
		super.onDestroy();
	}
}
