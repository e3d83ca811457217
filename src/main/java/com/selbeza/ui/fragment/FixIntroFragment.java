/*
 * Shows a bottom-anchored dialog for editing a short text of at most maxLength characters,
 * prefilled with the given content, with a submit button whose label comes from the arguments.
 * newInstance packs the label and content into arguments; onCreate reads them before
 * onCreateDialog builds the window and setupViews wires the controls. The host activity must
 * implement FixIntroListener. Its fixIntro receives no arguments, so the text is reachable only
 * through public fields such as commentEdit and editable. afterTextChanged keeps the counter, the
 * length cap and the submit button's state in step with the text.
 */
package com.selbeza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.selbeza.customctrls.CommentEditText;
import com.selbeza.msg.R;

import unnamed.ToastUtil;

public class FixIntroFragment extends DialogFragment implements TextWatcher{
    View rootView;
    public CommentEditText commentEdit;
    public TextView countText;
    private TextView hintText;
    public Button submitButton,cancelButton;

    /**
     * Cap used by the counter and by truncation. The toast shown on overflow is a fixed string
     * that is not built from this value.
     */
    int maxLength = 100;
    FixIntroListener listener;
    String submitLabel,initialContent;

    /**
     * Last text seen by afterTextChanged. It stays null until the text first changes, because the
     * initial content is set before the watcher is added.
     */
    public Editable editable;

    /**
     * Stores the label under "key" and the content under "content", the keys onCreate reads back.
     */
    public static FixIntroFragment newInstance(String submitLabel,String initialContent) {
        FixIntroFragment fragment = new FixIntroFragment();
        Bundle args = new Bundle();
        args.putString("key", submitLabel);
        args.putString("content", initialContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails at attach time with a ClassCastException if the host does not implement
     * FixIntroListener, so submit never meets a missing listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 验证宿主Activity是否实现了回调接口
        try {
             listener = (FixIntroListener) activity;
        } catch (ClassCastException e) {
            // 该Activity没有实现回调接口， 抛出异常
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        submitLabel = getArguments().getString("key");
        initialContent = getArguments().getString("content");
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog fixIntro = new Dialog(getActivity(), R.style.commentDialog);
        fixIntro.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The content view is inflated and wired before it is set on the dialog, so setupViews can
        // find its children.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fix_intro_popupwindow, null);
        setupViews();
        fixIntro.setContentView(rootView);
        fixIntro.setCanceledOnTouchOutside(true);
        Window win = fixIntro.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Anchors the window to the bottom edge at full screen width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        return fixIntro;
    }

    private void setupViews() {
        countText = (TextView) rootView.findViewById(R.id.txt_num);
        commentEdit = (CommentEditText) rootView.findViewById(R.id.et_comment);
        commentEdit.setBackClick(new CommentEditText.OnBackClickListener() {
            @Override
            public void back() {
                dismiss();
            }
        });
        hintText = (TextView) rootView.findViewById(R.id.tv_comment);

        commentEdit.setText(initialContent);
        Editable charSequence = commentEdit.getText();
        // Moves the cursor to the end of the prefilled text.
        Selection.setSelection(charSequence, charSequence.length());

        countText.setText(commentEdit.getText().toString().length() + "/" + maxLength);

        // Added after setText, so the initial content does not run afterTextChanged.
        commentEdit.addTextChangedListener(this);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setText(submitLabel);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               listener.fixIntro();
            }
        });

        cancelButton = (Button) rootView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

        // Must come after setOnClickListener, which makes the button clickable again. Submit stays
        // inert until the first edit runs afterTextChanged.
        submitButton.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the soft keyboard 300 ms after resume, and returns early if the fragment was
        // detached in the meantime.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    public interface FixIntroListener{
        void fixIntro();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Over the cap, the watcher is removed while the text is cut, so setText does not call back
     * into this method. Example: pasting 105 characters leaves the first 100, puts the cursor at
     * the end and shows "100/100".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        this.editable = editable;

        countText.setText(editable.toString().length() + "/"+maxLength);// 显示字数
        if (editable.toString().length() > maxLength) {
            ToastUtil.showToast("最大字数不超过100个");
            commentEdit.removeTextChangedListener(this);
            String result = editable.toString().substring(0, maxLength);
            commentEdit.setText(result);
            this.editable = commentEdit.getText();
            commentEdit.setSelection(result.length());
            countText.setText(result.toString().length() + "/"+maxLength);
            commentEdit.addTextChangedListener(this);
        }
        // Any text hides the hint, makes submit clickable and gives it the yellow background;
        // empty text reverses all three.
        if (editable.toString().length() > 0) {
            hintText.setVisibility(View.GONE);
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.button_bg_corner_yellow);
        } else {
            hintText.setVisibility(View.VISIBLE);
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.button_bg_corner1);
        }
    }
}
