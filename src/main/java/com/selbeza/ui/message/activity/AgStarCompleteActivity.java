/*
 * Hosts a two-tab form in frame_apply, with a personal tab backed by PersonalIdentFragment and a
 * company tab backed by CompanyBindFragment. The activity opens on the personal tab. Tapping a tab
 * label recolors both labels and both underlines, then replaces the frame's content with a fresh
 * instance of that tab's fragment.
 */
package com.selbeza.ui.message.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.CompanyBindFragment;
import com.selbeza.ui.fragment.PersonalIdentFragment;

public class AgStarCompleteActivity extends BaseFragmentActivity {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.txt_personal)
    TextView txtPersonal;
    @Bind(R.id.view_personal)
    View viewPersonal;
    @Bind(R.id.txt_company)
    TextView txtCompany;
    @Bind(R.id.view_company)
    View viewCompany;
    @Bind(R.id.frame_apply)
    FrameLayout frameApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_complete);
        setTitleText("完善农庄信息");
        // The fragment can be shown before binding because showFragment needs only the fragment
        // manager. The color setup below needs the bound fields, so it must follow
        // ButterKnife.bind.
        showFragment(new PersonalIdentFragment());
        ButterKnife.bind(this);
        // The initial styling matches the personal branch of onClick. The selected tab gets a red
        // underline and red text; the other gets the tab_complete color and near-black rgb(3, 3,
        // 3) text.
        viewPersonal.setBackgroundColor(Color.RED);
        viewCompany.setBackgroundResource(R.color.tab_complete);
        txtPersonal.setTextColor(Color.RED);
        txtCompany.setTextColor(Color.rgb(3, 3, 3));
    }

    /**
     * Called through the binder's click listeners on the two labels. The default case ignores any
     * other id.
     */
    @OnClick({R.id.txt_personal, R.id.txt_company})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_personal:
                viewPersonal.setBackgroundColor(Color.RED);
                viewCompany.setBackgroundResource(R.color.tab_complete);
                txtPersonal.setTextColor(Color.RED);
                txtCompany.setTextColor(Color.rgb(3, 3, 3));
                showFragment(new PersonalIdentFragment());
                break;
            case R.id.txt_company:
                viewPersonal.setBackgroundResource(R.color.tab_complete);
                txtCompany.setTextColor(Color.RED);
                txtPersonal.setTextColor(Color.rgb(3, 3, 3));
                viewCompany.setBackgroundColor(Color.RED);
                showFragment(new CompanyBindFragment());
                break;
            default:
                break;
        }

    }

    /**
     * replace removes whatever fragment is in frame_apply before adding the new one, and commit
     * schedules the change rather than running it at once.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_apply, fragment).commit();
    }
}
