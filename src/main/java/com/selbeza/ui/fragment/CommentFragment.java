/*
 * Shows a full-width comment input dialog at the bottom of the screen, with a submit button
 * labelled by the "key" argument and an optional hint. The host activity must implement
 * SubmitListener, which onAttach checks, and its onSubmit runs when submit is clicked. The static
 * callback set by newInstanceWithCallback is shared by all instances; it is cleared together with
 * the listener on dismiss, back key and submit. The fragment watches its own edit text: it caps
 * the text at 2000 characters, restores the cursor after each edit and makes submit clickable only
 * while text is present.
 */
package com.selbeza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AdapterItemHolder;
import unnamed.ConfirmDialog;
import unnamed.Logger;

public class CommentFragment extends DialogFragment implements TextWatcher {
    String buttonText;
    String hint;
    SubmitListener listener;
    View dialogView;
    public CommentEditText commentEdit;
    public Button submitButton;
    /**
     * Static, so it outlives any one dialog and is shared by every instance; it is set to null on
     * dismiss, back key and submit.
     */
    public static AdapterItemHolder callback;
    /**
     * Start offset and inserted length of the last edit, saved in onTextChanged and used to place
     * the cursor in afterTextChanged.
     */
    int changeStart;
    int changeCount;
    private TextView limitTextView;
    /**
     * True until the over-limit label has been shown for the current overflow; it is reset once
     * the text is back within the limit.
     */
    private boolean limitToastPending = true;

    int maxLength = 2000;

    /**
     * Matches a '<', everything up to the next '>', and that '>', as one tag.
     */
    String htmlTagRegex = "<([^>]*)>";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement SubmitListener; any other host fails at attach time
            // with a ClassCastException.
            listener = (SubmitListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as both factory methods do; a fragment created without them
        // cannot read its label and hint here.
        buttonText = getArguments().getString("key");
        hint = getArguments().getString("hint");
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.commentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_popupwindow, null);
        // initViews needs dialogView, so it runs after inflation and before the view is placed
        // into the dialog.
        initViews();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by any route drops the static callback and the listener, so neither is
                // held past this dialog.
                callback = null;
                listener = null;
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity and full width make the dialog sit along the bottom edge of the screen
        // like an input bar.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    private void initViews() {
        limitTextView = (TextView) dialogView.findViewById(R.id.tv_textcao);
        commentEdit = (CommentEditText) dialogView.findViewById(R.id.et_comment);
        commentEdit.setBackClick(new CommentEditText.OnBackClickListener() {
            @Override
            public void back() {
                // The back key inside the edit text closes the dialog and clears the references,
                // just as dismissal does.
                dismiss();
                callback = null;
                listener = null;
            }
        });
        commentEdit.addTextChangedListener(this);
        submitButton = (Button) dialogView.findViewById(R.id.btn_submit);
        submitButton.setText(buttonText);
        if (!TextUtils.isEmpty(hint)) {
            commentEdit.setHint(hint);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may already be null once the dialog has been dismissed; submit then
                // only clears the references.
                if (listener != null) {
                    listener.onSubmit();
                }
                callback = null;
                listener = null;
            }
        });
        // Submit starts unclickable; afterTextChanged makes it clickable once text exists.
        submitButton.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay gives the dialog window time to show before the keyboard is toggled; the
        // activity check covers a fragment detached during those 300 ms.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        InputMethodManager imm =
                                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                },
                300);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing two characters at offset 5 gives start 5 and count 2, so
        // afterTextChanged puts the cursor at 7.
        changeStart = start;
        changeCount = count;
        Logger.logText("tgh", "onTextChanged===s=" + s + "start=" + start + "count=" + count + "before=" + before);
    }


    /**
     * 去除html标记
     */
    public String stripHtml(String htmlStr){
        // Every '<...>' run is replaced with nothing, then all whitespace is removed: "<b>a b</b>"
        // becomes "a b" and then "ab".
        Pattern pattern = Pattern.compile(htmlTagRegex);
        Matcher matcher = pattern.matcher(htmlStr);
        StringBuffer sb = new StringBuffer();

        boolean result1 = matcher.find();
        while (result1) {
            matcher.appendReplacement(sb, "");
            result1=matcher.find();
        }
        matcher.appendTail(sb);
        return stripWhitespace(sb.toString());
    }

    /**
     * 去除空白，回车符，换行符，制表符
     */
    public String stripWhitespace(String content)
    {
        if(content != null){
            // Because \s* also matches empty runs, which are replaced with nothing, the result is
            // the input with every whitespace character removed; a null input becomes an empty
            // string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
        }else{
            content = "";
        }
        return content;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String commentStr;
        commentStr = s.toString();
        if(commentStr.length() > maxLength){
            if(limitToastPending){
                final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The limit label is shown once per overflow; limitToastPending blocks repeats
                // until the text drops back under the limit.
                limitTextView.setVisibility(View.VISIBLE);
                limitToastPending = false;
            }
            // The watcher is detached around setText, which would otherwise call afterTextChanged
            // on this same instance again.
            commentEdit.removeTextChangedListener(this);
            // Keeps the first 2000 characters; for example, pasting up to 2005 characters leaves
            // 2000, with the cursor at the end.
            commentStr = s.toString().substring(0, maxLength);
            commentEdit.setText(commentStr);
            final int position = commentStr.length();
            commentEdit.setSelection(position);
            commentEdit.addTextChangedListener(this);
        }else{
            Logger.logText("tgh", "afterTextChanged===s=" + s + "startPosition="+changeStart+"countSize="+changeCount);
            commentEdit.removeTextChangedListener(this);
            // Under the limit the same text is set back, which moves the cursor, so it is placed
            // at changeStart + changeCount, the end of the last insertion.
            commentEdit.setText(commentStr);
            final int position = changeStart + changeCount;
            commentEdit.setSelection(position);
            commentEdit.addTextChangedListener(this);
            limitTextView.setVisibility(View.INVISIBLE);
            limitToastPending = true;
        }

        // Any text length above zero makes submit clickable with the active background; an empty
        // text makes it unclickable with the plain one.
        if (s.toString().length() > 0) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.button_bg_corner2);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.button_bg_corner1);
        }
    }

    /**
     * Builds the fragment with its required arguments: key becomes the button label and hint the
     * input hint.
     */
    public static CommentFragment newInstance(String key, String hint) {
        CommentFragment frag = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("hint", hint);
        frag.setArguments(args);
        return frag;
    }

    public static CommentFragment newInstanceWithCallback(String key, String hint, AdapterItemHolder callback1) {
        CommentFragment frag = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("hint", hint);
        // This sets the static field, so it replaces the callback for every instance, not only the
        // one created here.
        callback = callback1;
        frag.setArguments(args);
        return frag;
    }

    /**
     * Implemented by the host activity and called when the submit button is clicked.
     */
    public interface SubmitListener {
        public void onSubmit();
    }

}
