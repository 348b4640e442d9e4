/*
 * Invokes PageController.index for the page route. It passes the controller no parsed arguments,
 * so no parameter or body can make the request fail before the controller runs. It wraps the
 * controller's String in an ObjectView with the REST flag false, so the framework treats the
 * string as a view to resolve rather than a body to write.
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

/**
 * Index.
 *
 * @see PageController#index(HttpRequest, HttpResponse)
 */
public final class PageControllerIndexHandler extends MappingHandler {

    /**
     * Controller instance given to the constructor; it is cast to PageController when handling.
     */
    private Object mHost;

    public PageControllerIndexHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // The route accepts only GET, which does not allow a body, so this read is skipped for
        // requests reaching this handler.
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathValueMap = getPathVariable(path);

        // The cast holds because the host passed in is a PageController.
        String result = ((PageController) mHost).index(request, response);
        // false makes the framework resolve result as a view, in contrast to the REST handlers.
        return new ObjectView(false, result);
    }
}
