/*
 * A checked exception with no message or fields of its own.
 */
package com.example.kxyaoshi.app;

/**
 * 应用异常
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;
}
