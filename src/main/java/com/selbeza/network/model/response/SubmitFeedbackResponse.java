package com.selbeza.network.model.response;

/**
 * 提交反馈响应
 */
public class SubmitFeedbackResponse extends RemoveCollectionResponse{

}
