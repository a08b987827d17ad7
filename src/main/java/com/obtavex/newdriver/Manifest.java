/*
 * Holds two permission name strings as constants in a nested permission class, each prefixed with
 * the package name.
 */
package com.obtavex.newdriver;

public final class Manifest {
  public Manifest() {}
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.obtavex.newdriver.permission.C2D_MESSAGE";
    public static final java.lang.String JPUSH_MESSAGE="com.obtavex.newdriver.permission.JPUSH_MESSAGE";
  }
}
