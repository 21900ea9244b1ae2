package com.zendesk.service;

/** Stand-in for the Zendesk SDK's error response (see zendesk.support.Support). */
public interface ErrorResponse {

    String getReason();
}
