/*
 * Registers the app's Glide module and turns off manifest parsing, so Glide reads no modules
 * declared in the manifest.
 */
package com.oblalia.mahakalvaani;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule
{
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
