/*
 * Answers GET /img/app.png by handing the request and response to CommonController.app and
 * returning the ResponseBody it builds. onHandle pulls the Android context, path, method,
 * converter, multipart form and body off the request and resolves path variables. It then
 * delegates to the controller held since construction, casting it to CommonController each time.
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
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

public final class CommonControllerAppHandler extends MappingHandler {

    /**
     * Holds the controller shared with the other two image handlers; onHandle assumes it is a
     * CommonController.
     */
    private Object mHost;

    public CommonControllerAppHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
            // converter stays null unless the request attribute holds a MessageConverter.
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
        // getPathVariable comes from MappingHandler and resolves variables for this request path
        // against the mapping.
        Map<String, String> pathVariable = getPathVariable(requestPath);

        ResponseBody result = ((com.zentafen.lan_sharing.server.controller.CommonController) mHost).app(request, response);
        // ObjectView carries the ResponseBody from app() back to the framework unchanged.
        return new ObjectView(true, result);
    }
}
