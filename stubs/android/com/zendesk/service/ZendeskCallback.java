package com.zendesk.service;

/** Stand-in for the Zendesk SDK's callback (see zendesk.support.Support). */
public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}
