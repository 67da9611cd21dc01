/*
 * Rearranges an account number as "00130", its characters 0-2, "00", characters 9 onward, "00",
 * then characters 3-8, so 11 characters yield 20.
 */
package com.meltenix.bm.saldo;

public class FormateoCuenta {

	public FormateoCuenta() {
	}
	
	public String obtenerCuenta20(String cuenta){
		
		String producto = cuenta.substring(9);
			String centro = cuenta.substring(0, 3);
			String contrato = cuenta.substring(3, 9);
			String cuenta20 ="00130" + centro + "00" + producto + "00" + contrato;

			return cuenta20;
		}
}
