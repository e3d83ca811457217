/*
 * Hosts a NewsFragment in the container and passes it the intent's "channel" extra as an argument.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.NewsFragment;

/**
 * A consulting view.
 */
public class ConsultingActivity extends BaseFragmentActivity {
	private NewsFragment newsFragment;
	private String channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult);
		channel = getIntent().getStringExtra("channel");
		FragmentManager fm = getSupportFragmentManager();
		// On recreation the fragment manager restores the fragment itself, and returning early
		// keeps a second copy from being added to the same container.
		if (savedInstanceState != null) {
			newsFragment = (NewsFragment) fm.findFragmentById(R.id.fl_addFragment);
			if (newsFragment != null) {
				return;
			}
		}
		FragmentTransaction ft = fm.beginTransaction();
		newsFragment = new NewsFragment();
		Bundle data = new Bundle();
		data.putString("channel", channel);
		newsFragment.setArguments(data);
		// The fragment is added unless one was restored from saved state.
		ft.add(R.id.fl_addFragment, newsFragment);
		ft.commit();
	}
}
