package com.meltenix.ii.sf.base;

/**
 * Stand-in for the host framework's technical error: it wraps the exception that caused it.
 */
public class BbvaARQException extends Exception {

	public BbvaARQException(Exception causa) {
		super(causa.toString(), causa);
	}
}
