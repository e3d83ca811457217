/*
 * Binds a row's subviews into the holder's fields by id. bind looks up each id in the source,
 * fails with the quoted field name if it is missing, and casts the view to the field's type;
 * unbind sets the same fields back to null. The two lists must match field for field, so adding a
 * view to the holder means adding a lookup in bind and a reset in unbind. Several fields take ids
 * with other names; for example, mViewNum comes from tv_item_type and mTags from ll_tags.
 */
package com.selbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

/**
 * Fills each ViewHolderInfos field from the row view (item_home_goods).
 */
public class HomeListAdapter$ViewHolderInfos$$ViewBinder<T extends HomeListAdapter.ViewHolderInfos> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the row, so the row layout must contain all
   * 23 ids listed here; the text argument only names the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup and is reassigned before each cast.
    View view;
    view = finder.findRequiredView(source, R.id.img_headview, "field 'imgHeadview'");
    // castView casts to the field's declared type, so a layout view of another class fails here,
    // with the field name in the message.
    target.imgHeadview = finder.castView(view, R.id.img_headview, "field 'imgHeadview'");
    view = finder.findRequiredView(source, R.id.mHomeAgstarName, "field 'mHomeAgstarName'");
    target.mHomeAgstarName = finder.castView(view, R.id.mHomeAgstarName, "field 'mHomeAgstarName'");
    view = finder.findRequiredView(source, R.id.mHomeReleaseTime, "field 'mHomeReleaseTime'");
    target.mHomeReleaseTime = finder.castView(view, R.id.mHomeReleaseTime, "field 'mHomeReleaseTime'");
    view = finder.findRequiredView(source, R.id.iv_item_pic, "field 'ivItemPic'");
    target.ivItemPic = finder.castView(view, R.id.iv_item_pic, "field 'ivItemPic'");
    view = finder.findRequiredView(source, R.id.tv_item_titlename, "field 'tvItemTitlename'");
    target.tvItemTitlename = finder.castView(view, R.id.tv_item_titlename, "field 'tvItemTitlename'");
    // The id tv_item_type fills mViewNum; because the id and field names differ, a rename must
    // change both places.
    view = finder.findRequiredView(source, R.id.tv_item_type, "field 'mViewNum'");
    target.mViewNum = finder.castView(view, R.id.tv_item_type, "field 'mViewNum'");
    view = finder.findRequiredView(source, R.id.mCommentNumber, "field 'mCommentNumber'");
    target.mCommentNumber = finder.castView(view, R.id.mCommentNumber, "field 'mCommentNumber'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.rl_like, "field 'rlLike'");
    target.rlLike = finder.castView(view, R.id.rl_like, "field 'rlLike'");
    view = finder.findRequiredView(source, R.id.mlikenumber, "field 'mlikenumber'");
    target.mlikenumber = finder.castView(view, R.id.mlikenumber, "field 'mlikenumber'");
    view = finder.findRequiredView(source, R.id.mIvImg, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.mIvImg, "field 'mIvImg'");
    view = finder.findRequiredView(source, R.id.mTvText, "field 'mTvText'");
    target.mTvText = finder.castView(view, R.id.mTvText, "field 'mTvText'");
    view = finder.findRequiredView(source, R.id.mLLAttention, "field 'mLLAttention'");
    target.mLLAttention = finder.castView(view, R.id.mLLAttention, "field 'mLLAttention'");
    // ll_tags fills the container mTags, and the next three ids fill mTag1 to mTag3.
    view = finder.findRequiredView(source, R.id.ll_tags, "field 'mTags'");
    target.mTags = finder.castView(view, R.id.ll_tags, "field 'mTags'");
    view = finder.findRequiredView(source, R.id.tv_goodstag1, "field 'mTag1'");
    target.mTag1 = finder.castView(view, R.id.tv_goodstag1, "field 'mTag1'");
    view = finder.findRequiredView(source, R.id.tv_goodstag2, "field 'mTag2'");
    target.mTag2 = finder.castView(view, R.id.tv_goodstag2, "field 'mTag2'");
    view = finder.findRequiredView(source, R.id.tv_goodstag3, "field 'mTag3'");
    target.mTag3 = finder.castView(view, R.id.tv_goodstag3, "field 'mTag3'");
    view = finder.findRequiredView(source, R.id.iv_newgoods_tag, "field 'mNewGoodsTag'");
    target.mNewGoodsTag = finder.castView(view, R.id.iv_newgoods_tag, "field 'mNewGoodsTag'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.tv_price, "field 'mPrice'");
    // iv_middleplay fills mVideoPlay, another pair whose names differ.
    view = finder.findRequiredView(source, R.id.iv_middleplay, "field 'mVideoPlay'");
    target.mVideoPlay = finder.castView(view, R.id.iv_middleplay, "field 'mVideoPlay'");
    view = finder.findRequiredView(source, R.id.ll_clickzone, "field 'mClickZone'");
    target.mClickZone = finder.castView(view, R.id.ll_clickzone, "field 'mClickZone'");
    view = finder.findRequiredView(source, R.id.iv_area_img, "field 'mAreaImg'");
    target.mAreaImg = finder.castView(view, R.id.iv_area_img, "field 'mAreaImg'");
    view = finder.findRequiredView(source, R.id.tv_area_name, "field 'mAreaName'");
    target.mAreaName = finder.castView(view, R.id.tv_area_name, "field 'mAreaName'");
  }

  /**
   * unbind clears every bound field so the holder no longer keeps the row's views; it must list
   * the same fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.imgHeadview = null;
    target.mHomeAgstarName = null;
    target.mHomeReleaseTime = null;
    target.ivItemPic = null;
    target.tvItemTitlename = null;
    target.mViewNum = null;
    target.mCommentNumber = null;
    target.ivLike = null;
    target.rlLike = null;
    target.mlikenumber = null;
    target.mIvImg = null;
    target.mTvText = null;
    target.mLLAttention = null;
    target.mTags = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
    target.mNewGoodsTag = null;
    target.mPrice = null;
    target.mVideoPlay = null;
    target.mClickZone = null;
    target.mAreaImg = null;
    target.mAreaName = null;
  }
}
