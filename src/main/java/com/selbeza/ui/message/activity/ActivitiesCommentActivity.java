/*
 * Lets the user write a comment of up to 200 characters, attach up to eight images, and post it
 * either to a farm or to an event. The launching intent decides the target: a non-empty farmId
 * sends the comment to commentOnFarm, otherwise eventId goes to commentOnEvent. Picked image paths
 * collect in selectedImages through the picker and onActivityResult, and refreshImageGrid swaps
 * the add icon for a thumbnail grid. On submit with images, the files are uploaded first and the
 * returned URLs, joined by commas into uploadedImages, are sent by submitComment; without images
 * the post goes out directly. Success either returns a result code to the caller or opens the
 * farm's comment list, depending on the target and the tag extra.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import retrofit.client.Response;

import unnamed.DialogUtil;
import unnamed.EditTextLengthLimiter;
import unnamed.FarmApi;
import unnamed.RequestCallback;
import unnamed.ReleaseImageAdapter;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession;

public class ActivitiesCommentActivity extends BaseActivity implements View.OnClickListener, ReleaseImageAdapter.OnDeleteListener {
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.gridview)
    MyGridView gridview;
    @Bind(R.id.iv_addImage)
    ImageView ivAddImage;
    @Bind(R.id.bt_submit)
    Button btSubmit;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    private String eventId;
    private String farmId;
    /**
     * Passed on to FarmCommentsListActivity after a farm comment; not otherwise changed here.
     */
    private int commentCount;
    /**
     * Comma-joined URLs from the last successful upload; only assigned in onUploadSucceeded.
     */
    private String uploadedImages;
    /**
     * From the "tag" extra, default 0; a value of 1 makes a successful farm comment return to the
     * caller with result code 55 instead of opening the comment list.
     */
    private int entryTag;
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    public static final int IMAGE_REQUEST_CODE = 0x0f;

    /**
     * Holds only the latest list returned by the picker; each result replaces it.
     */
    private ArrayList<String> pickedImages = new ArrayList<>();//拍照获得的，相册获得的
    /**
     * Accumulates the picked paths across picker rounds and is what gets uploaded and shown in the
     * grid.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();//拍照获得的，相册获得的
    /**
     * Set to selectedImages.size() on each refresh and decremented by onDelete; used to work out
     * how many more images the picker may return.
     */
    private int imageCount;
    /**
     * Rebuilt on each grid click to pass all paths to the full-size viewer.
     */
    private StringBuffer imagePathBuffer;
    private ReleaseImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window so the focused input stays visible when the keyboard opens, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_activities_comment);
        ButterKnife.bind(this);
        title.setText("评论");

        selectedImages.clear();
        pickedImages.clear();
        entryTag = getIntent().getIntExtra("tag", 0);
        eventId = getIntent().getStringExtra("eventId");
        farmId = getIntent().getStringExtra("farmId");
        commentCount = getIntent().getIntExtra("commentCount", 0);
        // The counter starts at zero and is kept current by the watcher below; the limiter added
        // first caps input at 200, matching the denominator shown.
        tvNumber.setText("0/200");
        bindListeners();
        etComment.addTextChangedListener(new EditTextLengthLimiter(etComment, 200));
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = etComment.getText().toString();
                // Counts the full text, leading and trailing spaces included, even though
                // submission trims it.
                tvNumber.setText(inputText.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void bindListeners() {
        ivAddImage.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    /**
     * Shared handler for the submit button and the add-image icon registered in bindListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit://发布
                // A comment of only spaces is rejected, since the text is trimmed before the
                // check.
                if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
                    ToastUtil.show("评论信息不能为空");
                    return;
                }
                // No images picked, so the comment is posted straight away without an upload.
                if (selectedImages != null && selectedImages.size() == 0) {
                    if (!TextUtils.isEmpty(farmId)) {
                        // uploadedImages is passed as it stands; only a successful upload assigns
                        // it.
                        getService(FarmApi.class).commentOnFarm(etComment.getText().toString().trim(), farmId, uploadedImages, UserSession.getInstance().getToken(), new RequestCallback<AbstractResponse>(this) {
                            @Override
                            public void handleSuccess(AbstractResponse response, Response raw) {
                                if (response.getResult()) {
                                    // Tag 1 returns to the opener with result 55 and isAdd=1; any
                                    // other tag opens FarmCommentsListActivity for this farm and
                                    // closes this screen.
                                    if (entryTag == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("isAdd", 1);
                                        setResult(55, intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(ActivitiesCommentActivity.this, FarmCommentsListActivity.class);
                                        intent.putExtra("farmId", farmId);
                                        intent.putExtra("commentCount", commentCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    ToastUtil.show("发布失败，请稍后重试");
                                }
                            }
                        });

                    } else {
                        // An event comment without images sends an empty string for the image
                        // list.
                        String images = "";
                        getService(FarmApi.class).commentOnEvent(etComment.getText().toString().trim(), eventId, images, UserSession.getInstance().getToken(), new RequestCallback<AbstractResponse>(this) {
                            @Override
                            public void handleSuccess(AbstractResponse response, Response raw) {
                                if (response.getResult()) {
                                    // Returns the posted text and an empty image list to the
                                    // opener with result code 10; a false result leaves the screen
                                    // open with no message.
                                    Intent intent = new Intent();
                                    intent.putExtra("content", etComment.getText().toString());
                                    intent.putExtra("images", "");
                                    setResult(10, intent);
                                    finish();
                                }
                            }
                        });
                    }
                } else {
                    // With images, selectedImages is uploaded first and the comment is posted only
                    // from the success callback.
                    UploadManager mUploadMan = UploadManager.getInstance(this);
                    mUploadMan.uploadFiles(this, new UploadManager.UploadListener() {
                        @Override
                        public void onUploadSucceeded(List<String> imageUrls) {
                            // A null or empty URL list counts as a failed upload and nothing is
                            // posted.
                            if (imageUrls == null || imageUrls.size() == 0) {
                                ToastUtil.show("上传失败");
                            } else {
                                // Joins the URLs with commas and no trailing separator: [a, b, c]
                                // becomes "a,b,c", and a single URL is used alone.
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < imageUrls.size(); i++) {
                                    if (i != imageUrls.size() - 1) {
                                        sb.append(imageUrls.get(i)).append(",");
                                    } else if (i == imageUrls.size() - 1) {
                                        sb.append(imageUrls.get(i));
                                    }
                                }
                                uploadedImages = sb.toString();
                                // Runs after uploadedImages is assigned because submitComment
                                // reads it for both the farm and the event call.
                                submitComment();
                                DialogUtil.dismiss();
                            }
                        }

                        @Override
                        public void onUploadFailed() {
                            // A failed upload cancels the loading dialog and shows a toast; the
                            // picked images stay for another try.
                            getLoadingDialog().cancel();
                            ToastUtil.show("有文件上传失败");
                        }
                    }, selectedImages);
                }
                break;
            case R.id.iv_addImage://添加图片
                // The first opening allows the full eight images.
                openImagePicker(8, selectedImages, IMAGE_REQUEST_CODE);
                break;
        }
    }

    /**
     * Same two targets as the no-image path, but carrying the uploaded URLs. For an event, success
     * returns result code 10 with an intent that has no extras, unlike the no-image event path,
     * which adds content and images.
     */
    private void submitComment() {
        if (!TextUtils.isEmpty(farmId)) {
            getService(FarmApi.class).commentOnFarm(etComment.getText().toString().trim(), farmId, uploadedImages, UserSession.getInstance().getToken(), new RequestCallback<AbstractResponse>(this) {
                @Override
                public void handleSuccess(AbstractResponse response, Response raw) {
                    if (response.getResult()) {
                        if (entryTag == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("isAdd", 1);
                            setResult(55, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(ActivitiesCommentActivity.this, FarmCommentsListActivity.class);
                            intent.putExtra("farmId", farmId);
                            intent.putExtra("commentCount", commentCount);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.show("发布失败，请稍后重试");
                    }
                }
            });

        } else {
            getService(FarmApi.class).commentOnEvent(etComment.getText().toString().trim(), eventId, uploadedImages, UserSession.getInstance().getToken(), new RequestCallback<AbstractResponse>(this) {
                @Override
                public void handleSuccess(AbstractResponse response, Response raw) {
                    if (response.getResult()) {
                        Intent intent = new Intent();
                        setResult(10, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Launches MultiImageSelectorActivity in multi-select mode with the camera option shown and
     * imageCount as the most images it may return; the result comes back to onActivityResult under
     * requestCode.
     */
    public void openImagePicker(int imageCount, ArrayList<String> selectedImagsList, int requestCode) {
        Intent intent = new Intent(ActivitiesCommentActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", imageCount);
        // 多选模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // Only RESULT_OK from the picker is handled; a cancelled pick leaves the current
                // images untouched.
                if (resultCode == RESULT_OK) {
                    // 拾取返回结果并将其添加到数组
                    pickedImages = data.getStringArrayListExtra("select_result");
                    // Appends rather than replaces, so a later round adds to earlier picks, e.g. 3
                    // images and then 2 more gives 5.
                    selectedImages.addAll(pickedImages);
                    refreshImageGrid();
                }
                break;
        }

    }

    /**
     * Called after each pick to bring the count, the visibility and the adapter in line with
     * selectedImages.
     */
    private void refreshImageGrid() {
        imageCount = selectedImages.size();

        // The add icon shows only while no image is picked; once any exists the grid takes its
        // place.
        if (selectedImages.size() == 0) {
            gridview.setVisibility(View.GONE);
            ivAddImage.setVisibility(View.VISIBLE);
        } else {
            ivAddImage.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        }
        // The adapter is built once from selectedImages with a limit of 8; later refreshes only
        // notify it of changes.
        if (imageAdapter == null) {
            imageAdapter = new ReleaseImageAdapter(selectedImages, this, R.layout.item_release_image, 8, R.mipmap.icon_photo, this);
            gridview.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }

        // The click listener is set again on each refresh, and the new one replaces the old.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click one past the last image, while fewer than eight are held, opens the
                // picker for the remaining slots: with 3 images imageCount is 3 and the picker is
                // limited to 8 - 3 = 5.
                if (selectedImages.size() == position && selectedImages.size() < 8) {
                    openImagePicker(8 - imageCount, selectedImages, IMAGE_REQUEST_CODE);
                } else {
                    // Any other position opens the full-size viewer at that index.
                    Intent intent = new Intent(getBaseContext(), ShowBigPictrueActivity.class);
                    intent.putExtra("index", position);// 位置
                    imagePathBuffer = new StringBuffer();
                    imagePathBuffer.delete(0, imagePathBuffer.length());
                    // Each path is followed by a comma, so [a, b] is sent as "a,b," with a
                    // trailing comma.
                    for (int i = 0; i < selectedImages.size(); i++) {// 将拾取到的图拼接
                        String item = selectedImages.get(i);
                        imagePathBuffer.append(item + ",");
                    }
                    intent.putExtra("nonghongJson", imagePathBuffer.toString());// 路径
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Called back by ReleaseImageAdapter when an image is removed; only the counter is updated
     * here.
     */
    @Override
    public void onDelete() {
        imageCount--;
        // Once selectedImages is empty, the add icon returns and the grid hides, the same state
        // refreshImageGrid sets for zero images.
        if (selectedImages.size() == 0) {
            ivAddImage.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        }
    }
}
