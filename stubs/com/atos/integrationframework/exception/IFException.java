package com.atos.integrationframework.exception;

/** Stand-in for the INFRAWEBS integration framework's exception. */
public class IFException extends Exception {
}
