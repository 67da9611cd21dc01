package com.meltenix.ii.sf.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the host framework's operations settings: reads operaciones.properties from the
 * class path, where each process, operation, action and OM is registered.
 */
public final class Configuracion {

	private static final Properties AJUSTES = new Properties();

	static {
		try (InputStream entrada = Configuracion.class.getResourceAsStream("/operaciones.properties")) {
			AJUSTES.load(entrada);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Configuracion() {
	}

	public static String get(String clave) {
		return AJUSTES.getProperty(clave);
	}
}
