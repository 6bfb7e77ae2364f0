package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's response info: the id of one ad response. */
public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
