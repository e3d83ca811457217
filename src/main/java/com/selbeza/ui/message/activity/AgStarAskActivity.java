/*
 * Runs a form for applying for a certified status: avatar, nickname, phone, cover, tags, area,
 * manifesto, intro and an agreement checkbox. The form's values live in the User held by
 * UserSession; the dialog fragments and other screens that edit them write back to the session,
 * and onResume redraws the form from it through showProfile and refreshCoverAndTags. The status
 * extra picks the start: -1 shows a fresh form, while 2 fetches the previous application, copies
 * it into the session, shows its remark and then checks card binding to choose between the commit
 * and next rows. Images pass from camera or album through the system crop into a local file, are
 * uploaded, and the avatar is then sent to the account API while the cover path is kept in the
 * session. submitApply checks the fields in a fixed order and posts the application.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AgStarApplyInfoResponse;
import com.selbeza.network.model.response.BindCardStatusResPonse;
import com.selbeza.network.model.response.FixNickNameResponse;
import com.selbeza.network.model.response.PersonalMessageResponse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.FixIntroFragment;
import com.selbeza.ui.fragment.FixManifestoFragment;
import com.selbeza.ui.fragment.FixNickNameFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.ActivityStackManager;
import unnamed.AccountApi;
import unnamed.AppConstants;
import unnamed.CelebrityApi2;
import unnamed.DebugLog;
import unnamed.DialogUtil;
import unnamed.FileUtils;
import unnamed.ImageLoaderHelper;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession;
import com.bumptech.glide.Glide;

/**
 * The three listener interfaces let the nickname, manifesto and intro dialogs call back into this
 * activity when the user publishes; each callback reads its text from the fragment stored in the
 * matching field.
 */
