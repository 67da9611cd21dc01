package com.ibm.dse.base;

/**
 * Stand-in for the host framework's exception for an invalid request, declared by the constructors.
 */
public class DSEInvalidRequestException extends Exception {
}
