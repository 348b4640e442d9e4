/*
 * Handles the single-file upload. It takes the multipart part named file, hands it to
 * UploadController.upload, and returns the controller's ResponseBody inside a REST ObjectView. The
 * file must be present: a request that is not multipart, or that lacks that part, ends in
 * ParamMissingException naming file. As a result, the controller is never called with null.
 */
package com.zentafen.lan_sharing.server.controller;

import android.content.Context;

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

import java.util.Map;

/**
 * Upload.
 *
 * @see UploadController#upload(HttpRequest, HttpResponse, MultipartFile)
 */
public final class UploadControllerUploadHandler extends MappingHandler {

    /**
     * Controller instance given to the constructor; it is cast to UploadController when handling.
     */
    private Object mHost;

    public UploadControllerUploadHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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
        // For a request that is not a MultipartRequest, this stays null, and the file lookup is
        // skipped.
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }

        RequestBody requestBody = null;
        if (method.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathValueMap = getPathVariable(path);

        MultipartFile file = null;
        if (multipartRequest != null) {
            // Only the part named exactly file is looked up; a form that sends its parts as files,
            // as the multi-file route expects, finds nothing here.
            file = multipartRequest.getFile("file");
        }
        // The exception carries the name of the missing parameter, file.
        if (file == null) throw new ParamMissingException("file");

        ResponseBody result = ((UploadController) mHost).upload(request, response, file);
        // The controller's ResponseBody is returned as a REST result without further conversion.
        return new ObjectView(true, result);
    }
}
