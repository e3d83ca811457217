/*
 * Wires each view field of a search-result row holder to its view in an inflated row layout, and
 * clears those fields again. bind looks up each view by its resource ID in the source and casts it
 * to the field's type, so the holder can use the views directly. unbind sets the same fields back
 * to null. bind has to run before the holder's fields are read.
 */
package com.selbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

/**
 * Implements ButterKnife.ViewBinder for the adapter's ViewHolder and its subtypes, so
 * ButterKnife.bind(holder, view) can fill the holder's fields through this class.
 */
public class SearchDynamicResultAdapter$ViewHolder$$ViewBinder<T extends SearchDynamicResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses one lookup-and-cast pair per field, with source as the row view being searched. The
   * quoted text names the field and is used only in the error if a lookup or cast fails. An ID
   * missing from the layout stops the bind at that field and fills none of the later ones.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the ID is absent, so the holder never
    // ends up with a null view after a successful bind.
    view = finder.findRequiredView(source, R.id.img_headview, "field 'imgHeadview'");
    // castView turns the plain View into the field's declared type, here the circular image view.
    // A layout element of another type fails here, naming the field.
    target.imgHeadview = finder.castView(view, R.id.img_headview, "field 'imgHeadview'");
    view = finder.findRequiredView(source, R.id.tv_AgstarName, "field 'tvAgstarName'");
    target.tvAgstarName = finder.castView(view, R.id.tv_AgstarName, "field 'tvAgstarName'");
    view = finder.findRequiredView(source, R.id.tv_AgstarCreateTime, "field 'tvAgstarCreateTime'");
    target.tvAgstarCreateTime = finder.castView(view, R.id.tv_AgstarCreateTime, "field 'tvAgstarCreateTime'");
    view = finder.findRequiredView(source, R.id.iv_imgAttention, "field 'ivImgAttention'");
    target.ivImgAttention = finder.castView(view, R.id.iv_imgAttention, "field 'ivImgAttention'");
    view = finder.findRequiredView(source, R.id.tv_textAttention, "field 'tvTextAttention'");
    target.tvTextAttention = finder.castView(view, R.id.tv_textAttention, "field 'tvTextAttention'");
    view = finder.findRequiredView(source, R.id.ll_attention, "field 'llAttention'");
    target.llAttention = finder.castView(view, R.id.ll_attention, "field 'llAttention'");
    view = finder.findRequiredView(source, R.id.iv_item_pic, "field 'ivItemPic'");
    target.ivItemPic = finder.castView(view, R.id.iv_item_pic, "field 'ivItemPic'");
    view = finder.findRequiredView(source, R.id.iv_middleplay, "field 'ivMiddleplay'");
    target.ivMiddleplay = finder.castView(view, R.id.iv_middleplay, "field 'ivMiddleplay'");
    view = finder.findRequiredView(source, R.id.tv_item_titlename, "field 'tvItemTitlename'");
    target.tvItemTitlename = finder.castView(view, R.id.tv_item_titlename, "field 'tvItemTitlename'");
    view = finder.findRequiredView(source, R.id.tv_topcommentName, "field 'tvTopcommentName'");
    target.tvTopcommentName = finder.castView(view, R.id.tv_topcommentName, "field 'tvTopcommentName'");
    view = finder.findRequiredView(source, R.id.tv_topcommentContent, "field 'tvTopcommentContent'");
    target.tvTopcommentContent = finder.castView(view, R.id.tv_topcommentContent, "field 'tvTopcommentContent'");
    view = finder.findRequiredView(source, R.id.ll_comment_top, "field 'llCommentTop'");
    target.llCommentTop = finder.castView(view, R.id.ll_comment_top, "field 'llCommentTop'");
    view = finder.findRequiredView(source, R.id.tv_downCommentName, "field 'tvDownCommentName'");
    target.tvDownCommentName = finder.castView(view, R.id.tv_downCommentName, "field 'tvDownCommentName'");
    view = finder.findRequiredView(source, R.id.tv_downCommentContent, "field 'tvDownCommentContent'");
    target.tvDownCommentContent = finder.castView(view, R.id.tv_downCommentContent, "field 'tvDownCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_item_type, "field 'tvItemType'");
    target.tvItemType = finder.castView(view, R.id.tv_item_type, "field 'tvItemType'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.mCommentNumber, "field 'mCommentNumber'");
    target.mCommentNumber = finder.castView(view, R.id.mCommentNumber, "field 'mCommentNumber'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.mlikenumber, "field 'mlikenumber'");
    target.mlikenumber = finder.castView(view, R.id.mlikenumber, "field 'mlikenumber'");
    // The field name does not match the ID here, and the description uses the field name so an
    // error points at the holder member.
    view = finder.findRequiredView(source, R.id.rl_showComments, "field 'mShowComments'");
    target.mShowComments = finder.castView(view, R.id.rl_showComments, "field 'mShowComments'");
    // Last binding: the whole-row click area that the adapter gives a per-type click listener.
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
  }

  /**
   * Clears every field that bind set, one for one, so the holder stops holding its views. Keep
   * this list in step with bind when fields are added or removed.
   */
  @Override public void unbind(T target) {
    target.imgHeadview = null;
    target.tvAgstarName = null;
    target.tvAgstarCreateTime = null;
    target.ivImgAttention = null;
    target.tvTextAttention = null;
    target.llAttention = null;
    target.ivItemPic = null;
    target.ivMiddleplay = null;
    target.tvItemTitlename = null;
    target.tvTopcommentName = null;
    target.tvTopcommentContent = null;
    target.llCommentTop = null;
    target.tvDownCommentName = null;
    target.tvDownCommentContent = null;
    target.tvItemType = null;
    target.ivComment = null;
    target.mCommentNumber = null;
    target.ivLike = null;
    target.mlikenumber = null;
    target.mShowComments = null;
    target.llSelect = null;
  }
}
