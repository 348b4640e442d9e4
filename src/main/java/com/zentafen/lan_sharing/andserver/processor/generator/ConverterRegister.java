/*
 * Supplies the message converter AndServer uses for a server group. Only a "default" entry exists,
 * so every group, including an unknown or null one, falls back to AppMessageConverter and gets it
 * set on the register.
 */
package com.zentafen.lan_sharing.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.Map;

public final class ConverterRegister implements OnRegister {

    /**
     * Holds one converter instance, shared by every group that registers.
     */
    private Map<String, MessageConverter> mMap;

    public ConverterRegister() {
        mMap = new HashMap<String, MessageConverter>();
        mMap.put("default", new com.zentafen.lan_sharing.server.config.AppMessageConverter());
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        MessageConverter converter = mMap.get(group);
        if(converter == null) {
            converter = mMap.get("default");
        }
        if(converter != null) {
            register.setConverter(converter);
        }
    }
}
