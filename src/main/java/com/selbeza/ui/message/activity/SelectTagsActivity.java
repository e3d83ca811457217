/*
 * Lets the user pick up to three tags from a server-supplied list and saves them as a
 * comma-separated string. onCreate reads the "number" extra into mode and calls loadTags.
 * setupTagFlow fills the TagFlowLayout and attaches the select and confirm listeners only after
 * that request succeeds. Each selection change rebuilds selectedTags from the chosen positions,
 * and the confirm button either stores them in the local user (mode 1) or sends them to the server
 * through appendUaInfo first.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CelebrityTag;
import com.selbeza.network.model.response.CelebrityTagsResponse;
import com.selbeza.network.model.response.PersonalMessageResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.DialogUtil;
import unnamed.RequestCallback;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class SelectTagsActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.selected)
    TextView selected;
    @Bind(R.id.flowlayout)
    TagFlowLayout flowlayout;


    private List<CelebrityTag> celebrityTags = new ArrayList<>();


    private int mode;  //判断是 注册完成  close 直接返回 还是 更新tag 成功然后返回
    private TagFlowLayout tagFlowLayout;
    private String[] defaultTags = {
            "苹果女神", "橙子达人", "荔枝达人", "红枣女神", "蔬菜大亨", "螃蟹美眉", "猕猴桃达人",
    };
    private String[] tagNames;
    /**
     * Taken from the session when the activity is created; both save paths change its tags and
     * write it back with saveUser.
     */
    User user = UserSession.getInstance().getUser();
    private String selectedTags;
    private Integer[] selectedIndexes;
    /**
     * Null until the first selection event; the confirm handler checks it before reading
     * selectedTags.
     */
    private Set<Integer> selectedSet;
    private StringBuffer selectedBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecttags);
        ButterKnife.bind(this);
        mode = getIntent().getIntExtra("number", 0);
        setPageTitle("选择标签");
        loadTags();
    }

    private void loadTags() {
        getService(AccountApi.class).getCelebrityTagList(UserSession.getInstance().getToken(), new RequestCallback<CelebrityTagsResponse>(this) {
            @Override
            public void handleSuccess(CelebrityTagsResponse response, Response originalResponse) {
                if (response.getResult()) {
                    celebrityTags.clear();
                    celebrityTags.addAll(response.getCelebrityTags().getCelebrityTagList());
                    // tagNames keeps the server order, so a position reported by the flow layout
                    // indexes both tagNames and celebrityTags.
                    tagNames = new String[celebrityTags.size()];
                    for (int i = 0; i < celebrityTags.size(); i++) {
                        tagNames[i] = celebrityTags.get(i).getName();
                    }
                    setupTagFlow(tagNames);
                } else {
                    ToastUtil.show("网络异常，请检查你的网络");
                }
            }
        });
    }

    private String unusedTags;

    private void setupTagFlow(final String[] tags) {

        final LayoutInflater inflater = LayoutInflater.from(this);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        // The layout enforces the three-tag limit itself; the confirm handler only checks for at
        // least one.
        tagFlowLayout.setMaxSelectCount(3);
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflating with attachToRoot false gives the tag view the flow layout's layout
                // params while leaving it unattached for the layout to add.
                TextView tv = (TextView) inflater.inflate(R.layout.tv, tagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSet != null && selectedSet.size() > 0) {
                    // Mode 1 only updates the locally stored user and closes; any other mode sends
                    // the tags to the server first.
                    if (mode == 1) {
                        user.getUserInfo().setTags(selectedTags);
                        UserSession.getInstance().saveUser(user);
                        finish();
                    } else {
                        appendUaInfo(selectedTags);
                    }
                } else {
                    ToastUtil.show("请至少选择一个标签");
                }
            }
        });
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selectedSet = selectPosSet;
                selectedBuilder = new StringBuffer();
                // selectedTags is rebuilt only for a non-empty set; with nothing selected it keeps
                // the old string, but the confirm handler refuses then because selectedSet is
                // empty. Example: positions 0 and 2 of {"a","b","c"} build "a,c," and the
                // substring yields "a,c".
                if (selectPosSet.size() > 0) {
                    selected.setClickable(true);
                    for (int index : selectPosSet) {
                        String tag = tags[index];
                        selectedBuilder.append(tag).append(",");
                    }
                    selectedTags = selectedBuilder.toString().substring(0, selectedBuilder.toString().length() - 1);
                }
            }
        });

    }

    private void appendUaInfo(final String selectTags) {
        // Passes null for every other profile field and the joined tags in their slot; the local
        // user is changed only after the server reports success, and the screen closes either way.
        getService(AccountApi.class).updateCelebrityInfo(UserSession
                .getInstance().getToken(), null, null, null, null, selectTags, null, null, new RequestCallback<PersonalMessageResponse>
                (this) {
            @Override
            public void handleSuccess(PersonalMessageResponse response, Response originalResponse) {
                if (response.getResult()) {
                    DialogUtil.show(SelectTagsActivity.this, "修改成功");
                    user.getUserInfo().setTags(selectTags);
                    UserSession.getInstance().saveUser(user);
                    finish();
                } else {
                    DialogUtil.show(SelectTagsActivity.this, "修改失败");
                    finish();
                }
            }
        });
    }


}
