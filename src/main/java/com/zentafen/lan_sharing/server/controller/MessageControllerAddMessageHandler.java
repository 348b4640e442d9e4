/*
 * Turns an incoming HTTP request into a call to MessageController.addMessage. It finds the message
 * converter the server stored on the request, reads the body only when the HTTP method allows one,
 * and converts that body into a TextForm. A request that yields no TextForm is rejected with
 * BodyMissingException before the controller runs. Otherwise the controller's String result is
 * returned inside an ObjectView.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;

import com.zentafen.lancore.TextForm;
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
 * AddMessage.
 *
 * @see MessageController#addMessage(HttpRequest, HttpResponse, TextForm)
 */
public final class MessageControllerAddMessageHandler extends MappingHandler {

    /**
     * Controller instance given to the constructor and also to the superclass; it is cast to
     * MessageController on every request, so it must be one.
     */
    private Object mHost;

    public MessageControllerAddMessageHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();

        MessageConverter converter = null;
        // The converter is looked up per request under this attribute key. If it is absent or of
        // another type, converter stays null and the body is never parsed.
        Object extra = request.getAttribute("http.message.converter");
        if (extra != null && extra instanceof MessageConverter) {
            converter = (MessageConverter) extra;
        }

        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }

        RequestBody requestBody = null;
        // Only methods that allow a body have it read. For a GET, requestBody stays null, which
        // ends in BodyMissingException below.
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathValueMap = getPathVariable(path);

        TextForm messageText = null;
        if (converter != null && requestBody != null) {
            // The anonymous TypeWrapper subclass captures its generic argument, so the converter
            // receives TextForm as a reflective Type.
            Type type = new TypeWrapper<TextForm>() {
            }.getType();
            messageText = converter.convert(requestBody.stream(), requestBody.contentType(), type);
        }
        // Null here covers three cases: no converter, no body, or a converter that returned null
        // for the body.
        if (messageText == null) throw new BodyMissingException();

        String result = ((MessageController) mHost).addMessage(request, response, messageText);
        // The true flag marks result as a REST response body; the page handler passes false
        // instead.
        return new ObjectView(true, result);
    }
}
