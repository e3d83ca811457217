package com.selbeza.network.model.response;

/**
 * Envelope of AccountApi.getCelebrityTags; only the result and message are read.
 */
public class TagsResponse extends AbstractResponse {
}
