// Stand-in for the Google Tag Manager (v4) TagManager; not the real SDK. A container "loads" when
// its bundled default resource can be opened; nothing is fetched from the network.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

public class TagManager {
    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        dataLayer.verbose = enableVerboseLogging;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId,
            int defaultContainerResourceId) {
        boolean loaded;
        try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
            loaded = true;
        } catch (Exception e) {
            loaded = false;
        }
        return new PendingResult<ContainerHolder>(
                new ContainerHolder(new Container(), new Status(loaded)));
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
