/*
 * Turns a POST /login request into a String reply. onHandle finds the message converter in a
 * request attribute and reads the body, then decodes the body stream with the body's content type.
 * It rejects the request with BodyMissingException when no form results. Otherwise it hands the
 * form to the shared controller and wraps the returned String in an ObjectView.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;

import com.zentafen.lancore.LoginForm;
import com.yanzhenjie.andserver.error.BodyMissingException;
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
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Handles POST /login by decoding the body into a LoginForm and passing it to AuthController.login.
 */
public final class AuthControllerLoginHandler extends MappingHandler {

    private Object mHost;

    public AuthControllerLoginHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        if(object != null && object instanceof MessageConverter) {
            converter = (MessageConverter) object;
        }
        MultipartRequest multipartRequest = null;
        if(request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody requestBody = null;
        // For a method that allows no body, requestBody stays null, which later forces
        // BodyMissingException.
        if(requestMethod.allowBody()) {
            requestBody = request.getBody();
        }
        Map<String, String> pathVariable = getPathVariable(requestPath);
        LoginForm user = null;
        // Decoding needs both a converter and a body; if either is missing, user stays null.
        if(converter != null && requestBody != null) {
            // The anonymous TypeWrapper subclass captures LoginForm as a Type, so the converter
            // knows what to build from the stream.
            Type type = new TypeWrapper<LoginForm>(){}.getType();
            user = converter.convert(requestBody.stream(), requestBody.contentType(), type);
        }
        // Covers three cases: no converter attribute, no body, or a converter that returned null
        // for this body.
        if(user == null) {
            throw new BodyMissingException();
        }

        // The cast assumes the host given to the constructor is an AuthController.
        String result = ((com.zentafen.lan_sharing.server.controller.AuthController) mHost).login(request, response, user);
        return new ObjectView(true, result);
    }
}
