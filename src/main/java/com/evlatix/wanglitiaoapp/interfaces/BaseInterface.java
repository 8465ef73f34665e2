/*
 * Declares an empty interface with no methods to implement.
 */
package com.evlatix.wanglitiaoapp.interfaces;

public interface BaseInterface {
}
