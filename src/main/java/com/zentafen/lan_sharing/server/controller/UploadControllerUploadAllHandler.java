/*
 * Handles the multi-file upload by taking the multipart parts named files from the request and
 * passing them as a list to UploadController.uploadAll. A request that is not a MultipartRequest,
 * or that yields no such parts, is rejected before the controller runs. The controller returns a
 * ResponseBody rather than a String, and that object is wrapped in an ObjectView marked as a REST
 * result.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamMissingException;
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
import com.yanzhenjie.andserver.http.multipart.MultipartFile;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.util.TypeWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * UploadAll.
 *
 * @see UploadController#uploadAll(HttpRequest, HttpResponse, List)
 */
public final class UploadControllerUploadAllHandler extends MappingHandler {

    /**
     * Controller instance given to the constructor; it is cast to UploadController for each
     * request.
     */
    private Object mHost;

    public UploadControllerUploadAllHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();

        MessageConverter converter = null;
        // The converter is collected the same way as in the other handlers.
        Object extra = request.getAttribute("http.message.converter");
        if (extra != null && extra instanceof MessageConverter) {
            converter = (MessageConverter) extra;
        }

        MultipartRequest multipartRequest = null;
        // When the request is not a MultipartRequest, multipartRequest stays null, and the files
        // lookup below yields null.
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }

        RequestBody requestBody = null;
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathValueMap = getPathVariable(path);

        // The files are the multipart parts named "files"; a request without them fails with
        // ParamMissingException.
        List<MultipartFile> files = multipartRequest == null ? null : multipartRequest.getFiles("files");
        // Only null is rejected; an empty list, if one is returned, reaches the controller
        // unchanged.
        if (files == null) throw new ParamMissingException("files");

        // The ResponseBody is placed in the view as is, with no further conversion here.
        ResponseBody result = ((UploadController) mHost).uploadAll(request, response, files);
        return new ObjectView(true, result);
    }
}
