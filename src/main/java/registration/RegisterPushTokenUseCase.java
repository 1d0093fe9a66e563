package registration;

import android.content.Context;

import builders.RequestBuilder;

import calls.CallAdapter;

import data.BufferRepository;

import logging.Logger;

/** Its collaborators are set after construction; the (context, name) form keeps a named store. */
public final class RegisterPushTokenUseCase {
    public CallAdapter callAdapter;
    public RequestBuilder requestBuilder;
    public BufferRepository bufferRepository;
    public Logger logger;
    public Context context;
    public String storeName;

    public RegisterPushTokenUseCase() {
    }

    public RegisterPushTokenUseCase(Context context, String storeName) {
        this.context = context;
        this.storeName = storeName;
    }
}
