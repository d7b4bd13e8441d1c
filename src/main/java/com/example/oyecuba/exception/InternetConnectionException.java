/*
 * Checked exception without a message; only the implicit no-argument constructor exists.
 */
package com.example.oyecuba.exception;

public class InternetConnectionException extends Exception{

}
