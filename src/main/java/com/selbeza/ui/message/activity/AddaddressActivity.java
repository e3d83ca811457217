/*
 * Shows the form for creating or editing a shipping address, checks its input and saves it through
 * AccountApi.saveAddress. The int extra "tag" picks the mode. A value of 2 means the user is
 * returning from the area-selection chain with the chosen area text and parentId. A value of 3
 * loads an existing address from the server. Any other value leaves the form blank. Tapping the
 * area field hands the current inputs to AddressInfo1, and that chain later reopens this screen
 * with tag 2. Submit runs a fixed sequence of checks before saving and closes the screen on
 * success.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AddAddressReponse;
import com.selbeza.network.model.response.EditAddressReponse;
import com.selbeza.ui.base.BaseActivity;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.ActivityStackManager;
import unnamed.Logger;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 新建地址
 */
public class AddaddressActivity extends BaseActivity {
    /**
     * Area path built from the tag-3 detail response. fillFields applies it after cityInfo, so it
     * wins when both are set.
     */
    private String areaName;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.edt_name)
    EditText edtName;//联系人
    @Bind(R.id.edt_phone)
    TextView edtPhone;//联系电话
    @Bind(R.id.edt_address_city)
    TextView edtAddressCity;//地区选择
    @Bind(R.id.edt_address_street)
    EditText edtAddressStreet;//详细地址
    @Bind(R.id.edt_postalcode)
    EditText edtPostalcode;//邮政编码
    @Bind(R.id.btn_submit)
    Button btnSubmit;//保存修改

    /**
     * Shared between onCreate, the network callbacks and both click listeners. parentId is the
     * selected area id that submit requires, and it is set only by tag-2 extras or the tag-3
     * response. addrId stays null in plain create mode.
     */
    private String cityInfo, parentId, addrId,contactName,phone, addressStreet, postalCode, token;
    //验证类
    private PhoneValidator validator;
    private String placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        ButterKnife.bind(this);
        validator = new PhoneValidator();
        // The value 3 is InputType.TYPE_CLASS_PHONE, which brings up a phone-style keypad for the
        // postal code.
        edtPostalcode.setInputType(0X00000003);

        initData();

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras, because getExtras is dereferenced directly. A
        // missing "tag" reads as 0, which falls through both branches into the blank create form.
        int tag = extras.getInt("tag");
        // Returning from area selection: the extras carry the chosen area text under "info" plus
        // the inputs that were passed out when the area field was tapped.
        if (tag == 2) {
            //关闭当前界面以上的地址管理界面
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddaddressActivity.class);
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo1.class);
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo2.class);
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo3.class);
            cityInfo = extras.getString("info");
            parentId = extras.getString("parentId");
            addrId = extras.getString("addrId");
            contactName = extras.getString("name");
            phone = extras.getString("phone");
            addressStreet = extras.getString("address_street");
            postalCode = extras.getString("postalcode");
            //填充数据
            fillFields();
        } else if (tag == 3) {
            //编辑地址界面
            title.setText("编辑地址");
            //获取上一个界面传过来的addrId
            addrId = extras.getString("id");
            // Only these values come from the extras; the street and the area are filled in by the
            // detail response below.
            contactName = extras.getString("name");
            phone = extras.getString("phone");
            postalCode = extras.getString("postalcode");
            token = UserSession.getInstance().getToken();
            //加载编辑地址信息到指定的界面 发送数据
            getService(AccountApi.class)
                    .getAddressDetail(token, addrId, new RequestCallback<EditAddressReponse>(this) {
                        @Override
                        public void handleSuccess(EditAddressReponse addressReponse, Response response) {
                            // The area list is read at indexes 2, 1 and 0, so the response must
                            // hold at least three entries. For example, entries [X, Y, Z] yield "Z
                            // Y X", and parentId becomes X's id.
                            if (addressReponse.getResult()) {
                                //得到parentId
                                areaName = addressReponse.getModelData().getArea().get(2).getName()
                                        + " " + addressReponse.getModelData().getArea().get(1).getName()
                                        + " " + addressReponse.getModelData().getArea().get(0).getName();
                                parentId =addressReponse.getModelData().getArea().get(0).getId();
                                addressStreet = addressReponse.getModelData().getAddrDetail();
                                Logger.logText(areaName+"@@@"+parentId+"###"+addressStreet,areaName+"@@@"+parentId+"###"+addressStreet);
                                //填充数据
                                fillFields();
                            } else {
                                ToastUtil.showToast("获取编辑信息失败,请检查网络");
                            }
                        }
                    });


        }

        // Before leaving, the typed values are captured so the selection chain can carry them back
        // here under the same keys. parentId and the area text are not sent, because the chain
        // replaces them.
        edtAddressCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到输入的信息
                contactName = edtName.getText().toString().trim();
                phone = edtPhone.getText().toString().trim();
                addressStreet = edtAddressStreet.getText().toString().trim();
                postalCode = edtPostalcode.getText().toString().trim();

                Intent intent = new Intent(AddaddressActivity.this, AddressInfo1.class);
                Bundle bundle = new Bundle();
                bundle.putString("addrId", addrId);
                bundle.putString("name", contactName);
                bundle.putString("phone", phone);
                bundle.putString("address_street", addressStreet);
                bundle.putString("postalcode", postalCode);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //提交按钮
        bindSubmitButton();

    }

    /**
     * 填充数据
     */
    private void fillFields() {
        // Each value is written only when it is non-empty, so null or blank extras leave whatever
        // the field already shows.
        if (!TextUtils.isEmpty(contactName)) {
            edtName.setText(contactName);
        }
        if (!TextUtils.isEmpty(phone)) {
            edtPhone.setText(phone);
        }
        if (!TextUtils.isEmpty(addressStreet)) {
            edtAddressStreet.setText(addressStreet);
        }
        if (!TextUtils.isEmpty(postalCode)) {
            edtPostalcode.setText(postalCode);
        }
        if (!TextUtils.isEmpty(cityInfo)) {
            edtAddressCity.setText(cityInfo);
        }
        if (!TextUtils.isEmpty(areaName)) {
            edtAddressCity.setText(areaName);
        }
    }

    /**
     * 设置submit按钮
     */
    private void bindSubmitButton() {
        // The checks run in order, and only the first failure is shown as a toast. The network
        // save is sent only when all of them pass.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到输入的信息
                contactName = edtName.getText().toString().trim();
                phone = edtPhone.getText().toString().trim();
                addressStreet = edtAddressStreet.getText().toString().trim();
                postalCode = edtPostalcode.getText().toString().trim();
                Logger.logText("xingming" + contactName, "xingming" + contactName);
                Logger.logText("xingming" + phone, "xingming" + phone);
                Logger.logText("xingming" + addressStreet, "xingming" + addressStreet);
                Logger.logText("xingming" + contactName, "xingming" + contactName);

                // The inputs are trimmed, so a name made only of spaces also counts as empty here.
                if ("".equals(contactName)) {
                    ToastUtil.showToast("姓名不能为空");
                    //判断输入的手机有效性
                } else if (!validator.isValidPhone(phone)) {
                    ToastUtil.showToast("请填写正确的手机号码");

                } else if (parentId == null || "".equals(parentId)) {
                    ToastUtil.showToast("请选择地区");
                } else if ("".equals(addressStreet)) {
                    ToastUtil.showToast("请填写详细地址");

                } else if (!validator.isValidPostalCode(postalCode)) {
                    ToastUtil.showToast("请填写正确的邮政编码");
                } else {
                    // addrId is passed through as-is: null for a new address, or the id of the
                    // address being edited.
                    token = UserSession.getInstance().getToken();

                    //发送数据
                    getService(AccountApi.class).saveAddress(token, addrId, contactName,
                            phone, parentId, addressStreet, postalCode, new RequestCallback<AddAddressReponse>(AddaddressActivity.this) {

                                @Override
                                public void handleSuccess(AddAddressReponse addAddressReponse, Response response) {
                                    // The activity closes only when the server reports success;
                                    // otherwise it stays open with the typed inputs intact.
                                    if (addAddressReponse.getResult()) {
                                        String id = addAddressReponse.getModelData().getId();
                                        ToastUtil.showToast("保存成功");
                                        finish();
                                    } else {
                                        ToastUtil.showToast("添加失败，请检查网络");

                                    }
                                }

                            });


                }

            }
        });


    }


    /**
     * Unbinding before finish releases the view references held in the fields.
     */
    @OnClick(R.id.btn_back)
    public void onClick() {
        ButterKnife.unbind(this);
        finish();
    }
}
