/*
 * Shows and edits the signed-in user's profile: phone, nickname, manifesto, intro, avatar, cover,
 * area, tags and card. The User is read from UserSession; initViews shows or hides the
 * celebrity-only rows, and refreshTags fills the tag labels before refreshUserInfo fills the text
 * and images, both in onCreate and again in onResume. The nickname, manifesto and intro dialogs
 * call back into the listener methods, which send the value through AccountApi and then update and
 * save the cached User. Image changes run as a chain of activity results (camera or album, then
 * crop, then file upload, then updateCelebrityInfo with the returned URL), and cameraUri, cropUri
 * and the static imageSuffix carry state between those steps.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.DefaultCard;
import com.selbeza.network.model.response.FixNickNameResponse;
import com.selbeza.network.model.response.PersonalMessageResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.FixIntroFragment;
import com.selbeza.ui.fragment.FixManifestoFragment;
import com.selbeza.ui.fragment.FixNickNameFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.ActivityStackManager;
import unnamed.AccountApi;
import unnamed.DebugLog;
import unnamed.DialogUtil;
import unnamed.FileUtils;
import unnamed.ImageLoadListener;
import unnamed.ImageLoaderHelper;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 账户管理界面
 *
 */
public class AccountManagerActivity extends BaseFragmentActivity implements FixIntroFragment.FixIntroListener,
        FixManifestoFragment.ManifestoListener, FixNickNameFragment.NickNameListener {
    /**
     * A result with RESULT_CODE_SKIP makes onActivityResult return before any branch; the request
     * codes 41 to 46 route camera, album and crop results for the avatar and the cover.
     */
    public static final int RESULT_CODE_SKIP = 40;
    public static final int REQUEST_CAMERA_AVATAR = 41;
    public static final int REQUEST_ALBUM_AVATAR = 42;
    public static final int REQUEST_CROP_AVATAR = 43;
    public static final int REQUEST_CAMERA_COVER = 44;
    public static final int REQUEST_ALBUM_COVER = 45;
    public static final int REQUEST_CROP_COVER = 46;
    public static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Crop file name suffix, "/shop.jpg" for the avatar and "/cover.jpg" for the cover, set by the
     * four pick methods; onActivityResult rebuilds the crop path from it, so it must still hold
     * the value chosen when the pick started.
     */
    public static String imageSuffix;
    ImageView coverImage;
    TextView manifestoText;
    TextView phoneText;
    TextView nickNameText;
    ImageView headImage;
    /**
     * Cached session user, reread in initViews, in refreshTags and after phone results, then
     * changed and saved back after each successful edit or upload.
     */
    User user;
    TextView introText;
    /**
     * The four bound tag labels; refreshTags shows txtLabel alone when there are no tags and hides
     * all four when there are.
     */
    @Bind(R.id.txt_label)
    TextView txtLabel;
    @Bind(R.id.txt_label1)
    TextView txtLabel1;
    @Bind(R.id.txt_label2)
    TextView txtLabel2;
    @Bind(R.id.txt_label3)
    TextView txtLabel3;
    /**
     * Dialogs are held in fields so the listener callbacks can read their entered text and dismiss
     * them; each edit method replaces its dialog with a new one.
     */
    FixNickNameFragment nickNameFragment;
    FixManifestoFragment manifestoFragment;
    FixIntroFragment introFragment;
    private RelativeLayout declarationLayout;
    private RelativeLayout coverLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout areaLayout;
    private TextView areaText;
    private RelativeLayout abstractLayout;
    private RelativeLayout labelLayout;
    boolean changed = false;
    /**
     * Input image for the crop step: the camera output file, or the URI of the picked image after
     * an album result.
     */
    Uri cameraUri = null;
    /**
     * Output file of the crop, built from imageSuffix, which is checked for and uploaded when the
     * crop result comes back.
     */
    Uri cropUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        // Binding must follow setContentView so that the tag label fields exist before refreshTags
        // uses them.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.account_manager));
        initViews();
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AgStarBindCardActivity.class);
        // initViews has to run first, because it loads user and the layout fields that refreshTags
        // reads.
        refreshTags();
    }

    /**
     * Reloads user from the session and looks up the views. Only an IsCelebrity value equal to the
     * string "true" shows the six optional rows; any other value, including null or "TRUE", sets
     * them to GONE so only the required rows remain.
     */
    private void initViews() {
        user = UserSession.getInstance().getUser();
        abstractLayout = (RelativeLayout) findViewById(R.id.rl_abstract);
        declarationLayout = (RelativeLayout) findViewById(R.id.rl_declaration);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_cover);
        labelLayout = (RelativeLayout) findViewById(R.id.rl_label);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        nickNameText = (TextView) findViewById(R.id.txt_nick_name);
        headImage = (ImageView) findViewById(R.id.img_head);
        coverImage = (ImageView) findViewById(R.id.img_cover);
        manifestoText = (TextView) findViewById(R.id.txt_declaration);
        introText = (TextView) findViewById(R.id.txt_abstract);
        cardLayout = (RelativeLayout) findViewById(R.id.rl_card);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        areaText = (TextView) findViewById(R.id.txt_area);

        // 如果是明星 那么显示 其他的属性，如果不是明星，只显示必填项
        String isCelebrity = user.getUserInfo().getIsCelebrity();
        if (isCelebrity != null && "true".equals(isCelebrity))
        // 是明星
        {
            labelLayout.setVisibility(View.VISIBLE);
            abstractLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.VISIBLE);
            declarationLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
        } else// 不是明星
        {
            areaLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            declarationLayout.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新标签视图
     */
    private void refreshTags() {
        // 配置标签
        String tags = user.getUserInfo().getTags();
        // A null or empty tag string takes the outer else branch and shows only the txtLabel
        // placeholder.
        if (tags != null && tags.length() > 0) {
            // Tags are comma separated: "a,b" gives two entries, while "," splits to an empty
            // array and so reaches the inner else with the placeholder shown.
            String[] tagArray = tags.split(",");
            if (tagArray != null && tagArray.length != 0) {
                // The four bound labels are hidden first, and the loop then reveals one child view
                // per tag.
                txtLabel.setVisibility(View.GONE);
                txtLabel1.setVisibility(View.GONE);
                txtLabel2.setVisibility(View.GONE);
                txtLabel3.setVisibility(View.GONE);

                for (int i = 0; i < tagArray.length; i++) {
                    // Tag i is written into the child of labelLayout at index i + 3, so the first
                    // three children are left alone; for "a,b" children 3 and 4 show a and b.
                    TextView textview = (TextView) labelLayout.getChildAt(i + 3);
                    textview.setText(tagArray[i]);
                    textview.setVisibility(View.VISIBLE);
                }
            } else {
                txtLabel.setVisibility(View.VISIBLE);
                txtLabel1.setVisibility(View.GONE);
                txtLabel2.setVisibility(View.GONE);
                txtLabel3.setVisibility(View.GONE);
            }
        } else {
            txtLabel.setVisibility(View.VISIBLE);
            txtLabel1.setVisibility(View.GONE);
            txtLabel2.setVisibility(View.GONE);
            txtLabel3.setVisibility(View.GONE);
        }

        // 配置其他信息
        user = UserSession.getInstance().getUser();
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // With no phone number the row turns red and prompts the user to bind one; fixPhone uses
        // the same empty check to choose between binding a number and resetting it.
        if (TextUtils.isEmpty(user.getUserInfo().getPhoneNumber())) {
            phoneText.setTextColor(getResources().getColor(R.color.xn_red));
            phoneText.setText("绑定手机号");
        } else {
            phoneText.setTextColor(getResources().getColor(R.color.account_manager_txt_color));
            phoneText.setText(user.getUserInfo().getPhoneNumber());
        }
        nickNameText.setText(user.getUserInfo().getNickName());
        manifestoText.setText(user.getUserInfo().getManifesto());
        introText.setText(user.getUserInfo().getIntro());
        // Both images load asynchronously, and their views change only when loading completes.
        loadHeadPic(user.getUserInfo().getHeadPic());
        loadCoverPic(user.getUserInfo().getCoverPic());
        areaText.setText(user.getUserInfo().getArea());
    }

    /**
     * 进入收件人地址管理界面
     *
     * @param view 触发事件的视图
     */
    public void addressManager(View view) {
        toNext(AddressManageActivity.class);
    }

    /**
     * 代言卡管理
     *
     * @param view 触发事件的视图
     */
    public void cardManager(View view) {
        // Fetches the default card with the user token. If the result is true and the data reports
        // no success, AgStarBindCardActivity opens with code "300"; otherwise ChangeCardActivity
        // receives the bank name, binding type and account number. A false result opens nothing.
        getComponent(AccountApi.class).getDefaultBankCard(getUserToken(), new RequestCallback<DefaultCard>(this) {
            @Override
            public void handleSuccess(DefaultCard defaultCard, Response response) {
                if (defaultCard.getResult()) {
                    if (!defaultCard.getData().isSuccess()) {
                        Intent intent = new Intent(AccountManagerActivity.this, AgStarBindCardActivity.class);
                        intent.putExtra("code", "300");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AccountManagerActivity.this, ChangeCardActivity.class);
                        intent.putExtra("bankName", defaultCard.getData().getBankName());
                        intent.putExtra("type", defaultCard.getData().getBindingType());
                        intent.putExtra("number", defaultCard.getData().getBankAccount());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 修改手机号码
     *
     * @param view 触发事件的视图
     */
    public void fixPhone(View view) {
        // Request codes 156 and 157 make onActivityResult reread the session user and refill the
        // fields, so the number shown is current on return.
        if (TextUtils.isEmpty(user.getUserInfo().getPhoneNumber())) {
            Intent intent = new Intent(this, BindingMobileActivity.class);
            startActivityForResult(intent, 156);
        } else {
            Intent intent = new Intent(this, ResetPhoneActivity.class);
            startActivityForResult(intent, 157);
        }
    }

    /**
     * 取消修改
     *
     * @param view 触发事件的视图
     */
    public void cancelLoginOut(View view) {
        DialogUtil.dismissDialog();
    }

    /**
     * 修改头像
     *
     * @param view 触发事件的视图
     */
    public void fixHeader(View view) {
        // The second argument selects the avatar or the cover; each of the camera and album pick
        // methods dismisses this dialog first.
        DialogUtil.showPickDialog(this, "Header");
    }

    /**
     * 修改封面
     *
     * @param view 触发事件的视图
     */
    public void fixCover(View view) {
        DialogUtil.showPickDialog(this, "Cover");
    }

    /**
     * 修改昵称
     *
     * @param view 触发事件的视图
     */
    public void fixNickName(View view) {
        // The dialog is prefilled with the nickname currently shown; fixNickName() below is the
        // NickNameListener callback that submits the edit.
        nickNameFragment = FixNickNameFragment.newInstance("发布", nickNameText.getText().toString());
        nickNameFragment.show(getSupportFragmentManager(), "fixNickName");
    }

    /**
     * 标签配置
     *
     * @param view 触发事件的视图
     */
    public void fixTags(View view) {
        toNext(SelectTagsActivity.class);
    }

    @Override
    public void fixNickName() {
        // Text shorter than 2 characters only shows a toast and sends nothing, so "a" is rejected
        // and "ab" is sent.
        if (nickNameFragment.currentText.toString().length() < 2){
            ToastUtil.showToast("昵称不能小于两个字符");
        }else {
            getWaitDialog().show();
            // The trimmed text is captured in a final local so that the async callback stores the
            // same value that was sent.
            final String newNickName = nickNameFragment.commentEditText.getText().toString().trim();
            getComponent(AccountApi.class).fixNickName(UserSession.getInstance().getToken(),
                    nickNameFragment.commentEditText.getText().toString().trim(),
                    new RequestCallback<FixNickNameResponse>(this) {
                        @Override
                        public void handleSuccess(FixNickNameResponse fixNickNameResponse, Response response) {
                            // The response's success value is compared with flag. Only on a match
                            // is the cached user updated, saved to the session and the label
                            // changed; the dialog closes in both cases.
                            if (fixNickNameResponse.getFixNickName().getSuccess().equals(flag)) {
                                DialogUtil.showMessage(AccountManagerActivity.this, "修改成功");
                                user.getUserInfo().setNickName(newNickName);
                                UserSession.getInstance().saveUser(user);
                                nickNameText.setText(newNickName);
                                nickNameFragment.dismiss();
                            } else {
                                DialogUtil.showMessage(AccountManagerActivity.this, "修改失败");
                                nickNameFragment.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 修改宣言
     *
     * @param view 触发事件的视图
     */
    public void fixManifesto(View view) {
        manifestoFragment = FixManifestoFragment.newInstance("发布", manifestoText.getText().toString());
        manifestoFragment.show(getSupportFragmentManager(), "fixManifesto");
    }

    /**
     * 修改地区
     *
     * @param view 触发事件的视图
     */
    public void fixArea(View view) {
        Intent intent = new Intent(this, AddressInfo1.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("fixArea", "fixArea");
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Requires at least 5 characters. The trimmed manifesto is passed as the sixth field of
     * updateCelebrityInfo with every other field null, and a true result updates the cached user,
     * the session and the label.
     */
    @Override
    public void fixManifesto() {
        if (manifestoFragment.currentText.toString().length() < 5){
            ToastUtil.showToast("宣言不能小于五个字符");
        }else {
            getWaitDialog().show();
            final String newManifesto = manifestoFragment.commentEditText.getText().toString().trim();
            getComponent(AccountApi.class).updateCelebrityInfo(
                    UserSession.getInstance().getToken(), null, null, null,
                    null, null, newManifesto, null,
                    new RequestCallback<PersonalMessageResponse>(this) {
                        @Override
                        public void handleSuccess(PersonalMessageResponse personalMessageResponse, Response response) {
                            if (personalMessageResponse.getResult()) {
                                DialogUtil.showMessage(AccountManagerActivity.this, "修改成功");
                                user.getUserInfo().setManifesto(newManifesto);
                                UserSession.getInstance().saveUser(user);
                                manifestoText.setText(newManifesto);
                                manifestoFragment.dismiss();
                            } else {
                                DialogUtil.showMessage(AccountManagerActivity.this, "修改失败");
                                manifestoFragment.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 修改简介
     *
     * @param view 触发事件的视图
     */
    public void fixIntro(View view) {
        introFragment = FixIntroFragment.newInstance("发布", introText.getText().toString());
        introFragment.show(getSupportFragmentManager(), "fixIntro");
    }

    @Override
    public void fixIntro() {
        // Requires at least 10 characters. The intro goes in the seventh field of
        // updateCelebrityInfo with every other field null, and it is handled the same way as the
        // manifesto on the result.
        if (introFragment.editable.toString().length() < 10){
            ToastUtil.showToast("简介不能小于十个字符");
        }else {
            getWaitDialog().show();
            final String newIntro = introFragment.commentEdit.getText().toString().trim();
            getComponent(AccountApi.class).updateCelebrityInfo(
                    UserSession.getInstance().getToken(), null, null, null,
                    null, null, null, introFragment.commentEdit.getText().toString().trim(),
                    new RequestCallback<PersonalMessageResponse>(this) {
                        @Override
                        public void handleSuccess(PersonalMessageResponse personalMessageResponse, Response response) {
                            if (personalMessageResponse.getResult()) {
                                DialogUtil.showMessage(AccountManagerActivity.this, "修改成功");
                                user.getUserInfo().setIntro(newIntro);
                                UserSession.getInstance().saveUser(user);
                                introText.setText(newIntro);
                                introFragment.dismiss();
                            } else {
                                DialogUtil.showMessage(AccountManagerActivity.this, "修改失败");
                                introFragment.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 用相机修改头像
     *
     * @param view 触发事件的视图
     */
    public void getAvatarByCamera(View view) {
        // Prepares the avatar camera flow: the camera writes upload.jpg and the crop will write
        // shop.jpg, both in the photo directory, which is created here if it is missing.
        DialogUtil.dismissDialog();
        // imageSuffix must be set before cropUri is built from it, and it has to stay unchanged
        // until the crop result is handled.
        imageSuffix = "/shop.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo");
        if (!file.exists()) { // 判断文件目录是否存在
            file.mkdirs();
        }
        cropUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo"
                + imageSuffix));
        cameraUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                + "/photo/" + "upload.jpg"));
        // EXTRA_OUTPUT makes the camera save the full image to cameraUri; onActivityResult then
        // checks that this file exists before cropping it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA_AVATAR);
    }

    /**
     * 用相机修改封面
     *
     * @param view 触发事件的视图
     */
    public void getCoverByCamera(View view) {
        // Cover counterpart of getAvatarByCamera: the camera writes uploadcover.jpg, the crop
        // target is cover.jpg, and the result comes back under REQUEST_CAMERA_COVER.
        DialogUtil.dismissDialog();
        imageSuffix = "/cover.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        cropUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo"
                + imageSuffix));
        cameraUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                + "/photo/" + "uploadcover.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA_COVER);
    }

    /**
     * 从相册修改头像
     *
     * @param view 触发事件的视图
     */
    public void getAvatarFromAlbum(View view) {
        // Album flow for the avatar. The cameraUri set here is replaced by the picked image's URI
        // in onActivityResult, where cropUri is also rebuilt from imageSuffix.
        DialogUtil.dismissDialog();
        imageSuffix = "/shop.jpg";
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        cropUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo"
                + imageSuffix));

        cameraUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                + "/photo/" + "upload.jpg"));
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        startActivityForResult(intent1, REQUEST_ALBUM_AVATAR);
    }

    /**
     * 从相册修改封面
     *
     * @param view 触发事件的视图
     */
    public void getCoverFromAlbum(View view) {
        // Cover counterpart of getAvatarFromAlbum; the picked image is cropped to 4:3 after
        // REQUEST_ALBUM_COVER returns.
        DialogUtil.dismissDialog();
        imageSuffix = "/cover.jpg";
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo");
        if (!file.exists()) {
            file.mkdirs();
        }

        cropUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo"
                + imageSuffix));

        cameraUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                + "/photo/" + "uploadcover.jpg"));

        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        startActivityForResult(intent1, REQUEST_ALBUM_COVER);
    }

    /**
     * 剪裁 头像
     *
     * @param inputUri  图片源文件地址
     * @param outputUri 输出地址
     */
    public void cropSquare(Uri inputUri, Uri outputUri) {
        // Asks the system crop activity for a 1:1 crop scaled to 800 by 800 and saved as JPEG to
        // outputUri rather than returned as data; the result comes back as REQUEST_CROP_AVATAR.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_AVATAR);
    }

    /**
     * 剪裁封面
     *
     * @param inputUri  图片源文件地址
     * @param outputUri 输出地址
     */
    public void cropRectangle(Uri inputUri, Uri outputUri) {
        // Same crop request with a 4:3 ratio at 800 by 600 for the cover, returning as
        // REQUEST_CROP_COVER.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_COVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to shareApi first, including a skip result.
        shareApi.onActivityResult(requestCode, resultCode, data);
        // A skip result returns here, before any branch and before super.onActivityResult.
        if (resultCode == RESULT_CODE_SKIP) {
            return;
        }
        // Camera result for the avatar: it goes on to the square crop only if upload.jpg exists,
        // so a capture that saved no file stops here.
        if (requestCode == REQUEST_CAMERA_AVATAR) {
            java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                    + "/photo/" + "upload.jpg");
            if (file.exists()) {
                cropSquare(cameraUri, cropUri);
            }
        }
        // Album result: the picked URI becomes the crop input and the crop target is rebuilt from
        // imageSuffix; null data, as from a cancelled picker, is only logged.
        if (requestCode == REQUEST_ALBUM_AVATAR) {
            if (data != null) {

                cameraUri = data.getData();
                DebugLog.log("photo", cameraUri.toString());
                cropUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                        + "/photo" + imageSuffix));

                cropSquare(cameraUri, cropUri);
            } else {
                DebugLog.log("photo", "uri为空");
            }
        }
        // Crop result: the cropped file at the path built from imageSuffix is uploaded as the
        // avatar only if that file exists.
        if (requestCode == REQUEST_CROP_AVATAR) {
            if (cropUri != null) {
                java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                        + "/photo" + imageSuffix);
                if (file.exists()) {
                    uploadHeadFile(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo" + imageSuffix);
                }
            }
        }

        // Phone binding or reset returned, so the session user is reread and the fields are
        // refilled.
        if (requestCode == 156) {
            user = UserSession.getInstance().getUser();
            refreshUserInfo();
        }
        if (requestCode == 157) {
            user = UserSession.getInstance().getUser();
            refreshUserInfo();
        }

        // Camera result for the cover: it goes on to the 4:3 crop only if uploadcover.jpg exists.
        if (requestCode == REQUEST_CAMERA_COVER) {
            java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                    + "/photo/" + "uploadcover.jpg");
            if (file.exists()) {
                cropRectangle(cameraUri, cropUri);
            }
        }

        if (requestCode == REQUEST_ALBUM_COVER) {
            if (data != null) {
                cameraUri = data.getData();
                cropUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                        + "/photo" + imageSuffix));
                cropRectangle(cameraUri, cropUri);
            } else {
                DebugLog.log("cover", "uri为空");
            }
        }

        // Cover crop result: an existing cropped file is passed to appendAppInfo, which starts the
        // cover upload.
        if (requestCode == REQUEST_CROP_COVER) {
            if (cropUri != null) {
                java.io.File file = new java.io.File(Environment.getExternalStorageDirectory() + "/GuangGuang"
                        + "/photo" + imageSuffix);
                if (file.exists()) {
                    appendAppInfo(Environment.getExternalStorageDirectory() + "/GuangGuang" + "/photo" + imageSuffix);
                }
            }
        }

        if (requestCode == 156) {
            user = UserSession.getInstance().getUser();
            refreshUserInfo();
        }
        if (requestCode == 157) {
            user = UserSession.getInstance().getUser();
            refreshUserInfo();
        }
        // The base class gets the result last, after all of the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the single cropped cover file through UploadManager and passes the returned URL list
     * to uploadCover; a failure only shows a toast.
     */
    private void appendAppInfo(String filename) {
        DialogUtil.dismissDialog();
        List<String> filelist = new ArrayList<String>();
        filelist.add(filename);
        UploadManager.getInstance(this).uploadFiles(this, new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> url) {
                uploadCover(url);
            }

            @Override
            public void onUploadFailed() {
                ToastUtil.showToast("有文件上传失败");
            }
        }, filelist);
    }

    /**
     * Joins the URLs with commas, so [u1, u2] gives "u1,u2" and a single upload gives just u1, and
     * sends the result as the cover field; a null or empty list shows a failure toast instead.
     */
    private void uploadCover(List<String> coverlist) {
        if (coverlist != null && coverlist.size() != 0) {
            StringBuffer coverpic = new StringBuffer();
            for (int i = 0; i < coverlist.size(); i++) {
                if (i != coverlist.size() - 1) {
                    coverpic.append(coverlist.get(i)).append(",");
                } else if (i == (coverlist.size() - 1)) {
                    coverpic.append(coverlist.get(i));
                }
            }
            getComponent(AccountApi.class).updateCelebrityInfo(getUserToken(), null, coverpic.toString(), null,
                    null, null, null, null, new RequestCallback<PersonalMessageResponse>(this) {
                        @Override
                        public void handleSuccess(PersonalMessageResponse personalMessageResponse, Response response) {
                            if (personalMessageResponse.getResult()) {
                                // The stored value is the cover URL returned by the server, not
                                // the one that was sent.
                                String coverPic = personalMessageResponse.getModelData().getCoverPic();
                                user.getUserInfo().setCoverPic(coverPic);
                                UserSession.getInstance().saveUser(user);
                                // Caches are cleared so that the new picture is fetched rather
                                // than a cached one; the whole GuangGuang directory with the
                                // temporary photos is then deleted.
                                ImageLoaderHelper.initImageLoader().clearCaches();
                                loadCoverPic(user.getUserInfo().getCoverPic());
                                FileUtils.deleteRecursively(new java.io.File(
                                        Environment.getExternalStorageDirectory() + "/GuangGuang"));
                                DialogUtil.showMessage(AccountManagerActivity.this, "上传成功");
                            }
                        }
                    });
        } else {
            ToastUtil.showToast("上传失败");
        }
    }

    /**
     * Avatar counterpart of appendAppInfo: it uploads the cropped file and hands the returned URLs
     * to uploadHeadPic.
     */
    private void uploadHeadFile(String path) {
        DialogUtil.dismissDialog();
        final List<String> pathList = new ArrayList<String>();
        pathList.add(path);
        UploadManager.getInstance(this).uploadFiles(this, new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> url) {
                uploadHeadPic(url);
            }

            @Override
            public void onUploadFailed() {
                ToastUtil.showToast("有文件上传失败");
            }
        }, pathList);

    }

    /**
     * Same as uploadCover, except that the joined URLs go in the first field, the head picture,
     * and the avatar image is reloaded on success.
     */
    private void uploadHeadPic(List<String> url) {
        if (url != null && url.size() != 0) {
            StringBuffer headpic = new StringBuffer();
            for (int i = 0; i < url.size(); i++) {
                if (i != url.size() - 1) {
                    headpic.append(url.get(i)).append(",");
                } else if (i == (url.size() - 1)) {
                    headpic.append(url.get(i));
                }
            }
            getComponent(AccountApi.class).updateCelebrityInfo(getUserToken(), headpic.toString(), null, null,
                    null, null, null, null, new RequestCallback<PersonalMessageResponse>(this) {
                        @Override
                        public void handleSuccess(PersonalMessageResponse personalMessageResponse, Response response) {
                            if (personalMessageResponse.getResult()) {
                                String headPic = personalMessageResponse.getModelData().getHeadPic();
                                user.getUserInfo().setHeadPic(headPic);
                                UserSession.getInstance().saveUser(user);
                                ImageLoaderHelper.initImageLoader().clearCaches();
                                loadHeadPic(user.getUserInfo().getHeadPic());
                                FileUtils.deleteRecursively(new java.io.File(
                                        Environment.getExternalStorageDirectory() + "/GuangGuang"));
                                DialogUtil.showMessage(AccountManagerActivity.this, "上传成功");
                            }
                        }
                    });
        } else {
            ToastUtil.showToast("上传失败");
        }
    }

    /**
     * Rereads the session user and refills every field each time the activity comes back to the
     * foreground; on first start this repeats the setup done in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        refreshTags();
    }

    /**
     * Requests the image at 80 by 80 and sets the bitmap only on completion; start, failure and
     * cancel are ignored, so a failed load leaves the earlier image in place.
     */
    private void loadHeadPic(String url) {
        ImageSize imageSize = new ImageSize(80, 80);
        ImageLoaderHelper.initImageLoader().loadImageWithListener(url, imageSize, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                headImage.setImageBitmap(image);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Cover counterpart of loadHeadPic, using a 100 by 100 target size and setting coverImage on
     * completion.
     */
    private void loadCoverPic(String url) {
        ImageSize imageSize = new ImageSize(100, 100);
        ImageLoaderHelper.initImageLoader().loadImageWithListener(url, imageSize, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                coverImage.setImageBitmap(image);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
