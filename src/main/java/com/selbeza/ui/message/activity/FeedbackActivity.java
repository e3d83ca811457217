/*
 * Shows the user's past feedback in a FeedbackPage and lets them post new feedback through a
 * CommentFragment dialog. The edit button opens the dialog under the tag "feedBack". When the
 * dialog calls onSubmit, the activity reads the typed text, closes the dialog and sends the text
 * with ContentRepository.submitFeedback. On success the page either reloads or gets a locally
 * built item appended. Either way a toast reports the outcome.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.FeedbackResponse;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.base.imp.FeedbackPage;
import com.selbeza.ui.fragment.CommentFragment;

import unnamed.ContentRepository;
import unnamed.ToastUtil;

public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener, CommentFragment.SubmitListener {

    FeedbackPage feedbackPage;
    CommentFragment commentFragment;
    /**
     * Kept in a field so the asynchronous callback can build the appended item from the same text
     * that was sent.
     */
    String feedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header layout is inflated without a parent, and the page is placed into its frame
        // before the whole view becomes the content.
        View view = View.inflate(this, R.layout.page_feedback_head, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_feedback_view);
        feedbackPage = new FeedbackPage(this);
        frameLayout.addView(feedbackPage);

        setContentView(view);
        feedbackPage.showView();
        findViewById(R.id.fl_feedback_back).setOnClickListener(this);
        findViewById(R.id.fl_feedback_edit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_feedback_back:
                finish();
                break;
            case R.id.fl_feedback_edit:
                showCommentDialog();
                break;
        }
    }

    private void showCommentDialog() {
        // The two arguments are the dialog's button label and input hint. Each call creates a new
        // fragment and replaces the field.
        commentFragment = CommentFragment.newInstance("发布", "请输入您的反馈意见");
        commentFragment.show(getSupportFragmentManager(), "feedBack");
    }

    @Override
    public void onSubmit() {
        // After the activity is recreated the field starts null while the FragmentManager restores
        // the dialog, so it is looked up by the same tag that show used.
        if (commentFragment == null) commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("feedBack");
        if (commentFragment == null) return;
        dismissCommentDialog();
        // The text comes straight from the fragment's input field, so the dialog's commentEdit
        // must be set by the time it submits.
        feedbackText = commentFragment.commentEdit.getText().toString();
        ContentRepository.submitFeedback(feedbackText, new ContentRepository.SimpleCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                // Runs again when the result arrives; only the null check guards it.
                dismissCommentDialog();
                if (success) {
                    // State 4: the list is already shown, so append the new item instead of reloading
                    if(feedbackPage.currentState != 4){
                        feedbackPage.loadData();
                    }else{
                        // Feedback is an inner class, so it needs an enclosing FeedbackResponse
                        // instance. Only the text and the current time in milliseconds are filled
                        // in; the other three values stay null.
                        FeedbackResponse.Feedback feedbackItem = (new FeedbackResponse()).new Feedback(null, null, null, feedbackText, System.currentTimeMillis());
                        feedbackPage.notifyDataListChange(feedbackItem);
                    }

                    ToastUtil.show("您的意见提交成功啦");
                } else {
                    // On failure the message supplied by the callback is shown as is.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void dismissCommentDialog() {
        if (commentFragment != null) {
            // Allowing state loss lets the dialog close even after the activity's state was saved,
            // for example when the submit result arrives while the activity is in the background.
            commentFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog if the activity is destroyed while it is still open; after
        // super.onDestroy the fragment is already detached and dismiss throws.
        dismissCommentDialog();
        super.onDestroy();
    }
}
