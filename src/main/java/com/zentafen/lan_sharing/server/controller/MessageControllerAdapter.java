/*
 * Registers three routes on one MessageController: GET routes for new messages and for the message
 * list, and a POST route that adds a message. Each route accepts several path spellings, including
 * an /api/ alias. The two GET routes carry a login = true Addition, while the POST route's
 * Addition has no values set. /message and /message/ appear in both the list and the add mapping,
 * so only their method rule tells them apart. Every handler shares the controller returned by
 * getHost, and the framework reads the routes through getMappingMap.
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
public final class MessageControllerAdapter extends MappingAdapter {

    /**
     * All three handlers and every request share this one controller instance.
     */
    private MessageController mHost = new MessageController();
    /**
     * Insertion order is kept, so iteration sees newMessageList, then messageList, then
     * addMessage.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public MessageControllerAdapter() {
        // MessageController.newMessageList
        Mapping mapping77288 = new Mapping();
        Path path77288 = new Path();
        // Three spellings reach newMessageList: /newMessage/, /newMessage and /api/new_message.
        path77288.addRule("/newMessage/");
        path77288.addRule("/newMessage");
        path77288.addRule("/api/new_message");
        mapping77288.setPath(path77288);
        Method method77288 = new Method();
        method77288.addRule("GET");
        mapping77288.setMethod(method77288);

        Addition addition77288 = new Addition();
        // The string and boolean arrays pair up by position, giving the single entry login = true;
        // every other typed array is empty.
        addition77288.setStringType(new String[]{"login"});
        addition77288.setBooleanType(new boolean[]{true});
        addition77288.setIntType(new int[]{});
        addition77288.setLongType(new long[]{});
        addition77288.setShortType(new short[]{});
        addition77288.setFloatType(new float[]{});
        addition77288.setDoubleType(new double[]{});
        addition77288.setByteType(new byte[]{});
        addition77288.setCharType(new char[]{});
        CrossOrigin origin77288 = new CrossOrigin();
        // The origin, header and method lists are empty, credentials are allowed, and the max age
        // is 1800 seconds. All three routes use these settings.
        origin77288.setOrigins(new String[]{});
        origin77288.setAllowedHeaders(new String[]{});
        origin77288.setExposedHeaders(new String[]{});
        origin77288.setMethods(new HttpMethod[]{});
        origin77288.setAllowCredentials(true);
        origin77288.setMaxAge(1800L);
        mMappingMap.put(mapping77288, new MessageControllerNewMessageListHandler(mHost, mapping77288, addition77288, origin77288));

        // MessageController.messageList
        Mapping mapping72179 = new Mapping();
        Path path72179 = new Path();
        // /message/ and /message also appear in the POST mapping below; a GET on them matches here
        // because of this mapping's GET rule.
        path72179.addRule("/message/");
        path72179.addRule("/message");
        // The API alias for the list is /api/message_list, not /api/message, which belongs to the
        // POST route.
        path72179.addRule("/api/message_list");
        mapping72179.setPath(path72179);
        Method method72179 = new Method();
        method72179.addRule("GET");
        mapping72179.setMethod(method72179);

        Addition addition72179 = new Addition();
        // This route carries the same login = true tag as the new-message route.
        addition72179.setStringType(new String[]{"login"});
        addition72179.setBooleanType(new boolean[]{true});
        addition72179.setIntType(new int[]{});
        addition72179.setLongType(new long[]{});
        addition72179.setShortType(new short[]{});
        addition72179.setFloatType(new float[]{});
        addition72179.setDoubleType(new double[]{});
        addition72179.setByteType(new byte[]{});
        addition72179.setCharType(new char[]{});
        CrossOrigin origin72179 = new CrossOrigin();
        // These are the same CORS settings as on the other routes.
        origin72179.setOrigins(new String[]{});
        origin72179.setAllowedHeaders(new String[]{});
        origin72179.setExposedHeaders(new String[]{});
        origin72179.setMethods(new HttpMethod[]{});
        origin72179.setAllowCredentials(true);
        origin72179.setMaxAge(1800L);
        mMappingMap.put(mapping72179, new MessageControllerMessageListHandler(mHost, mapping72179, addition72179, origin72179));

        // MessageController.addMessage
        Mapping mapping59718 = new Mapping();
        Path path59718 = new Path();
        path59718.addRule("/message/");
        path59718.addRule("/message");
        // The POST route is reachable at /message/, /message and /api/message.
        path59718.addRule("/api/message");
        mapping59718.setPath(path59718);
        Method method59718 = new Method();
        // Only this POST rule separates adding a message from the GET list route on the same two
        // paths.
        method59718.addRule("POST");
        mapping59718.setMethod(method59718);

        // No typed setters are called here, so unlike the two GET routes this mapping carries no
        // login = true tag.
        Addition addition59718 = new Addition();
        CrossOrigin origin59718 = new CrossOrigin();
        origin59718.setOrigins(new String[]{});
        origin59718.setAllowedHeaders(new String[]{});
        origin59718.setExposedHeaders(new String[]{});
        origin59718.setMethods(new HttpMethod[]{});
        origin59718.setAllowCredentials(true);
        origin59718.setMaxAge(1800L);
        mMappingMap.put(mapping59718, new MessageControllerAddMessageHandler(mHost, mapping59718, addition59718, origin59718));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected MessageController getHost() {
        return mHost;
    }
}
