// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player.internal.snv;

/** Credentials that a licence request carries. */
public class SnvCredentials {

    public final String token;

    public SnvCredentials(String token) {
        this.token = token;
    }
}
