/*
 * Routes two HTTP endpoints to one AuthController instance: GET /auth goes to
 * AuthControllerGetAuthHandler and POST /login to AuthControllerLoginHandler. The constructor
 * builds a Mapping for each route, made of a path and a method, with its own CORS settings, and
 * stores the mapping-to-handler pairs. The framework then reads them back through getMappingMap
 * and reads the controller through getHost.
 */
package com.zentafen.lan_sharing.server.controller;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;
import com.yanzhenjie.andserver.http.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AuthControllerAdapter extends com.yanzhenjie.andserver.framework.handler.MappingAdapter {

    private Map<Mapping, RequestHandler> mMappingMap;
    /**
     * Created once in the constructor and passed to both handlers, so both routes act on this
     * single controller instance.
     */
    private com.zentafen.lan_sharing.server.controller.AuthController mHost;

    public AuthControllerAdapter() {
        mHost = new com.zentafen.lan_sharing.server.controller.AuthController();
        // LinkedHashMap keeps the /auth mapping ahead of /login whenever the map is walked.
        mMappingMap = new LinkedHashMap<Mapping, RequestHandler>();
        {
            Mapping mapping = new Mapping();

            Path path = new Path();
            // Both the bare and the trailing-slash forms are listed, so a request to either, such
            // as /auth/, matches.
            path.addRule("/auth");
            path.addRule("/auth/");
            mapping.setPath(path);

            Method method = new Method();
            method.addRule("GET");
            mapping.setMethod(method);

            Addition addition = new Addition();

            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{});
            crossOrigin.setAllowedHeaders(new String[]{});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{});
            // Credentials are allowed, and preflight results may be cached for 1800 seconds, that
            // is 30 minutes, through the CORS max-age header.
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(1800);

            mMappingMap.put(mapping, new com.zentafen.lan_sharing.server.controller.AuthControllerGetAuthHandler(mHost, mapping, addition, crossOrigin));
        }
        {
            Mapping mapping = new Mapping();

            Path path = new Path();
            path.addRule("/login");
            path.addRule("/login/");
            mapping.setPath(path);

            Method method = new Method();
            // Only POST matches, so a GET to /login is not routed to the login handler.
            method.addRule("POST");
            mapping.setMethod(method);

            Addition addition = new Addition();

            CrossOrigin crossOrigin = new CrossOrigin();
            crossOrigin.setOrigins(new String[]{});
            crossOrigin.setAllowedHeaders(new String[]{});
            crossOrigin.setExposedHeaders(new String[]{});
            crossOrigin.setMethods(new HttpMethod[]{});
            crossOrigin.setAllowCredentials(true);
            crossOrigin.setMaxAge(1800);

            mMappingMap.put(mapping, new com.zentafen.lan_sharing.server.controller.AuthControllerLoginHandler(mHost, mapping, addition, crossOrigin));
        }
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected com.zentafen.lan_sharing.server.controller.AuthController getHost() {
        return mHost;
    }
}
