/*
 * An empty public class; it declares no fields or methods.
 */
package com.example.kxyaoshi.download;

public class DownLoadPublic {
}
