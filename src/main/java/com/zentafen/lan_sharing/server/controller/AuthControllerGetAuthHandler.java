/*
 * Serves GET /auth by calling AuthController.getAuth with the raw request and response and
 * returning its String. onHandle first gathers the Android context, path, method, message
 * converter, multipart view and body from the request, then delegates. The host passed to the
 * constructor is cast back to AuthController on every call.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

public final class AuthControllerGetAuthHandler extends MappingHandler {

    /**
     * The same object handed to the superclass; onHandle casts it to AuthController, so any other
     * type fails there with ClassCastException.
     */
    private Object mHost;

    public AuthControllerGetAuthHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String requestPath = request.getPath();
        HttpMethod requestMethod = request.getMethod();
        Object object = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        // The attribute is taken as a converter only when it is a MessageConverter; otherwise
        // converter stays null.
        if(object != null && object instanceof MessageConverter) {
            converter = (MessageConverter) object;
        }
        MultipartRequest multipartRequest = null;
        if(request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody requestBody = null;
        if(requestMethod.allowBody()) {
            requestBody = request.getBody();
        }
        Map<String, String> pathVariable = getPathVariable(requestPath);

        String result = ((com.zentafen.lan_sharing.server.controller.AuthController) mHost).getAuth(request, response);
        // ObjectView is built with the flag true, and the String from getAuth is passed in as its
        // output.
        return new ObjectView(true, result);
    }
}
