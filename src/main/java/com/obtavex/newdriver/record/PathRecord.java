package com.obtavex.newdriver.record;

/**
 * A recorded path. TraceLocationService holds a field of this type and never fills it.
 */
public class PathRecord {
}
