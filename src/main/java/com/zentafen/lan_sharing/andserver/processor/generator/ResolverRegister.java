/*
 * Chooses the exception resolver for a server group and sets it on AndServer's Register. Only a
 * "default" entry is stored, so any group, named or not, ends up with the same
 * AppExceptionResolver instance.
 */
package com.zentafen.lan_sharing.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.ExceptionResolver;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.Map;

public final class ResolverRegister implements OnRegister {

    private Map<String, ExceptionResolver> mMap;

    public ResolverRegister() {
        mMap = new HashMap<String, ExceptionResolver>();
        mMap.put("default", new com.zentafen.lan_sharing.server.config.AppExceptionResolver());
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        // HashMap.get returns null for an unmatched or null group, which sends the lookup to the
        // default entry.
        ExceptionResolver resolver = mMap.get(group);
        if(resolver == null) {
            resolver = mMap.get("default");
        }
        if(resolver != null) {
            register.setResolver(resolver);
        }
    }
}
