// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline.download;

import java.io.IOException;
import java.util.List;

/** Tells how many bytes the files at those addresses hold. */
public interface SizeEstimator {

    long estimate(List<String> urls) throws IOException;
}
