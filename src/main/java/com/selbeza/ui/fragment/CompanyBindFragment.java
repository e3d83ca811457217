/*
 * Collects a company's bank-account binding form (company name, issuing bank, branch, account
 * number and a proof-of-account image) and submits it to the account service. The bank comes back
 * from BankListActivity through onActivityResult. The proof image is taken with the camera or
 * picked from the gallery through a bottom popup, then uploaded through UploadManager, and only a
 * successful upload fills uploadedPath and sets certificateSelected. onClick checks the fields in
 * screen order and calls submitBinding only when every check passes, which sends uploadedPath
 * along with the trimmed text fields. On a positive result the user is sent to HomeActivity with
 * pendingTabIndex set to 3.
 */
package com.selbeza.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.BankInfo;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.BankListActivity;
import com.selbeza.ui.message.activity.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.EditTextLengthLimiter;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession;

/**
 * 绑定企业账户——企业信息录入
 */
public class CompanyBindFragment extends BaseFragment implements OnClickListener {

    /**
     * Request codes keep the results of the launched activities apart in onActivityResult, so each
     * value must stay distinct from the others.
     */
    public static final int BANK_REQUEST_CODE = 5;  //选择发卡银行
    public static final int CAMERA_REQUEST_CODE = 51;
    public static final int ALBUM_REQUEST_CODE = 22;
    public static final int CROP_REQUEST_CODE = 23;
    public static final String IMAGE_MIME_TYPE = "image/*";

    EditText companyNameEdit; //企业名称
    TextView bankNameText;  //发卡行
    RelativeLayout chooseBankLayout; //点击选择银行
    EditText branchNameEdit;  //开户支行
    EditText accountNumberEdit;   //收款账号
    ImageView confirmImage;  //添加开户证明 图片
    Button commitButton;

    /**
     * Holds the camera output target after takePhoto, and is overwritten in onActivityResult with
     * the content URI returned by the gallery picker.
     */
    Uri uploadUri = null;
    Uri imageUri = null;
    public static String imageFileSuffix;
    /**
     * Set only in the upload success callback and never reset here, so a failed upload leaves an
     * earlier successful image counting for commit.
     */
    boolean certificateSelected; //是否选择照片
    /**
     * Server-side path taken from the first upload result; this, not the display URL, is what
     * submitBinding sends.
     */
    public String uploadedPath;
    public String uploadedUrl;

