/*
 * Pays a service bill by reference through three host transactions run in order, each gating the
 * next: account-ownership validation, sign-on of num_Celular, then the payment. Inputs come from
 * the operation context and results go back to it, and every step reuses the inherited om field.
 * Each handled outcome sets mensajeRespuesta, codigo_Respuesta, valor and estado "1" and returns;
 * any other exception reaches the outer catch.
 */
package com.meltenix.bm.referencia;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;

import java.util.GregorianCalendar;

public class OpReferenciaSin extends OpGestion {

	public OpReferenciaSin() {
		super();
	}

	public OpReferenciaSin(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OpReferenciaSin(String anOperationName, Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpReferenciaSin(String anOperationName, String aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void pago() throws Exception {
		try {

			String tipo = "";
			String cuenta = "";

			String cuotas = "";
			String tpserv = "";
			String tiposervicio = "";

			String factura = "";
			String validarBD = "";

			String alin1 = "";
			tpserv = (String) getValueAt("cod_Convenio");

			// Asigna posicion y comportamiento del relleno de la factura
			alin1 = "D"; // Alineado que utilizara el campo

			// rellena el documento con ceros a la izquierda hasta 15 posiciones
			String numeroId2 = "000000000000000";
			String tip = "T";
			String numeroId = (String) getValueAt("Num_Documento");

			// Pads Num_Documento to 15 characters with leading zeros, then prefixes
			// Tipo_Documento; "12345" takes ten zeros. A document over 15 characters gives a
			// negative substring end, and the exception reaches the outer catch.
			int numId = numeroId.length();
			numId = 15 - numId;
			numeroId2 = numeroId2.substring(0, numId) + numeroId;
			numeroId2 = (String) getValueAt("Tipo_Documento") + numeroId2;

			String producto = (String) getValueAt("num_Cuenta");
			// Numbers shorter than 15 characters are rebuilt to 20 by obtenerCuenta20 and flagged
			// "C"; longer ones keep "T".
			if (producto.length() < 15) {
				tip = "C";
				FormateoCuenta fc = new FormateoCuenta();
				producto = fc.obtenerCuenta20(producto);

			}
			om = creaOM("valida_asunto_bm_om"); // crea una transaccion
			setValueAt("valida_asunto_bm_om-data.Entrada.BCODACCC", producto);
			setValueAt("valida_asunto_bm_om-data.Entrada.BCODAUX1", tip);
			setValueAt("valida_asunto_bm_om-data.Entrada.BPALACCE", numeroId2);

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setValueAt("mensajeRespuesta", "Asunto no Propio");
				setValueAt("codigo_Respuesta", "01");
				setValueAt("valor", new Long(0));
				setEstado("1");
				return;
			}

			// Only a VALIDACION of "CNA0000" continues; any other value, like a failed call,
			// answers "Asunto no Propio" with code "01".
			if (getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION")
					.equals("CNA0000")) {
				om = creaOM("sign_on_om");
				setValueAt("sign_on_om-data.Entrada.BCODACCC",
						getValueAt("num_Celular"));
				setValueAt("sign_on_om-data.Entrada.BCODAUX1", "    ");
				setValueAt("sign_on_om-data.Entrada.BINDAUX1", "N");
				try {
					ejecutarOM(om);

				} catch (Exception e) {
					String descripcionR = (String) om
							.getValueAt("OMComun.DescripcionError");
					String codigoR = (String) om
							.getValueAt("OMComun.CodigoError");
					setValueAt("mensajeRespuesta", codigoR + ": "
							+ descripcionR);
					setValueAt("codigo_Respuesta", "01");
					setValueAt("valor", new Long(0));
					setEstado("1");
					return;
				}

				tiposervicio = tpserv;
				// Recibir Valores del Msgset y los asigna a la operacion
				validarBD = "03";
				factura = (String) getValueAt("num_Referencia");
				GregorianCalendar gc = new GregorianCalendar();

				String wref2 = "000000000000000000000000";
				String wref1 = "000000000000000000000000";
				String fac = factura;
				fac = fac.trim();
				// Rellena el numero del documento con ceros al inicio
				if (alin1.equals("D")) {
					// Trimmed num_Referencia is padded to 24 characters, so factutotal is "03"
					// plus 24 zeros plus the padded reference, 50 characters in all. A reference
					// over 24 characters makes substring throw.
					fac = wref1.substring(0, 24 - fac.length()) + fac;
				}

				String factutotal = validarBD + wref2 + fac;

				om = creaOM("pago_ref_bm_om");
				cuenta = (String) getValueAt("num_Cuenta");
				// Type digits come from the unformatted num_Cuenta: positions 10-11 when it has 20
				// characters, otherwise everything from position 9. For "12345678901" that is
				// "01", the digits obtenerCuenta20 puts at positions 10-11. "01" maps to CC, "02"
				// to AH, anything else to TC.
				tipo = cuenta.length() == 20 ? cuenta.substring(10, 12) : cuenta.substring(9);
				if (tipo.equals("01"))
					tipo = "CC";
				else if (tipo.equals("02"))
					tipo = "AH";
				else
					tipo = "TC";

				om.setValueAt("Entrada.BPACACC2", tiposervicio);
				om.setValueAt("Entrada.BPAGINAC", factutotal);
				om.setValueAt("Entrada.BFECHA02", gc.getTime());
				cuotas = (String) getValueAt("cuotas");
				// "3" becomes "03"; an empty value becomes "0".
				if (cuotas.length() < 2)
					cuotas = "0" + cuotas;
				om.setValueAt("Entrada.BCODAUX2", cuotas);
				om.setValueAt("Entrada.BASUNPRO", tipo + producto);
				// valor is parsed as a Double, and a non-numeric string throws to the outer catch.
				String importe1 = (String) getValueAt("valor");
				om.setValueAt("Entrada.BIMPORTE", new Double(importe1));

				om.setValueAt("Entrada.BCODCTAA",
						getValueAt("nom_Convenio"));

				// ver si es nota deb o nota cred
				om.setValueAt("Entrada.BCODAUX1", "E");

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					String descripcionR = (String) om
							.getValueAt("OMComun.DescripcionError");
					String codigoR = (String) om
							.getValueAt("OMComun.CodigoError");
					setValueAt("mensajeRespuesta", codigoR + ": "
							+ descripcionR);
					setValueAt("codigo_Respuesta", "01");
					setValueAt("valor", new Long(0));
					setEstado("1");
					return;
				}

				Long numaut = (Long) getValueAt("pago_ref_bm_om-data.Salida.REFCARGO");

				setValueAt("num_Autorizacion", numaut.toString());
				setValueAt("mensajeRespuesta", "Su pago Fue Exitoso");
				setValueAt("codigo_Respuesta", "00");

				setValueAt("valor", new Double(importe1));

				setEstado("1");
				return;
			} else {
				setValueAt("mensajeRespuesta", "Asunto no Propio");
				setValueAt("valor", new Long(0));
				setValueAt("codigo_Respuesta", "01");
				setEstado("1");
				return;
			}

		} catch (Exception e) {
			// Builds the exception with ManejarExcepcion code 1, passes it again with code 4, then
			// rethrows it; estado is not set on this path.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}
}
