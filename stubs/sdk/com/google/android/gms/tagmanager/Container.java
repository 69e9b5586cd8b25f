// Stand-in for the Google Tag Manager (v4) Container; not the real SDK. The stand-in has no
// container rules, so the registered macro and tag callbacks are never called and not kept.
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {
    Container() {
    }

    public void registerFunctionCallMacroCallback(String customMacroName,
            FunctionCallMacroCallback customMacroCallback) {
    }

    public void registerFunctionCallTagCallback(String customTagName,
            FunctionCallTagCallback customTagCallback) {
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }
}
