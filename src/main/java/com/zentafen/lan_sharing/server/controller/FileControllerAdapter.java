/*
 * Registers two GET routes on one FileController: a listing at /files and a listing by id at
 * /filesdir/{id}. Each route gets a Mapping, an Addition that tags it with the key login and the
 * value true, and the same CrossOrigin settings. Each is stored with a handler that parses the
 * request and calls the controller. The framework reads the routes through getMappingMap and the
 * shared controller through getHost.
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
public final class FileControllerAdapter extends MappingAdapter {

    /**
     * Both handlers and every request share this one controller instance.
     */
    private FileController mHost = new FileController();
    /**
     * Insertion order is kept, so iteration sees index first and then dir.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public FileControllerAdapter() {
        // FileController.index
        Mapping mapping684 = new Mapping();
        Path path684 = new Path();
        // Registering both spellings makes /files and /files/ reach the same handler.
        path684.addRule("/files");
        path684.addRule("/files/");
        mapping684.setPath(path684);
        Method method684 = new Method();
        method684.addRule("GET");
        mapping684.setMethod(method684);

        Addition addition684 = new Addition();
        // The string and boolean arrays pair up by position, giving the single entry login = true;
        // every other typed array is empty. The handler itself never reads this tag.
        addition684.setStringType(new String[]{"login"});
        addition684.setBooleanType(new boolean[]{true});
        addition684.setIntType(new int[]{});
        addition684.setLongType(new long[]{});
        addition684.setShortType(new short[]{});
        addition684.setFloatType(new float[]{});
        addition684.setDoubleType(new double[]{});
        addition684.setByteType(new byte[]{});
        addition684.setCharType(new char[]{});
        CrossOrigin origin684 = new CrossOrigin();
        // The origin, header and method lists are empty, credentials are allowed, and the max age
        // is 1800 seconds, matching the other route.
        origin684.setOrigins(new String[]{});
        origin684.setAllowedHeaders(new String[]{});
        origin684.setExposedHeaders(new String[]{});
        origin684.setMethods(new HttpMethod[]{});
        origin684.setAllowCredentials(true);
        origin684.setMaxAge(1800L);
        mMappingMap.put(mapping684, new FileControllerIndexHandler(mHost, mapping684, addition684, origin684));

        // FileController.dir
        Mapping mapping1044 = new Mapping();
        Path path1044 = new Path();
        // {id} is the only path variable. The dir handler reads a further location from the ?path=
        // query parameter.
        path1044.addRule("/filesdir/{id}/");
        path1044.addRule("/filesdir/{id}");
        mapping1044.setPath(path1044);
        Method method1044 = new Method();
        method1044.addRule("GET");
        mapping1044.setMethod(method1044);

        Addition addition1044 = new Addition();
        // This route carries the same login = true tag as /files.
        addition1044.setStringType(new String[]{"login"});
        addition1044.setBooleanType(new boolean[]{true});
        addition1044.setIntType(new int[]{});
        addition1044.setLongType(new long[]{});
        addition1044.setShortType(new short[]{});
        addition1044.setFloatType(new float[]{});
        addition1044.setDoubleType(new double[]{});
        addition1044.setByteType(new byte[]{});
        addition1044.setCharType(new char[]{});
        CrossOrigin origin1044 = new CrossOrigin();
        origin1044.setOrigins(new String[]{});
        origin1044.setAllowedHeaders(new String[]{});
        origin1044.setExposedHeaders(new String[]{});
        origin1044.setMethods(new HttpMethod[]{});
        origin1044.setAllowCredentials(true);
        origin1044.setMaxAge(1800L);
        mMappingMap.put(mapping1044, new FileControllerDirHandler(mHost, mapping1044, addition1044, origin1044));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected FileController getHost() {
        return mHost;
    }
}
