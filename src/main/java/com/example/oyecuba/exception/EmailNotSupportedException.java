/*
 * Checked exception whose only state is the caller's message, handed unchanged to Exception.
 */
package com.example.oyecuba.exception;

public class EmailNotSupportedException extends Exception{

	public EmailNotSupportedException(String message){
		super(message);
	}

}
