/*
 * Builds the interceptor chain for a server group and adds it to AndServer's Register. The
 * constructor stores a "default" list holding one ServerInterceptor. onRegister takes the group's
 * own list, if any, appends the defaults after it and adds each interceptor in that order. Since
 * the map is filled only in the constructor, every call sees the same lists.
 */
package com.zentafen.lan_sharing.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InterceptorRegister implements OnRegister {

    private Map<String, List<HandlerInterceptor>> mMap;

    public InterceptorRegister() {
        mMap = new HashMap<String, List<HandlerInterceptor>>();
        List<HandlerInterceptor> list = new ArrayList<HandlerInterceptor>();
        list.add(new com.zentafen.lan_sharing.server.config.ServerInterceptor());
        mMap.put("default", list);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        List<HandlerInterceptor> interceptors = mMap.get(group);
        // Treating "default" as empty here keeps the single ServerInterceptor from being
        // registered twice when the default group itself is set up.
        if(interceptors == null || "default".equals(group)) {
            // A group without its own entry, and "default" itself, get only the default
            // interceptors.
            interceptors = new ArrayList<HandlerInterceptor>();
        } else {
            // A copy, so appending the defaults never grows the stored list.
            interceptors = new ArrayList<HandlerInterceptor>(interceptors);
        }
        List<HandlerInterceptor> handlerInterceptors = mMap.get("default");
        if(handlerInterceptors != null && !handlerInterceptors.isEmpty()) {
            interceptors.addAll(handlerInterceptors);
        }
        if(interceptors != null && !interceptors.isEmpty()) {
            for(HandlerInterceptor interceptor : interceptors) {
                register.addInterceptor(interceptor);
            }
        }
    }
}
