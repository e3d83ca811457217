/*
 * Catches the Back key in onKeyPreIme, which sees key events before the input method does, and
 * reports it to a listener instead.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Input box of the comment and profile dialogs. The Back key reaches the input method before the
 * dialog, so it is taken here and handed to the dialog as back().
 */
public class CommentEditText extends EditText {

    public interface OnBackClickListener {
        void back();
    }

    public interface BackClickListener extends OnBackClickListener {
    }

    private OnBackClickListener backClickListener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackClick(OnBackClickListener listener) {
        backClickListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up is taken, once per press; the key-down goes on to super. With no
        // listener Back behaves as in any EditText.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backClickListener != null) {
            backClickListener.back();
            // true consumes the event, so neither the input method nor the window acts on this
            // Back press.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
