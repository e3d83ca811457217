/*
 * Result screen with two click handlers, each of which closes it after opening another screen:
 * toCheck opens PersonalGoodsActivity, and toAgain opens ReleaseGoodsActivity.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class ReleaseSuccessActivity extends BaseActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_release_succsee);

        }


        public void toCheck(View view){			//查看商品
        	toNext(PersonalGoodsActivity.class);
        	finish();
        }
        public void toAgain(View view){			//发布商品
           
        	Intent intent=new Intent(this,ReleaseGoodsActivity.class);
        	// ReleaseGoodsActivity receives the goodId extra as the string "0".
        	intent.putExtra("goodId", "0");
        	startActivity(intent);
        	finish();
         }
}
