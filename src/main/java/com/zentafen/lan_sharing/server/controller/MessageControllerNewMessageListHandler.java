/*
 * Handles the new-message request, where lastTime is required. The parameter is parsed directly
 * with Long.valueOf rather than through the message converter. Any parse failure becomes a
 * ParamValidateException, so the controller is never reached with a bad value. The parsed value
 * goes to MessageController.newMessageList, and its String result is returned as a REST
 * ObjectView.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamValidateException;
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

/**
 * NewMessageList.
 *
 * @see MessageController#newMessageList(HttpRequest, HttpResponse, Long)
 */
public final class MessageControllerNewMessageListHandler extends MappingHandler {

    /**
     * Controller instance given to the constructor; it is cast to MessageController for each
     * request.
     */
    private Object mHost;

    public MessageControllerNewMessageListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();

        MessageConverter converter = null;
        Object extra = request.getAttribute("http.message.converter");
        if (extra != null && extra instanceof MessageConverter) {
            converter = (MessageConverter) extra;
        }

        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }

        RequestBody requestBody = null;
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathValueMap = getPathVariable(path);

        String paramValue = request.getParameter("lastTime");
        // A missing parameter becomes the empty string, which Long.valueOf rejects with
        // NumberFormatException, so an absent value and malformed text end the same way.
        if (TextUtils.isEmpty(paramValue)) paramValue = "";
        Long lastTime = null;
        try {
            // Parsing is signed decimal: "42" gives 42 and "-7" gives -7, while "4.2" or a value
            // beyond Long.MAX_VALUE throws.
            lastTime = Long.valueOf(paramValue);
        } catch (Throwable throwable) {
            // The parse exception is kept as the cause of the validation error.
            throw new ParamValidateException(throwable);
        }

        // lastTime is non-null here, because the only path that would leave it null throws first.
        String result = ((MessageController) mHost).newMessageList(request, response, lastTime);
        return new ObjectView(true, result);
    }
}
