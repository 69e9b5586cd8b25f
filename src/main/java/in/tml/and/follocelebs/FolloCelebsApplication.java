/*
 * Sets up the app once per process. It starts Flurry with the first key in
 * GlobalData.mFlurryApiKey and loads a Google Tag Manager container, preferring a non-default
 * version over the bundled R.raw.gtm_n343v7. When the load result arrives, the holder is stored in
 * ContainerHolderSingleton and, only if loading succeeded, the "increment" and "mod" macro
 * callbacks and the "custom_tag" tag callback are registered. ContainerLoadedCallback repeats that
 * registration for each later container that becomes available. Exceptions thrown during this
 * setup are caught, so application start continues.
 */
package in.tml.and.follocelebs;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import in.tml.and.follocelebs.utils.ContainerHolderSingleton;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FolloCelebsApplication extends Application {

    private static final String CONTAINER_ID = "GTM-XXXXXXX"; // Write your container id here

    private static class ContainerLoadedCallback implements
            ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            Container container = containerHolder.getContainer();

            registerCallbacksForContainer(container);
        }

        /**
         * Static, so onResult can register the first container directly, and the listener can
         * register each newer one.
         */
        public static void registerCallbacksForContainer(Container container) {
            // Register two custom function call macros to the container.
            container.registerFunctionCallMacroCallback("increment", new CustomMacroCallback());
            container.registerFunctionCallMacroCallback("mod", new CustomMacroCallback());
            // Register a custom function call tag to the container.
            container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());
        }
    }

    // This custom macro callback implements two custom macros:
    // "increment" returns a running count of its calls.
    // "mod" returns the value of "key1" modulo the value of "key2".
    private static class CustomMacroCallback implements Container.FunctionCallMacroCallback {
        /**
         * Each registration creates its own instance, so the running count lives only in the
         * instance registered for "increment".
         */
        private int numCalls;

        @Override
        public Object getValue(String name, Map<String, Object> parameters) {

            if ("increment".equals(name)) {
                return ++numCalls;
            } else if ("mod".equals(name)) {
                // key1 must be a Long and key2 a String holding an integer. For example, key1 17L
                // and key2 "5" give 17 % 5 = 2, returned as a Long. Other types throw
                // ClassCastException, and non-numeric text throws NumberFormatException.
                return (Long) parameters.get("key1")
                        % Integer.valueOf((String) parameters.get("key2"));
            } else {
                throw new IllegalArgumentException("Custom macro name: " + name +
                        " is not supported.");
            }

        }
    }

    private static class CustomTagCallback implements Container.FunctionCallTagCallback {
        @Override
        public void execute(String tagName, Map<String, Object> parameters) {
        }

    }

    @Override
    public void onCreate() {

        super.onCreate();
        try {

            new FlurryAgent.Builder()
                    .build(this,GlobalData.mFlurryApiKey[0]);

            TagManager tagManager = TagManager.getInstance(this);
            tagManager.setVerboseLoggingEnabled(true);
            PendingResult<ContainerHolder> pending =
                    tagManager.loadContainerPreferNonDefault(CONTAINER_ID, R.raw.gtm_n343v7);

            // Registers the macro and tag callbacks once the container has loaded successfully.
            ResultCallback<ContainerHolder> cb = new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {
                    // Stores the holder even when the load failed, before the status check.
                    ContainerHolderSingleton.setContainerHolder(containerHolder);
                    final Container container = containerHolder.getContainer();
                    if (!containerHolder.getStatus().isSuccess()) {
                        return;
                    }
                    ContainerHolderSingleton.setContainerHolder(containerHolder);
                    ContainerLoadedCallback.registerCallbacksForContainer(container);
                    containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                }
            };
            // The callback waits up to two seconds; if no container is ready by then, it still
            // runs with a non-success status and registers nothing.
            pending.setResultCallback(cb, 2, TimeUnit.SECONDS);
        }catch (Exception ex){}
    }

}
