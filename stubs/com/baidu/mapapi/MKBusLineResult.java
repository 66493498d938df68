package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKBusLineResult. The app starts no such search, so it is empty.
 */
public class MKBusLineResult {
}