public class AgStarAskActivity extends BaseFragmentActivity
        implements FixIntroFragment.FixIntroListener, FixManifestoFragment.ManifestoListener,
        FixNickNameFragment.NickNameListener {
    /**
     * These view fields are package-private so that the binder can assign them; they stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.img_cover)
    ImageView imgCover;
    @Bind(R.id.txt_nickName)
    TextView txtNickName;
    @Bind(R.id.txt_tel)
    TextView txtTel;
    @Bind(R.id.txt_abstract)
    TextView txtAbstract;
    @Bind(R.id.btn_nextStep)
    Button btnNextStep;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.ll_check)
    LinearLayout llCheck;
    @Bind(R.id.txt_area)
    TextView txtArea;
    @Bind(R.id.tv_fail)
    TextView tvFail;
    @Bind(R.id.ll_fail)
    LinearLayout llFail;
    @Bind(R.id.txt_manifesto)
    TextView txtManifesto;
    @Bind(R.id.ll_next)
    LinearLayout llNext;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.ll_commit)
    LinearLayout llCommit;
    /**
     * txtLabel1 to txtLabel3 and the placeholder txtLabel are hidden or shown together in
     * refreshCoverAndTags, depending on whether any tags exist.
     */
    @Bind(R.id.txt_label1)
    TextView txtLabel1;
    @Bind(R.id.txt_label2)
    TextView txtLabel2;
    @Bind(R.id.txt_label3)
    TextView txtLabel3;
    @Bind(R.id.txt_label)
    TextView txtLabel;
    /**
     * The tag text views are reached by child index inside this layout, starting at index 3, so
     * the order of its children matters.
     */
    @Bind(R.id.rl_label)
    RelativeLayout rl_label;
    @Bind(R.id.check_ask)
    CheckBox checkAsk;
    /**
     * Each of these holds the dialog opened most recently; they stay null until the matching open
     * method runs, and the publish callbacks read their text.
     */
    FixNickNameFragment nickNameFragment;
    FixManifestoFragment manifestoFragment;
    FixIntroFragment introFragment;
    /**
     * Cached copy of the session user. Some methods reload it from UserSession first and others
     * use it as it stands; every edit is written back through saveUser.
     */
    User user;
    private String areaInfo;
    /**
     * sourceUri is the full image (camera file or picked album item) and cropUri is where the crop
     * step writes its output. The get* methods set both before the result arrives, and
     * onActivityResult reads them.
     */
    Uri sourceUri = null;
    Uri cropUri = null;
    /* for request code */
    public static final int REQUEST_SELECT_AREA      = 100;
    /**
     * Any result whose code equals 40 skips all handling in onActivityResult, including the call
     * to super.
     */
    public static final int RESULT_CANCEL            = 40;
    public static final int REQUEST_AVATAR_CAMERA    = 41;
    public static final int REQUEST_AVATAR_ALBUM     = 42;
    public static final int REQUEST_AVATAR_CROP      = 43;
    public static final int REQUEST_COVER_CAMERA     = 44;
    public static final int REQUEST_COVER_ALBUM      = 45;
    public static final int REQUEST_COVER_CROP       = 46;

    public static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Static, so it is shared across instances; it is set to shop.jpg for the avatar or cover.jpg
     * for the cover and chooses both the crop output file and the file uploaded after cropping.
     */
    public static String photoFileName;
    /**
     * Area id taken from the launching intent; submitApply overwrites it with the session's area
     * id before sending.
     */
    String parentId;
    /**
     * Read from the intent with a default of 0; only -1 and 2 have branches in onCreate, and any
     * other value leaves the rows as the layout inflates them.
     */
    private int status;
    /**
     * Comma-separated tag list from the session, refreshed by refreshCoverAndTags; submitApply
     * checks this field, not the session, for emptiness.
     */
    private String tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before any view
        // field is touched below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_ask);
        ButterKnife.bind(this);
        setTitleText("庄主认证");
        Intent intent = getIntent();
        parentId = intent.getStringExtra("parentId");
        // A relaunch after area selection carries the area text as info and its id as parentId.
        areaInfo = intent.getStringExtra("info");
        status = intent.getIntExtra("status", 0);

        // The chosen area is written into the session before the user field is loaded below, so
        // showProfile already sees it. The local user here is separate from the field of the same
        // name.
        if(areaInfo!=null){
            User user = UserSession.getInstance().getUser();
            user.getUserInfo().setAreaInfo(areaInfo);
            user.getUserInfo().setAreaId(parentId);
            user.getUserInfo().setArea(areaInfo);
            UserSession.getInstance().saveUser(user);
        }
        // With tag 2 the stack manager is asked to finish this class and the three address
        // screens, so those screens are not left below the relaunched form.
        if(intent.getIntExtra("tag",0) ==2) {
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AgStarAskActivity.class);
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo1.class);
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo2.class);
            ActivityStackManager.getInstance().finishFirstActivityOfClass(AddressInfo3.class);
        }
        user = UserSession.getInstance().getUser();
        System.out.println("abc---------"+status);
        switch (status) {
            // Fresh application: only the next-step row is visible and the form is drawn from the
            // session at once.
            case -1:
                llFail.setVisibility(View.GONE);
                llCommit.setVisibility(View.GONE);
                llNext.setVisibility(View.VISIBLE);
                showProfile();
                refreshCoverAndTags();
                break;
            // Rejected application: the fail row is shown now, and the fields are filled only when
            // loadApplyInfo's response arrives.
            case 2:
                llFail.setVisibility(View.VISIBLE);
                loadApplyInfo();
                break;
        }

    }

    private AgStarApplyInfoResponse.AgStarApplyInfoModelData applyInfo;
    /**
     * If the result flag is false, nothing changes and no card-status request is made.
     */
    private void loadApplyInfo() {
        getComponent(CelebrityApi2.class).getApplyInfo(UserSession.getInstance().getToken(),
                new RequestCallback<AgStarApplyInfoResponse>(this) {
                    @Override
                    public void handleSuccess(AgStarApplyInfoResponse agStarApplyInfoResponse, Response response) {
                        // The previous application is copied into the session, and the form fields
                        // are redrawn from it here.
                        if (agStarApplyInfoResponse.getResult()) {
                            applyInfo = agStarApplyInfoResponse.getAgStarApplyInfoModelData();
                            user.getUserInfo().setHeadPic(applyInfo.getHeadPic());
                            user.getUserInfo().setCoverPic(applyInfo.getCoverPic());
                            user.getUserInfo().setCoverPath(applyInfo.getCoverPicName());
                            user.getUserInfo().setPhoneNumber(applyInfo.getMobile());
                            user.getUserInfo().setTags(applyInfo.getTags());
                            user.getUserInfo().setAreaInfo(applyInfo.getArea());
                            user.getUserInfo().setAreaId(applyInfo.getAreaId());
                            user.getUserInfo().setIntro(applyInfo.getIntro());
                            user.getUserInfo().setManifesto(applyInfo.getManifesto());
                            user.getUserInfo().setNickName(applyInfo.getNickName());
                            user.getUserInfo().setTags(applyInfo.getTags());
                            user.getUserInfo().setManifesto(applyInfo.getManifesto());
                            user.getUserInfo().setIntro(applyInfo.getIntro());
                            UserSession.getInstance().saveUser(user);
                            showProfile();
                            refreshCoverAndTags();
                            llFail.setVisibility(View.VISIBLE);
                            // Line breaks are removed from the remark and its ends trimmed, so a
                            // remark "a\r\nb " shows as "a b" minus the breaks, that is "ab" after
                            // the prefix.
                            String rs = "审核失败 :" + applyInfo.getRemark();
                            String trim = rs.replaceAll("\r|\n", "").trim().toString();
                            tvFail.setText(trim);
                            // The card-status query is chained here, so it runs only after the
                            // application info has been loaded.
                            loadBindCardStatus();
                        }
                    }
                });
    }
    /**
     * A bound card shows the commit row and hides next; an unbound card does the reverse. A false
     * result flag leaves both rows as they were.
     */
    private void loadBindCardStatus() {
        getComponent(CelebrityApi2.class).getBindBankStatus(UserSession.getInstance().getToken(),
                new RequestCallback<BindCardStatusResPonse>(this) {
                    @Override
                    public void handleSuccess(BindCardStatusResPonse bindCardStatusResPonse, Response response) {
                        if(bindCardStatusResPonse.getResult()) {
                            if (bindCardStatusResPonse.getBindCardStatusModelData().isBind()) {
                                llCommit.setVisibility(View.VISIBLE);
                                llNext.setVisibility(View.GONE);
                            } else {
                                llCommit.setVisibility(View.GONE);
                                llNext.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
    /**
     * 显示已填入的个人信息等
     */
    private void showProfile() {
            // Reads the cached user field without reloading it, so callers must have refreshed it
            // when the session may have changed. Each view is updated only when its value is
            // non-null; a null keeps the text already shown.
            if(user.getUserInfo().getHeadPic() != null) {
                Glide.with(AgStarAskActivity.this).
                        load(user.getUserInfo().getHeadPic())
                        .placeholder(R.drawable.default_img_dep).into(imgHead);
            }
            if(user.getUserInfo().getNickName() !=null){
                txtNickName.setText(user.getUserInfo().getNickName());
            }
            if(user.getUserInfo().getPhoneNumber() !=null)
            txtTel.setText(user.getUserInfo().getPhoneNumber());
            if(user.getUserInfo().getCoverPic() !=null) {
                Glide.with(AgStarAskActivity.this).
                        load(user.getUserInfo().getCoverPic()).
                        placeholder(R.drawable.default_img_dep).
                        into(imgCover);
            }
            if(user.getUserInfo().getAreaInfo() != null) {
                txtArea.setText(user.getUserInfo().getAreaInfo());
            }
            if(user.getUserInfo().getManifesto() != null){
                txtManifesto.setText(user.getUserInfo().getManifesto());
            }
            if(user.getUserInfo().getIntro() !=null) {
                txtAbstract.setText(user.getUserInfo().getIntro());
            }

    }

    /**
     * 显示封面和标签
     */
    private void refreshCoverAndTags() {
        // Unlike showProfile, this reloads the user from the session first, so tags chosen on
        // another screen appear here after onResume.
        user = UserSession.getInstance().getUser();
        Glide.with(getBaseContext()).
                load(user.getUserInfo().getCoverPic()).
                placeholder(R.drawable.default_img_dep).
                into(imgCover);
        tags = user.getUserInfo().getTags();
        // Splitting "a,b" gives two entries shown in children 3 and 4 of rl_label. Because split
        // drops trailing empty strings, a tags value of "," yields an empty array and falls to the
        // placeholder branch.
        if (tags != null && tags.length() > 0) {
            String[] split = tags.split(",");
            if (split != null && split.length != 0) {
                txtLabel.setVisibility(View.GONE);
                txtLabel1.setVisibility(View.GONE);
                txtLabel2.setVisibility(View.GONE);
                txtLabel3.setVisibility(View.GONE);
                for (int i = 0; i < split.length; i++) {
                    // The layout must have a TextView at child index i + 3 for every tag; the text
                    // and visibility of each one are set in turn.
                    TextView textView = (TextView) rl_label.getChildAt(i + 3);
                    textView.setText(split[i]);
                    textView.setVisibility(View.VISIBLE);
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
    }

    //重新设置手机号码
    public void fixPhone(View view) {
        // An empty phone number opens the binding screen with request code 156 and an existing one
        // opens the reset screen with 157; onActivityResult reloads the user for both codes.
        if (TextUtils.isEmpty(user.getUserInfo().getPhoneNumber())) {
            Intent intent = new Intent(AgStarAskActivity.this, BindingMobileActivity.class);
            startActivityForResult(intent, 156);
        } else {
            Intent intent = new Intent(AgStarAskActivity.this, ResetPhoneActivity.class);
            startActivityForResult(intent, 157);
        }
    }

    /**
     * Closes every dialog that DialogUtil has open.
     */
    public void cancelLoginOut(View view) {
        DialogUtil.dismissAll();
    }

    /**
     * The picker dialog receives "Header" here and "Cover" in fixCover to tell the two uses apart.
     */
    public void fixHeader(View view) {
        DialogUtil.showPhotoPicker(AgStarAskActivity.this, "Header");
    }

    public void fixCover(View view) {
        DialogUtil.showPhotoPicker(AgStarAskActivity.this, "Cover");
    }

    public void fixNickName(View view) {
        // The dialog starts with the nickname currently shown and reports back through the
        // fixNickName() callback.
        nickNameFragment = FixNickNameFragment.newInstance("发布", txtNickName.getText().toString());
        nickNameFragment.show(getSupportFragmentManager(), "fixNickName");
    }

    public void fixTags(View view) {
        // Not started for a result; the chosen tags reach this form through the session and are
        // picked up by refreshCoverAndTags in onResume.
        Intent intent = new Intent(AgStarAskActivity.this, SelectTagsActivity.class);
        intent.putExtra("number", 1);
        startActivity(intent);
    }

    /**
     * The length check uses the fragment's untrimmed text, but the value sent is trimmed, so " a "
     * passes the two-character check and is sent as "a". A short name leaves the dialog open; the
     * server's answer decides whether the name is stored in the session and the label, and the
     * dialog closes in both outcomes.
     */
    @Override
    public void fixNickName() {
        if (nickNameFragment.currentText.toString().length() < 2) {
            ToastUtil.showToast("昵称不能小于两个字符");
        } else {
            final String newNickName = nickNameFragment.commentEditText.getText().toString().trim();
            getComponent(AccountApi.class).
                    fixNickName(UserSession.getInstance().getToken(),
                            nickNameFragment.commentEditText.getText().toString().trim(),
                            new RequestCallback<FixNickNameResponse>(AgStarAskActivity.this) {
                                @Override
                                public void handleSuccess(FixNickNameResponse fixNickNameResponse, Response response) {
                                    if (fixNickNameResponse.getFixNickName().getSuccess().equals(flag)) {
                                        DialogUtil.showMessage(AgStarAskActivity.this, "修改成功");
                                        user.getUserInfo().setNickName(newNickName);
                                        UserSession.getInstance().saveUser(user);
                                        txtNickName.setText(newNickName);
                                        nickNameFragment.dismiss();
                                    } else {
                                        DialogUtil.showMessage(AgStarAskActivity.this, "修改失败");
                                        nickNameFragment.dismiss();
                                    }
                                }
                            });
        }
    }

    public void toNext(View view) {
        // Both the next and commit rows lead to submission only through this handler; toCommit
        // does nothing.
        submitApply();
    }

    public void toCommit(View view) {
    }

    public void toAgreementAplly(View view) {
        // The agreement page is shown in WebActivity, given the AppConstants address through the
        // web_path extra.
        Intent intent = new Intent(AgStarAskActivity.this, WebActivity.class);
        intent.putExtra("web_path", AppConstants.AGREEMENT_URL);
        startActivity(intent);
    }

    private void submitApply() {
        // Reloads the user so the checks use the latest session values. Only the first failing
        // check shows its toast and stops; the order is avatar, nickname, phone, cover, tags,
        // area, manifesto, intro, agreement.
        user = UserSession.getInstance().getUser();
        // A head-picture URL containing "default" counts as no avatar uploaded.
        if (user.getUserInfo().getHeadPic().toString().contains("default")) {
            ToastUtil.showToast("请上传头像");
        } else if (TextUtils.isEmpty(txtNickName.getText().toString())) {
            ToastUtil.showToast("昵称不能为空");
        } else if (TextUtils.isEmpty(user.getUserInfo().getPhoneNumber())) {
            ToastUtil.showToast("手机号不能为空");
        } else if (user.getUserInfo().getCoverPath().equals("1") ) {
            ToastUtil.showToast("请上传封面");
        } else if (TextUtils.isEmpty(tags)) {
            ToastUtil.showToast("请选择标签");
        } else if (TextUtils.isEmpty(txtArea.getText().toString())) {
            ToastUtil.showToast("请选择地区");
        } else if (TextUtils.isEmpty(txtManifesto.getText().toString())) {
            ToastUtil.showToast("请填写宣言");
        } else if (TextUtils.isEmpty(txtAbstract.getText().toString()) ) {
            ToastUtil.showToast("请填写简介");
        } else if (!checkAsk.isChecked()) {
            ToastUtil.showToast("请勾选协议");
    } else {
            // The area id comes from the session rather than from the launching intent, so an area
            // saved in onCreate or loaded from the previous application is used.
            parentId = user.getUserInfo().getAreaId();
            getComponent(CelebrityApi2.class).
                    applyCelebrity(txtNickName.getText().toString(),
                            user.getUserInfo().getCoverPath(),
                            txtAbstract.getText().toString(),
                            txtManifesto.getText().toString(),
                            tags,
                            parentId,
                            UserSession.getInstance().getToken(),
                            2.3f,
                            new RequestCallback<AbstractResponse>(AgStarAskActivity.this) {
                                @Override
                                public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                                    // On success the completion screen is opened and this activity
                                    // stays on the stack; on failure the server's message is
                                    // shown.
                                    if (abstractResponse.succeed()) {
                                        Intent intent = new Intent(AgStarAskActivity.this, AgStarCompleteActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showToast(abstractResponse.getMessage());
                                    }
                                }
                            });
        }
    }


    public void fixManifesto(View view) {
        // The dialog starts from the manifesto currently shown and reports back through
        // fixManifesto().
        manifestoFragment = FixManifestoFragment.newInstance("发布", txtManifesto.getText().toString());
        manifestoFragment.show(getSupportFragmentManager(), "fixManifesto");
    }

    @Override
    public void fixManifesto() {
        // Requires at least five characters before trimming. The manifesto is stored only in the
        // session and on screen, with no server call, and is sent later with the application.
        if (manifestoFragment.currentText.toString().length() < 5) {
            ToastUtil.showToast("宣言不能小于五个字符");
        } else {
            String text = manifestoFragment.commentEditText.getText().toString().trim();
            user.getUserInfo().setManifesto(text);
            UserSession.getInstance().saveUser(user);
            txtManifesto.setText(text);
            manifestoFragment.dismiss();
        }
    }

    public void fixIntro(View view) {
        // The dialog starts from the intro currently shown and reports back through fixIntro().
        introFragment = FixIntroFragment.newInstance("发布", txtAbstract.getText().toString());
        introFragment.show(getSupportFragmentManager(), "fixIntro");
    }

    @Override
    public void fixIntro() {
        // Same pattern as the manifesto, with a ten-character minimum taken from the fragment's
        // editable text; the stored text is trimmed.
        if (introFragment.editable.toString().length() < 10) {
            ToastUtil.showToast("简介不能小于十个字符");
        } else {
            String text = introFragment.commentEdit.getText().toString().trim();
            user.getUserInfo().setIntro(text);
            UserSession.getInstance().saveUser(user);
            txtAbstract.setText(text);
            introFragment.dismiss();

        }
    }

    /**
     * 更换头像
     */
    public void getAvatarByCamera(View view) {
        // The camera writes the full image to upload.jpg, while cropUri points at shop.jpg where
        // the crop will write. The photo directory is created if it is missing.
        DialogUtil.dismissAll();
        photoFileName = "/shop.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File appDir = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo");
        if (!appDir.exists()) appDir.mkdirs();
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName));
        sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/upload.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
        startActivityForResult(intent, REQUEST_AVATAR_CAMERA);

    }

    /**
     * Same as the avatar camera path, but the full image goes to uploadcover.jpg and the crop
     * target is cover.jpg.
     */
    public void getCoverByCamera(View view) {
        DialogUtil.dismissAll();
        photoFileName = "/cover.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File appDir = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo");
        if (!appDir.exists()) appDir.mkdirs();
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName));
        sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/uploadcover.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
        startActivityForResult(intent, REQUEST_COVER_CAMERA);

    }

    /**
     * sourceUri is set here but is replaced with the picked item's URI when the album result
     * arrives; photoFileName fixes the crop target.
     */
    public void getAvatarFromAlbum(View view) {
        DialogUtil.dismissAll();
        photoFileName = "/shop.jpg";
        File appDir = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo");
        if (!appDir.exists()) appDir.mkdirs();
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName));
        sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/upload.jpg"));
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        startActivityForResult(intent, REQUEST_AVATAR_ALBUM);

    }

    /**
     * Cover counterpart of getAvatarFromAlbum, with cover.jpg as the crop target.
     */
    public void getCoverFromAlbum(View view) {
        DialogUtil.dismissAll();
        photoFileName = "/cover.jpg";
        File appDir = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo");
        if (!appDir.exists()) appDir.mkdirs();
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName));
        sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/uploadcover.jpg"));
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        startActivityForResult(intent, REQUEST_COVER_ALBUM);
    }

    /**
     * Asks the system crop screen for a 1:1 JPEG of 800 by 800 written to cropUri; return-data is
     * false, so the result is read from that file rather than from the returned intent.
     */
    public void cropAvatar(Uri sourceUri, Uri cropUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_AVATAR_CROP);
    }

    /**
     * Same crop request for the cover, but at a 4:3 aspect and 800 by 600 output.
     */
    public void cropCover(Uri sourceUri, Uri cropUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_COVER_CROP);
    }

    @Override
    protected void onResume() {
        // Redraws after any editor screen returns: showProfile uses the user field as it stands,
        // and refreshCoverAndTags then reloads it from the session.
        super.onResume();
        showProfile();
        refreshCoverAndTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // shareApi, from the base class, sees every result first, including those with result code
        // 40.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCEL) {
            // Cropping starts only if the camera actually wrote upload.jpg; cancelling the camera
            // leaves no file and so no crop.
            if (requestCode == REQUEST_AVATAR_CAMERA) {
                //获取头像
                File f = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/upload.jpg");
                if (f.exists()) {
                    cropAvatar(sourceUri, cropUri);
                }
            }

            if (requestCode == REQUEST_AVATAR_ALBUM) {
                // The album returns a content URI that becomes the crop source; the target is
                // rebuilt from the photoFileName set when the picker opened. With no data, only a
                // log line is written.
                if (null != data) {
                    //获取图片的路径个data路径
                    sourceUri = data.getData();
                    DebugLog.d("photo", sourceUri.toString());
                    cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName));
                    cropAvatar(sourceUri, cropUri);
                } else {
                    DebugLog.d("photo", "uri为空");
                }
            }

            // After the avatar crop, the cropped file is uploaded if it exists; a cancelled crop
            // leaves no file and nothing is sent.
            if (requestCode == REQUEST_AVATAR_CROP) {
                if (cropUri != null) {
                    File ff = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName);
                    if (ff.exists()) {
                        appendAppInfo(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName);
                    }
                }
            }
            // After either phone screen the session may hold a new number, so the cached user is
            // reloaded.
            if(requestCode == 156 ||requestCode ==157){
                user = UserSession.getInstance().getUser();
            }
            // The cover camera result is handled like the avatar one, checking uploadcover.jpg
            // before the 4:3 crop starts.
            if (requestCode == REQUEST_COVER_CAMERA) {
                //获取封面
                File f = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/uploadcover.jpg");
                if (f.exists()) {
                    cropCover(sourceUri, cropUri);
                }
            }

            if (requestCode == REQUEST_COVER_ALBUM) {
                if (null != data) {
                    //获取图片的路径个data路径
                    sourceUri = data.getData();
                    DebugLog.d("cover", sourceUri.toString());
                    cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName));
                    cropCover(sourceUri, cropUri);
                } else {
                    DebugLog.d("cover", "uri为空");
                }
            }

            // A finished cover crop is uploaded through uploadCover rather than the avatar path.
            if (requestCode == REQUEST_COVER_CROP) {
                if (cropUri != null) {
                    File ff = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName);
                    if (ff.exists()) {
                        uploadCover(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + photoFileName);
                    }
                }
            }
            if(requestCode ==156||requestCode == 157){
                user = UserSession.getInstance().getUser();
            }
            // super receives the result only when the result code is not 40.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Opens the first address step with empty address fields, an areaId extra holding
     * REQUEST_SELECT_AREA and status -1. It is not started for a result, so the chosen area
     * arrives through the info and parentId extras that onCreate reads.
     */
    public void selectArea(View view) {
        Intent intent = new Intent(AgStarAskActivity.this, AddressInfo1.class);
        Bundle bundle = new Bundle();
        bundle.putString("addrId", "");
        bundle.putString("name", "");
        bundle.putString("phone", "");
        bundle.putString("address_street", "");
        bundle.putString("postalcode", "");
        bundle.putInt("areaId", REQUEST_SELECT_AREA);
        bundle.putInt("status", -1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uploads the single cropped avatar file; on success the returned list goes to applyAvatarUrl,
     * and on failure only a toast is shown.
     */
    private void appendAppInfo(String filePath) {
        DialogUtil.dismissAll();
        List<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        UploadManager.getInstance(this).uploadFiles(this, new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> url_list) {
                // 所有文件上传成功
                applyAvatarUrl(url_list);
            }

            @Override
            public void onUploadFailed() {
                // 有文件上传失败
                ToastUtil.showToast("有文件上传失败");
            }
        }, filePathList);
    }

    /**
     * Uploads the single cropped cover file; on success the returned list goes to applyCoverUrl,
     * and on failure only a toast is shown.
     */
    private void uploadCover(String filePath) {
        DialogUtil.dismissAll();
        List<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        UploadManager.getInstance(this).uploadFiles(this, new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> url_list) {
                // 所有文件上传成功
                applyCoverUrl(url_list);
                DebugLog.i(url_list.toString() + "++++", url_list.toString() + "_______");
            }

            @Override
            public void onUploadFailed() {
                // 有文件上传失败
                ToastUtil.showToast("有文件上传失败");
            }
        }, filePathList);
    }

    /**
     * coverPath is the joined upload result that submitApply sends; coverUrl is that path with a
     * fixed image-host prefix, used for display.
     */
    private String coverPath;
    private String coverUrl;

    /**
     * An empty or null list shows a toast and leaves the session unchanged.
     */
    private void applyCoverUrl(List<String> url_list) {
        if (url_list == null || url_list.size() == 0) {
            ToastUtil.showToast("上传失败");
        } else {
            // Joins the returned entries with commas and no trailing comma: ["a","b"] gives "a,b"
            // and a single entry stays as it is.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < url_list.size(); i++) {
                if (i != url_list.size() - 1) {
                    sb.append(url_list.get(i)).append(",");
                } else if (i == url_list.size() - 1) {
                    sb.append(url_list.get(i));
                }
            }
            coverPath = sb.toString();
            coverUrl = "http://img.example/" + sb.toString();
            Glide.with(getBaseContext()).
                    load(coverUrl).
                    placeholder(R.mipmap.bg_agstar_default2).
                    into(imgCover);
            // After the cover is shown, the whole local photo folder is deleted, including the
            // camera and crop files, so the next pick starts from no files.
            FileUtils.deleteRecursively(new File(
                    Environment.getExternalStorageDirectory() + "/GuangGuang"));
            user.getUserInfo().setCoverPath(coverPath);
            user.getUserInfo().setCoverPic(coverUrl);
            UserSession.getInstance().saveUser(user);
        }
    }

    /**
     * Joins the upload result the same way as for the cover, then sends it as the only non-null
     * profile field. The head-picture URL returned by the server, not the uploaded path, is stored
     * in the session and shown.
     */
    private void applyAvatarUrl(List<String> url_list) {
        if (url_list == null || url_list.size() == 0) {
            ToastUtil.showToast("上传失败");
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < url_list.size(); i++) {
                if (i != url_list.size() - 1) {
                    sb.append(url_list.get(i)).append(",");
                } else if (i == url_list.size() - 1) {
                    sb.append(url_list.get(i));
                }
            }
            getComponent(AccountApi.class).
                    updateCelebrityInfo(
                            getUserToken(),
                            sb.toString(),
                            null, null, null, null,
                            null, null,
                            new RequestCallback<PersonalMessageResponse>(AgStarAskActivity.this) {
                                @Override
                                public void handleSuccess(PersonalMessageResponse personalMessageResponse, Response response) {
                                    if (personalMessageResponse.getResult()) {
                                        // Only a true result updates the session, redraws the
                                        // avatar, deletes the local photo folder, clears the image
                                        // loader caches and reports success; otherwise nothing
                                        // changes.
                                        String headPicUrl = personalMessageResponse.getModelData().getHeadPic();
                                        user.getUserInfo().setHeadPic(headPicUrl);
                                        UserSession.getInstance().saveUser(user);
                                        Glide.with(getBaseContext()).
                                                load(user.getUserInfo().getHeadPic()).into(imgHead);
                                        FileUtils.deleteRecursively(new File(
                                                Environment.getExternalStorageDirectory() + "/GuangGuang"));
                                        //清理缓存
                                        ImageLoaderHelper.initImageLoader().clearCaches();
                                        DialogUtil.showMessage(AgStarAskActivity.this, "上传成功");
                                    }
                                }
                            });
        }
    }

}
