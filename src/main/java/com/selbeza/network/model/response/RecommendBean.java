package com.selbeza.network.model.response;

/**
 * Body of DemoRequest.loadJson0. Nothing reads its content.
 */
public class RecommendBean {
}