    /**
     * Null until the first bank pick returns; it is sent to BankListActivity and replaced by the
     * list that activity returns, so earlier tag marks carry into the next opening.
     */
    private ArrayList<BankInfo> bankList;  //银行列表
    String selectedBankName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_companybind, container, false);

        companyNameEdit  = (EditText) rootView.findViewById(R.id.et_nameCom);
        // Passes 15 to EditTextLengthLimiter for this field; the lower bound of two characters is
        // checked separately in onClick at commit time.
        companyNameEdit.addTextChangedListener(new EditTextLengthLimiter(companyNameEdit,15));

        bankNameText = (TextView) rootView.findViewById(R.id.tv_choseBank);
        chooseBankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_chooseBank);
        chooseBankLayout.setOnClickListener(this);

        branchNameEdit = (EditText) rootView.findViewById(R.id.et_bankBrunch);
        branchNameEdit.addTextChangedListener(new EditTextLengthLimiter(branchNameEdit,15));

        accountNumberEdit = (EditText) rootView.findViewById(R.id.et_bankAcc);
        confirmImage = (ImageView) rootView.findViewById(R.id.img_confirm);
        confirmImage.setOnClickListener(this);

        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:     //绑定企业账户
                // Checks stop at the first failure, so only one toast shows; e.g. a one-character
                // name passes the empty check and then fails the two-character check.
                if (companyNameEdit.getText().length() < 1) {
                    ToastUtil.showToast("请输入企业名称");
                    return;
                }
                if (companyNameEdit.getText().length() < 2) {
                    ToastUtil.showToast("企业名称至少输入两字");
                    return;
                }

                // The label keeps its placeholder text until onActivityResult writes a picked bank
                // name, so equality with the placeholder means no bank was chosen.
                if (bankNameText.getText().equals("请选择")) {
                    ToastUtil.showToast("请选择发卡行");
                    return;
                }

                if (branchNameEdit.getText().length() < 1) {
                    ToastUtil.showToast("请输入开户支行名称");
                    return;
                }

                if (branchNameEdit.getText().length() < 2) {
                    ToastUtil.showToast("开户支行至少输入两字");
                    return;
                }

                if (accountNumberEdit.getText().length() < 1) {
                    ToastUtil.showToast("请输入收款账号");
                    return;
                }

                // The image must have finished uploading, not just been chosen, because the flag
                // is set only when UploadManager reports success.
                if (!certificateSelected) {
                    ToastUtil.showToast("请选择开户证明");
                    return;
                }

                submitBinding();
                break;

            case R.id.rl_chooseBank:  //选择发卡银行
                Intent bank = new Intent(getActivity(), BankListActivity.class);
                bank.putExtra("tag",1);
                Bundle bundle = new Bundle();
                // The list is still null on the first opening; it goes out under the key "bank"
                // but comes back under "bankdate", and both keys must match what BankListActivity
                // reads and writes.
                bundle.putSerializable("bank", bankList);
                bank.putExtras(bundle);
                startActivityForResult(bank, BANK_REQUEST_CODE);
                break;

            case R.id.img_confirm:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard left open by the text fields before the bottom chooser popup
                // appears.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onLoadMore();
                break;

        }

    }

    /**
     * 绑定企业账户
     */

    private void submitBinding() {
        // Values are trimmed here, while the length checks in onClick counted the untrimmed text.
        String name = companyNameEdit.getText().toString().trim();
        String acc = accountNumberEdit.getText().toString().trim();
        String bank = bankNameText.getText().toString().trim();
        String branch = branchNameEdit.getText().toString().trim();

        // uploadedPath was filled by the same upload callback that set certificateSelected, so a
        // request sent from commit carries the uploaded server path.
        getService(AccountApi.class).submitCompanyBank(UserSession.getInstance().getToken(), 2.3f, name, acc, bank, branch, uploadedPath, new RequestCallback<AbstractResponse>(getActivity()) {
            @Override
            public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                // Only a positive result navigates and shows the toast; a negative one does
                // nothing here.
                if (abstractResponse.getResult()) {

                    Intent intent = new Intent(getContext(), HomeActivity.class);
                    // The static tab index is assigned before startActivity so it is already in
                    // place when HomeActivity starts.
                    HomeActivity.pendingTabIndex = 3;
                    startActivity(intent);
                    ToastUtil.showToast("申请已经提交，请耐心等候结果");
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        // resultCode is not read; the camera case decides from the output file and the other cases
        // from the returned Intent.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Same path the camera was told to write to in takePhoto, so an absent file means
                // nothing was captured and no upload starts; a successful upload deletes the
                // folder, so that file does not outlive it.
                file = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/upload.jpg");
                if (file.exists()) {
                    appendUaInfo(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/upload.jpg");
                }
                break;

            case ALBUM_REQUEST_CODE:

                if (data != null) {
                    // Gallery picks return a content URI, which is resolved to a file path for
                    // UploadManager; a null path ends in the failure toast.
                    uploadUri = data.getData();

                    String upCertImagePath = getRealPathFromUri(getActivity(),uploadUri);

                    if (upCertImagePath != null) {
                        appendUaInfo(upCertImagePath);
                    } else {
                        ToastUtil.showToast("文件上传失败");
                    }
                }
                break;

            case BANK_REQUEST_CODE:
                selectedBankName = "";
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    bankList = (ArrayList<BankInfo>) bundle.getSerializable("bankdate");
                    // Every bank with tag 1 writes the label, so if several are marked the last
                    // one in the list is shown; the text colour is switched to black as well.
                    for (BankInfo bankInfo : bankList) {
                        if (bankInfo.getTag() == 1) {
                            bankNameText.setText(bankInfo.getName());
                            bankNameText.setTextColor(Color.BLACK);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


    // 获取文件真实路径
    public static String getRealPathFromUri(Context context, Uri contentUri) {

        // Returns null for a null URI, for schemes other than file or content, and for a content
        // query that yields no cursor, no row or no DATA column.
        String result = null;
        if (contentUri != null) {
            String scheme = contentUri.getScheme();
            // A URI without a scheme is read as a plain path, the same as a file URI.
            if (scheme == null)
                result = contentUri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                result = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Queries only the media-store DATA column, which holds the file path of the image
                // behind the content URI.
                Cursor cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            result = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row was read.
                    cursor.close();
                }
            }
        }
        return result;
    }


    private void appendUaInfo(final String upCertImagePath) {
        // UploadManager takes a list, so the single path is wrapped, and index 0 of the result
        // list is read as this file's stored path.
        final List<String> fileList = new ArrayList<>();
        fileList.add(upCertImagePath);
        UploadManager.getInstance(getActivity()).uploadFiles(getActivity(), new UploadManager.UploadListener() {
            @Override
            public void onUploadSucceeded(List<String> resultList) {
                uploadedPath = resultList.get(0);
                // The display URL is a fixed image-host prefix plus the stored path and is used
                // only to show the image.
                uploadedUrl = "http://img.example/" + resultList.get(0);
                ImageLoader.loadImageWithPlaceholder(getActivity(), uploadedUrl, R.mipmap.img_confirm, confirmImage);
                // Removes the app's whole local photo folder, including the camera output, once
                // the image is on the server.
                FileUtils.deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/GuangGuang"));
                certificateSelected = true;
            }

            @Override
            public void onUploadFailed() {
                // certificateSelected is left as it was, so a previous successful upload still
                // lets commit proceed.
                ToastUtil.showToast("文件上传失败");
            }
        }, fileList);
    }

    public PopupWindow popupWindow;

    /**
     * Shows the camera / album / cancel chooser along the bottom of the screen and dims the
     * activity window to 0.7 alpha until the popup is dismissed.
     */
    public void onLoadMore() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_upload_confirm, null);
        Button takePicture = (Button) view.findViewById(R.id.txt_take_picture);
        Button fromAlbum = (Button) view.findViewById(R.id.txt_from_album);
        Button cancel = (Button) view.findViewById(R.id.txt_cancel);

        takePicture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                takePhoto();
            }
        });

        fromAlbum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                pickFromAlbum();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissing fires the dismiss listener set below, which restores the window alpha
                // through resetWindowAlpha.
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.shareAnimal);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetWindowAlpha();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dimming is applied after the popup is shown; resetWindowAlpha sets it back to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
    }

    public void resetWindowAlpha() {
        // Clearing popupWindow after restoring alpha makes repeated calls do nothing until
        // onLoadMore builds a new popup.
        if (popupWindow != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
            popupWindow = null;
        }
    }

    /*
     * 拍照
     */
    public void takePhoto() {
        // Dismissing first runs resetWindowAlpha, which sets popupWindow to null, so the field
        // must not be used after this call.
        popupWindow.dismiss();
        imageFileSuffix = "/confirm.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The folder must exist before the camera app is asked to write a file into it.
        File photoDir = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + imageFileSuffix));
        // The camera writes to upload.jpg, and the CAMERA_REQUEST_CODE case in onActivityResult
        // looks for this exact path.
        uploadUri =Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/upload.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /*
    * 从相册选择
    */
    public void pickFromAlbum() {
        // As in takePhoto, dismissal comes first and leaves popupWindow null.
        popupWindow.dismiss();
        imageFileSuffix = "/handcard.jpg";
        File photoDir = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo" + imageFileSuffix));
        // This target is replaced by the URI the picker returns in onActivityResult.
        uploadUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/uploadcover.jpg"));
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images in the external media store, so the result arrives as a
        // content URI.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    private void cropImage(Uri orgImageUri, Uri destImageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(orgImageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", destImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

}
