/*
 * Collects a real name, an ID number and three card photos (hand-held, front, back), then submits
 * them for identity verification. Each photo slot opens a bottom popup offering the camera or the
 * gallery, and the result comes back through onActivityResult, which routes by request code to one
 * of three upload methods. A successful upload stores the server path returned for that photo in
 * handCardPath, frontCardPath or backCardPath and shows the image. The Next button passes only
 * when both text fields validate and all three paths are set, so every upload must have succeeded
 * first; it then sends the paths with the text and, on success, updates the cached user and opens
 * the bind-card screen.
 */
package com.selbeza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.global.BaseAppLike;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.MessageValidatRePonse;
import com.selbeza.network.model.response.User;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.AgStarBindCardActivity;
import com.selbeza.ui.message.activity.DemoActivity;
import com.selbeza.ui.message.activity.DemoActivity_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.FileUtils;
import unnamed.IdCardValidator;
import unnamed.ImageLoader;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession;

/**
 * Acts as the single click listener for every bound view; onClick tells them apart by view id.
 */
public class PersonalIdentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * MIME filter passed with the gallery pick intents so only images are offered.
     */
    public static final String MIME_TYPE_IMAGE = "image/*";
    /**
     * Each photo has a camera code and an album code; onActivityResult switches on these to know
     * which photo slot a result belongs to.
     */
    public static final int REQUEST_HANDCARD_CAMERA = 21;
    public static final int REQUEST_HANDCARD_ALBUM = 22;
    public static final int REQUEST_CODE_SPARE_23 = 23;

    public static final int REQUEST_FRONT_CAMERA = 24;
    public static final int REQUEST_FRONT_ALBUM = 25;
    public static final int REQUEST_CODE_SPARE_26 = 26;

    public static final int REQUEST_BACK_CAMERA = 27;
    public static final int REQUEST_BACK_ALBUM = 28;
    public static final int REQUEST_CODE_SPARE_29 = 29;

    /**
     * Views bound by ButterKnife in onCreateView and unbound in onDestroyView.
     */
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_idnumber)
    EditText etIdnumber;
    @Bind(R.id.examine_example1)
    TextView examineExample1;
    @Bind(R.id.iv_handcrad)
    ImageView ivHandcrad;
    @Bind(R.id.examine_example2)
    TextView examineExample2;
    @Bind(R.id.iv_card_front)
    ImageView ivCardFront;
    @Bind(R.id.iv_card_back)
    ImageView ivCardBack;
    @Bind(R.id.bt_next)
    Button btNext;

    private View rootView;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them;
     * each popup action overwrites it with that photo's file name before launching.
     */
    public static String photoFileName;
    /**
     * Server-side paths from a successful upload; each stays null until then, and the Next checks
     * treat null as "photo not uploaded".
     */
    private String handCardPath, frontCardPath, backCardPath;
    /**
     * Display URLs built by prefixing the image host to the matching server path.
     */
    private String  handCardUrl, frontCardUrl, backCardUrl;
    /**
     * Popups are rebuilt on every tap; the fields let the inner button listeners reach the popup
     * to dismiss it.
     */
    private PopupWindow handCardPopup, frontCardPopup, backCardPopup;

    /**
     * Set to the camera output file before launching, then replaced by the picked image's Uri when
     * an album result arrives.
     */
    Uri selectedImageUri = null;
    /**
     * Points at the per-photo file named by photoFileName; refreshed before each camera or album
     * launch.
     */
    Uri photoFileUri = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied from a container.
        rootView = inflater.inflate(R.layout.fragment_personal_ident, null);
        // Binding must happen before onLoadMore, which reads the bound views.
        ButterKnife.bind(this, rootView);
        // Registers this fragment as listener on the three photo slots, the two example links and
        // Next.
        onLoadMore();
        return rootView;

    }

    private void onLoadMore() {

        ivHandcrad.setOnClickListener(this);
        ivCardFront.setOnClickListener(this);
        ivCardBack.setOnClickListener(this);
        examineExample1.setOnClickListener(this);
        examineExample2.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_handcrad:
                // Hides the keyboard, which may still be up from the name or ID field, before the
                // bottom popup is shown.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showHandCardPopup();
                break;
            case R.id.iv_card_front:
                InputMethodManager imm_front = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm_front.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showFrontCardPopup();
                break;
            case R.id.iv_card_back:
                InputMethodManager imm_back = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm_back.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showBackCardPopup();
                break;
            // The example links open demo screens through toNext from the base fragment.
            case R.id.examine_example1:
                toNext(DemoActivity_2.class);
                break;
            case R.id.examine_example2:
                toNext(DemoActivity.class);
                break;
            case R.id.bt_next:
                // Checks run in order and only the first failure is shown. Name length is taken
                // untrimmed: "Li" (2) passes, "L" (1) fails.
                if (etName.getText().toString().length()<2) {
                    ToastUtil.show("姓名至少输入两个字");
                } else if (etIdnumber.getText().toString().length()<=0) {
                    ToastUtil.show("身份证号码输入不能为空");
                } else if(!IdCardValidator.isValid(etIdnumber.getText().toString().trim())) {
                    ToastUtil.show("请输入正确的身份证号码");
                } else if(this.handCardPath == null) {
                    ToastUtil.show("请上传手持身份证照");
                } else if(this.frontCardPath == null) {
                    ToastUtil.show("请上传身份证正面照");
                } else if(this.backCardPath == null) {
                    ToastUtil.show("请上传身份证反面照");
                } else {
                    submitVerification();
                }
                break;
        }
    }

    /**
     * 提交认证
     */
    private void submitVerification() {

       // getService comes from the base fragment and returns the API implementation used for the
       // call.
       CelebrityApi2 userApi= getService(CelebrityApi2.class);
       // Sends the session token, trimmed name and ID, then the server paths in front, back, hand
       // order, which differs from the on-screen order; the callback is created with the activity.
       userApi.submitIdCard(UserSession.getInstance().getToken(),etName.getText().toString().trim().toString(),etIdnumber.getText().toString().trim().toString(), this.frontCardPath,this.backCardPath,this.handCardPath,2.3f,new RequestCallback<MessageValidatRePonse>(getActivity()){

            @Override
            public void handleSuccess(MessageValidatRePonse result, Response response) {
                // Success is read from the response body's flag; otherwise the server's message is
                // shown as a toast.
                if(result.getMessageModelData().isSuccess()){
                    // The cached user gets the untrimmed field text and is saved before the next
                    // screen opens with extra "code" set to "100".
                    User user = UserSession.getInstance().getUser();
                    user.getUserInfo().setRealName(etName.getText().toString());
                    user.getUserInfo().setIdCard(etIdnumber.getText().toString());
                    UserSession.getInstance().saveUser(user);
                    Intent intent1 = new Intent(getContext(), AgStarBindCardActivity.class);
                    intent1.putExtra("code", "100");
                    startActivity(intent1);
                }else{
                    ToastUtil.show(result.getMessageModelData().getMessage());
                }

            }
        });



    }

    /**
     * 身份证背面照的上传以及弹出实现
     */
    private void showBackCardPopup() {
        // A fresh popup per tap, full width at its content's height, with a fully transparent
        // background drawable.
        backCardPopup = new PopupWindow(getActivity());
        backCardPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        backCardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(Color.argb(0x0, 0x0, 0x0, 0x0));
        backCardPopup.setBackgroundDrawable(cd);

        backCardPopup.setAnimationStyle(R.style.shareAnimal);
        // All three popups share this layout with take-picture, album and cancel buttons.
        View view = View.inflate(getActivity(), R.layout.pop_upload_handcard, null);
        Button txtTakePic = (Button) view.findViewById(R.id.txt_take_picture);
        Button txtFromAbu = (Button) view.findViewById(R.id.txt_from_album);
        Button btnCancel = (Button) view.findViewById(R.id.txt_cancel);

        txtTakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed first so the popup is gone when the camera returns.
                backCardPopup.dismiss();

                // The directory is recreated when missing because every upload deletes the whole
                // app photo folder afterwards.
                photoFileName = "/backcard.jpg";
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File path = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo");
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(getActivity().getExternalFilesDir(null)
                        + "/GuangGuang/photo" + photoFileName);
                photoFileUri = Uri.fromFile(file);


                File file_uri = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload2.jpg");
                selectedImageUri = Uri.fromFile(file_uri);

                // The camera writes to upload2.jpg given by EXTRA_OUTPUT; the REQUEST_BACK_CAMERA
                // branch checks that same file name, so the two must stay in step.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
                startActivityForResult(openCameraIntent, REQUEST_BACK_CAMERA);
            }
        });
        txtFromAbu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection; the chosen image comes back as
                // the result intent's data Uri.
                backCardPopup.dismiss();

                photoFileName = "/backcard.jpg";

                //打开相册
                File path = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo");
                if (!path.exists()){
                    path.mkdirs();
                }
                File file = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo" + photoFileName);
                photoFileUri = Uri.fromFile(file);

                File file_uri = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload2.jpg");
                selectedImageUri = Uri.fromFile(file_uri);

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MIME_TYPE_IMAGE);
                startActivityForResult(intent,REQUEST_BACK_ALBUM);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backCardPopup.dismiss();

            }
        });
        backCardPopup.setContentView(view);
        backCardPopup.setFocusable(true);
        backCardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Shown at the bottom centre of the root view; focusable so its buttons get input and it
        // can be dismissed.
        backCardPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 身份证正面照的上传以及弹出实现
     */
    private void showFrontCardPopup() {
        frontCardPopup = new PopupWindow(getActivity());
        frontCardPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        frontCardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(Color.argb(0x0, 0x0, 0x0, 0x0));
        frontCardPopup.setBackgroundDrawable(cd);

        frontCardPopup.setAnimationStyle(R.style.shareAnimal);
        View view = View.inflate(getActivity(), R.layout.pop_upload_handcard, null);
        Button txtTakePic = (Button) view.findViewById(R.id.txt_take_picture);
        Button txtFromAbu = (Button) view.findViewById(R.id.txt_from_album);
        Button btnCancel = (Button) view.findViewById(R.id.txt_cancel);

        txtTakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the back-card popup, but the camera target is upload1.jpg and the
                // codes are the front ones.
                frontCardPopup.dismiss();

                photoFileName = "/frontcard.jpg";

                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File path = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo");
                if (!path.exists()) {
                    path.mkdirs();

                }
                File file = new File(getActivity().getExternalFilesDir(null)
                        + "/GuangGuang/photo" + photoFileName);
                photoFileUri = Uri.fromFile(file);


                File file_uri = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload1.jpg");
                selectedImageUri = Uri.fromFile(file_uri);

                // upload1.jpg must match the file the REQUEST_FRONT_CAMERA branch looks for.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
                startActivityForResult(openCameraIntent, REQUEST_FRONT_CAMERA);
            }
        });
        txtFromAbu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Album pick for the front photo; the chosen image is resolved in onActivityResult
                // under REQUEST_FRONT_ALBUM.
                frontCardPopup.dismiss();

                photoFileName = "/frontcard.jpg";


                //打开相册
                File path = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo");
                if (!path.exists()){
                    path.mkdirs();
                }
                File file = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo" + photoFileName);
                photoFileUri = Uri.fromFile(file);


                File file_uri = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload1.jpg");
                selectedImageUri = Uri.fromFile(file_uri);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MIME_TYPE_IMAGE);
                startActivityForResult(intent,REQUEST_FRONT_ALBUM);

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                frontCardPopup.dismiss();

            }
        });
        frontCardPopup.setContentView(view);
        frontCardPopup.setFocusable(true);
        frontCardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        frontCardPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 手持身份证照的上传以及弹出实现
     */
    private void showHandCardPopup() {
        handCardPopup = new PopupWindow(getActivity());
        handCardPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        handCardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(Color.argb(0x0, 0x0, 0x0, 0x0));
        handCardPopup.setBackgroundDrawable(cd);

        handCardPopup.setAnimationStyle(R.style.shareAnimal);
        View view = View.inflate(getActivity(), R.layout.pop_upload_handcard, null);
        Button txtTakePic = (Button) view.findViewById(R.id.txt_take_picture);
        Button txtFromAbu = (Button) view.findViewById(R.id.txt_from_album);
        Button btnCancel = (Button) view.findViewById(R.id.txt_cancel);

        txtTakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow again, with upload.jpg as the camera target and the hand-card codes.
                handCardPopup.dismiss();

                photoFileName = "/handcard.jpg";

                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File path = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo");
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(getActivity().getExternalFilesDir(null)
                        + "/GuangGuang/photo" + photoFileName);

                photoFileUri = Uri.fromFile(file);


                File file_uri = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload.jpg");
                selectedImageUri = Uri.fromFile(file_uri);


                // upload.jpg must match the file the REQUEST_HANDCARD_CAMERA branch looks for.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
                startActivityForResult(openCameraIntent, REQUEST_HANDCARD_CAMERA);
            }
        });
        txtFromAbu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Album pick for the hand-held photo; handled under REQUEST_HANDCARD_ALBUM.
                handCardPopup.dismiss();

                photoFileName = "/handcard.jpg";

                //打开相册
                File path = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo");
                if (!path.exists()){
                    path.mkdirs();
                }
                File file = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo" + photoFileName);

                photoFileUri = Uri.fromFile(file);


                File file_uri = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload.jpg");
                selectedImageUri = Uri.fromFile(file_uri);

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MIME_TYPE_IMAGE);
                startActivityForResult(intent,REQUEST_HANDCARD_ALBUM);


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handCardPopup.dismiss();

            }
        });
        handCardPopup.setContentView(view);
        handCardPopup.setFocusable(true);
        handCardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        handCardPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branches decide by whether the output file exists, not by resultCode; album
        // branches decide by whether the result intent is present.
        switch (requestCode) {
            case REQUEST_HANDCARD_CAMERA:
                //调用照相
                File camera_file = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload.jpg");
                // Example: a hand-card photo saved to upload.jpg exists here, so it is uploaded
                // through appendUaInfo.
                if (camera_file.exists()){
                    appendUaInfo(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload.jpg");
                }
                break;
            case REQUEST_HANDCARD_ALBUM:
                //调用相册
                if (data != null){
                    selectedImageUri = data.getData();
                    // Resolves the content Uri to a file path through CompanyBindFragment; a null
                    // path shows a failure toast instead of uploading.
                    String path = CompanyBindFragment.getRealPathFromUri(getActivity(), selectedImageUri);
                    if (path != null) {
                        appendUaInfo(path);
                    } else {
                        ToastUtil.show("有文件上传失败");
                    }
                }
                break;
            case REQUEST_FRONT_CAMERA:
                //调用照相
                File camera_file_1 = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload1.jpg");
                // Front camera output upload1.jpg is handed to uploadFrontCard when present.
                if (camera_file_1.exists()){
                    uploadFrontCard(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload1.jpg");
                }
                break;
            case REQUEST_FRONT_ALBUM:
                //从相册中获取
                if (data != null){
                    selectedImageUri = data.getData();
                   // Same resolution as the hand-card album branch, feeding uploadFrontCard.
                   String path = CompanyBindFragment.getRealPathFromUri(getActivity(), selectedImageUri);
                   if (path != null) {
                       uploadFrontCard(path);
                   } else {
                       ToastUtil.show("有文件上传失败");
                   }
                }
                break;
            case REQUEST_BACK_CAMERA:
                //从相机中获取
                File camera_file_2 = new File(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload2.jpg");
                // Back camera output upload2.jpg is handed to uploadBackCard when present.
                if (camera_file_2.exists()){
                    uploadBackCard(getActivity().getExternalFilesDir(null) + "/GuangGuang/photo/upload2.jpg");
                }
                break;
            case REQUEST_BACK_ALBUM:
                //从相册中获取
                if (data != null){
                    selectedImageUri = data.getData();
                    // Same resolution again, feeding uploadBackCard.
                    String path = CompanyBindFragment.getRealPathFromUri(getActivity(), selectedImageUri);
                    if (path != null) {
                        uploadBackCard(path);
                    } else {
                        ToastUtil.show("有文件上传失败");
                    }
                }
                break;
            default:
        }
    }

    /**
     * 开始剪切
     *
     * @param file_uri 输出文件
     */
    private void startCrop(Uri uri, Uri file_uri, int code_spare) {
        // Builds a crop request for the image at uri with a 4:3 box; 800x600 output keeps that
        // ratio, since 800/600 = 4/3. The result comes back under code_spare.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //         aspectX aspectY 是裁剪区的宽高比
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪后的图片大小
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        // With return-data false, the cropped JPEG goes to the EXTRA_OUTPUT file rather than into
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file_uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, code_spare);

    }

    /**
     * Uploads the hand-held photo as a one-element list. On success, the first returned entry
     * becomes handCardPath, its display URL is loaded into the hand-card slot, and the app photo
     * folder is deleted.
     */
    private void appendUaInfo(String paths) {
        List<String> paths_handcard = new ArrayList<String>();
        paths_handcard.add(paths);

        UploadManager.getInstance(getActivity()).uploadFiles(getActivity(), new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> urls) {
                // The list sent holds one path, so the first returned entry is that photo's server
                // path.
                handCardPath = urls.get(0);
                handCardUrl = "http://images.example/"+handCardPath;
                ImageLoader.loadImageWithPlaceholder(getActivity(), handCardUrl, R.mipmap.image_add_idcard, ivHandcrad);
                // Removes the whole app photo folder with its camera files; the popups recreate
                // the directory before the next capture.
                FileUtils.deleteRecursively(new File(BaseAppLike.getContext().getExternalFilesDir(null)+"/GuangGuang"));

            }

            @Override
            public void onUploadFailed() {
                // On failure the path field keeps its previous value, so an earlier successful
                // upload still counts for Next.
                ToastUtil.show("有文件上传失败");
                FileUtils.deleteRecursively(new File(BaseAppLike.getContext().getExternalFilesDir(null) + "/GuangGuang"));
            }
        }, paths_handcard);
    }

    /**
     * Same as appendUaInfo, but stores frontCardPath and fills the front-card view.
     */
    private void uploadFrontCard(String file_uri) {
        List<String> paths_fontcard = new ArrayList<String>();
        paths_fontcard.add(file_uri);

        UploadManager.getInstance(getActivity()).uploadFiles(getActivity(), new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> urls) {
                // The first returned entry is the server path for the single file sent.
                frontCardPath = urls.get(0);
                frontCardUrl = "http://images.example/"+frontCardPath;
                ImageLoader.loadImageWithPlaceholder(getActivity(), frontCardUrl, R.mipmap.image_add_idcard, ivCardFront);
                FileUtils.deleteRecursively(new File(BaseAppLike.getContext().getExternalFilesDir(null)+"/GuangGuang"));
            }

            @Override
            public void onUploadFailed() {
                // The folder is cleared on failure as well, so a failed camera file is not reused.
                ToastUtil.show("有文件上传失败");
                FileUtils.deleteRecursively(new File(BaseAppLike.getContext().getExternalFilesDir(null) + "/GuangGuang"));
            }
        }, paths_fontcard);
    }

    /**
     * Same as appendUaInfo, but stores backCardPath and fills the back-card view.
     */
    private void uploadBackCard(String imageurl) {
        List<String> paths_fontcard = new ArrayList<String>();
        paths_fontcard.add(imageurl);

        UploadManager.getInstance(getActivity()).uploadFiles(getActivity(), new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> urls) {
                // The first returned entry is the server path for the single file sent.
                backCardPath = urls.get(0);
                backCardUrl = "http://images.example/"+backCardPath;
                ImageLoader.loadImageWithPlaceholder(getActivity(), backCardUrl, R.mipmap.image_add_idcard, ivCardBack);
                FileUtils.deleteRecursively(new File(BaseAppLike.getContext().getExternalFilesDir(null) + "/GuangGuang"));
            }

            @Override
            public void onUploadFailed() {
                ToastUtil.show("有文件上传失败");
                // The folder is cleared on failure too; backCardPath keeps any earlier value.
                FileUtils.deleteRecursively(new File(BaseAppLike.getContext().getExternalFilesDir(null) + "/GuangGuang"));
            }
        }, paths_fontcard);
    }
}
