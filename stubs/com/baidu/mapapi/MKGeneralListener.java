package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKGeneralListener, the type of BMapManager.init's listener.
 * The stand-in has no licence or network state to report, so it has no methods.
 */
public interface MKGeneralListener {
}
