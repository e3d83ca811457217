/*
 * Resets a password by phone verification code on a two-page ViewPager. It also serves as a
 * change-password screen when started with the fix_pwd extra equal to accountmanager. In that mode
 * it jumps straight to page two and starts the countdown with the phone extra. Otherwise page one
 * takes a number, and nextStep requests a code and then moves to page two. Watchers on the code
 * and password fields set two flags, and updateSubmitButton enables submit only when both hold.
 * submit checks the password pattern, encrypts the password and sends it with the phone and code;
 * success finishes the activity after a popup.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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

import com.selbeza.msg.R;
import com.selbeza.network.model.response.RetrievePwdResponse;
import com.selbeza.network.model.response.VerifyResponse;
import com.selbeza.ui.adapter.ViewPagerAdapter;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.RequestCallback;
import unnamed.AccountApi;
import unnamed.PasswordEncryptor;
import unnamed.PhoneValidator;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.ToastUtil;

public class RetrievePwdActivity extends BaseActivity {
	
	
	Timer countDownTimer;
	private int secondsLeft = 59;
	public static int countdownWhat = 1;
	TextView resendText;
	ViewPager viewPager;
	List<View> pages = new ArrayList<View>();
	View stepOneView;
	View stepTwoView;
	EditText phoneInput;
	Button nextButton;
	EditText identifyInput;
	Button submitButton;
	PhoneValidator phoneValidator;
	EditText newPasswordInput;
	String phone;
	TextView identifyTip;
	ImageView clearPhoneIcon;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_pwd);
		setPageTitle(getString(R.string.retrieve_pwd_title));
		initViews();
	}
	
	
	private void initViews() {
		phoneValidator =new PhoneValidator();
		stepOneView =LayoutInflater.from(this).inflate(R.layout.retrieve_pwd_one, null);
		stepTwoView =LayoutInflater.from(this).inflate(R.layout.retrieve_pwd_two, null);
		phoneInput=(EditText) stepOneView.findViewById(R.id.edt_phone);
		
		nextButton =(Button) stepOneView.findViewById(R.id.btn_next_step);
		clearPhoneIcon =(ImageView) stepOneView.findViewById(R.id.del_phone);
		
		
		resendText =(TextView) stepTwoView.findViewById(R.id.tip_number);
		identifyInput=(EditText) stepTwoView.findViewById(R.id.edt_identify);
		submitButton=(Button) stepTwoView.findViewById(R.id.btn_submit);
		newPasswordInput =(EditText) stepTwoView.findViewById(R.id.edt_new_pwd);
		identifyTip =(TextView) stepTwoView.findViewById(R.id.identify_tip);
		
		pages.add(stepOneView);
		pages.add(stepTwoView);
		// The adapter pages are added in order, so index 1 is the code and password form.
		viewPager =(ViewPager) findViewById(R.id.viewpager);;
				ViewPagerAdapter adapter=new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);;
		//修改密码
		if(getIntent().getStringExtra("fix_pwd") !=null
				&& getIntent().getStringExtra("fix_pwd").equals("accountmanager"))
		{
			// No code is requested here. The countdown and tip start directly, and phone comes
			// from the extra rather than from the input.
			setPageTitle(getString(R.string.fix_pwd));
			phone =getIntent().getStringExtra("phone");
			viewPager.setCurrentItem(1);
			startCountDown();
			identifyTip.setText("已向手机" + phone + "发送验证码");
		}
		
		// Watchers are attached after the mode switch, so writing the phone extra into the input
		// below fires phoneWatcher and sets the next button and clear icon for that number.
		phoneInput.addTextChangedListener(phoneWatcher);
		identifyInput.addTextChangedListener(codeWatcher);
		newPasswordInput.addTextChangedListener(passwordWatcher);
		Intent intent =getIntent();
		phoneInput.setText(intent.getStringExtra("phone"));
		// Moves the cursor to the end so further typing appends to the prefilled number.
		phoneInput.setSelection(phoneInput.getText().length());
		
	}
	boolean codeValid =false;
	boolean passwordValid=false;
	TextWatcher phoneWatcher =new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// An 11-character number that fails validation shows a toast, while a shorter entry
			// just keeps next disabled. The clear icon is visible exactly while the field is
			// non-empty.
			String phone=s.toString();
			if(phoneValidator.isValidPhone(phone)){
				nextButton.setEnabled(true);
			}else{
				nextButton.setEnabled(false);
				if(phone.length()==11){
					ToastUtil.showToast("请输入正确的手机号");
				}
			}
			if(phone.length()>0){
				clearPhoneIcon.setVisibility(View.VISIBLE);
			}else{
				clearPhoneIcon.setVisibility(View.GONE);
			}
			
		}
	};
	TextWatcher codeWatcher =new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The code must be exactly four characters, so a fifth character makes it invalid
			// again.
			if(s.toString().length()==4) codeValid =true;
			else codeValid =false;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitButton();
		}
		
	};
	TextWatcher passwordWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only length is checked while typing; the letter-and-digit rule is applied in submit.
			if(s.toString().length()>=6) passwordValid =true;
			else passwordValid =false;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitButton();
			
		}
	};
	// 6-20 letters and digits, containing at least one of each
	String passwordPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
	
	/**
	 * Called from both watchers, so the button always reflects the latest state of both flags.
	 */
	private void updateSubmitButton() {
		if(codeValid && passwordValid){
			submitButton.setEnabled(true);
		}else{
			submitButton.setEnabled(false);
		}
	}
	
	public void delPhone(View view){
		// Clearing the field fires phoneWatcher, which hides the icon and disables next.
		phoneInput.setText("");
	}
	public void nextStep(View view) {
		
		// The field is read on every press, so phone always holds the number currently entered.
		phone = phoneInput.getText().toString().trim();
		
		// The number typed on page one is used for the request. The page changes only after the
		// server reports success.
		getLoadingDialog().show();
		getService(AccountApi.class).sendVerifyCode(UserSession.getInstance().getToken(), phone,
				new RequestCallback<VerifyResponse>(this) {
					@Override
					public void handleSuccess(VerifyResponse data, Response response) {
						if (data.getVerify().getSuccess().equals(trueFlag)) {
							viewPager.setCurrentItem(1);
							startCountDown();
							identifyTip.setText("已向手机" + phone + "发送验证码");

						} else {
							ToastUtil.showToast(getString(R.string.faile_send_vertify));
						}
					}
				});
	}
	public void submit(View view) {
		String newPassword = newPasswordInput.getText().toString().trim();
		
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.showToast("密码不能为空");
		} else if(!newPassword.matches(passwordPattern)){
			ToastUtil.showToast("密码必须含有英文和数字");
		}else {
			getLoadingDialog().show();
			// In change-password mode phone holds the extra, and otherwise nextStep set it. The
			// input is read only when neither left a value.
			if (TextUtils.isEmpty(phone)) {
				phone = phoneInput.getText().toString().trim();
			}
			
			// The password's bytes are passed through PasswordEncryptor before sending. The code
			// is read from its input at submit time.
			getService(AccountApi.class).modifyPassword(UserSession.getInstance().getToken(), phone,
					identifyInput.getText().toString().trim(), PasswordEncryptor.encrypt(newPassword.getBytes()),
					new RequestCallback<RetrievePwdResponse>(this) {
						
						@Override
						public void handleSuccess(RetrievePwdResponse data, Response response) {
							if (data.getRetrievePwd().getSuccess().equals(trueFlag)) {
								DialogUtil.showPopup(RetrievePwdActivity.this, "修改成功", new PopupWindow.OnDismissListener() {
									
									@Override
									public void onDismiss() {
										DialogUtil.dismissPopup();
										RetrievePwdActivity.this.finish();
										
									}
								});
							} else {
								// On failure a fixed message is shown rather than the server's
								// message.
								ToastUtil.showToast("修改失败");
							}
							
						}
					});
		}
		
	}
	
	/**
	 * The label is locked during the request and unlocked on a failed reply or request error. On
	 * success the count is reset to 59 before the countdown restarts.
	 */
	public void sendIdentify(View view){
		getLoadingDialog().show();
		resendText.setClickable(false);
		getService(AccountApi.class).sendVerifyCode(UserSession.getInstance().getToken(), phone,
				new RequestCallback<VerifyResponse>(this) {
					@Override
					public void handleSuccess(VerifyResponse data, Response response) {
						if (data.getVerify().getSuccess().equals(trueFlag)) {
							
							secondsLeft =59;
							startCountDown();
							identifyTip.setText("已向手机"+phone+"发送验证码");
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
	
	private void startCountDown(){
		// Replaces any running timer. Ticks start after one second and repeat each second, and
		// they are posted to countDownHandler because the TimerTask runs off the main thread.
		if(countDownTimer!=null) countDownTimer.cancel();
		countDownTimer =new Timer();
		
		countDownTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				countDownHandler.sendEmptyMessage(countdownWhat);
			}
		}, 1000, 1000);
	}
	
	Handler countDownHandler =new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what ==countdownWhat){
				// At zero the label turns red and clickable and the timer stops. secondsLeft stays
				// at 0 until sendIdentify sets it back to 59.
				if(secondsLeft <=0){
					resendText.setClickable(true);
					resendText.setTextColor(getResources().getColor(R.color.xn_red));
					resendText.setText("重新发送");
					countDownTimer.cancel();
				}else{
					
					resendText.setClickable(false);
					secondsLeft--;
					resendText.setTextColor(getResources().getColor(R.color.black));
					resendText.setText("重新发送" + secondsLeft);
					
				}
			}
		};

	};
	
	
	@Override
	public void onDestroy() {
		// Cancels the timer so no tick messages are posted after the activity is destroyed.
		if(countDownTimer!=null) countDownTimer.cancel();
		super.onDestroy();
	}

}
