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
     * Holds the host handed to the superclass; it is cast to UploadController on each request.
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

        // The files are taken from the query or form parameter text, not from the multipart parts.
        String paramValue = request.getParameter("files");
        // An absent or empty "files" parameter fails immediately with ParamMissingException,
        // before any conversion is tried.
        if (TextUtils.isEmpty(paramValue)) throw new ParamMissingException("files");
        List<MultipartFile> files = null;
        // With no converter, files stays null even though the parameter was present, and uploadAll
        // is still called.
        if (converter != null && !TextUtils.isEmpty(paramValue)) {
            InputStream inputStream = new ByteArrayInputStream(paramValue.getBytes());
            Type type = new TypeWrapper<List<? extends MultipartFile>>() {
            }.getType();
            // The parameter text is passed to the converter as plain text and the result is typed
            // as a list of MultipartFile.
            files = converter.convert(inputStream, MediaType.TEXT_PLAIN, type);
        }

        ResponseBody result = ((UploadController) mHost).uploadAll(request, response, files);
        // The controller returns a ResponseBody, which is wrapped with the true flag as body
        // content.
        return new ObjectView(true, result);
    }
}
