/*
 * Maps each step of the operation chain pago_prestamos_propios_ctasord_op, _consulta_op,
 * _confirmacion_op and _realizar_op to a process state and to the links offered next.
 * actualizarEstado reads the name and result state of the operation that just ran and sets the
 * process state to "1", "2", "3" or "0". actualizarUrlData reads the operation about to run and
 * publishes a table of link keys to OperacionCBTFServlet query strings through setUrlData. Both
 * work only through inherited accessors and keep no state of their own.
 */
package com.meltenix.bm.prest;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrPagoPrestamosPropios extends Proceso {

	public PrPagoPrestamosPropios() {
		super();
	}

	public PrPagoPrestamosPropios(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrPagoPrestamosPropios(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPagoPrestamosPropios(String anOperationName, String aParentContext)
			throws IOException, DSEInvalidRequestException,
			DSEObjectNotFoundException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Each branch needs both the operation name and an accepted result state. For example,
	 * confirmacion_op returning "1" sets state "3", and consulta_op returning "1" or "2" sets "2".
	 * Any other pair, such as confirmacion_op returning "2" or an unknown operation, leaves the
	 * state unchanged because there is no final else.
	 */
	public void actualizarEstado() {
		if (getNombreOperacionInvocada()
				.equals("pago_prestamos_propios_ctasord_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals(
				"pago_prestamos_propios_consulta_op")
				&& (getOperacionInvocada().getEstado().equals("1")
						|| getOperacionInvocada().getEstado().equals("2")))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals(
				"pago_prestamos_propios_confirmacion_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals(
				"pago_prestamos_propios_realizar_op")
				&& (getOperacionInvocada().getEstado().equals("1")
						|| getOperacionInvocada().getEstado().equals("2")))
			setEstado("0");
	}

	/**
	 * Keys are the link names offered next (continuar, cancelar, ayuda and so on), and each value
	 * names a proceso, operacion and accion. If no branch matches, the table stays empty and is
	 * still passed to setUrlData.
	 */
	public void actualizarUrlData() {
		Hashtable h = new Hashtable();
		String estado = "";
		estado = getOperacionAEjecutar().getEstado();

		//pago_prestamos_propios_ctasord_op
		if (getNombreOperacionAEjecutar().equals(
				"pago_prestamos_propios_ctasord_op")) {
			// After the first step, continuar advances to consulta_op with accion consultar, while
			// cancelar leaves this process for posicion_global_pr.
			if (estado.equals("1")) {
				h.put("continuar","OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_consulta_op&accion=consultar");
				h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
		}
		//pago_prestamos_propios_consulta_op
		else if (getNombreOperacionAEjecutar().equals(
				"pago_prestamos_propios_consulta_op")) {
			if (estado.equals("1")) {
				h.put("continuar","OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=confirmar");
	            h.put("cancelar",   "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_ctasord_op&accion=ctasord");
			}
			else if (estado.equals("2")) {
				h.put("continuar","OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=volver");
			}
		}
		// pago_prestamos_propios_confirmacion_op
		else if (getNombreOperacionAEjecutar().equals("pago_prestamos_propios_confirmacion_op")) {
			if (estado.equals("1")) {
	            h.put("continuar",  "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_realizar_op&accion=realizar");
	            h.put("cancelar",   "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_consulta_op&accion=cancelar");
	            h.put("ayuda",      "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=ayuda");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=volver");
			} 
		}
		// pago_prestamos_propios_realizar_op
		else if (getNombreOperacionAEjecutar().equals(
		"pago_prestamos_propios_realizar_op")) {
			// Both result states of the final step offer a restart from ctasord_op or a move to
			// posicion_global_pr. "MENSAJE" instead links back to confirmacion_op.
			if (estado.equals("1")
					|| estado.equals("2")) {
	            h.put("otro",        "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_ctasord_op&accion=ctasord");
	            h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			} else if (getOperacionAEjecutar().getEstado().equals(
					"MENSAJE")) {
	            h.put("cambioNew",   "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=volver");
			}
		}
		setUrlData(h);
	}
}
