/*
 * Result screen with two click handlers: toAnew closes it to return to the previous screen, and
 * toCheck opens PersonalGoodsActivity through toNext and then closes itself.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.View;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class ReleaseFailActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_fail);
		
	}
	public void toAnew(View view){			//重新上架
		finish();
		
	}
	public void toCheck(View view){			//查看商品
		toNext(PersonalGoodsActivity.class);
		finish();
		
	}

}
