package org.fenvavia.ngn;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f070231;
    }
    public static final class string {
        public static final int app_name=0x7f0d001f;
        
        public static final int fenvavia_revision=0x7f0d0093;
    }
}
