/*
 * Maps three GET image paths onto one CommonController: /img/app.png, /img/android.png and
 * /img/web.png, each with its own handler. The constructor pairs a path-and-method Mapping with a
 * handler for each route in a LinkedHashMap, and AndServer reads them back through getMappingMap
 * and getHost. Unlike the auth routes, these are built with a null CrossOrigin, so no CORS
 * settings are attached.
 */
package com.zentafen.lan_sharing.server.controller;

import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommonControllerAdapter extends com.yanzhenjie.andserver.framework.handler.MappingAdapter {

    private Map<Mapping, RequestHandler> mMappingMap;
    /**
     * One controller instance, shared by all three handlers.
     */
    private com.zentafen.lan_sharing.server.controller.CommonController mHost;

    public CommonControllerAdapter() {
        mHost = new com.zentafen.lan_sharing.server.controller.CommonController();
        mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();
        {
            Mapping mapping = new Mapping();

            Path path = new Path();
            // Each route lists the path with and without a trailing slash so both spellings match;
            // the order of the two rules differs between routes.
            path.addRule("/img/app.png/");
            path.addRule("/img/app.png");
            mapping.setPath(path);

            Method method = new Method();
            // GET only; other methods on these paths do not match this mapping.
            method.addRule("GET");
            mapping.setMethod(method);

            Addition addition = new Addition();

            // Mappings are put in the order app, android, web, which LinkedHashMap preserves.
            mMappingMap.put(mapping, new com.zentafen.lan_sharing.server.controller.CommonControllerAppHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();

            Path path = new Path();
            path.addRule("/img/android.png");
            path.addRule("/img/android.png/");
            mapping.setPath(path);

            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);

            Addition addition = new Addition();

            mMappingMap.put(mapping, new com.zentafen.lan_sharing.server.controller.CommonControllerAndroidHandler(mHost, mapping, addition, null));
        }
        {
            Mapping mapping = new Mapping();

            Path path = new Path();
            path.addRule("/img/web.png/");
            path.addRule("/img/web.png");
            mapping.setPath(path);

            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);

            Addition addition = new Addition();

            mMappingMap.put(mapping, new com.zentafen.lan_sharing.server.controller.CommonControllerWebHandler(mHost, mapping, addition, null));
        }
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected com.zentafen.lan_sharing.server.controller.CommonController getHost() {
        return mHost;
    }
}
