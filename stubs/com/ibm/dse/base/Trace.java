package com.ibm.dse.base;

/**
 * Stand-in for the host framework's trace: writes each entry, with its level, to standard error.
 */
public class Trace {

	public static void trace(int nivel, String mensaje) {
		System.err.println("[" + nivel + "] " + mensaje);
	}
}
