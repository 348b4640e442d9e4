/*
 * Handles the message-list request by reading two optional query parameters, lastTime and
 * pageCount. Each is converted from text with the request's MessageConverter and passed to
 * MessageController.messageList. A missing or empty value reaches the controller as null instead
 * of failing the request, which is unlike the new-message handler, where lastTime is required. The
 * controller's String comes back in an ObjectView marked as a REST body.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;
import android.text.TextUtils;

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
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * MessageList.
 *
 * @see MessageController#messageList(HttpRequest, HttpResponse, Long, Integer)
 */
public final class MessageControllerMessageListHandler extends MappingHandler {

    /**
     * Controller instance given to the constructor; it is cast to MessageController when a request
     * is handled.
     */
    private Object mHost;

    public MessageControllerMessageListHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();

        MessageConverter converter = null;
        // The converter comes from this request attribute. Without a converter, neither parameter
        // is parsed.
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

        // A missing parameter is turned into the empty string, so the single isEmpty test below
        // covers both absent and blank values.
        String paramValue = request.getParameter("lastTime");
        if (TextUtils.isEmpty(paramValue)) paramValue = "";
        Long lastTime = null;
        // Without a converter the parameter is skipped entirely, so lastTime stays null even when
        // the query carries a value.
        if (converter != null && !TextUtils.isEmpty(paramValue)) {
            // The parameter text is wrapped as a stream and declared text/plain, so the same
            // converter used for bodies parses it. For ?lastTime=12345 the converter receives the
            // five bytes "12345" and is asked for a Long.
            InputStream inputStream = new ByteArrayInputStream(paramValue.getBytes());
            Type type = new TypeWrapper<Long>() {
            }.getType();
            lastTime = converter.convert(inputStream, MediaType.TEXT_PLAIN, type);
        }

        // The same variable is reused for the second parameter, which follows the same
        // empty-to-null path, this time producing an Integer.
        paramValue = request.getParameter("pageCount");
        if (TextUtils.isEmpty(paramValue)) paramValue = "";
        Integer pageCount = null;
        if (converter != null && !TextUtils.isEmpty(paramValue)) {
            InputStream inputStream = new ByteArrayInputStream(paramValue.getBytes());
            Type type = new TypeWrapper<Integer>() {
            }.getType();
            pageCount = converter.convert(inputStream, MediaType.TEXT_PLAIN, type);
        }

        // Either argument may arrive here as null, independently of the other.
        String result = ((MessageController) mHost).messageList(request, response, lastTime, pageCount);
        return new ObjectView(true, result);
    }
}
