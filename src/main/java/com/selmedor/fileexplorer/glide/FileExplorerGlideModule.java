/*
 * Plugs the app's own model loaders into Glide, which finds this @GlideModule and calls
 * registerComponents once while initializing; prepending puts each loader ahead of the built-in
 * loaders for its model type.
 */
package com.selmedor.fileexplorer.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.selmedor.fileexplorer.glide.apk.ApkIconModelLoaderFactory;
import com.selmedor.fileexplorer.glide.icon.IconModelLoaderFactory;
import com.selmedor.fileexplorer.glide.model.IconRes;

@GlideModule
public class FileExplorerGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Registers our IconRes ModelLoader.
        registry.prepend(IconRes.class, Drawable.class, new IconModelLoaderFactory(context));
        // Being prepended, this loader gets first look at every String model requested as a
        // Drawable, before Glide's default String handling.
        registry.prepend(String.class, Drawable.class, new ApkIconModelLoaderFactory(context));
    }
}
