/*
 * Routes three GET endpoints to one DownloadController: a download by id and name, a directory
 * download by id and name, and port2. The constructor builds one Mapping per endpoint from path
 * rules, a method rule, an empty Addition and a CrossOrigin setting. It stores each Mapping with a
 * handler that unpacks the request and calls the matching controller method. The framework reads
 * this table through getMappingMap and the controller through getHost, so all three handlers work
 * against the same host object.
 */
package com.zentafen.lan_sharing.server.controller;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;
import com.yanzhenjie.andserver.http.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("all")
public final class DownloadControllerAdapter extends MappingAdapter {

    /**
     * This single controller instance is passed to every handler below, so any state it keeps is
     * shared by all three routes and by every request.
     */
    private DownloadController mHost = new DownloadController();
    /**
     * LinkedHashMap keeps entries in the order they are put, so iteration sees index, then dir,
     * then port2.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public DownloadControllerAdapter() {
        // DownloadController.index
        Mapping mapping7582 = new Mapping();
        Path path7582 = new Path();
        // Each route lists the path with and without a trailing slash, so /download/5/a.txt and
        // /download/5/a.txt/ both match. {id} and {name} become path variables that the handler
        // reads.
        path7582.addRule("/download/{id}/{name}");
        path7582.addRule("/download/{id}/{name}/");
        mapping7582.setPath(path7582);
        Method method7582 = new Method();
        method7582.addRule("GET");
        mapping7582.setMethod(method7582);

        // Unlike the file routes and the message GET routes, this Addition gets no typed values.
        Addition addition7582 = new Addition();
        CrossOrigin origin7582 = new CrossOrigin();
        // The origin, header, exposed-header and method lists are empty, credentials are allowed,
        // and the max age is 1800 seconds. Every route in this adapter uses the same settings.
        origin7582.setOrigins(new String[]{});
        origin7582.setAllowedHeaders(new String[]{});
        origin7582.setExposedHeaders(new String[]{});
        origin7582.setMethods(new HttpMethod[]{});
        origin7582.setAllowCredentials(true);
        origin7582.setMaxAge(1800L);
        mMappingMap.put(mapping7582, new DownloadControllerIndexHandler(mHost, mapping7582, addition7582, origin7582));

        // DownloadController.dir
        Mapping mapping12408 = new Mapping();
        Path path12408 = new Path();
        // This route takes the same id/name pair as the download route but lives under
        // /downloaddir. Its handler treats name as optional, while the index handler requires it.
        path12408.addRule("/downloaddir/{id}/{name}/");
        path12408.addRule("/downloaddir/{id}/{name}");
        mapping12408.setPath(path12408);
        Method method12408 = new Method();
        method12408.addRule("GET");
        mapping12408.setMethod(method12408);

        Addition addition12408 = new Addition();
        CrossOrigin origin12408 = new CrossOrigin();
        origin12408.setOrigins(new String[]{});
        origin12408.setAllowedHeaders(new String[]{});
        origin12408.setExposedHeaders(new String[]{});
        origin12408.setMethods(new HttpMethod[]{});
        origin12408.setAllowCredentials(true);
        origin12408.setMaxAge(1800L);
        mMappingMap.put(mapping12408, new DownloadControllerDirHandler(mHost, mapping12408, addition12408, origin12408));

        // DownloadController.port2
        Mapping mapping34199 = new Mapping();
        Path path34199 = new Path();
        // This route has no path variables, so nothing from the URL reaches the controller.
        path34199.addRule("/port2");
        path34199.addRule("/port2/");
        mapping34199.setPath(path34199);
        Method method34199 = new Method();
        method34199.addRule("GET");
        mapping34199.setMethod(method34199);

        Addition addition34199 = new Addition();
        CrossOrigin origin34199 = new CrossOrigin();
        origin34199.setOrigins(new String[]{});
        origin34199.setAllowedHeaders(new String[]{});
        origin34199.setExposedHeaders(new String[]{});
        origin34199.setMethods(new HttpMethod[]{});
        origin34199.setAllowCredentials(true);
        origin34199.setMaxAge(1800L);
        mMappingMap.put(mapping34199, new DownloadControllerPort2Handler(mHost, mapping34199, addition34199, origin34199));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected DownloadController getHost() {
        return mHost;
    }
}
