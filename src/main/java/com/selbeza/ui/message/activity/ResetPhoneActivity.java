/*
 * Walks a signed-in user through changing the bound phone number on a two-page ViewPager. Page one
 * takes the current and new numbers. Text watchers check each number with PhoneValidator, and the
 * next button is enabled only while both flags are true. nextStep asks the server to check the
 * pair. sendIdentify then requests a code for the new number, moves to page two and starts a
 * one-second Timer whose ticks are posted to countDownHandler, which updates the resend label on
 * the main thread. submit sends the code with the new number; on success it writes the number into
 * the session user, saves it and finishes after a popup.
 */
package com.selbeza.ui.message.activity;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CheckPhoneResponse;
import com.selbeza.network.model.response.FixPhoneResponse;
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

import unnamed.RequestCallback;
import unnamed.AccountApi;
import unnamed.PhoneValidator;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.ToastUtil;

public class ResetPhoneActivity extends BaseActivity {

	ViewPager viewPager;
	List<View> pages = new ArrayList<View>();
	View stepOneView;
	View stepTwoView;
	PhoneValidator phoneValidator;
	EditText currentPhoneInput;
	EditText newPhoneInput;
	Button nextButton;
	/**
	 * Set in each watcher's onTextChanged and read together in both afterTextChanged callbacks.
	 */
	boolean currentPhoneValid = false;
	boolean newPhoneValid = false;
	Button submitButton;
	EditText identifyInput;
	Timer countDownTimer;
	/**
	 * Decremented before it is displayed, so the first tick shows 58. Ticks 1 to 59 count it down
	 * to 0, and tick 60 turns the label back into a resend link, about a minute in all.
	 */
	private int secondsLeft = 59;
	/**
	 * Message code shared by the timer task that posts ticks and the handler that checks msg.what.
	 */
	public static int countdownWhat = 1;
	/**
	 * Cleared when a countdown starts and set again when it reaches zero.
	 */
	private boolean canResend = true;
	String newPhone;
	String currentPhone;
	TextView resendText;
	TextView identifyTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_phone);
		setPageTitle(getString(R.string.fix_phone));

		initViews();

	}

	private void initViews() {
		phoneValidator = new PhoneValidator();

		// Both pages are inflated without a parent and passed to ViewPagerAdapter in order. Index
		// 0 is the number form and index 1 is the code form, which the later setCurrentItem(1)
		// calls rely on.
		stepOneView = LayoutInflater.from(this).inflate(
				R.layout.reset_phone_one, null);
		stepTwoView = LayoutInflater.from(this).inflate(
				R.layout.reset_phone_two, null);

		currentPhoneInput = (EditText) stepOneView
				.findViewById(R.id.current_phone);
		newPhoneInput = (EditText) stepOneView.findViewById(R.id.new_phone);
		nextButton = (Button) stepOneView.findViewById(R.id.btn_next_step);
		// The watcher fields are assigned by field initializers at construction, so they are
		// already non-null here even though they are declared further down.
		currentPhoneInput.addTextChangedListener(currentPhoneWatcher);
		newPhoneInput.addTextChangedListener(newPhoneWatcher);

		resendText = (TextView) stepTwoView.findViewById(R.id.tip_number);
		identifyInput = (EditText) stepTwoView.findViewById(R.id.edt_identify);
		submitButton = (Button) stepTwoView.findViewById(R.id.btn_submit);
		identifyInput.addTextChangedListener(identifyWatcher);

		identifyTip = (TextView) stepTwoView.findViewById(R.id.identify_tip);
		pages.add(stepOneView);
		pages.add(stepTwoView);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);

	}

	TextWatcher currentPhoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Validity is recomputed on every edit, so deleting a digit clears the flag again.
			if (phoneValidator.isValidPhone(s.toString())) {
				currentPhoneValid = true;

			} else {
				currentPhoneValid = false;

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only an 11-character entry that still fails validation shows a toast. For example, a
			// 10-digit partial entry just keeps the button disabled.
			if (s.toString().length() == 11 && !currentPhoneValid) {
				ToastUtil.showToast("请输入正确的当前绑定手机号");
			}

			// Both watchers repeat this check, so the button reflects both fields no matter which
			// one changed last.
			if ((currentPhoneValid && newPhoneValid)) {

				nextButton.setEnabled(true);

			} else {
				nextButton.setEnabled(false);
			}
		}
	};
	TextWatcher newPhoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (phoneValidator.isValidPhone(s.toString())) {
				newPhoneValid = true;

			} else {
				newPhoneValid = false;

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() == 11 && !newPhoneValid) {
				ToastUtil.showToast("请输入正确的新手机号");
			}

			if ((currentPhoneValid && newPhoneValid)) {

				nextButton.setEnabled(true);

			} else {
				nextButton.setEnabled(false);
			}
		}
	};
	TextWatcher identifyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 判断s长度
			if (s.toString().length() == 4) {

				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * The trimmed numbers are compared, so surrounding spaces do not make equal numbers look
	 * different. Only when they differ is checkPhone called, and a successful check chains
	 * straight into sendIdentify().
	 */
	public void nextStep(View view) {
		newPhone = newPhoneInput.getText().toString().trim();
		currentPhone = currentPhoneInput.getText().toString().trim();

		if (newPhone.equals(currentPhone)) {
			ToastUtil.showToast("两个手机号不能相同");
		} else {
			getService(AccountApi.class).checkPhone(
					UserSession.getInstance().getToken(), currentPhone,
					newPhone, new RequestCallback<CheckPhoneResponse>(this) {

						@Override
						public void handleSuccess(CheckPhoneResponse data,
								Response response) {
							// On a non-success reply the user sees the server's own message.
							if (data.getCheckPhone().getSuccess()
									.equals(trueFlag)) {

								sendIdentify();
							} else {
								ToastUtil.showToast(data.getMessage());
							}
						}

					});
		}
	}

	/**
	 * Sends the code to newPhone, so nextStep must have set that field first.
	 */
	private void sendIdentify() {
		getService(AccountApi.class).sendVerifyCode(
				UserSession.getInstance().getToken(), newPhone,
				new RequestCallback<VerifyResponse>(this) {

					@Override
					public void handleSuccess(VerifyResponse data,
							Response response) {
						if (data.getVerify().getSuccess().equals(trueFlag)) {

							// Page two is shown and the countdown started only after the server
							// confirms the send; on failure the user stays on page one.
							viewPager.setCurrentItem(1);
							startCountDown();
							identifyTip.setText("已向手机" + newPhone + "发送验证码");

						} else {
							ToastUtil.showToast(getString(R.string.faile_send_vertify));
						}
					}
				});
	}

	private void startCountDown() {
		// Cancelling the old timer and dropping queued tick messages keeps two runs from both
		// decrementing secondsLeft.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownHandler.removeMessages(countdownWhat);
		}
		countDownTimer = new Timer();
		canResend = false;

		// First tick after one second, then one every second. The task runs on the Timer's own
		// thread, so it only posts a message and leaves the view updates to the handler.
		countDownTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				countDownHandler.sendEmptyMessage(countdownWhat);
			}
		}, 1000, 1000);
	}

	/**
	 * Created with the default constructor on the main thread, so it uses the main looper and may
	 * update views.
	 */
	Handler countDownHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == countdownWhat) {
				// At zero the label becomes clickable and red and the timer is cancelled.
				// secondsLeft stays at 0 until sendIdentify(View) sets it back to 59.
				if (secondsLeft <= 0) {
					resendText.setClickable(true);
					resendText.setTextColor(getResources().getColor(
							R.color.xn_red));
					resendText.setText("重新发送");
					countDownTimer.cancel();
					canResend = true;
				} else {
					resendText.setClickable(false);
					secondsLeft--;
					resendText.setTextColor(getResources().getColor(
							R.color.black));
					resendText.setText("重新发送" + secondsLeft);
				}
			}
		};

	};

	/**
	 * The label is made unclickable before the request so repeated taps cannot start overlapping
	 * sends. It is unlocked again on a non-success reply or a request error.
	 */
	public void sendIdentify(View view) {
		// send identifycode
		resendText.setClickable(false);
		getService(AccountApi.class).sendVerifyCode(
				UserSession.getInstance().getToken(), newPhone,
				new RequestCallback<VerifyResponse>(this) {

					@Override
					public void handleSuccess(VerifyResponse data,
							Response response) {
						if (data.getVerify().getSuccess().equals(trueFlag)) {

							ToastUtil.showToast("验证码发送成功");
							// Reset before startCountDown so the new run counts down from the full
							// value.
							secondsLeft = 59;
							startCountDown();
							identifyTip.setText("已向手机" + newPhone + "发送验证码");

						} else {
							resendText.setClickable(true);
							ToastUtil.showToast(getString(R.string.faile_send_vertify));
						}
					}

					@Override
					public void onRequestError(RetrofitError error) {
						// Calling super keeps the base callback's error handling; this override
						// only restores the label.
						super.onRequestError(error);
						resendText.setClickable(true);
					}
				});

	}

	/**
	 * Only emptiness is checked here. The four-character rule is applied by identifyWatcher, which
	 * enables the button.
	 */
	public void submit(View view) {
		String code = identifyInput.getText().toString().trim();

		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast("请输入验证码");
		} else {
			getService(AccountApi.class).fixPhone(
					UserSession.getInstance().getToken(), newPhone, code,
					new RequestCallback<FixPhoneResponse>(this) {

						@Override
						public void handleSuccess(FixPhoneResponse data,
								Response response) {

							if (data.getFixPhone().getSuccess()
									.equals(trueFlag)) {
								// The session user is updated and saved locally, so the new number
								// is kept without another request.
								User user = UserSession.getInstance().getUser();
								user.getUserInfo().setPhoneNumber(newPhone);
								saveUser(user);

								// The result code is set before the popup appears, so it is in
								// place when finish() runs.
								ResetPhoneActivity.this
										.setResult(157);

								DialogUtil
										.showPopup(
												ResetPhoneActivity.this,
												"更换成功",
												new PopupWindow.OnDismissListener() {

													@Override
													public void onDismiss() {
														DialogUtil
																.dismissPopup();
														ResetPhoneActivity.this
																.finish();

													}
												});

							} else {
								ToastUtil.showToast(data.getMessage());
							}
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		// Stops the timer thread so no tick messages are posted after the activity is destroyed.
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}

}
