/*
 * Collects the server's HTTP handler adapters per group and hands them to AndServer's Register
 * when a group is set up. The constructor fills one "default" list with seven controller adapters.
 * onRegister merges any group-specific list with that default list and adds each adapter to the
 * register in list order. The map is filled only in the constructor and only read afterwards, so
 * repeated onRegister calls see the same lists.
 */
package com.zentafen.lan_sharing.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegister implements OnRegister {

    /**
     * Maps a group name to its adapter list; the constructor fills only the "default" key.
     */
    private Map<String, List<HandlerAdapter>> mMap;

    public AdapterRegister() {
        mMap = new HashMap<String, List<HandlerAdapter>>();
        List<HandlerAdapter> list = new ArrayList<HandlerAdapter>();
        list.add(new com.zentafen.lan_sharing.server.controller.CommonControllerAdapter());
        list.add(new com.zentafen.lan_sharing.server.controller.MessageControllerAdapter());
        list.add(new com.zentafen.lan_sharing.server.controller.FileControllerAdapter());
        list.add(new com.zentafen.lan_sharing.server.controller.PageControllerAdapter());
        list.add(new com.zentafen.lan_sharing.server.controller.DownloadControllerAdapter());
        list.add(new com.zentafen.lan_sharing.server.controller.AuthControllerAdapter());
        list.add(new com.zentafen.lan_sharing.server.controller.UploadControllerAdapter());
        mMap.put("default", list);
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // An unknown group, and "default" itself, start from an empty list, so they end up with
        // only the default adapters.
        List<HandlerAdapter> adapters = mMap.get(group);
        // Testing for "default" here keeps its adapters from being added twice. Without it, the
        // default group would copy its own seven adapters and then append the same seven again,
        // registering 14.
        if(adapters == null || "default".equals(group)) {
            adapters = new ArrayList<HandlerAdapter>();
        } else {
            // A copy, so appending the defaults never grows the stored list.
            adapters = new ArrayList<HandlerAdapter>(adapters);
        }
        List<HandlerAdapter> handlerAdapters = mMap.get("default");
        if(handlerAdapters != null && !handlerAdapters.isEmpty()) {
            adapters.addAll(handlerAdapters);
        }
        if(adapters != null && !adapters.isEmpty()) {
            for(HandlerAdapter adapter : adapters) {
                register.addAdapter(adapter);
            }
        }
    }
}
