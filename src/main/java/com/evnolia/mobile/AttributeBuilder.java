/*
 * Collects string attributes through a chained Builder and exposes them as one map; adding an
 * existing key replaces its earlier value.
 */
package com.evnolia.mobile;

import java.util.HashMap;

public final class AttributeBuilder {

    private final HashMap<String, String> attributes;

    private AttributeBuilder(Builder builder) {
        // Shares the builder's map rather than copying it.
        this.attributes = builder.attributes;
    }

    public HashMap<String, String> getAttributeMap() {
        return attributes;
    }

    public static final class Builder {
        private HashMap<String, String> attributes = new HashMap<String, String>();

        public Builder addAttribute(String key, String value) {
            attributes.put(key, value);
            return this;
        }

        public AttributeBuilder build() {
            return new AttributeBuilder(this);
        }

    }
}
