/*
 * Returns the available balance of an account after two checks: the account must belong to the
 * given document, and the mobile number must sign on with its Clave_Banca and get BCODSEXO "Y"
 * back. Each step reuses the inherited om field and reads and writes the operation context. Every
 * handled outcome sets valor and estado "1" and returns; unexpected exceptions go to the outer
 * catch.
 */
package com.meltenix.bm.saldo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;

public class OPsaldoBM extends OpGestion {
	public OPsaldoBM() {
		super();
	}

	public OPsaldoBM(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPsaldoBM(String anOperationName, Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPsaldoBM(String anOperationName, String aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void saldo() throws Exception {
		try {

			String numeroId2 = "000000000000000";
			String tip = "T";
			// rellena el documento con ceros a la izquierda hasta 15 posiciones
			String numeroId = (String) getValueAt("Num_Documento");
			// Pads Num_Documento with leading zeros to 15 characters, so "12345" takes ten zeros,
			// then prefixes Tipo_Documento. A document over 15 characters throws to the outer
			// catch.
			int numId = numeroId.length();
			numId = 15 - numId;
			numeroId2 = numeroId2.substring(0, numId) + numeroId;
			numeroId2 = (String) getValueAt("Tipo_Documento") + numeroId2;

			String producto = (String) getValueAt("num_Cuenta");
			// Numbers shorter than 15 characters are rebuilt to 20 and flagged "C"; the rest are
			// flagged "T".
			if (producto.length() < 15) {
				tip = "C";
				FormateoCuenta fc = new FormateoCuenta();
				producto = fc.obtenerCuenta20(producto);

			}
			om = creaOM("valida_asunto_bm_om"); // crea una transaccion
			setValueAt("valida_asunto_bm_om-data.Entrada.BCODACCC", producto);
			setValueAt("valida_asunto_bm_om-data.Entrada.BCODAUX1", tip);
			setValueAt("valida_asunto_bm_om-data.Entrada.BPALACCE", numeroId2);
			// A failed validation call gets the same "Asunto no Propio" answer as a result other
			// than CNA0000.
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setValueAt("mensajeRespuesta", "Asunto no Propio");
				setValueAt("codigo_Respuesta", "01");
				setValueAt("valor", new Long(0));
				setEstado("1");
				return;
			}	
			if (getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION").equals(
					"CNA0000")) {
				// Padding is recomputed because numeroId2 still carries the Tipo_Documento prefix;
				// sign-on takes the bare padded number in BPAGINAC and the document type
				// separately in BINDAUX1.
				numeroId2 = "000000000000000";
				numeroId = (String) getValueAt("Num_Documento");
				numId = numeroId.length();
				numId = 15 - numId;
				numeroId2 = numeroId2.substring(0, numId) + numeroId;
				String tipo = (String) getValueAt("Tipo_Documento");

				om = creaOM("sign_on_om");
				setValueAt("sign_on_om-data.Entrada.BCODACCC",
						getValueAt("num_Celular"));
				setValueAt("sign_on_om-data.Entrada.BPAGINAC", numeroId2);
				setValueAt("sign_on_om-data.Entrada.BINDAUX1", tipo);
				setValueAt("sign_on_om-data.Entrada.BINDAUX2", "S");
				setValueAt("sign_on_om-data.Entrada.BCODAUX1", getValueAt("Clave_Banca"));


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

				// Any value other than "Y" answers "PIN ERRADO". The type digits come from the
				// unformatted num_Cuenta, in the positions obtenerCuenta20 uses; only "01" maps to
				// CC, and everything else maps to AH.
				if (getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y")) {
					String cuenta = (String) getValueAt("num_Cuenta");
					tipo = cuenta.length() == 20 ? cuenta.substring(10, 12) : cuenta.substring(9);
					if (tipo.equals("01"))
						tipo = "CC";
					else
						tipo = "AH";

					om = creaOM("saldos_ctas_bm_om");
					

					om.setValueAt("Entrada.BASUNPRO", tipo
							+ producto);
					

					// BPAGINAC gets Cod_Transaccion followed directly by Num_Transaccion, with no
					// separator.
					String datos_log = (String) getValueAt("Cod_Transaccion");
					datos_log = datos_log + (String) getValueAt("Num_Transaccion");
					om.setValueAt("Entrada.BPAGINAC", datos_log);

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
						setEstado("1");
						setValueAt("valor", new Long(0));
						return;
					}

					// On success valor holds SALDO-DISPONIBLE as returned; mensajeRespuesta and
					// codigo_Respuesta are not written on this path.
					setValueAt("valor",
							getValueAt("saldos_ctas_bm_om-data.Salida.SALDO-DISPONIBLE"));
					setEstado("1");

					return;
					
				} else {
					setValueAt("mensajeRespuesta", "PIN ERRADO");
					setValueAt("codigo_Respuesta", "01");
					setEstado("1");
					setValueAt("valor", new Long(0));
					return;
				}

			} else {
				setValueAt("mensajeRespuesta", "Asunto no Propio");
				setValueAt("codigo_Respuesta", "01");
				setValueAt("valor", new Long(0));

				setEstado("1");
				return;
			}
			

		} catch (Exception e) {
			// Wraps e through ManejarExcepcion with code 1, passes the result back with code 4,
			// then rethrows it without setting estado.
			BbvaARQException Barq = ManejarExcepcion(
					1, "", "", "", e, "", this,
					"", "");

			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}

	}

}
