/*
 * Registers the single page route with the server. The constructor builds one Mapping for GET on
 * the root and on /ForwardIndexPage, attaches an empty Addition and a CrossOrigin policy, and
 * stores the mapping against a PageControllerIndexHandler bound to one shared PageController. The
 * framework then reads the routes through getMappingMap and the controller through getHost.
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
public final class PageControllerAdapter extends MappingAdapter {

    /**
     * One controller instance serves every request routed through this adapter; it is handed to
     * the handler and also returned by getHost.
     */
    private PageController mHost = new PageController();

    /**
     * LinkedHashMap keeps routes in insertion order; this adapter stores one entry.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public PageControllerAdapter() {
        Mapping mapping;
        Path path;
        Method method;
        Addition addition;
        CrossOrigin crossOrigin;

        mapping = new Mapping();
        path = new Path();
        // The exact root path and /ForwardIndexPage are matched, and only with GET.
        path.addRule("/");
        path.addRule("/ForwardIndexPage");
        mapping.setPath(path);
        method = new Method();
        method.addRule("GET");
        mapping.setMethod(method);
        // No Addition values are set here, unlike the upload routes, which carry a login entry.
        addition = new Addition();
        crossOrigin = new CrossOrigin();
        // Empty origin, header and method arrays, with credentials allowed and a max age of 1800
        // seconds for caching CORS preflight results, form the cross-origin policy.
        crossOrigin.setOrigins(new String[]{});
        crossOrigin.setAllowedHeaders(new String[]{});
        crossOrigin.setExposedHeaders(new String[]{});
        crossOrigin.setMethods(new HttpMethod[]{});
        crossOrigin.setAllowCredentials(true);
        crossOrigin.setMaxAge(1800);
        mMappingMap.put(mapping, new PageControllerIndexHandler(mHost, mapping, addition, crossOrigin));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected PageController getHost() {
        return mHost;
    }
}
