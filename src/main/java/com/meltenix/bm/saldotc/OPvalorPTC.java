/*
 * Follows the same three OM steps as the balance operation: ownership check, PIN sign-on, then
 * card query. It differs only in returning the minimum payment as valor. Each step reads what the
 * previous step left in the operation context, and each exit sets state "1". Failures add
 * codigo_Respuesta "01", a message and valor 0. Unexpected exceptions are wrapped and rethrown.
 */
package com.meltenix.bm.saldotc;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;


public class OPvalorPTC extends OpGestion {
	public OPvalorPTC() {
	}

	public OPvalorPTC(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPvalorPTC(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPvalorPTC(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void saldo() throws Exception {
		try {
			String codigoR;
			String descripcionR;

			String numeroId2 = "000000000000000";
			String tip = "T";

			// Left-pad the document number with zeros to 15 digits
			String numeroId = (String)getValueAt("Num_Documento");
			// With a 7-character document, numId is 8 and the result is eight zeros plus the
			// document; more than 15 characters makes substring throw into the outer catch.
			int numId = numeroId.length();
			numId = 15 - numId;
			numeroId2 = numeroId2.substring(0,numId);
			numeroId2 = numeroId2 + numeroId;
			// The type-prefixed form is used only by the ownership OM.
			numeroId2 = (String)getValueAt("Tipo_Documento") + numeroId2;

			String producto = (String)getValueAt("Num_Tarjeta");

			// A product shorter than 15 characters is checked as an account ("C", reformatted by
			// obtenerCuenta20); otherwise as a card ("T").
			if (producto.length() < 15) {
				tip = "C";
				FormateoCuenta fc = new FormateoCuenta();
				producto = fc.obtenerCuenta20(producto);
			}

			om = creaOM("valida_asunto_bm_om");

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

			// Anything other than "CNA0000" skips to the "Asunto no Propio" reply after this
			// block.
			if (getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION").equals("CNA0000")) {
				numeroId2 = "000000000000000";
				numeroId = (String)getValueAt("Num_Documento");
				numId = numeroId.length();
				numId = 15 - numId;
				numeroId2 = numeroId2.substring(0,numId);
				numeroId2 = numeroId2 + numeroId;


				// The type travels separately in BINDAUX1 because the padded number rebuilt above
				// has no prefix.
				String tipo = (String)getValueAt("Tipo_Documento");
				om = creaOM("sign_on_om");

				setValueAt("sign_on_om-data.Entrada.BCODACCC",
						getValueAt("Num_Celular")); 
				setValueAt("sign_on_om-data.Entrada.BPAGINAC",
						numeroId2);
				setValueAt("sign_on_om-data.Entrada.BINDAUX1",
						tipo);
				setValueAt("sign_on_om-data.Entrada.BINDAUX2",
						"T");
				setValueAt("sign_on_om-data.Entrada.BPALACC2",
						"OTC");
				setValueAt("sign_on_om-data.Entrada.BCODAUX2",  
						getValueAt("Num_Tarjeta"));
				setValueAt("sign_on_om-data.Entrada.BCODAUX1",
						getValueAt("Clave_Banca"));

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
					codigoR = (String)om.getValueAt("OMComun.CodigoError");

					setValueAt("mensajeRespuesta", codigoR + ": " + descripcionR);
					setValueAt("codigo_Respuesta", "01");
					setValueAt("valor", new Long(0));
					setEstado("1");
					return;
				}
				// Outcome of sign-on: "Y" proceeds, "0" means no PIN assigned, anything else is
				// reported as a wrong PIN.
				if (getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y")) {

					String tarjeta = (String)getValueAt("Num_Tarjeta");

					tipo = "TC";

					om = creaOM("consulta_saldo_tc_bm_om");

					om.setValueAt("Entrada.BASUNPRO",
							tipo + tarjeta);

					// Transaction code and number are joined with no separator.
					String datos_log = (String)getValueAt("Cod_Transaccion") + (String)getValueAt("Num_Transaccion");
					om.setValueAt("Entrada.BPAGINAC",
							datos_log);

					try {
						ejecutarOM(om);
					} catch (Exception e) {
						descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
						codigoR = (String)om.getValueAt("OMComun.CodigoError");

						setValueAt("mensajeRespuesta", codigoR + ": " + descripcionR);
						setValueAt("codigo_Respuesta", "01");
						setValueAt("valor", new Long(0));
						setEstado("1");
						return;
					}                    

					// Success returns PAGO-MINIMO as valor, leaving response code and message
					// untouched.
					setValueAt("valor", getValueAt("consulta_saldo_tc_bm_om-data.Salida.PAGO-MINIMO"));


					setEstado("1");
					return;
				} else if (!getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("0")) {
					setValueAt("mensajeRespuesta", "PIN TC ERRADO");
				} else {
					setValueAt("mensajeRespuesta", "TARJETA NO TIENE PIN ASIGNADO");
				}
				setValueAt("codigo_Respuesta", "01");
				setEstado("1");
				setValueAt("valor", new Long(0));
				return;
			}
			setValueAt("mensajeRespuesta", "Asunto no Propio");
			setValueAt("codigo_Respuesta", "01");
			setValueAt("valor", new Long(0));
			setEstado("1");
			return;
		} catch (Exception e) {
			// Mode 1 builds the BbvaARQException from e; mode 4 is then called with it before it
			// is thrown.
			BbvaARQException Barq =
			ManejarExcepcion(1, "", "",
					"", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "",
					"", Barq, "",
					this, "", "");
			throw Barq;
		}
	}
}
