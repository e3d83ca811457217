/*
 * Shows a full-width edit dialog pinned to the bottom of the screen for text of at most 20
 * characters, starting from a supplied value. newInstance stores the submit label and the starting
 * text as arguments, and onCreate reads them back. onCreateDialog then inflates the layout and
 * calls initViews to wire the views. The fragment is its own TextWatcher, so afterTextChanged
 * keeps the counter, the truncation and the submit button state in step with the text. Submit only
 * calls the host's ManifestoListener; the entered text stays in the public currentText and
 * commentEditText fields.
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

public class FixManifestoFragment extends DialogFragment implements TextWatcher {
    /**
     * Set in onAttach from the host activity; every submit click is forwarded here.
     */
    ManifestoListener listener;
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
     * Upper limit in characters as counted by String.length(); the counter label and the toast
     * text hold 20 as literals of their own.
     */
    int maxLength=20;

    // 使用一个新建的方法返回该Fragment的实例
    public static FixManifestoFragment newInstance(String key,String content) {
        // Values travel in the arguments Bundle, which the framework keeps when it re-creates the
        // fragment; "key" becomes the submit button label and "content" the starting text.
        FixManifestoFragment f = new FixManifestoFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("content", content);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host activity implements ManifestoListener, so the dialog can
        // only be attached to such an activity.
        try {
            listener = (ManifestoListener) activity;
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
        // Builds its own Dialog with the commentDialog style; contentView must be inflated before
        // initViews, which looks up every child view inside it.
        Dialog dialog = new Dialog(getActivity(), R.style.commentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fix_manifesto_popupwindow, null);
        initViews();

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();

        WindowManager.LayoutParams params = win.getAttributes();

        // Gravity BOTTOM with a MATCH_PARENT width pins the dialog to the bottom edge across the
        // whole screen width.
        params.gravity = Gravity.BOTTOM;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        win.setAttributes(params);

        return dialog;
    }

    private void initViews() {
        countText = (TextView) contentView.findViewById(R.id.txt_num);
        commentEditText = (CommentEditText) contentView.findViewById(R.id.et_comment);
        // The edit control's back callback closes the dialog.
        commentEditText.setBackClick(new CommentEditText.BackClickListener() {
            @Override
            public void back() {
                dismiss();
            }
        });
        hintText = (TextView) contentView.findViewById(R.id.tv_comment);
        // The starting text is set before this fragment is added as a watcher, so it does not run
        // afterTextChanged; the counter is filled by hand a few lines below instead.
        commentEditText.setText(initialContent);
        Editable etable=commentEditText.getText();
        // Puts the cursor after the last character, so typing appends to the starting text.
        Selection.setSelection(etable,etable.length());
        countText.setText(commentEditText.getText().toString().length()+"/20");
        commentEditText.addTextChangedListener(this);
        submitButton = (Button) contentView.findViewById(R.id.btn_submit);
        submitButton.setText(buttonText);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.fixManifesto();
            }
        });
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

       // Must stay after setOnClickListener, which marks the view clickable again; the button
       // becomes clickable only once afterTextChanged sees non-empty text.
       submitButton.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The 300 ms delay lets the dialog show first; toggleSoftInput flips the keyboard, which
        // opens it when it is hidden. The null check skips this if the fragment was detached
        // during the delay.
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
        // Example with 21 characters typed: the counter first shows 21/20, then the text is cut to
        // its first 20 characters, the cursor moves to position 20 and the counter is reset to
        // 20/20.
        currentText=s;

        countText.setText(s.toString().length() + "/20");

        if (s.toString().length() > maxLength) {
            ToastUtil.showToast("最大字数不超过20个");
            // The watcher is removed while the text is replaced, because setText would otherwise
            // call afterTextChanged again from inside this call.
            commentEditText.removeTextChangedListener(this);
            String newText = s.toString().substring(0, maxLength);
            commentEditText.setText(newText);
            // Re-read from the control after setText, so it refers to the truncated text.
            currentText=commentEditText.getText();
            commentEditText.setSelection(newText.length());// 设置新的光标所在位置
            countText.setText(newText.toString().length() + "/20");
            commentEditText.addTextChangedListener(this);
        }
        // Empty text shows the hint and disables submit with the plain background; any text hides
        // the hint and enables submit with the yellow background.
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
     * Implemented by the host activity; the call carries no arguments.
     */
    public interface ManifestoListener {
        void fixManifesto();
    }
}
