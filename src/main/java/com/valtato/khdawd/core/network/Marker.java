/*
 * Empty tag interface with no methods; ResultCallback implements it.
 */
package com.valtato.khdawd.core.network;

public interface Marker {
}
