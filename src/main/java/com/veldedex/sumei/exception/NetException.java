package com.veldedex.sumei.exception;

/**
 * Checked exception with no message or cause; only its type signals the failure.
 */
public class NetException extends  Exception {
}
