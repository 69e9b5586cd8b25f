// Stand-in for the Google Tag Manager (v4) Container; not the real SDK. It keeps the registered
// macro and tag callbacks; the stand-in has no container rules that would call them.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {
    private final Map<String, FunctionCallMacroCallback> macroCallbacks =
            new HashMap<String, FunctionCallMacroCallback>();
    private final Map<String, FunctionCallTagCallback> tagCallbacks =
            new HashMap<String, FunctionCallTagCallback>();

    Container() {
    }

    public void registerFunctionCallMacroCallback(String customMacroName,
            FunctionCallMacroCallback customMacroCallback) {
        macroCallbacks.put(customMacroName, customMacroCallback);
    }

    public void registerFunctionCallTagCallback(String customTagName,
            FunctionCallTagCallback customTagCallback) {
        tagCallbacks.put(customTagName, customTagCallback);
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }
}
