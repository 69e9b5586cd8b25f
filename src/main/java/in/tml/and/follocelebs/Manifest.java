/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package in.tml.and.follocelebs;

public final class Manifest { 
     public static final class permission { 
         public static final String C2D_MESSAGE="in.tml.and.follocelebs.permission.C2D_MESSAGE"; 
     } 
}
