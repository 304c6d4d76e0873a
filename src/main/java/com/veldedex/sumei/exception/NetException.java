/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.veldedex.sumei.exception;

public class NetException extends  Exception {
}
