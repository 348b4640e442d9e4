/*
 * Applies the app's web configuration to AndServer's Register for a server group. onRegister picks
 * the group's WebConfig, falling back to the "default" AppConfig, and lets it fill a fresh
 * Delegate. It then copies the delegate's websites in as adapters and its multipart settings onto
 * the register.
 */
package com.zentafen.lan_sharing.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigRegister implements OnRegister {

    private Map<String, WebConfig> mMap;

    public ConfigRegister() {
        mMap = new HashMap<String, WebConfig>();
        mMap.put("default", new com.zentafen.lan_sharing.server.config.AppConfig());
    }

    @Override
    public void onRegister(Context context, String group, Register register) {
        WebConfig webConfig = mMap.get(group);
        if(webConfig == null) {
            webConfig = mMap.get("default");
        }
        if(webConfig != null) {
            // onConfig writes into this delegate, and only after that are its websites and
            // multipart settings read back.
            Delegate delegate = Delegate.newInstance();
            webConfig.onConfig(context, delegate);
            List<Website> websites = delegate.getWebsites();
            if(websites != null && !websites.isEmpty()) {
                for(Website website : websites) {
                    register.addAdapter(website);
                }
            }
            // Runs whether or not any website was added.
            register.setMultipart(delegate.getMultipart());
        }
    }
}
