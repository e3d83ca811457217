package com.selbeza.network.model.response;

/**
 * Envelope of CelebrityApi.publishMessage; only the result and message are read.
 */
public class SendImagesOrVideoResponse extends AbstractResponse {
}
