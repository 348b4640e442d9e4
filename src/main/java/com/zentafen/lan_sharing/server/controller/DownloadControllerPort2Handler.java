/*
 * Answers GET /port2 by calling DownloadController.port2 with no arguments and returning its
 * String inside an ObjectView. Nothing from the path, query string or body reaches the controller.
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

@SuppressWarnings("all")
public final class DownloadControllerPort2Handler extends MappingHandler {

    /**
     * The host is held as Object and cast to DownloadController at the call, so a host of another
     * type fails only when a request is handled.
     */
    private Object mHost;

    public DownloadControllerPort2Handler(Object host, Mapping mapping, Addition addition, CrossOrigin origin) {
        super(host, mapping, addition, origin);
        mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String __path = request.getPath();
        HttpMethod __method = request.getMethod();
        Object converterObject = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = (converterObject == null || !(converterObject instanceof MessageConverter) ? null : (MessageConverter) converterObject);
        MultipartRequest multipartRequest = (request instanceof MultipartRequest ? (MultipartRequest) request : null);
        RequestBody requestBody = null;
        // The body is read only for methods that allow one; otherwise requestBody stays null.
        if (__method.allowBody()) {
            requestBody = request.getBody();
        }

        // /port2 declares no path variables, and the call below takes nothing from this map.
        Map<String, String> _pathVariableMap = getPathVariable(__path);
        // The reply depends only on the controller, since no request data is passed in.
        String responseString = ((DownloadController) mHost).port2();
        return new ObjectView(true, responseString);
    }
}
