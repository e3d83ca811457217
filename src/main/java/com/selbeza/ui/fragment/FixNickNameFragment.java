/*
 * Shows a full-width edit dialog at the bottom of the screen for a nickname of at most 6
 * characters, starting from a supplied value. The factory puts the submit label and the starting
 * text into the arguments, and onCreate reads them back. onCreateDialog inflates the layout and
 * hands it to initViews for wiring. As its own TextWatcher, the fragment updates the counter, cuts
 * over-long input and toggles the submit button after each edit. Submit only notifies the host
 * through NickNameListener; the text is left in the public currentText and commentEditText fields.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.selbeza.customctrls.CommentEditText;
import com.selbeza.msg.R;

import unnamed.ToastUtil;

public class FixNickNameFragment extends DialogFragment implements TextWatcher {
    /**
     * Taken from the host activity in onAttach; the submit button calls it.
     */
    NickNameListener listener;
    String buttonText;
    String initialContent;
    View contentView;
    public Editable currentText;
    public TextView countText;
    public Button submitButton;
    public Button cancelButton;
    public CommentEditText commentEditText;
    private TextView hintText;
    /**
     * Limit in String.length() units; the "/6" counter suffix and the toast text carry 6
     * separately.
     */
    int maxLength=6;

    // 使用一个新建的方法返回该Fragment的实例
    public static FixNickNameFragment newInstance(String key,String content) {
        // Arguments survive re-creation of the fragment by the framework; "key" is the submit
        // label and "content" the starting nickname.
        FixNickNameFragment f = new FixNickNameFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("content", content);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host activity that does not implement NickNameListener makes attaching fail with a
        // ClassCastException.
        try {
            listener = (NickNameListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttonText = getArguments().getString("key");
        initialContent=getArguments().getString("content");
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog with the commentDialog style; initViews needs contentView inflated
        // first, since it finds all child views in it.
        Dialog dialog = new Dialog(getActivity(), R.style.commentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fix_nick_name_popupwindow, null);
        initViews();

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();

        WindowManager.LayoutParams params = win.getAttributes();

        // Bottom gravity plus MATCH_PARENT width places the dialog along the bottom edge at full
        // width.
        params.gravity = Gravity.BOTTOM;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        win.setAttributes(params);

        return dialog;
    }

    private void initViews() {
        countText = (TextView) contentView.findViewById(R.id.txt_num);
        commentEditText = (CommentEditText) contentView.findViewById(R.id.et_comment);
        hintText = (TextView) contentView.findViewById(R.id.tv_comment);
        // Pressing back in the edit control dismisses the dialog.
        commentEditText.setBackClick(new CommentEditText.BackClickListener() {
            @Override
            public void back() {
                dismiss();
            }
        });
        // Filling the starting text before adding the watcher avoids an afterTextChanged call, so
        // the counter is set directly two lines down.
        commentEditText.setText(initialContent);
        Editable etable=commentEditText.getText();
        // Cursor goes to the end of the starting nickname.
        Selection.setSelection(etable,etable.length());
        countText.setText(commentEditText.getText().toString().length()+"/6");
        commentEditText.addTextChangedListener(this);
        submitButton = (Button) contentView.findViewById(R.id.btn_submit);
        submitButton.setText(buttonText);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.fixNickName();
            }
        });
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

       // Kept after setOnClickListener, which would otherwise leave the button clickable;
       // afterTextChanged enables it once the text is non-empty.
       submitButton.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opens the soft keyboard by toggling it 300 ms after resume, once the dialog is up;
        // nothing happens if the fragment has lost its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        }, 300);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example with 7 characters: the counter shows 7/6, the text is cut to its first 6
        // characters, the cursor is placed at 6 and the counter reads 6/6.
        currentText=s;
        countText.setText(s.toString().length() + "/6");
        if (s.toString().length() > maxLength) {
            ToastUtil.showToast("最大字数不超过6个");
            // Detaching the watcher around setText stops the replacement from re-entering this
            // method.
            commentEditText.removeTextChangedListener(this);
            String newText = s.toString().substring(0, maxLength);
            commentEditText.setText(newText);
            // Fetched again after setText so it holds the shortened text.
            currentText=commentEditText.getText();
            commentEditText.setSelection(newText.length());// 设置新的光标所在位置
            countText.setText(newText.toString().length() + "/6");
            commentEditText.addTextChangedListener(this);
        }
        // With any text the hint hides and submit turns yellow and clickable; with none the hint
        // returns and submit is disabled.
        if (s.toString().length()>0){
            hintText.setVisibility(View.GONE);
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.button_bg_corner_yellow);
        }
        else {
            hintText.setVisibility(View.VISIBLE);
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.button_bg_corner1);
        }
    }

    /**
     * The host activity implements this; the callback passes no text.
     */
    public interface NickNameListener {
        void fixNickName();
    }
}
