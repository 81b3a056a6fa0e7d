package com.dorrevex.business;

/**
 * A broken business rule (unknown user, wrong password); unchecked, as the service throws it
 * without declaring it.
 */
public class LogicException extends RuntimeException {

    public LogicException(String message) {
        super(message);
    }
}
