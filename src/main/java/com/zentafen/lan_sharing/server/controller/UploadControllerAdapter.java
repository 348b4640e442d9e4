/*
 * Registers two POST upload routes for one shared UploadController. A single-file route is served
 * by UploadControllerUploadHandler, and a multi-file route by UploadControllerUploadAllHandler.
 * Each route gets its own Mapping, Path, Method, Addition and CrossOrigin objects, built from
 * scratch because the local variables are reassigned after the first set is already held by the
 * first handler. The framework looks routes up through getMappingMap and the controller through
 * getHost.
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

/**
 * Adapter.
 */
public final class UploadControllerAdapter extends MappingAdapter {

    /**
     * One controller instance backs both upload handlers and is what getHost returns.
     */
    private UploadController mHost = new UploadController();

    /**
     * Insertion order is kept: the single-file route is stored first, then the multi-file route.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public UploadControllerAdapter() {
        Mapping mapping;
        Path path;
        Method method;
        Addition addition;
        CrossOrigin crossOrigin;

        mapping = new Mapping();
        path = new Path();
        // Both the bare path and the form with a trailing slash are registered, so either URL
        // reaches the handler, as does the path that UploadController declares.
        path.addRule("/upload");
        path.addRule("/upload/");
        path.addRule("/api/upload");
        mapping.setPath(path);
        method = new Method();
        // Only POST is accepted, which lets the handler read a multipart body.
        method.addRule("POST");
        mapping.setMethod(method);
        addition = new Addition();
        // Both routes attach the string "login" paired with the boolean true as Addition data;
        // every other typed array is left empty.
        addition.setStringType(new String[]{"login"});
        addition.setBooleanType(new boolean[]{true});
        addition.setIntType(new int[]{});
        addition.setLongType(new long[]{});
        addition.setShortType(new short[]{});
        addition.setFloatType(new float[]{});
        addition.setDoubleType(new double[]{});
        addition.setByteType(new byte[]{});
        addition.setCharType(new char[]{});
        // Same cross-origin policy as the page route: empty lists, credentials allowed,
        // 1800-second max age.
        crossOrigin = new CrossOrigin();
        crossOrigin.setOrigins(new String[]{});
        crossOrigin.setAllowedHeaders(new String[]{});
        crossOrigin.setExposedHeaders(new String[]{});
        crossOrigin.setMethods(new HttpMethod[]{});
        crossOrigin.setAllowCredentials(true);
        crossOrigin.setMaxAge(1800);
        // The mapping becomes the key, and the handler receives the same mapping, addition and
        // policy instances that are stored.
        mMappingMap.put(mapping, new UploadControllerUploadHandler(mHost, mapping, addition, crossOrigin));

        // Fresh instances are needed here, because changing the first Mapping would alter the key
        // already stored for the single-file route.
        mapping = new Mapping();
        path = new Path();
        // The multi-file route mirrors the single-file one: a bare path, its trailing-slash form,
        // and an /api path, here spelled upload_all.
        path.addRule("/uploadAll");
        path.addRule("/uploadAll/");
        path.addRule("/api/upload_all");
        mapping.setPath(path);
        method = new Method();
        method.addRule("POST");
        mapping.setMethod(method);
        addition = new Addition();
        addition.setStringType(new String[]{"login"});
        addition.setBooleanType(new boolean[]{true});
        addition.setIntType(new int[]{});
        addition.setLongType(new long[]{});
        addition.setShortType(new short[]{});
        addition.setFloatType(new float[]{});
        addition.setDoubleType(new double[]{});
        addition.setByteType(new byte[]{});
        addition.setCharType(new char[]{});
        crossOrigin = new CrossOrigin();
        crossOrigin.setOrigins(new String[]{});
        crossOrigin.setAllowedHeaders(new String[]{});
        crossOrigin.setExposedHeaders(new String[]{});
        crossOrigin.setMethods(new HttpMethod[]{});
        crossOrigin.setAllowCredentials(true);
        crossOrigin.setMaxAge(1800);
        mMappingMap.put(mapping, new UploadControllerUploadAllHandler(mHost, mapping, addition, crossOrigin));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected UploadController getHost() {
        return mHost;
    }
}
